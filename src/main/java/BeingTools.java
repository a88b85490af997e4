/**
 * Packs several bounded fields into one int or byte, and provides constant-acceleration motion
 * steps, exponential ("torpor") smoothing, 3D and XZ-plane vector math, degree-based angle
 * wrapping, and rate-limited "motor" steps that move a value toward a target by at most speed
 * times dt. Methods that produce a Vector write it into a caller-supplied object instead of
 * allocating one. ClampAngle wraps angles into (-180,180], and the torpor and angular-motor code
 * builds on it. A few methods share private static scratch vectors, so calls to them must not
 * overlap across threads.
 */
public final class BeingTools
{
/**
 * Mixed-radix packer: each saved field takes (max-min+1) slots in m_iData, and m_iMask holds the
 * product of the range sizes saved so far. Fields must be loaded in the same order and with the
 * same ranges as they were saved. The product of all range sizes must fit in an int.
 */
public static class IntBuffer
{
    /**
     * Resetting the mask to 1 lets the loads that follow start again from the first packed field.
     */
    public void     SetData (int iData) { m_iData = iData; m_iMask = 1; }
    public int      GetData () { return m_iData; }
    public void     Reset (){ m_iData = 0; m_iMask = 1; }
    /**
     * Example: SaveBoolean(true) leaves data 1 and mask 2. SaveInt(5,0,9) then adds 5*2, giving
     * data 11 and mask 20. Out-of-range values are clamped, not rejected. A range holding a single
     * value (iMax==iMin) is refused.
     */
    public boolean  SaveInt (int iValue,int iMin,int iMax) {
        if (iMax<=iMin) return false;
        if (iValue<iMin) iValue = iMin; else if (iValue>iMax) iValue = iMax;
        iValue -= iMin; int iIBMax = iMax-iMin;
        m_iData+=iValue*m_iMask; m_iMask*=(iIBMax+1);
        return true;
    }
    public boolean	SaveChar (char cValue) {
    	return SaveInt(cValue, -128, 127);
    }
    public boolean	SaveByte (byte bValue,byte bMin,byte bMax) {
    	return SaveInt(bValue,bMin,bMax);
    }    
    public boolean  SaveBoolean (boolean bValue) {
    	return SaveInt (bValue ? 1 : 0,0,1);
    }
    /**
     * Reverses SaveInt: modulo the new mask drops the higher fields, and dividing by the old mask
     * drops the lower ones. With data 11, LoadBoolean reads 11%2/1=1. LoadInt(0,9) then reads
     * 11%20/2=5. A refused range returns 0 without moving the mask.
     */
    public int      LoadInt (int iMin,int iMax)	 {
        if (iMax<=iMin) return 0;
        int iIBMax = iMax-iMin;
        int iIBMask = m_iMask; m_iMask*=(iIBMax+1);
        int iValue = m_iData%m_iMask; iValue = iValue/iIBMask+iMin;
        return iValue;
    }
    public char		LoadChar () { return (char)LoadInt(-128,127); }
    public byte		LoadByte (byte bMin,byte bMax) { return (byte) LoadInt(bMin,bMax); }
    public boolean	LoadBoolean () { if (LoadInt(0,1)!=0) return true; return false; }
    /**
     * m_iMask is the place value of the next field, in the same way that a decimal digit position
     * is a power of ten.
     */
    private int			m_iData			= 0;
    private int			m_iMask			= 1;
}
/**
 * Byte-sized form of IntBuffer. Unlike IntBuffer it rejects out-of-range values instead of
 * clamping them, accepts a single-value range, and refuses ranges wider than 127. Reset rewinds
 * only the mask, so the stored data is kept for reading again.
 */
public static class ByteBuffer
{
	public void SetData (byte bData) {
		m_bData=bData; m_bMask = 1;
	}
	public byte GetData () { return m_bData; }
	public void Reset () { m_bMask = 1; }
	/**
	 * Example: SaveBoolean(true) leaves data 1 and mask 2. SaveInt(3,0,4) then adds 3*2, giving
	 * data 7 and mask 10. The products of all range sizes must stay within a byte.
	 */
	public boolean SaveInt (int iValue,int iMin,int iMax) {
		if (iMax<iMin) return false;
		if (iMax-iMin>127) return false;
		if ((iValue<iMin)||(iValue>iMax)) return false;
		byte bIBValue = (byte)(iValue-iMin);
		byte bIBMax = (byte)(iMax-iMin);
		m_bData+=bIBValue*m_bMask;
		m_bMask*=(bIBMax+1);
		return true;
	}
	public boolean	SaveChar (char cValue) {
		return SaveInt(cValue, -128, 127);
	}
	public boolean	SaveByte (byte bValue,byte bMin,byte bMax) {
    	return SaveInt(bValue,bMin,bMax);
    }    
    public boolean  SaveBoolean (boolean bValue) {
    	return SaveInt (bValue ? 1 : 0,0,1);
    }
	/**
	 * Reads fields in save order. With data 7, LoadBoolean gives 7%2/1=1 and LoadInt(0,4) gives
	 * 7%10/2=3. Rejected ranges return 0 and leave the mask unchanged.
	 */
	public int LoadInt (int iMin,int iMax) {
		int iValue;
		byte bIBMax,bIBMask;
		if (iMax<iMin) return 0;
		if (iMax-iMin>127) return 0;
		bIBMax=(byte)(iMax-iMin);
		bIBMask=m_bMask;
		m_bMask*=(bIBMax+1);
		iValue = m_bData%m_bMask;
		iValue/=bIBMask;
		iValue+=iMin;
		return (iValue);
	}
	public char		LoadChar () { return (char)LoadInt(-128,127); }
    public byte		LoadByte (byte bMin,byte bMax) { return (byte) LoadInt(bMin,bMax); }
    public boolean	LoadBoolean () { if (LoadInt(0,1)!=0) return true; return false; }
	public byte		m_bData;
	public byte		m_bMask = 1;
}
	
	/***
	 *** Motion computing
	 ***/
	//current constant step model
	public static final float _ODE_CONST_STEP = 0.02f;
	public static final float ComputeVelocity(float fVelocity,float fAcceleration,float fDT) {
			return (fVelocity+fAcceleration*fDT);
	}

	/**
	 * Time needed to change velocity under a constant acceleration. Zero acceleration yields
	 * infinity or NaN through float division rather than an exception.
	 */
	public static final float ComputeVelocityDT(float fStartVelocity,float fEndVelocity,
		float fAcceleration) {
		return (fEndVelocity-fStartVelocity)/fAcceleration;
	}
	
	public static final void ComputeVelocity(Vector vVelocity,Vector vAcceleration,
		float fDT,Vector vNewVelocity) {
		vNewVelocity.fX=ComputeVelocity(vVelocity.fX,vAcceleration.fX,fDT);
		vNewVelocity.fY=ComputeVelocity(vVelocity.fY,vAcceleration.fY,fDT);
		vNewVelocity.fZ=ComputeVelocity(vVelocity.fZ,vAcceleration.fZ,fDT);
		return;
	}

	/**
	 * Constant-acceleration step: p=0, v=2, a=4, dt=0.5 gives 0+1+0.5=1.5.
	 */
	public static final float ComputePosition(float fPosition,float fVelocity,
		float fAcceleration,float fDT) {
		return (fPosition+fVelocity*fDT+0.5f*fAcceleration*fDT*fDT);
	}

	public static final void ComputePosition (Vector vPosition,Vector vVelocity,
		Vector vAcceleration,float fDT,Vector vNewPosition) {
		vNewPosition.fX=ComputePosition(vPosition.fX,vVelocity.fX,vAcceleration.fX,fDT);
		vNewPosition.fY=ComputePosition(vPosition.fY,vVelocity.fY,vAcceleration.fY,fDT);
		vNewPosition.fZ=ComputePosition(vPosition.fZ,vVelocity.fZ,vAcceleration.fZ,fDT);
		return;
	}

	/***
	 *** Anim computing
	 ***/
	public static final int GetAnimID (int iElementID,int iAnimationID0)
	{
		// Keeps the high 16 bits of the animation id and takes the low 16 bits from the element
		// id, so 0x00030007 with element 0x12 becomes 0x00030012. The value -1 passes through
		// unchanged.
		if (iAnimationID0==-1) return -1;
		return ((iAnimationID0&0xffff0000)|(iElementID&0xffff));
	}

	/***
	 *** Physics
	 ***/
	//Methods
	public static final float ComputeTorporCoeff(float fTorporCoeff,float fDT)
	{
		// Rescales a per-step retention factor to an arbitrary dt: 0.5 per 0.02 s becomes
		// 0.5^2=0.25 over 0.04 s. For a dt of zero or less, a positive coefficient gives 1, which
		// means no movement toward the target.
		if(fDT>0)
			return (float)Math.pow(fTorporCoeff,fDT/_ODE_CONST_STEP);
		if(fTorporCoeff>0)
			return 1.0f;
		return 0.0f;
	}

	/**
	 * Exponential approach: the coefficient is the share of the remaining gap that is kept. With
	 * current 10, destiny 0 and coefficient 0.25 the result is 2.5. A coefficient of 0 jumps
	 * straight to destiny, and 1 stays put.
	 */
	public static final float ComputeValueTorpor(float fCurrent,float fDestiny,
		float fTorporCoeff) { return (fDestiny+fTorporCoeff*(fCurrent-fDestiny)); }

	/**
	 * Wraps the gap so the blend goes the short way round. With current 170, destiny -170 and
	 * coefficient 0.5, the gap 340 wraps to -20 and is halved to -10, and -180 wraps to 180.
	 */
	public static final float ComputeAngleTorpor(float fCurrent,float fDestiny,
		float fTorporCoeff) { return (ClampAngle(fDestiny+fTorporCoeff*ClampAngle(fCurrent-fDestiny))); }

	public static final void ComputeVectorTorpor(Vector vTorpor,Vector vCurrent,Vector vDestiny,
		float fTorporCoeff)
	{
		vTorpor.fX=ComputeValueTorpor(vCurrent.fX,vDestiny.fX,fTorporCoeff);
		vTorpor.fY=ComputeValueTorpor(vCurrent.fY,vDestiny.fY,fTorporCoeff);
		vTorpor.fZ=ComputeValueTorpor(vCurrent.fZ,vDestiny.fZ,fTorporCoeff);
	}

	/**
	 * Every input angle is read before vTorpor is written, so vTorpor may be the same object as
	 * vCurrent or vDestiny. The result is a unit direction.
	 */
	public static final void ComputeDirTorpor(Vector vTorpor,Vector vCurrent,Vector vDestiny,
		float fTorporCoeff)
	{
		float fCurrentHorzAngle,fCurrentVertAngle;
		float fDestinyHorzAngle,fDestinyVertAngle;
		float fHorzAngle,fVertAngle;

		//get current direction
		fCurrentHorzAngle=GetVectorHorzAngle(vCurrent);
		fCurrentVertAngle=GetVectorVertAngle(vCurrent);
		//get destiny direction
		fDestinyHorzAngle=GetVectorHorzAngle(vDestiny);
		fDestinyVertAngle=GetVectorVertAngle(vDestiny);
		//torpor horizontal angle
		fHorzAngle=ComputeAngleTorpor(fCurrentHorzAngle,fDestinyHorzAngle,fTorporCoeff);
		//torpor vertical angle
		fVertAngle=ComputeAngleTorpor(fCurrentVertAngle,fDestinyVertAngle,fTorporCoeff);
		//get direction from angles
		GetVectorFromHorzVertAngle(fHorzAngle,fVertAngle,vTorpor);
	}

	/***
	 *** Vector Methods
	 ***/
	public static final void LerpVectors(Vector vOut,Vector vIn1,Vector vIn2,float fFactor)
	{
		// fFactor weights vIn1, not vIn2: a factor of 1 returns vIn1 and 0 returns vIn2.
		float f1_Factor=1.0f-fFactor;
		vOut.fX=vIn1.fX*fFactor+vIn2.fX*f1_Factor;
		vOut.fY=vIn1.fY*fFactor+vIn2.fY*f1_Factor;
		vOut.fZ=vIn1.fZ*fFactor+vIn2.fZ*f1_Factor;
	}

	public static final float GetVectorLengthSquare(float fX,float fY,float fZ)
	{
		return (fX*fX+fY*fY+fZ*fZ);
	}

	public static final float GetVectorLength(float fX,float fY,float fZ)
	{
		return (float)Math.sqrt(GetVectorLengthSquare(fX,fY,fZ));
	}

	/**
	 * Scratch vector for GetLineCross2D, shared by every call.
	 */
	private static final Vector sm_vrTmp=new Vector();

	/**
	 * Intersects two lines in the XZ plane. Crossing both sides of p1+t*d1 = p2+s*d2 with d2
	 * removes s, which gives t = cross(p2-p1,d2)/cross(d1,d2). Example: p1 at the origin with
	 * d1=(1,0,0), and p2=(2,0,-1) with d2=(0,0,1), give t=-2/-1=2 and the point (2,0,0). Parallel
	 * lines return false and leave vCross untouched. vCross must not be vPt1.
	 */
	public static final boolean GetLineCross2D(Vector vPt1, Vector vDir1,
		Vector vPt2, Vector vDir2, Vector vCross)
	{
		float fNominative=GetVectorCross2D(vDir1,vDir2);
		if(fNominative==0) return false;

		sm_vrTmp.Set(vPt2); sm_vrTmp.Sub(vPt1);
		float fNumerator=GetVectorCross2D(sm_vrTmp,vDir2);
		float fT=fNumerator/fNominative;

		vCross.Set(vDir1); vCross.Mul(fT); vCross.Add(vPt1);
		return true;
	}

	/**
	 * 2D cross product in XZ, signed as z1*x2 - z2*x1. Only its zero test and ratios are used
	 * here.
	 */
	public static final float GetVectorCross2D(Vector v1,Vector v2)
	{
		return (v1.fZ*v2.fX-v2.fZ*v1.fX);
	}

	public static final float GetVectorDot2D(Vector v1,Vector v2)
	{
		return (v1.fX*v2.fX+v1.fZ*v2.fZ);
	}

	public static final float GetVectorLength2DSquare(Vector v)
	{
		return (v.fX*v.fX+v.fZ*v.fZ);
	}

	public static final float GetVectorLength2D(Vector v)
	{
		return (float)Math.sqrt(GetVectorLength2DSquare(v));
	}

	/**
	 * The factor l over the XZ length is applied through Mul, so with v=(3,5,4) and l=10 it is 2.
	 * A zero XZ length leaves v unchanged and avoids dividing by zero.
	 */
	public static final void SetVectorLength2D(Vector v, float l)
	{
		float fOrgLen=GetVectorLength2D(v);
		if(fOrgLen!=0) v.Mul(l/fOrgLen);
	}

	public static final float GetVectorDistanceSquere(Vector v1,Vector v2)
	{
		float fX=(v2.fX-v1.fX);
		float fY=(v2.fY-v1.fY);
		float fZ=(v2.fZ-v1.fZ);
		return (fX*fX+fY*fY+fZ*fZ);
	}

	public static final float GetVectorDistance(Vector v1,Vector v2)
	{
		return (float)Math.sqrt(GetVectorDistanceSquere(v1,v2));
	}

	public static final float GetVectorDistance2DSquere(Vector v1,Vector v2)
	{
		float fX=(v2.fX-v1.fX);
		float fZ=(v2.fZ-v1.fZ);
		return (fX*fX+fZ*fZ);
	}

	public static final float GetVectorDistance2D(Vector v1,Vector v2)
	{
		return (float)Math.sqrt(GetVectorDistance2DSquere(v1,v2));
	}

	/**
	 * Yaw in degrees from atan2(z,x), in [-180,180]. (0,0,1) gives 90.
	 */
	public static final float GetVectorHorzAngle(Vector v)
	{
		return (float)Math.toDegrees(Math.atan2(v.fZ,v.fX));
	}

	/**
	 * Pitch above the XZ plane: (1,1,0) gives atan(1)=45. A vertical or zero vector gives ±90, and
	 * the zero vector counts as -90.
	 */
	public static final float GetVectorVertAngle(Vector v)
	{
		float f2DLen=(float)Math.sqrt(v.fX*v.fX+v.fZ*v.fZ);
		if(f2DLen==0) return v.fY>0?90.0f:-90.0f;
		return (float)Math.toDegrees(Math.atan(v.fY/f2DLen));
	}

	/**
	 * Inverse of the two angle getters. Setting y=tan(vert) over a unit horizontal part gives the
	 * requested pitch, and Normalize then makes the length 1: h=0 and v=45 give about
	 * (0.707,0.707,0). Pitches of ±90 or beyond return the vertical axis directly, because tan
	 * would blow up there.
	 */
	public static final void GetVectorFromHorzVertAngle(
		float fHorz,float fVert, Vector v)
	{
		if(fVert>=90) { v.Set(0,1,0); return; }
		if(fVert<=-90) { v.Set(0,-1,0); return; }

		fHorz=(float)Math.toRadians(fHorz);
		fVert=(float)Math.toRadians(fVert);

		v.fX=(float)Math.cos(fHorz);
		v.fZ=(float)Math.sin(fHorz);
		v.fY=(float)Math.tan(fVert);
		v.Normalize();
	}

	public static final float Exp(float x,float A,float B,float C)
	{
		return (A+B*(float)Math.pow(x,C));
	}

	public static final float Exp(float x,Vector vABC)
	{
		return Exp(x,vABC.fX,vABC.fY,vABC.fZ);
	}

	/**
	 * Unlike MyAng, the phase B+x*C is taken in radians here.
	 */
	public static final float Ang(float x,float A,float B,float C)
	{
		return (A*(float)Math.sin((double)B+x*C));
	}

	public static final float Ang(float x,Vector vABC)
	{
		return Ang(x,vABC.fX,vABC.fY,vABC.fZ);
	}

	public static final float MySin(float x)
	{
		x=ClampAngle(x);
		// A piecewise-linear triangle wave of the degree angle (1 at 90, -1 at -90, 0 at 0 and 180)
		// that approximates its sine.
		float fVal=x/90.0f;
		// Example: 135 gives 1.5 and returns 0.5. -135 gives -0.5.
		if(fVal>1) return 2.0f-fVal;
		if(fVal<-1) return -2.0f-fVal;
		return fVal;
	}

	public static final float MyAng(float x,float A,float B,float C)
	{
		return (A*MySin(B+x*C));
	}

	/**
	 * Linear remap of fB from [fB1,fB2] onto [fA1,fA2] without clamping: A 0..100 with B 10..20
	 * maps 15 to 50. Equal B bounds give fA1.
	 */
	public static final float GetProportional(float fA1,float fA2,float fB,float fB1,float fB2)
	{
		float fFactor=fB1!=fB2?(fB-fB1)/(fB2-fB1):0.0f;
		return fA1+(fA2-fA1)*fFactor;
	}

	/**
	 * Clamps to the A end next to whichever B bound is passed. The B bounds may come in either
	 * order.
	 */
	public static final float GetProportionalClamp(float fA1,float fA2,float fB,float fB1,float fB2)
	{
		if(fB1<=fB2)
		{
			if(fB<=fB1) return fA1;
			if(fB>=fB2) return fA2;
		}
		else
		{
			if(fB>=fB1) return fA1;
			if(fB<=fB2) return fA2;
		}
		return GetProportional(fA1,fA2,fB,fB1,fB2);
	}

	public static final void ScaleVector(Vector vOut,Vector vIn,Vector vScale)
	{
		vOut.fX=vIn.fX*vScale.fX;
		vOut.fY=vIn.fY*vScale.fY;
		vOut.fZ=vIn.fZ*vScale.fZ;
		return;
	}

	/**
	 * Projects vIn onto the three axes as dot products, which gives its components in that frame.
	 * The inputs are copied into locals first, so vOut may be vIn.
	 */
	public static final void TransformNormal(Vector vOut, Vector vIn,
			Vector vLeft, Vector vUp, Vector vForward)
	{
		float fX=vIn.fX, fY=vIn.fY, fZ=vIn.fZ;
		vOut.fX=fX*vLeft.fX+	fY*vLeft.fY+	fZ*vLeft.fZ;
		vOut.fY=fX*vUp.fX+		fY*vUp.fY+		fZ*vUp.fZ;
		vOut.fZ=fX*vForward.fX+	fY*vForward.fY+	fZ*vForward.fZ;
	}

	public static final void TransformCoord(Vector vOut, Vector vIn,
			Vector vLeft, Vector vUp, Vector vForward, Vector vPosition)
	{
		float fX=vIn.fX-vPosition.fX, fY=vIn.fY-vPosition.fY, fZ=vIn.fZ-vPosition.fZ;
		vOut.fX=fX*vLeft.fX+	fY*vLeft.fY+	fZ*vLeft.fZ;
		vOut.fY=fX*vUp.fX+		fY*vUp.fY+		fZ*vUp.fZ;
		vOut.fZ=fX*vForward.fX+	fY*vForward.fY+	fZ*vForward.fZ;
	}

	/**
	 * Rebuilds the vector from the axes weighted by its components. This undoes TransformNormal
	 * when the axes are orthonormal, and InvTransformCoord likewise adds vPosition back.
	 */
	public static final void InvTransformNormal(Vector vOut, Vector vIn,
			Vector vLeft, Vector vUp, Vector vForward)
	{
		float fX=vIn.fX, fY=vIn.fY, fZ=vIn.fZ;
		vOut.fX=fX*vLeft.fX+fY*vUp.fX+fZ*vForward.fX;
		vOut.fY=fX*vLeft.fY+fY*vUp.fY+fZ*vForward.fY;
		vOut.fZ=fX*vLeft.fZ+fY*vUp.fZ+fZ*vForward.fZ;
	}

	public static final void InvTransformCoord(Vector vOut, Vector vIn,
			Vector vLeft, Vector vUp, Vector vForward, Vector vPosition)
	{
		float fX=vIn.fX, fY=vIn.fY, fZ=vIn.fZ;
		vOut.fX=fX*vLeft.fX+fY*vUp.fX+fZ*vForward.fX+vPosition.fX;
		vOut.fY=fX*vLeft.fY+fY*vUp.fY+fZ*vForward.fY+vPosition.fY;
		vOut.fZ=fX*vLeft.fZ+fY*vUp.fZ+fZ*vForward.fZ+vPosition.fZ;
	}

	/***
	 *** Simple Methods
	 ***/
	public static final float Sin(float fAngle)
	{
		return (float)Math.sin(Math.toRadians(fAngle));
	}

	public static final float Cos(float fAngle)
	{
		return (float)Math.cos(Math.toRadians(fAngle));
	}

	public static final float Tan(float fAngle)
	{
		return (float)Math.tan(Math.toRadians(fAngle));
	}

	/**
	 * Slope percent to angle: 100% gives atan(1)=45 degrees.
	 */
	public static final float PercentsToDegrees(float fPercents) {
		return (float)Math.toDegrees(Math.atan(fPercents/100.0));
	}

	public static final float DegreesToPercents(float fDegrees) {
		return (float)(Math.tan(Math.toRadians(fDegrees))*100.0);
	}

	public static final boolean FloatNear(float f1, float f2, float fEpsilon)
	{
		// Compares magnitudes only, so 2 and -2 count as near.
		if(Math.abs(Math.abs(f1)-Math.abs(f2))<=fEpsilon) return true;
		return false;
	}

	/**
	 * Two nulls are equal, and a single null is not.
	 */
	public static final boolean StringEqual(String s1,String s2)
	{
		if(s1==null && s2==null) return true;
		if(s1==null || s2==null) return false;
		return s1.equals(s2);
	}

	public static final boolean StringEqualIgnoreCase(String s1,String s2)
	{
		if(s1==null && s2==null) return true;
		if(s1==null || s2==null) return false;
		return s1.equalsIgnoreCase(s2);
	}

	/**
	 * Wraps into (-180,180]: 190 becomes 370, then 10, then -170. -180 becomes 180, because the
	 * exact lower bound falls through to the final return.
	 */
	public static final float ClampAngle(float fAngle)
	{
		fAngle+=180.0f;
		fAngle-=360.0f*(float)Math.floor(fAngle/360.0);
		if(!(fAngle<=0)&&!(fAngle>360.0f)) return fAngle-180.0f;
		return 180.0f;
	}

	public static final float ClampAngle(float fAngle,float fCenter)
	{
		// Wraps into (fCenter-180, fCenter+180]: 10 around 360 gives 360+ClampAngle(-350)=370.
		return fCenter+ClampAngle(fAngle-fCenter);
	}

	public static final float ClampValue(float fValue,float fMinValue,float fMaxValue)
	{
		if(fValue<fMinValue) return fMinValue;
		if(fValue>fMaxValue) return fMaxValue;
		return fValue;
	}

	public static final boolean IsBetweenEqual(float fValue,float fMinMaxValue1,
		float fMinMaxValue2)
	{
		if((fValue>=fMinMaxValue1)&&(fValue<=fMinMaxValue2))
			return true;
		if((fValue>=fMinMaxValue2)&&(fValue<=fMinMaxValue1))
			return true;
		return false;
	}

	public static final boolean IsBetween(float fValue,float fMinMaxValue1,
		float fMinMaxValue2)
	{
		if((fValue>fMinMaxValue1)&&(fValue<fMinMaxValue2))
			return true;
		if((fValue>fMinMaxValue2)&&(fValue<fMinMaxValue1))
			return true;
		return false;
	}

	/***
	 *** Angular motors.
	 ***/
	public static final float ComputeAngle(float fCurrent,float fDestiny,
		float fAngularVel,float fDT)
	{
		// Turns the short way by at most fAngularVel*fDT and snaps when within one step. With
		// current 170, destiny -170 and a step of 9, the gap wraps to +20, so the result is 179.
		if(fCurrent!=fDestiny)
		{
			float fDelta=ClampAngle(fDestiny-fCurrent);
			float fMaxDelta=fAngularVel*fDT;

			if(Math.abs(fDelta)<=fMaxDelta) return fDestiny;
			if(fDelta>0) return ClampAngle(fCurrent+fMaxDelta);
			else return ClampAngle(fCurrent-fMaxDelta);
		}
		else return fCurrent;
	}

	/***
	 *** Linear Motors.
	 ***/
	public static final float ComputeValue(float fCurrent,float fDestiny,
		float fVel,float fDT)
	{
		// Linear motor: current 0, destiny 10 and a step of 5 give 5. A gap within one step snaps
		// to destiny.
		if(fCurrent!=fDestiny)
		{
			float fDelta=fDestiny-fCurrent;
			float fMaxDelta=fVel*fDT;
			if(Math.abs(fDelta)<=fMaxDelta) return fDestiny;
			if(fDelta>0) return fCurrent+fMaxDelta;
			return fCurrent-fMaxDelta;
		}
		return fCurrent;
	}

	/**
	 * Time to cover the gap at fVel. A zero velocity gives infinity.
	 */
	public static final float ComputeValueDT(float fCurrent,float fDestiny, float fVel)
	{
		if(fCurrent==fDestiny) return 0.0f;
		float fDelta=Math.abs(fDestiny-fCurrent);
		return (fDelta/fVel);
	}

	/**
	 * Rising values move at fIncVel and falling ones at fDecVel. Current 10, destiny 0, fDecVel 4
	 * and dt 1 give 6.
	 */
	public static final float ComputeValue(float fCurrent,float fDestiny,
		float fIncVel,float fDecVel,float fDT)
	{
		if(fCurrent!=fDestiny)
		{
			float fDelta=fDestiny-fCurrent;

			if(fDelta>0)
			{
				float fMaxDelta=fIncVel*fDT;
				if(fDelta<=fMaxDelta) return fDestiny;
				return fCurrent+fMaxDelta;
			}
			else
			{
				float fMinDelta=-fDecVel*fDT;
				if(fDelta>=fMinDelta) return fDestiny;
				return fCurrent+fMinDelta;
			}
		}
		return fCurrent;
	}

	//Extended: describes zero crossing.
	public static final float ComputeValueZero(float fCurrent,float fDestiny,
		float fNearZero,float fIncVel,float fDecVel,float fZeroDecVel,float fDT)
	{
		//positive current value
		if(fCurrent>=0.0f)
		{
			//destiny near zero
			if((fDestiny<fNearZero)&&(fDestiny<fCurrent))
			{
				// A target beyond the near-zero band on the far side is approached in stages:
				// fDecVel down to the band edge, fZeroDecVel to zero, then fIncVel with the time
				// left. Example: current 1, destiny -5, band 2, fZeroDecVel 1, fIncVel 3 and dt 2
				// take 1s to reach zero, then move to -3.
				float fNearDT=0;
				//current not near zero
				if(fCurrent>fNearZero)
					fNearDT=ComputeValueDT(fCurrent,fNearZero,fDecVel);

				if(fNearDT>fDT) return ComputeValue(fCurrent,fNearZero,fDecVel,fDT);
				fDT-=fNearDT;
			}
			else return ComputeValue(fCurrent,fDestiny,fIncVel,fDecVel,fDT);
		}
		else if(fCurrent<=0.0f)
		{
			// Mirror of the positive case. Velocities are swapped in the else branch so that
			// growing magnitude still uses fIncVel.
			if((fDestiny>-fNearZero)&&(fDestiny>fCurrent))
			{
				float fNearDT=0;
				if(fCurrent<-fNearZero)
					fNearDT=ComputeValueDT(fCurrent,-fNearZero,fDecVel);
				if(fNearDT>fDT) return ComputeValue(fCurrent,-fNearZero,fDecVel,fDT);
				fDT-=fNearDT;
			}
			else return ComputeValue(fCurrent,fDestiny,fDecVel,fIncVel,fDT);
		}

		float fZeroDT=ComputeValueDT(fCurrent,0.0f,fZeroDecVel);
		if(fZeroDT>fDT) return ComputeValue(fCurrent,0.0f,fZeroDecVel,fDT);
		fDT-=fZeroDT;
		return ComputeValue(0.0f,fDestiny,fIncVel,fDT);
	}

	/**
	 * Same-sign moves use fIncVel when the magnitude grows and fDecVel when it shrinks. Opposite
	 * signs first reach zero at fDecVel and then spend the time left at fIncVel: current 2,
	 * destiny -4, fDecVel 4, fIncVel 3 and dt 1 give 0.5s to zero, then -1.5.
	 */
	public static final float ComputeValueZero(float fCurrent,float fDestiny,
		float fIncVel,float fDecVel,float fDT)
	{
		//both positive
		if(fCurrent>=0.0f&&fDestiny>=0.0f)
			return ComputeValue(fCurrent,fDestiny,fIncVel,fDecVel,fDT);
		//both negative
		if(fCurrent<=0.0f&&fDestiny<=0.0f)
			return ComputeValue(fCurrent,fDestiny,fDecVel,fIncVel,fDT);
		float fTestDT=ComputeValueDT(fCurrent,0.0f,fDecVel);
		//didn't have enough dt
		if(fTestDT>fDT) return ComputeValue(fCurrent,0.0f,fDecVel,fDT);
		//have to do one more step
		fDT-=fTestDT;
		return ComputeValue(0.0f,fDestiny,fIncVel,fDT);
	}

	/**
	 * Time to reach destiny with the velocity chosen by direction: 0 to 6 at fIncVel 3 takes 2.
	 */
	public static final float ComputeValueDT(float fCurrent,float fDestiny,
		float fIncVel,float fDecVel)
	{
		if(fCurrent==fDestiny) return 0.0f;

		float fDelta=fDestiny-fCurrent;
		if(fDelta>0) return fDelta/fIncVel;
		return -fDelta/fDecVel;
	}

	/***
	 *** Vector Motor.
	 ***/
	public static final boolean ComputeVector(Vector vCurrent,Vector vDestiny,
		float fIncVel,float fDecVel,float fDT,Vector vResult)
	{
		// Each component is read before it is written, so vResult may be vCurrent.
		if(vResult==null) return false;

		vResult.fX=ComputeValue(vCurrent.fX,vDestiny.fX,fIncVel,fDecVel,fDT);
		vResult.fY=ComputeValue(vCurrent.fY,vDestiny.fY,fIncVel,fDecVel,fDT);
		vResult.fZ=ComputeValue(vCurrent.fZ,vDestiny.fZ,fIncVel,fDecVel,fDT);
		return true;
	}

	public static final boolean IsValueInArray(int iValue,int[] aValues)
	{
		if(aValues==null) return false;

		for(int i=0;i<aValues.length;i++)
		if(aValues[i]==iValue) return true;

		return false;
	}

	public static final boolean IsValueInArray(byte iValue,byte[] aValues)
	{
		if (aValues==null) return false;
		for(int i=0;i<aValues.length;i++)
			if(aValues[i]==iValue) return true;
		return false;
	}

	public static final boolean RotateHorizontally(Vector vVector,
		float fAngle,Vector vResult)
	{
		if(vResult==null) return false;
		GameObject.RotateVector(vVector,fAngle,Vector.Up,vResult);
		return true;
	}

	/**
	 * Perpendicular in the XZ plane with Y dropped: (1,0,0) gives left (0,0,-1) and right (0,0,1).
	 * The arguments are evaluated before Set, so vOut may be vIn.
	 */
	public static final void GetLeftVector2D(Vector vOut,Vector vIn)
	{
		vOut.Set(vIn.fZ,0.0f,-vIn.fX);
	}

	public static final void GetRightVector2D(Vector vOut,Vector vIn)
	{
		vOut.Set(-vIn.fZ,0.0f,vIn.fX);
	}

	/**
	 * Scratch vectors for RotateVertically, shared by every call.
	 */
	private static final Vector s_vTemp=new Vector();
	private static final Vector sm_vrNewVector=new Vector();

	/**
	 * Pitches vVector about its horizontal right axis. s_vTemp holds that axis only until
	 * RotateVector uses it, and then it is reused as the flattened forward. A result whose dot
	 * with that forward is negative is replaced by a straight up or down vector.
	 */
	public static final boolean RotateVertically(Vector vVector,float fAngle,
		float fMinY,float fMaxY,Vector vResult)
	{
		if(vResult==null) return false;
		//get right vector
		Vector vRight=s_vTemp;
		GetRightVector2D(vRight,vVector);
		//rotate vector around right
		GameObject.RotateVector(vVector,fAngle,vRight,sm_vrNewVector);
		//test if wrong
		Vector vForward=s_vTemp;
		vForward.Set(vVector.fX,0,vVector.fZ);
		boolean bIsOpposite=vForward.Dot(sm_vrNewVector)<0;
		if(fAngle>0)
		{
			if(bIsOpposite) { sm_vrNewVector.fX=vVector.fX; sm_vrNewVector.fY=1; sm_vrNewVector.fZ=vVector.fZ; }
			// Clamping keeps unit length: with fMaxY 0.8 the XZ part is scaled to
			// sqrt(1-0.64)=0.6. fMaxY and fMinY must lie within [-1,1] for the square roots to be
			// real.
			if(sm_vrNewVector.fY>fMaxY)
			{
				sm_vrNewVector.fY=0;
				float fNewLen=(float)Math.sqrt(1.0f-fMaxY*fMaxY);
				sm_vrNewVector.SetLen(fNewLen);
				sm_vrNewVector.fY=fMaxY;
			}
		}
		else
		{
			if(bIsOpposite) { sm_vrNewVector.fX=vVector.fX; sm_vrNewVector.fY=-1; sm_vrNewVector.fZ=vVector.fZ; }
			if(sm_vrNewVector.fY<fMinY)
			{
				sm_vrNewVector.fY=0;
				float fNewLen=(float)Math.sqrt(1.0f-fMinY*fMinY);
				sm_vrNewVector.SetLen(fNewLen);
				sm_vrNewVector.fY=fMinY;
			}
		}
		return vResult.SetIfNotNull(sm_vrNewVector);
	}

	/**
	 * Unclamped form of the rotation: it writes straight into vResult and does not check for
	 * rotating over the pole.
	 */
	public static final boolean RotateVertically(Vector vVector,float fAngle,Vector vResult)
	{
		if(vResult==null) return false;
		//get right vector
		Vector vRight=s_vTemp;
		GetRightVector2D(vRight,vVector);
		//rotate vector around right
		GameObject.RotateVector(vVector,fAngle,vRight,vResult);
		return true;
	}
};
