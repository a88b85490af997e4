/**
 * Static helpers for game math: clamping, sign, floored modulo, random chance, horizontal (X/Z)
 * distances and angles, point projection and line-plane intersection. Several methods reuse static
 * Vector scratch objects instead of allocating. ProjVector and ComputeAngle2D share sm_vrTemp1.
 * CalcLinePlaneIntersection returns the same static vector on every call, so callers must copy a
 * result they want to keep before the next call.
 */
public class MathUtils
{

	/**
	 * Threshold below which a length or dot product counts as zero; it is used for the
	 * parallel-line test and the zero-length random direction.
	 */
	public final static float _SMALL_03 = 0.001f;
	
	// ---------------------------------------------------------------------------------------------------------
	// static methods
	// ---------------------------------------------------------------------------------------------------------

	public final static boolean CanHappen(
		int nPercentage) 
	{	
		 // Succeeds when GameObject.RandomInt(100) is below nPercentage, so a larger percentage
		 // gives a larger chance.
		 if (GameObject.RandomInt(100) < nPercentage )
			return true;
		
		return false;

	}

	public final static int sign(float fValue)
	{
		// Returns 0 for 0 and also for NaN, since both comparisons are false for NaN.
		return fValue > 0 ? 1 : fValue < 0 ? -1 : 0;
	}
	
	public final static float crop(float fValue, float fMin, float fMax)
	{
		return fValue < fMin ? fMin : fValue > fMax ? fMax : fValue;
	}
	
	public final static int crop(int nValue, int nMin, int nMax)
	{
		return nValue < nMin ? nMin : nValue > nMax ? nMax : nValue;
	}

	public final static float fmod(float fValue, float fMaxValue)
	{
		// Floored modulo, so the result takes the sign of fMaxValue, unlike Java's %. Example:
		// fmod(-1, 360) = -1 - 360 * floor(-0.0028) = -1 + 360 = 359, whereas -1 % 360 is -1.
		return fValue - fMaxValue * (float)Math.floor(fValue / fMaxValue);
	}	
	
	public final static float dist2D(Vector v1, Vector v2)
	{
		// Y is ignored; only the horizontal X/Z plane is measured.
		final float fDx = v1.fX - v2.fX;
		final float fDz = v1.fZ - v2.fZ;

		return (float)Math.sqrt(fDx * fDx + fDz * fDz);
	}
	
	public final static float dist2D2(Vector v1, Vector v2)
	{
		// Squared horizontal distance without the sqrt; compare it against a squared radius.
		return  (v1.fX - v2.fX) * (v1.fX - v2.fX) + (v1.fZ - v2.fZ) * (v1.fZ - v2.fZ);
	}
	
	/**
	 * Cosine of the horizontal angle between v1 and v2: both X/Z parts are normalised before the
	 * dot product, and 0 is returned if either has zero length, the same value perpendicular
	 * vectors give. Example: (1,0,0) and (1,0,1) give 1/√2 ≈ 0.707.
	 */
	public final static float dot2D(Vector v1, Vector v2)
	{
		float x1 = v1.fX, z1 = v1.fZ, x2 = v2.fX, z2 = v2.fZ;
		float fLen1 = (float)Math.sqrt(x1 * x1 + z1 * z1);
		float fLen2 = (float)Math.sqrt(x2 * x2 + z2 * z2);

		if (fLen1 > 0) 
		{
			final float fOOLen = 1.f / fLen1;
			x1 *= fOOLen; z1 *= fOOLen;
			if (fLen2 > 0)
			{
				final float fOOLen1 = 1.f / fLen2;
				x2 *= fOOLen1; z2 *= fOOLen1;
				return x1 * x2 + z1 * z2;
			}
			else return 0.0f;						
		} 
		else return 0.0f;
	}
	
	/**
	 * Writes vStart + vDir * (|seg| * (unitSeg · vDir)) into vResult, where seg is vEnd - vStart.
	 * This is the projection of seg onto vDir only when vDir has unit length. Returns false
	 * without writing when vResult is null.
	 */
	public static boolean ProjVector(Vector vStart, Vector vEnd, Vector vDir, Vector vResult)
	{
		if ( vResult == null )
			return false;
		
		sm_vrTemp1.Set ( vEnd );
		sm_vrTemp1.Sub ( vStart );
		float fTemp = sm_vrTemp1.Len();
		sm_vrTemp1.Normalize();
		vResult.Set(vDir);
		vResult.Mul(sm_vrTemp1.Dot(vDir) * fTemp);
		vResult.Add(vStart);
		
		return true;
	}
	
	protected static final Vector	m_CLPI_vDirProj = new Vector();
    protected static final Vector   m_CLPI_vDirOrig = new Vector();
	protected static final Vector	m_CLPI_vRet = new Vector();

	/**
	 * Intersects the infinite line through the two points with the plane: t = N·(origin - start) /
	 * N·(end - start), and the point is start + t * (end - start). Example: start (0,0,0), end
	 * (0,2,0), origin (0,1,0) and normal (0,1,0) give t = 1/2 and the point (0,1,0). Each call
	 * overwrites the returned static m_CLPI_vRet.
	 */
	public static Vector CalcLinePlaneIntersection(Vector vLineStart, Vector vLineEnd, Vector vPlaneOrigin, Vector vPlaneNormal)
    {
        // setup procjected direction
        m_CLPI_vDirProj.Set(vLineEnd);
        m_CLPI_vDirProj.Sub(vLineStart);

        // setup oreinded direction
        m_CLPI_vDirOrig.Set(vPlaneOrigin);
        m_CLPI_vDirOrig.Sub(vLineStart);

        // if the line is parrallel to plane...
		
        float fNdotDirProj = vPlaneNormal.Dot(m_CLPI_vDirProj);
        float fNdotDirOrig = vPlaneNormal.Dot(m_CLPI_vDirOrig);
        
        // When |N·dir| is at or below _SMALL_03, the line is treated as parallel: an error is
        // logged and the zero vector is returned.
        if(Math.abs(fNdotDirProj) > _SMALL_03)
        {
		    // lines cross at the point:
			m_CLPI_vRet.Set(m_CLPI_vDirProj);
			m_CLPI_vRet.Mul(fNdotDirOrig / fNdotDirProj);
			m_CLPI_vRet.Add(vLineStart);
        }
        else
        {
          GameObject.CrashLogError("CalcLinePlaneIntersection - line parrallel to plane!");
		  m_CLPI_vRet.Set(Vector.Zero);
        }
        return m_CLPI_vRet;
    }

	private final static Vector sm_vrRandomPos = new Vector();

	/**
	 * Writes a horizontal offset into vResult. Its direction comes from GameObject.RandomFloat(-1,
	 * 1) for X and Z, and it is scaled so its length is GameObject.RandomFloat(fMinDist,
	 * fMaxDist). Returns false when vResult is null.
	 */
	public static final boolean CalcRandomMoveVolatile( 
		float fMinDist,
		float fMaxDist,
		Vector vResult)
	{
		if ( vResult == null )
			return false;
		
		vResult.fX = GameObject.RandomFloat(-1, 1);
		vResult.fY = 0;
		vResult.fZ = GameObject.RandomFloat(-1, 1);
		
		float fLen = vResult.Len();
		// Dividing by a near-zero length would blow up, so Vector.Forward with a length of 1 is
		// used instead.
		if ( fLen < _SMALL_03 )
		{
			vResult.Set(Vector.Forward);
			fLen = 1;
		}
			
		vResult.Mul(GameObject.RandomFloat(fMinDist, fMaxDist) / fLen);
		return true;	
	}

	private final static Vector sm_vrTemp1 = new Vector(), sm_vrTemp2 = new Vector();
	
	//returns angle between two vectors on the horizontal plane (in degrees)
	static float ComputeAngle2D( Vector v1, Vector v2 )
	{
		sm_vrTemp1.Set( v1.fX, 0, v1.fZ );
		sm_vrTemp2.Set( v2.fX, 0, v2.fZ );

		sm_vrTemp1.Normalize();
		sm_vrTemp2.Normalize();

		float fAngleCos = sm_vrTemp1.Dot( sm_vrTemp2 );
		// A dot of two unit vectors can drift slightly outside [-1, 1] through float rounding,
		// where acos would return NaN, so the value is cropped first.
		float fAngle    = (float)Math.acos( crop( fAngleCos, -1.0f, 1.0f ) );

		float fAngleDegrees = (float) ( fAngle * 180.0 / Math.PI );

		return fAngleDegrees;
	}
	
} // class MathUtils
