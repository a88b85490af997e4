/**
 * Draws a beam from a start point along a unit direction for m_fRange units, using two FX
 * instances at right angles to each other. Both come from one of two standard definitions, and the
 * no-depth-test preset picks the second one. Each Point* method fills m_vStartPos, m_vDirNorm and
 * sometimes m_fRange, and turns them into local space when attaching. ExecuteBeam then deletes the
 * old FX, creates new ones and applies transform and color. Definitions are loaded in OnCreate and
 * released in OnDestroy, after the FX that use them.
 */
public class LaserPointer extends ControlObject
{
	//	This object draws a colored beam with source in object's position, and target at specified point.

	public static final int	_BEAM_RED			=	0;
	public static final int	_BEAM_GREEN		=	1;
	public static final int	_BEAM_BLUE		=	2;
	public static final int	_BEAM_WHITE		=	3;
	public static final int	_BEAM_YELLOW		=	4;
	public static final int	_BEAM_YELLOW_NDT	=	5;


	static final String	_BEAM_FX			=	"Beam.fx";
	static final String	_BEAM_FX_NDT		=	"BeamNDT.fx";

	/**
	 * A value of 0 means not loaded; DestroyFXDefs resets both to 0, so a second release is
	 * skipped.
	 */
	int	m_nBeamDefID			=	0;
	int	m_nBeamNDTDefID		=	0;

	/**
	 * A value of 0 means no beam FX exists.
	 */
	int m_nFXBeamHorizID		=	0;
	int m_nFXBeamVertID		=	0;

	final Vector	m_vColor		=	new Vector (1.0f, 1.0f, 1.0f);
	float				m_fOpacity	=	0.5f;
	float				m_fWidth		=	2.0f;
	boolean			m_bNoDepthTest	=	false;

	final Vector	m_vStartPos	=	new Vector();
	final Vector	m_vDirNorm	=	new Vector();		//	Directon is always normalized
	/**
	 * Beam length in units; stays 500 until a Point* call or SetRange changes it.
	 */
	float	m_fRange	=	500.0f;

	public void OnCreate()
	{
		super.OnCreate();
		InitFXDefs();
	}

	public void OnDestroy()
	{
		// The FX are deleted before the definitions they were created from are released.
		DestroyFXes();
		DestroyFXDefs();
		super.OnDestroy();
	}

	public void InitFXDefs()
	{
		m_nBeamDefID = FXLoadStandardDef (_BEAM_FX);
		m_nBeamNDTDefID = FXLoadStandardDef (_BEAM_FX_NDT);
	}

	public void	DestroyFXDefs()
	{
		if (m_nBeamDefID != 0) {
			FXReleaseStandardDef (m_nBeamDefID);
			m_nBeamDefID = 0;
		}
		if (m_nBeamNDTDefID != 0) {
			FXReleaseStandardDef (m_nBeamNDTDefID);
			m_nBeamNDTDefID = 0;
		}
	}

	public void	DestroyFXes()
	{
		if (m_nFXBeamHorizID != 0) {
			FXDelete (m_nFXBeamHorizID);
			m_nFXBeamHorizID = 0;
		}
		if (m_nFXBeamVertID != 0) {
			FXDelete (m_nFXBeamVertID);
			m_nFXBeamVertID = 0;
		}
	}

	//	RECREATION HELPERS

	protected static final Vector	sm_vFXPos		=	new Vector();
	/**
	 * Scratch vectors shared by all instances, used to avoid allocating on every update.
	 */
	protected static final Vector	sm_vFXScale		=	new Vector();
	protected static final Vector	sm_vFXCross		=	new Vector();

	void UpdateBeamMatrix()
	{
		if (m_nFXBeamHorizID == 0 || m_nFXBeamVertID == 0)
			return;

		// A direction never set is zero, with Len2 0, so orientation is skipped rather than built
		// from a zero vector.
		if (m_vDirNorm.Len2() < 0.9f)
			return;

		//	Calculate FX position and scale
		sm_vFXPos.Set (m_vDirNorm);
		// Example: start (0,0,0), direction (0,0,1) and range 500 give the center (0,0,250) and,
		// at width 2, the scale (1,250,1).
		sm_vFXPos.Mul (0.5f * m_fRange);	// starting point is in the center of beam, length is direction length
		sm_vFXPos.Add (m_vStartPos);
		
		sm_vFXScale.Set (0.5f * m_fWidth, 0.5f * m_fRange, 0.5f * m_fWidth);

		Vector vFwd;
		// For a nearly vertical beam, Up is almost parallel to the direction, so Right becomes the
		// reference axis.
		if (Math.abs (m_vDirNorm.fY) > 0.999f)
			vFwd = Vector.Right;
		else
			vFwd = Vector.Up;

		FXSetStartXForm (m_nFXBeamHorizID, sm_vFXPos, m_vDirNorm,vFwd);
		FXSetScale (m_nFXBeamHorizID, sm_vFXScale);

		// The cross product turns the second FX a quarter turn around the beam axis relative to
		// the first.
		sm_vFXCross.CalcCross (m_vDirNorm,vFwd);
		FXSetStartXForm (m_nFXBeamVertID, sm_vFXPos, m_vDirNorm,sm_vFXCross);
		FXSetScale (m_nFXBeamVertID, sm_vFXScale);
	}

	void UpdateBeamColor()
	{
		if (m_nFXBeamHorizID == 0 || m_nFXBeamVertID == 0)
			return;

		FXSetColor (m_nFXBeamHorizID, m_vColor.fX, m_vColor.fY, m_vColor.fZ, m_fOpacity);
		FXSetColor (m_nFXBeamVertID, m_vColor.fX, m_vColor.fY, m_vColor.fZ, m_fOpacity);
	}

	//	CREATION SETTINGS

	void SetColorPreset (int nPreset)
	{
		// Every preset first clears the flag and only YELLOW_NDT sets it; an unknown preset keeps
		// the color and clears the flag. The flag takes effect at the next ExecuteBeam.
		m_bNoDepthTest = false;
		switch (nPreset) {
			case _BEAM_RED:	m_vColor.Set (1.0f, 0.0f, 0.0f); break;
			case _BEAM_GREEN:	m_vColor.Set (0.0f, 1.0f, 0.0f); break;
			case _BEAM_BLUE:	m_vColor.Set (0.0f, 0.0f, 1.0f); break;
			case _BEAM_WHITE:	m_vColor.Set (1.0f, 1.0f, 1.0f); break;
			case _BEAM_YELLOW:	m_vColor.Set (1.0f, 1.0f, 0.0f); break;
			case _BEAM_YELLOW_NDT:m_vColor.Set (1.0f, 1.0f, 0.0f); m_bNoDepthTest = true; break;
			default:
				break;
		}
	}

	void SetSize (float fSize)
	{
		// Non-positive sizes are ignored; a valid one resizes an existing beam at once.
		if (fSize > 0.0f) {
			m_fWidth = fSize;
			UpdateBeamMatrix();
		}
	}

	void UpdateRange (float fRange)
	{
		SetRange (fRange);
	}

	void SetRange (float fRange)
	{
		// Non-positive ranges are ignored; a valid one reshapes an existing beam at once.
		if (fRange > 0.0f) {
			m_fRange = fRange;
			UpdateBeamMatrix();
		}
	}

	//	BEAM START-POINT/DIR SETTINGS

	// Each point or direction information is set for each next beam rendering

	public void PointTo (Vector vPoint)
	{
		PointTo (vPoint, false);
	}

	public void PointToAttach (Vector vPoint)
	{
		PointTo (vPoint, true);
	}

	private static final	Vector	sm_vrDir = new Vector();

	void PointTo (Vector vPoint, boolean bAttach)
	{
		// The world offset is copied to scratch and passed with m_vDirNorm to VectorWorldToLocal,
		// so the range below is measured on the converted vector.
		GetPosition(m_vStartPos);
		m_vDirNorm.Set (vPoint);
		m_vDirNorm.Sub (m_vStartPos);
		sm_vrDir.Set (m_vDirNorm);
		VectorWorldToLocal (sm_vrDir,m_vDirNorm);

		m_fRange = m_vDirNorm.Len();
		// Targets closer than 0.001 leave the old beam untouched and avoid dividing by a near-zero
		// length.
		if (m_fRange < 0.001f)
			return;

		// Example: an offset of (3,0,4) gives range 5 and direction (0.6,0,0.8).
		m_vDirNorm.Mul (1.0f / m_fRange);

		if (bAttach)
			LocalizePosAndDir();

		ExecuteBeam (bAttach);
	}

	public void PointTowards (Vector vDir)
	{
		PointTowards (vDir, false);
	}

	public void PointTowardsAttach (Vector vDir)
	{
		PointTowards (vDir, true);
	}

	void PointTowards (Vector vDir, boolean bAttach)
	{
		m_vDirNorm.Set (vDir);
		// Only the direction changes here; the previous m_fRange is kept.
		m_vDirNorm.Normalize();

		GetPosition(m_vStartPos);

		if (bAttach)
			LocalizePosAndDir();

		ExecuteBeam (bAttach);
	}

	void PointFromTowards (Vector vPoint, Vector vDir)
	{
		PointFromTowards (vPoint, vDir, false);
	}

	void PointFromTowardsAttach (Vector vPoint, Vector vDir)
	{
		PointFromTowards (vPoint, vDir, true);
	}

	void PointFromTowards (Vector vPoint, Vector vDir, boolean bAttach)
	{
		m_vDirNorm.Set (vDir);
		m_vDirNorm.Normalize();

		m_vStartPos.Set (vPoint);

		if (bAttach)
			LocalizePosAndDir();

		ExecuteBeam (bAttach);
	}

	public void PointForward (float fRange)
	{
		PointForward (fRange, false);
	}

	public void PointForwardAttach (float fRange)
	{
		PointForward (fRange, true);
	}

	void PointForward (float fRange, boolean bAttach)
	{
		GetPosition(m_vStartPos);

		GetForwardVector(m_vDirNorm);

		// A non-positive range keeps the previous one, so PointForward(0) reuses the last length.
		if (fRange > 0.0f)
			m_fRange = fRange;

		if (bAttach)
			LocalizePosAndDir();

		ExecuteBeam (bAttach);
	}

	void PointFromTo (Vector vStart, Vector vEnd)
	{
		PointFromTo (vStart, vEnd, false);
	}

	void PointFromToAttach (Vector vStart,Vector vEnd)
	{
		PointFromTo (vStart, vEnd, true);
	}

	void PointFromTo (Vector vStart,Vector vEnd,boolean bAttach)
	{
		m_vStartPos.Set (vStart);

		m_vDirNorm.Set (vEnd);
		m_vDirNorm.Sub (vStart);

		// Unlike PointTo, the offset stays in world space here unless attaching.
		m_fRange = m_vDirNorm.Len();
		if (m_fRange < 0.001f)
			return;

		m_vDirNorm.Mul (1.0f / m_fRange);

		if (bAttach)
			LocalizePosAndDir();

		ExecuteBeam (bAttach);
	}

	private void LocalizePosAndDir()
	{
		// Turns start and direction into the object's frame and renormalizes, so the direction
		// stays unit length.
		PointWorldToLocal (m_vStartPos);

		VectorWorldToLocal (m_vDirNorm);

		m_vDirNorm.Normalize();
	}

	private void ExecuteBeam (boolean bAttach)
	{
		//	Destroy existing FX
		DestroyFXes();

		//	Recreate it with new definition
		int nDefID =	m_bNoDepthTest ?	m_nBeamNDTDefID	:	m_nBeamDefID;
		// Passing this as parent only when attaching matches the local-space values made by
		// LocalizePosAndDir.
		ControlObject cParent = 	bAttach ?	this : null;

		// If the chosen definition failed to load, no FX is created and the two updates below
		// return early.
		if (nDefID != 0) {
			m_nFXBeamHorizID = FXCreateStandard (nDefID, null, null, cParent, -1);
			m_nFXBeamVertID = FXCreateStandard (nDefID, null, null, cParent, -1);
		}
		//	Set the matrices
		UpdateBeamMatrix();
			
		//	Color adjustment must be called always
		UpdateBeamColor();
	}
}
