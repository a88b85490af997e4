public class InterpolatedCameraParameter extends GameObject
{
    /**
     * The basic idea is to create objects like FOV, Position, LookDirection in that way 
     * that when new parrameter is eddided, previous one is smoothly interpolated to new one. 
     */
        
    static final float INFINITY = 1000000;
    
    static final int nStackSize = 64;
    java.util.Vector aParam = new java.util.Vector(nStackSize); // parameters stack
    float [] fCoeff = new float[nStackSize-1]; // how far in time to new parrams (from 0 to 1)
    float [] fSpeed = new float[nStackSize-1]; // how fast to acces new parrams (from 0 to 1)
    int [] nInterpolation = new int[nStackSize-1]; // type of interpolation used to get between stacked parrams
    int nTop = -1;
    
    // supported interpolation types
    static final int INTERP_SMOOTHSTEP = 1;
    static final int INTERP_LINEAR = 2;
    
    InterpolatedCameraParameter()
    {
        aParam.trimToSize(); // release unused capacity
    } // InterpolatedCameraParameter()
    
    /**
     * Calculate then returns aParam[0], the newest value, with no mixing. The stored Vector
     * entries are not removed.
     */
    public void ClearParameters()
    {
        nTop = 0;
    } // void ClearParameters()
    
    public void NewParameter(Object newParam, float fChangeSpeed)
    {
        NewParameter(newParam, fChangeSpeed, INTERP_SMOOTHSTEP);
    } // void NewParameter(Object newParam, float fChangeSpeed)
    
    /**
     * newParam is inserted at index 0, so aParam runs from newest to oldest. Coefficient slot k
     * holds the step from aParam[k+1] to aParam[k]. The first push stores no coefficients.
     */
    public void NewParameter(Object newParam, float fChangeSpeed, int Interp)
    {
      // destination parameter is number [top-1] by time, thats why there is top-1 term in interpolation
        
      if (nTop > nStackSize-2) {
        // nTop never exceeds nStackSize-1 (63), which keeps coefficient indices within 0..62.
        nTop = nStackSize-2; // if stack too deep, throw away the oldest
      }
        
      nTop++;
        
      // push parameters so previous can be smoothly changed to actual one
      // and new one is pushed on top of th stack
      aParam.insertElementAt(newParam, 0);
        
      // Parameter [top-1] is interpolating between [top-2] and [top]
      for (int i=nTop-1; i>0; i--) {
        fCoeff[i] = fCoeff[i-1];
        fSpeed[i] = fSpeed[i-1];
        nInterpolation[i] = nInterpolation[i-1];
      }
        
      if (nTop > 0) {
        fCoeff[0] = 0; // smooth animation to new parameter
        fSpeed[0] = fChangeSpeed;
        nInterpolation[0] = Interp;
      }
        
    } // void NewParameter(Object newParam, float fChangeSpeed, int Interp)
    
    void DeleteParameter(int iIndex)
    {
      for (int i=0; i<nTop; i++) {}
        // Removing aParam[iIndex] closes the coefficient gap starting at slot iIndex-1.
        if (iIndex > nTop) return;
        
      aParam.removeElementAt(iIndex);
        
      // Parameter [top-n] is interpolating between [top-n-1] and [top-n+1]
      if (iIndex > 0) {
        for (int i=iIndex-1; i<nTop-1; i++) {
          fCoeff[i] = fCoeff[i+1];
          fSpeed[i] = fSpeed[i+1];
          nInterpolation[i] = nInterpolation[i+1];
        }
      }
      
      nTop--;
          
    } // void DeleteParameter(int iIndex)
    
    /**
     * At least one NewParameter call must come first, since elementAt(-1) throws while nTop is -1.
     * Mixing starts from the oldest entry, aParam[nTop].
     */
    public Object Calculate(float fDt)
    {
        Object cResult = aParam.elementAt(nTop);

        if (nTop < 1) return cResult;
        
        // calculate final mix of paramters
        final int limit = nTop-1;
        // This loop body runs once, for i = nTop-1.
        for (int i=limit; i>limit-1; i--) {
            // increase time coefficients
            // Parameter [top-n] is interpolating between [top-n-1] and [top-n+1]
            // coefficient [i] was assigned before it was shifted (beforehand it was coefficient [i-1])
            if (fSpeed[i] < INFINITY) {
              // Speed is coefficient per unit of fDt: speed 2 with fDt 0.1 reaches 1 after five
              // calls. A speed of INFINITY or more finishes in one call.
              fCoeff[i] += fSpeed[i] * fDt; // control second part of interpolation
            } else {
              fCoeff[i] = 1; // interpolation completed
            }
            // An unknown interpolation type leaves cResult unmixed while its coefficient still
            // advances.
            switch (nInterpolation[i]) {
                case INTERP_SMOOTHSTEP:
                    cResult = Mix(aParam.elementAt(i), cResult, Smoothstep(0,1,fCoeff[i]));
                    break;
                case INTERP_LINEAR:                
                    cResult = Mix(aParam.elementAt(i), cResult, Linear(0,1,fCoeff[i]));
                    break;
                default:
            } // switch
            
            // Drops aParam[nTop], the oldest entry. When nTop is 1 the pair stays and keeps mixing
            // at factor 1.
            if (fCoeff[i] >= 1 && nTop > 1) {
                // delete parameter when its coeff is >=1
                // last parameter is never deleted
              DeleteParameter(i+1);
            }
        }
        return cResult;
    } // Object Calculate(float fDt)    
    
    
    /**
     * Blending needs an override for a concrete parameter type; this version ignores B and f.
     */
    Object Mix (Object A, Object B, float f) 
    {
      return A; // do nothing, unsupported cathegory of Object
    } // Object Mix (Object A, Object B, float f) 
    
    static float Smoothstep(float a, float b, float x)
    {
       if( x < a ) return 0;
       if( x >= b ) return 1;
       x = (x - a)/(b - a);
       // Result is clamped to 0..1. For example, x 0.25 gives 0.0625*2.5 = 0.15625, and x 0.5
       // gives 0.5.
       return x*x*(3 - 2*x);
    } // float Smoothstep(float a, float b, float x)
    
    static float Linear(float a, float b, float x)
    {
       if( x < a ) return 0;
       if( x >= b ) return 1;
       return (x - a)/(b - a);
    } // float Linear(float a, float b, float x)

    public String toString()
    {
        
        
        return ("nTop:"+nTop);
        
        
    } // public String toString()
    
    
    
} // public class InterpolatedCameraParameter extends GameObject
