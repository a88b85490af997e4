/**
 * A destroyable butterfly that wanders around its spawn point. After a random interval OnFrame
 * commits the previous hop into m_vPos and m_vDir, then tries random offsets, rejecting those that
 * leave the area, sink below water or hit terrain, trees or objects. Between picks it moves
 * position and heading linearly toward the chosen hop. Once the committed position is beyond the
 * vanish distance from the camera, it schedules Vanish, which deactivates and deletes it, and
 * OnDestroy tells the owning Nature. After a save-game update it vanishes at once.
 */
public class Butterfly extends Destroyable
{
	/**
	 * The vanish distance is the Nature butterfly area distance plus that area's radius.
	 */
	public static float _CAM_DISTANCE_TO_VANISH = Nature._BUTTERFLY_AREA_DISTANCE + Nature._BUTTERFLY_AREA_RADIUS;

	public static final String _MESH_NAME = "Butterfly.msh";

	float m_fUpdatePeriod = 2.0f;
	float m_fUpdatePeriodDelta = 1.5f;
	float m_fLastUpdateTime = 0.0f;
	float m_fDeltaRay = 200.0f;

	private final Vector m_vPos = new Vector();
	private final Vector m_vDir = new Vector();

	final Vector m_vDeltaPos = new Vector(0.0f, 0.0f, 0.0f);
	final Vector m_vDeltaDir = new Vector(0.0f, 0.0f, 0.0f);

	float m_fUpdatePeriodCurrent;

	Vector  vLevelExtents = new Vector();

	Vector  m_vStartPos   = new Vector();
	float   fAreaRadius   = 700.0f;
	float   fAreaHeight   = 200.0f;
	
	Nature m_Nature;

	Butterfly()
	{
		super();

		m_sMeshName  = _MESH_NAME;
		fHealth      = 1.0f;
		fBlastRange  = 100.0f;
		fBlastDamage = 1.0f;
		fDelayTime   = 0.0f;

		bDeleteAfterDestroy = true;
		sBlowFX    = "";
		sBlowSound = null;
	}


	public static void PrecacheMeshes()
	{
       	GamePrecache.AddMeshToPrecache(_MESH_NAME);
	}

	public void OnCreate()
	{
		super.OnCreate();

		SetFlag(269488137);

		ClearFlag(1073750052);

		SetTraceCollType(5);

		GetPosition(m_vStartPos);
		m_vPos.Set(m_vStartPos);

		GetForwardVector(m_vDir);
		
		m_fUpdatePeriodCurrent = m_fUpdatePeriod;

		// With the defaults, the hop period falls in [0.5, 3.5] time units.
		m_fUpdatePeriodCurrent = m_fUpdatePeriod + RandomFloat( - m_fUpdatePeriodDelta, m_fUpdatePeriodDelta);

		GetTerrainSize(vLevelExtents);

	    PlayAnim("butterfly", "fly", -1);
	}


	// Called on destroying the object
	void OnDestroy()
	{
		if(m_Nature != null)
		{
			m_Nature.ButterflyDestroyed();
			m_Nature = null;
		}
		super.OnDestroy();
	}


	public void SpawnFX()
	{
		if(sBlowSound != null)
			PlaySound3D(sBlowSound);
	}


	private static final Vector sm_vrEnd = new Vector();
	private static final Vector sm_vrPos = new Vector();
	private static final Vector sm_vrDir = new Vector();
	private static final Vector sm_vrDev = new Vector();
	
	public void OnFrame()
	{
		float fTime = GetTime();

		if( (fTime - m_fLastUpdateTime) >= m_fUpdatePeriodCurrent)
		{
			m_fUpdatePeriodCurrent = m_fUpdatePeriod + RandomFloat( - m_fUpdatePeriodDelta, m_fUpdatePeriodDelta);

			// The do-while runs the body once and then while counter-- is positive, so there are
			// at most six tries; success sets counter to 0 and ends the loop.
			int counter = 5;

			// These commit the hop picked last time, which the interpolation has already reached
			// at t = 1.
			m_vPos.Add(m_vDeltaPos);
			m_vDir.Add(m_vDeltaDir);
			
			// check if butterfly should dissapear
			if (ShouldDissapear())	{
				CallMethodIn("Vanish", 0f);
				return;
			}

			// The deltas are zeroed so that the butterfly holds still if no try passes.
			m_vDeltaPos.Set(Vector.Zero);
			m_vDeltaDir.Set(Vector.Zero);

			Module cModule = GetModule();

			do
			{
				sm_vrDev.Set( 	RandomFloat( - m_fDeltaRay, m_fDeltaRay),
						RandomFloat( - m_fDeltaRay, m_fDeltaRay),
						RandomFloat( - m_fDeltaRay, m_fDeltaRay));

				sm_vrEnd.Set(m_vPos);
				sm_vrEnd.Add(sm_vrDev);

				// The end point must stay within 700 units horizontally of the start and at most
				// 200 above it.
				if (MathUtils.dist2D(sm_vrEnd, m_vStartPos) > fAreaRadius)
					continue;

				if (sm_vrEnd.fY > m_vStartPos.fY + fAreaHeight)
					continue;

				// Downward offsets that end below the module's water level are rejected.
				if (cModule != null && cModule.GetWaterLevel() > sm_vrEnd.fY && sm_vrDev.fY < 0)
					continue;
				
				if (
						TraceTerrain(m_vPos, sm_vrEnd) != null ||
						TraceTrees(m_vPos, sm_vrEnd) != null
				)
					continue;

				if(TraceObjectsExclude(m_vPos, sm_vrEnd, this) != null)
					continue;

				// OK, now we can fly
				counter = 0;

				// If every try fails, the last update time keeps its old value, so a later frame
				// tries again.
				m_fLastUpdateTime = fTime;

				m_vDeltaPos.Set(sm_vrDev);

				// The current direction plus this delta equals the offset with the old Y kept, so
				// at t = 1 the heading turns toward the flight direction only horizontally.
				m_vDeltaDir.Set(sm_vrDev);
				m_vDeltaDir.Sub(m_vDir);
				m_vDeltaDir.fY = 0.0f;
			}
			while(counter-- > 0);
		}

		// t is the fraction of the period that has passed, for example 1 of 2 units gives 0.5. It
		// is capped at 1 so the butterfly waits at the target.
		float t = (fTime - m_fLastUpdateTime) / m_fUpdatePeriodCurrent;

		if(t > 1) 
			t = 1;

		sm_vrPos.Set(m_vDeltaPos);
		sm_vrPos.Mul(t);
		sm_vrPos.Add(m_vPos);

		sm_vrDir.Set(m_vDeltaDir);
		sm_vrDir.Mul(t);
		sm_vrDir.Add(m_vDir);

		SetPosition(sm_vrPos);
		SetDir(sm_vrDir);
	}
	public void Die()
	{		
		super.Die();		
		Butterfly.this.Vanish();
	}
	
	private static final Vector sm_vrCamPos = new Vector();
	boolean ShouldDissapear() {
		GetModule().GetCameraPosition(sm_vrCamPos);
		if (sm_vrCamPos.Distance(m_vPos) > _CAM_DISTANCE_TO_VANISH) {
			return true;
		} else 
			return false;
	}
	
	void Vanish() {
		// An id of -1 means the object is already gone, so nothing more is scheduled.
		if(this.GetUniqueID() == -1)
			return;
		
		DisableCallMethod("Vanish");
		DeactivateOnModuleAlways();
		CallMethodIn("delete", 0f);
	}
	

	public void SGUpdate()
	{
		super.SGUpdate();
		
		// The Nature link is dropped before vanishing, so OnDestroy does not report this butterfly
		// to it.
		m_Nature = null;
		Vanish();
	}	
}
