/**
 * Short light flash. Enable places the light, attaching it to an optional parent, then fades it
 * from black to m_vColor over m_fDurationIn. When that fade ends, the SetColorExe override starts
 * a fade to black over m_fDurationOut, and when that fade ends the light is switched off. Save and
 * load keep both flags in chunk 150.
 */
public class DynamicLight extends LightObject {
	float m_fScale = 100;
	final Vector m_vColor	  = new Vector(1,1,1);
	float m_fDurationIn	 = 0.1f;
	float m_fDurationOut = 0.1f;
	
	boolean		m_bEnabled = false;

	private boolean m_bIn = false;
	
	DynamicLight(){
		super();
	}

	public void OnCreate(){
		super.OnCreate();
		SetType(4);
		SetSpotmap("NoShadows.dds");
		// This updates at 1/80 = 0.0125, much more often than the default.
		fUpdateTime = 1/80.0f;

		SetScale(m_fScale,m_fScale,m_fScale);
		EnableDynLight(false);

		this.SetFlag(1048576);
	}
	
	public void OnDestroy(){
		// automatically detach from parent so we can delete it in any case
		DetachFromParent();
		super.OnDestroy();
	}
	
	
    private static final Vector sm_vTemp = new Vector(); 
	public void Enable(Vector vStartPos, ControlObject cParent)	{
		// When the parent changes, the light is placed in world space first and then attached
		// while keeping that world position.
		if( GetParent()!=cParent ){
			DetachFromParent();
			SetPosition( vStartPos );
			if( cParent!=null )	AttachAsChildToAndKeepWorldPos(cParent);
		} else {
			if( cParent!=null ){
				// When the parent is unchanged, the world start position is converted into the
				// parent's local space before it is set.
				cParent.PointWorldToLocal(vStartPos,sm_vTemp);
				SetPosition(sm_vTemp);
			} else
				SetPosition(vStartPos);
		}
		// Starting from black makes the fade-in rise from zero.
		SetColor(0,0,0);				
		EnableDynLight(true);
		m_bEnabled = true;
		
		// This marks the fade-in phase, so the first completed transition turns into a fade-out
		// rather than a shutdown.
		m_bIn = true;
		SetColor( m_vColor, m_fDurationIn );
	}

	//Override control
	protected void SetColorExe(){
		super.SetColorExe();
		// A transition value of 1 means the current fade has finished.
		if( fDestColorT==1 ){
			if( m_bIn ){
				m_bIn = false;
				SetColor( Vector.Zero, m_fDurationOut);
			} else {
				DisableLight();
			}
		}
	}
	
	public void DisableLight()	{
		EnableDynLight(false);
		m_bEnabled = false;
		SetColor(0,0,0);
	}

	public void SGSaveChunk(FileChunk cFCParent) {
		FileChunk.Log("[DynamicLight.SGSaveChunk]\n");
		FileChunk cFC = NewChunk(150, cFCParent);
		super.SGSaveChunk(cFC);

		cFC.SaveBool(m_bEnabled);
		cFC.SaveBool(m_bIn);
		
		cFC.delete();
	}
	public void SGLoadChunk(FileChunk cParentFC) {
		FileChunk.Log("[DynamicLight.SGLoadChunk]\n");
		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		if(cFC.GetID() == 150) {
			super.SGLoadChunk(cFC);
			
			m_bEnabled = cFC.LoadBool();
			m_bIn = cFC.LoadBool();
		}
		cFC.delete();
	}
	public void SGUpdate() {
		FileChunk.Log("[DynamicLight.SGUpdate]\n");
		super.SGUpdate();
	}
}
