import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Mutable 3D float vector. Most operations change the vector in place. The *Static variants write
 * their result into one shared instance per operation instead of allocating, and GiveTemp hands
 * out shared scratch vectors. The class also reads and writes its three floats in order X, Y, Z,
 * either bare or behind a presence flag that lets null round-trip.
 */
class Vector
{

  public float fX;

   
  public float fY;


  public float fZ;
  

     /**
     * Constructor
     */
    Vector()
    {
        fX = 0.0f;
      	fY = 0.0f;
      	fZ = 0.0f;
    }
    
    /**
     * Constructor
     * @param newX - x coordinate of new vector 
     * @param newY - y coordinate of new vector
     * @param newZ - z coordinate of new vector
     */
    Vector(float newX, float newY, float newZ)
    {
      	fX = newX;
      	fY = newY;
      	fZ = newZ;
    }
    
    /**
     * Constructor - copies the fields of second vector
     * @param v - vector to copy
     */
    Vector(Vector v)
    {
      	fX = v.fX;
      	fY = v.fY;
      	fZ = v.fZ;
    }
    
    Vector(MapInputStream cStream) throws IOException
    {
    	// Components are read in order X, Y, Z; an IOException is passed on to the caller.
    	fX = cStream.readFloat();
     	fY = cStream.readFloat();
     	fZ = cStream.readFloat();
    }
    
    //shared constant instances: never modify them.
    static final Vector Up = new Vector(0,1,0);
	static final Vector Down = new Vector(0,-1,0);
	static final Vector Right = new Vector(-1,0,0);
	static final Vector Left = new Vector(1,0,0);
	static final Vector Forward = new Vector(0,0,1);
	static final Vector Backward = new Vector(0,0,-1);
	static final Vector Zero  = new Vector(); 


	void Set(Vector vect)
    {
	  fX = vect.fX;
      fY = vect.fY;
      fZ = vect.fZ;
    };
    
    /**
     * Copies the given vector unless it is null
     * @param vect - vector to copy
     * @return false if vect is null
     */
    
	boolean SetIfNotNull(Vector vect){
        // On null the vector is left unchanged.
        if(vect==null)return false;
    	fX = vect.fX;
        fY = vect.fY;
        fZ = vect.fZ;
        return true;
	};
	
    /**
     * Sets values of vector 
     * @param x - new x coordinate of vector
     * @param y - new y coordinate of vector
     * @param z - new z coordinate of vector
     */
    void Set(float x,float y, float z){
	fX = x;
    fY = y;
    fZ = z;
    };
    
    void Zero()
    {
        fZ = 0.0f;
        fY = 0.0f;
        fX = 0.0f;
    }
    void  SetLen(float fLen)
    {
    	// A zero vector stays zero, because Normalize skips it; (3,4,0) with SetLen(10) becomes
    	// (6,8,0).
    	Normalize();
    	Mul(fLen);
    }
    /**
     * Substracts given vector from this one
     * @param vRight - vector to substract
     */
    void Sub(Vector vRight)
    {
	fX -= vRight.fX;
    fY -= vRight.fY;
    fZ -= vRight.fZ;
    } 
    void  Negate()
    { 
    	fX=-fX;
    	fY=-fY;
    	fZ=-fZ;
    }
    /**
     * Adds given vector to this one
     * @param vRight - vector to add
     */
    void Add(Vector vRight)
    {
    	
    	fX+=vRight.fX;
    	fY+=vRight.fY;
    	fZ+=vRight.fZ;
    } 
    

    
    /**
     * Multiplies this vector by the given value
     * @param fValue - multiplier
     */
    void Mul(float fValue)
    {
    	fX*=fValue;
    	fY*=fValue;
    	fZ*=fValue;    
    };
    
    /**
     * Scratch vector used by ProjVector; every call overwrites it.
     */
    private static final Vector vProjVectTemp=new Vector();
    
    void ProjVector(Vector vDir)
    {
      // Replaces this with its projection on vDir: (2,3,0) onto (5,0,0) gives unit (1,0,0), dot 2,
      // result (2,0,0); a zero vDir gives zero.
      vProjVectTemp.Set(vDir);
      vProjVectTemp.Normalize();
      float fNewLen=this.Dot(vProjVectTemp);
      Set(vProjVectTemp);
      Mul(fNewLen);
    }
    
    
    
    /**
     * Each operation has its own result instance, so different *Static calls can be chained, but
     * two calls of the same operation share one object.
     */
    private static final Vector sm_vMulStaticResult = new Vector();
    private static final Vector sm_vAddStaticResult = new Vector();
    private static final Vector sm_vSubStaticResult = new Vector();
    private static final Vector sm_vNormalizeStaticResult = new Vector();
    private static final Vector sm_vNegateStaticResult = new Vector();
    private static final Vector sm_vCrossStaticResult = new Vector();
    
    //the *Static methods return shared instances: don't keep references to them.
   
  
    Vector MulStatic (float fValue)
    {    	
       final float fNewX = fX*fValue;
       final float fNewY = fY*fValue;
       final float fNewZ = fZ*fValue;
    	
       sm_vMulStaticResult.Set(fNewX,fNewY,fNewZ);
       return sm_vMulStaticResult;
    }
    
	Vector AddStatic(Vector v)
	{
       // Computing into locals before Set keeps the result correct even when this or v is itself
       // the shared result instance.
       final float fNewX = fX + v.fX;
       final float fNewY = fY + v.fY;
       final float fNewZ = fZ + v.fZ;
    	
       sm_vAddStaticResult.Set(fNewX,fNewY,fNewZ);
       return sm_vAddStaticResult;
	} 
	
	Vector SubStatic(Vector v)
	{
       final float fNewX = fX - v.fX;
       final float fNewY = fY - v.fY;
       final float fNewZ = fZ - v.fZ;
    	
       sm_vSubStaticResult.Set(fNewX,fNewY,fNewZ);
       return sm_vSubStaticResult;
	}
	
	Vector	NegateStatic()
	{
       final float fNewX = -fX;
       final float fNewY = -fY;
       final float fNewZ = -fZ;
    	
       sm_vNegateStaticResult.Set(fNewX,fNewY,fNewZ);
       return sm_vNegateStaticResult;
	}
	/**
	 * @return the normalized copy of this vector (shared instance)
	 */
	Vector NormalizeStatic()
	{
      	float fLenInv = 1.0f;
     	final float fLen=Len();
    	// Below 1e-12 the factor stays 1, so a near-zero vector is copied unchanged; Normalize
    	// skips only an exact zero.
    	if(fLen>0.000000000001f)
    	fLenInv = 1.0f/fLen;
    	
		final float fNewX = fX * fLenInv;
		final float fNewY = fY * fLenInv;
		final float fNebZ = fZ * fLenInv;
		
		sm_vNormalizeStaticResult.Set(fNewX,fNewY,fNebZ);
		return sm_vNormalizeStaticResult;
	}
	
	Vector CrossStatic(Vector v2)
	{
     	// Standard cross product; for example, (1,0,0) × (0,1,0) gives (0,0,1).
     	final float x = (fY * v2.fZ) - (v2.fY * fZ);
     	final float y = (fZ * v2.fX) - (v2.fZ * fX);
		final float z = (fX * v2.fY) - (v2.fX * fY);
		
		sm_vCrossStaticResult.Set(x,y,z);
		return sm_vCrossStaticResult;
	}
	
	void	 CalcCross(Vector v1, Vector v2)
	{
     	// Locals let this be v1 or v2 without corrupting the inputs mid-calculation.
     	final float x = (v1.fY * v2.fZ) - (v2.fY * v1.fZ);
     	final float y = (v1.fZ * v2.fX) - (v2.fZ * v1.fX);
		final float z = (v1.fX * v2.fY) - (v2.fX * v1.fY);
		fX = x;
		fY = y;
		fZ = z;
	}
	
	void Round()
	{
		// Math.round rounds halves upward: 2.5 becomes 3 and -1.5 becomes -1.
		fX = (float)Math.round(fX);
		fY = (float)Math.round(fY);
		fZ = (float)Math.round(fZ);
	}
    float Len()
    {
    	return (float)Math.sqrt(fX*fX+fY*fY+fZ*fZ);
    }
    /**
     * @return squared length of the vector
     */
    float Len2()
    {
		// Skips the square root, which is useful for comparing lengths.
		return fX*fX+fY*fY+fZ*fZ; 
    }
    void Normalize()
    {
    	float fLen = (float)Math.sqrt(fX*fX + fY*fY + fZ*fZ);
    	// A zero-length vector is left as it is rather than divided by zero.
    	if (fLen!=0.0f)
    	{
    		fX/=fLen;
    		fY/=fLen;
    		fZ/=fLen;
    	}
    };
    float Dot(Vector v1)
    {
    	return v1.fX*fX + v1.fY*fY + v1.fZ*fZ;
    }
    	public String toString()
    	{
    		return new StringBuffer().append("(").append(fX).append(", ").append(fY).append(", ").append(fZ).append(")").toString();
    	}

    	
        boolean IsEqual(Vector vect) {
    		// Compares exactly, with no tolerance; equals below does the same but takes a Vector,
    		// so it overloads rather than overrides Object.equals.
    		if(vect.fX == fX && vect.fY == fY && vect.fZ == fZ)
    			return true;
    		else
    			return false;
    	}
    	
        boolean IsZero()
    	{
    		if(fX == 0.0f && fY == 0.0f && fZ == 0.0f )
    			return true;
    		else return false;
    	}
    	/**
         * 
    	 * @return distance to other vector [float]
    	 */
        float Distance(Vector right) 
        {
    	    return (float)Math.sqrt(
    	    		(right.fX - fX) * (right.fX - fX) +
    	    		(right.fY - fY) * (right.fY - fY) +
    	    		(right.fZ - fZ) * (right.fZ - fZ));
    	}
        float	Distance2( final Vector right)
        {
    	    // Squared distance, again without a square root: (0,0,0) to (3,4,0) gives 25.
    	    return (right.fX - fX) * (right.fX - fX) +
    	    		(right.fY - fY) * (right.fY - fY) +
    	    		(right.fZ - fZ) * (right.fZ - fZ);
    	} 
    	
    	//shared temporary vectors: each call overwrites the previous result.
        static  final private Vector sm_vrTemp  = new Vector();
        static  final private Vector sm_vrTemp2 = new Vector();
        static  final private Vector sm_vrTemp3 = new Vector();
    	/**
    	 * Three separate temporaries let up to three of these values be live at the same time.
    	 */
    	static Vector  GiveTemp (float x, float y, float z)
    	{
        sm_vrTemp.Set(x,y,z);
    	    return sm_vrTemp;
    	}
    	static Vector  GiveTemp2(float x, float y, float z)
    	{
    	  sm_vrTemp2.Set(x,y,z);
    	  return  sm_vrTemp2;
    		
    	}
    	static Vector  GiveTemp3(float x, float y, float z)
    	{
    	  sm_vrTemp3.Set(x,y,z);
    	  return  sm_vrTemp3;
    		
    	}
    
    	boolean WriteToDisk(DataOutputStream out)
    	{
    		try {
    			   // Writes 12 bytes, big-endian as DataOutputStream defines; on failure it logs
    			   // and returns false, possibly after a partial write.
    			   out.writeFloat(fX);
    			   out.writeFloat(fY);
    			   out.writeFloat(fZ);
    			  

    		} catch (IOException e) {
    			Game.LogLine("Vector::WriteToDisk() error !!!");
    			return false;
    		}
    		return true;
    		
    	}
    	boolean ReadFromDisk(DataInputStream in) {
    		try {
    			// On failure some fields may already have been overwritten.
    			fX = in.readFloat();
    			fY = in.readFloat();
    			fZ = in.readFloat();
    		} catch (IOException e) {
    			Game.LogLine("Vector::ReadFromDisk() error !!!");
    			return false;
    		}
    		return true;
    	}
    	
    	static boolean sWriteToDisk(DataOutputStream out, Vector v)
    	{
    		try {
    			// Writes a presence flag first: a null vector takes 1 byte, any other takes 13.
    			if ( v == null )
    				out.writeBoolean(false);
    			else
    			{
    				out.writeBoolean(true);
    				out.writeFloat(v.fX);
    				out.writeFloat(v.fY);
    				out.writeFloat(v.fZ);
    			}
    		} catch (IOException e) {
    			Game.LogLine("Vector::sWriteToDisk() error !!!");
    			return false;
    		}
    		return true;
    	}
    	
    	static Vector sReadFromDisk(DataInputStream in)
    	{
    		Vector v = null;
    		try 
    		{
    			// A false flag returns null without reading any floats.
    			if ( in.readBoolean())
    			{
    				v = new Vector();
    				v.fX = in.readFloat();
    				v.fY = in.readFloat();
    				v.fZ = in.readFloat();
    			}
			} catch (IOException e) {
				Game.LogLine("Vector::sReadFromDisk() error !!!");
				// A read error also returns null, so callers cannot tell it apart from a stored
				// null.
				return null;
			}
    		
    		return v; 
    	}
    	
    boolean equals(Vector cOther)
    {
    	if ( cOther.fX == fX && cOther.fY == fY && cOther.fZ == fZ )
    	{
    		return true;
    	}
    	return false;
    }
}
