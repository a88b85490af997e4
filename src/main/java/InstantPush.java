// ##########################################################################
// ###########################	InstantPush	##############################
// ##########################################################################

public class InstantPush extends InstantAction
	{
	public Actor[]				m_acObjectsToPush = null;
		static String			m_acObjectsToPushInfo = "f:EDIT;e:EXPANDABLE|BROWSE_OBJECT;";

	/**
	 * LOCAL_DIR treats the direction as object-local and WORLD_DIR as world space, while
	 * OBJECT_IS_TARGET ignores it and aims at m_cTargetObject.
	 */
	public EnumPushMode			m_eMode = new EnumPushMode(EnumPushMode.LOCAL_DIR);
		static String			m_eModeInfo = "f:EDIT;e:COMBO;";

	public float				fDuration = 0.02f;
		static String			fDurationInfo = "f:EDIT;e:EDIT;d:Duration of force effect [s];";

	/**
	 * The direction is not normalized in the local and world modes, so its length scales the
	 * force: (0,0,2) doubles it.
	 */
	public float				m_fDirX = 0;
		static String			m_fDirXInfo = "f:EDIT;e:EDIT;";
	public float				m_fDirY = 0;
		static String			m_fDirYInfo = "f:EDIT;e:EDIT;";
	public float				m_fDirZ = 1;
		static String			m_fDirZInfo = "f:EDIT;e:EDIT;";

	public ControlObject		m_cTargetObject = null;
		static String			m_cTargetObjectInfo = "f:EDIT;e:BROWSE_OBJECT;";

	public float				m_fForce = 300000.0f;
		static String			m_fForceInfo = "f:EDIT;e:EDIT;";

	/**
	 * Scratch vectors shared by all instances and overwritten for every pushed object.
	 */
	private static final Vector	sm_vrForce = new Vector();
	private static final Vector	sm_vrDir = new Vector();

	public void					Invoke()
		{
		if (m_acObjectsToPush == null)
			return;

		for (int i=0; i<m_acObjectsToPush.length; i++)
			{
			Actor cObjectToPush = m_acObjectsToPush[i];

			if (cObjectToPush != null)
				{
				// wake the object up before pushing it
				if (cObjectToPush.ODE_GetPhysicsState() == 1)
					{
					cObjectToPush.IPushable_WakeUp();
					}

				// The force is zeroed for each object, so OBJECT_IS_TARGET with no target pushes
				// with a zero vector for fDuration.
				sm_vrForce.Zero();
				sm_vrDir.Set(m_fDirX, m_fDirY, m_fDirZ);

				if (m_eMode.GetValue() == EnumPushMode.LOCAL_DIR)
					{
					// With the defaults, the direction (0,0,1) in object space is turned into
					// world space and scaled, giving (0,0,300000) for an unrotated object.
					cObjectToPush.VectorLocalToWorld(sm_vrDir, sm_vrForce);

					sm_vrForce.Mul(m_fForce);
					}
				else if (m_eMode.GetValue() == EnumPushMode.WORLD_DIR)
					{
					sm_vrForce.Set(sm_vrDir);
					sm_vrForce.Mul(m_fForce);
					}
				else if ((m_eMode.GetValue() == EnumPushMode.OBJECT_IS_TARGET) && m_cTargetObject != null)
					{
					sm_vrDir.Set(m_cTargetObject.GetPositionVectorVolatile());
					sm_vrDir.Sub(cObjectToPush.GetPositionVectorVolatile());

					// A squared length above 0.0001 means the objects are more than 0.01 apart.
					// Closer than that, the direction falls back to straight up instead of
					// normalizing a near-zero vector.
					if (sm_vrDir.Len2() > 0.0001f)
						sm_vrDir.Normalize();
					else
						sm_vrDir.Set(Vector.Up);

					sm_vrForce.Set(sm_vrDir);
					sm_vrForce.Mul(m_fForce);
					}

				cObjectToPush.IPushable_Push(sm_vrForce, fDuration);
				}
			}
		};
	};
