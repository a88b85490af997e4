/**
 * Spins a wheel mesh to match how far the object has moved while it is started. Each frame, the
 * distance travelled since the last frame becomes degrees, applied as a local rotation about the
 * left axis. Start, Stop and ToggleStartStop gate this, and the started flag is saved with the
 * game.
 */
public class MovieWheel extends LawmanASP implements iact_StartStop
{

	float m_fWheelLen;
	final Vector m_vLastPos = new Vector();
	boolean m_bIsStarted = false;

	public void OnCreate()
	{
		super.OnCreate();
		InitWheel();
	}

	void InitWheel()
	{
		GetMeshExtentsLocal( sm_vrMin, sm_vrMax );
		// Circumference, taking the mesh's local Y extent as the diameter: a height of 0.6 gives
		// about 1.885 units per turn.
		m_fWheelLen = (sm_vrMax.fY - sm_vrMin.fY) * (float) ( Math.PI );
		GetPosition( m_vLastPos );
	}
	public void Start()
	{
		if( !m_bIsStarted )
		{
			m_bIsStarted = true;
			GetPosition( m_vLastPos );
		}
	}
	public void Stop()
	{
		m_bIsStarted = false;
	}
	public void ToggleStartStop()
	{
		if( m_bIsStarted )
			Stop(); 
		else
			Start();
	}

	private final static Vector sm_vTmpPos = new Vector();
	private final static Vector sm_vTmpCross = new Vector();
	private final static Vector sm_vrMin = new Vector();
	private final static Vector sm_vrMax = new Vector();
	public void OnFrame()
	{
		if( m_bIsStarted)
		{
			GetPosition( sm_vTmpPos );
			m_vLastPos.Sub( sm_vTmpPos );
			
			// Moving 0.5 units on that 1.885 wheel gives 0.5*360/1.885, about 95.5 degrees.
			float angle = m_vLastPos.Len() * 360.0f / m_fWheelLen;
			sm_vTmpCross.CalcCross( m_vLastPos, GetLeftVectorVolatile() );
			// The side of the left vector that the movement lies on picks the spin direction, so
			// backing up turns the wheel the other way.
			if( sm_vTmpCross.fY > 0 )
				angle = -angle;
			m_vLastPos.Set( sm_vTmpPos  );
			RotateLocal( Vector.Left, angle );
		}
	}
	public void SGLoadChunk( FileChunk cParentFC )
	{
		FileChunk.Log( "[MovieWheel.SGLoadChunk]\n" );
		FileChunk cFC = GameObject.LoadChunk( cParentFC );
		if( cFC.GetID()==137 )
		{
			super.SGLoadChunk( cFC );
			m_bIsStarted = cFC.LoadBool();
		}
		cFC.delete();
	}
	public void SGSaveChunk( FileChunk cFCParent )
	{
		FileChunk.Log( "[MovieWheel.SGSaveChunk]\n" );
		FileChunk cFC = NewChunk( 137, cFCParent );
		super.SGSaveChunk( cFC );
		cFC.SaveBool( m_bIsStarted );
		cFC.delete();
	}
	public void SGUpdate()
	{
		super.SGUpdate();
		InitWheel();
	}
}
