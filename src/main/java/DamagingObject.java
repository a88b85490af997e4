/**
 * Mesh object that hurts a PlayerBeing that hits it hard enough. The hit speed must exceed
 * fMinDamageSpeed, and damage comes at most once per fDamagingInterval. It measures the player's
 * velocity into the contact normal and maps it between fMinDamage and fMaxDamage. The damage is
 * queued and applied by DelayedDamage at frame end rather than inside the collision callback.
 */
public class DamagingObject extends MeshObject 
{
	public float	fMinDamage = 100.0f;
	static String	fMinDamageInfo = "f:EDIT;e:EDIT;c:DamagingObject;";
	
	public float	fMaxDamage = 500.0f;
	static String	fMaxDamageInfo = "f:EDIT;e:EDIT;c:DamagingObject;";
	
	public float	fMinDamageSpeed = 500.0f;
	static String	fMinDamageSpeedInfo = "f:EDIT;e:EDIT;c:DamagingObject;";
	
	public float	fMaxDamageSpeed = 1000.0f;
	static String	fMaxDamageSpeedInfo = "f:EDIT;e:EDIT;c:DamagingObject;";
	
	public float	fDamagingInterval = 1.0f;
	static String	fDamagingIntervalInfo = "f:EDIT;e:EDIT;c:DamagingObject;";

	/**
	 * The starting value -1 lets the first hit through: with an interval of 1, a time of 0.5
	 * already exceeds 0.
	 */
	float              m_fLastDamageTakenTime = -1;
	
	void      OnCreate()
	{
		super.OnCreate();
		SetFlag(1048576);
	}

	protected static final Vector sm_vLinVel = new Vector(); 
	
	void OnODECollision(Vector vPos, Vector vNormal, float fSpeed, int iCollObject, int iElemID, int iMyGeom, int iSurfaceId, int iSurfaceFlags)
	{
		ControlObject cCollObject = (ControlObject)GetJavaObject(iCollObject);
		
		if(Math.abs(fSpeed) > fMinDamageSpeed && cCollObject instanceof PlayerBeing)
		{	
			float time = GetTime();
			if(time > (m_fLastDamageTakenTime + fDamagingInterval))
			{
				int body = cCollObject.ODE_GetBody(0);
				
				// A body handle of 0 means there is no velocity to read, so no damage is queued.
				if( body != 0 )
				{
					cCollObject.ODE_BodyGetLinearVel(body, sm_vLinVel);
					
					// predkosc gracza skierowana przeciwnie do normalnej kolizji
					float speedVal = -1 * sm_vLinVel.Dot(vNormal);
					
					if(speedVal > fMinDamageSpeed)
					{
						// With speed 750 and the default settings, an interpolation fraction of
						// 0.5 gives 100 + 400 * 0.5 = 300 damage.
						float damage = fMinDamage + (fMaxDamage - fMinDamage) * Tools.InterpLinear(fMinDamageSpeed, fMaxDamageSpeed, speedVal);
						
						m_cDelayedDamageObject = cCollObject;
						m_fDelayedDamage = damage;
						m_vDelayedDamagePos.Set(vPos);
						m_vDelayedDamageNormal.Set(vNormal);
						m_iDelayedDamageElemID = iElemID;
						 
						// The hit data is stored in fields because DelayedDamage runs later with
						// no arguments; a second hit before then overwrites it.
						CallOnFrameEnd("DelayedDamage");
						m_fLastDamageTakenTime = time;
					}
				}
			}
		}
	}
	
	private ControlObject       m_cDelayedDamageObject = null;
	private float               m_fDelayedDamage = 0;
	private int                 m_iDelayedDamageElemID = -1;
	private final Vector        m_vDelayedDamagePos = new Vector(); 
	private final Vector        m_vDelayedDamageNormal = new Vector();	
	
	void   DelayedDamage()
	{
		if(m_cDelayedDamageObject != null)
		{				
			// Applied as damage type 7 with physics ratio 0; clearing the target afterward makes
			// any repeated frame-end call do nothing.
			m_cDelayedDamageObject.TakeDamage(m_fDelayedDamage, 0, this, m_vDelayedDamagePos, m_vDelayedDamageNormal, m_iDelayedDamageElemID, 7);
			
			m_cDelayedDamageObject = null;
		}
	}
	
	public void SGUpdate()
	{
		super.SGUpdate();
		
		// Resetting to -1 lets the next hit pass the interval check immediately.
		m_fLastDamageTakenTime = -1;
	}
	
}
