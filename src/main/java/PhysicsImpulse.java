/**
 * Pushes every ActorSinglePhysics object found in a cube around the source object. Each object is
 * damaged and given a force, either radially away from the source or along a fixed direction, with
 * optional mass scaling and random deviation. Invoke resets the pulse count and applies the first
 * pulse. ApplyOneImpulse then reschedules itself every fImpulsesInterval until iImpulses pulses
 * have been made.
 */
public class PhysicsImpulse extends InstantAction
{
	public float fExtractionHalfBoxSide = 500;
		static String fExtractionHalfBoxSideInfo = "f:EDIT;e:EDIT;";

	public EnumPhysicsImpulseType eType = new EnumPhysicsImpulseType(EnumPhysicsImpulseType.RADIAL);
		static String eTypeInfo = "f:EDIT;e:COMBO;";

	public ControlObject cSourceObject = null;
		static String cSourceObjectInfo = "f:EDIT;e:BROWSE_OBJECT;";
		
	public ActorSinglePhysics m_aExcludedObjects[] = null;
		static String m_aExcludedObjectsInfo = "f:EDIT;E:EXPANDABLE|BROWSE_OBJECT;";

	public float fDirX = 0, fDirY = 0, fDirZ = 1;
		static String fDirXInfo = "f:EDIT;e:EDIT;";
		static String fDirYInfo = "f:EDIT;e:EDIT;";
		static String fDirZInfo = "f:EDIT;e:EDIT;";
		
	public float fForce = 300000.0f;
		static String fForceInfo = "f:EDIT;e:EDIT;";

	public float fForceRandomValueDev = 0.0f;		
		static String fForceRandomValueDevInfo = "f:EDIT;e:EDIT;";

	public boolean bForceIsMassDependent = false;
		static String bForceIsMassDependentInfo = "f:EDIT;e:EDIT;";

	public float fDamage = 50.0f;
		static String fDamageInfo = "f:EDIT;e:EDIT;";

	public float fImpulsesInterval = 0.1f;
		static String fImpulsesIntervalInfo = "f:EDIT;e:EDIT;";

	public int iImpulses = 1;
		static String iImpulsesInfo = "f:EDIT;e:EDIT;";

	/**
	 * Counts the pulses in the current run and is reset by each Invoke.
	 */
	private int iImpulsesMade = 0;


public void Invoke()
{
	// The later scheduled pulses rely on the checks made here.
	if (cSourceObject == null || fExtractionHalfBoxSide <= 0 || iImpulses <= 0)
		return;
		
	iImpulsesMade = 0;
	ApplyOneImpulse();
}


/**
 * These static scratch vectors are shared by every instance and are overwritten on each pulse.
 */
static private final Vector vCenterPos = new Vector();
static private final Vector vCorner1 = new Vector();
static private final Vector vCorner2 = new Vector();
static private final Vector vForce = new Vector();
static private final Vector vTemp = new Vector();	
static private final Vector sm_vrPos = new Vector();

public void ApplyOneImpulse()
{
	vCenterPos.Set(cSourceObject.GetPositionVectorVolatile());
	
	// The half side times about √2 sets how far each corner lies from the center on every axis.
	// For example, a half side of 500 gives about 707 per axis, so the cube's side is about 1414.
	float fHalfDiag = fExtractionHalfBoxSide * 1.4142f;
	
	vCorner1.Set(vCenterPos);
	vCorner1.fX += fHalfDiag; vCorner1.fY += fHalfDiag; vCorner1.fZ += fHalfDiag; 

	vCorner2.Set(vCenterPos);
	vCorner2.fX -= fHalfDiag; vCorner2.fY -= fHalfDiag; vCorner2.fZ -= fHalfDiag; 

	ControlObject aObjects[] = GetObjectsInExtentsFromClass(vCorner1, vCorner2, "ActorSinglePhysics");
	
	vTemp.Set(fDirX, fDirY, fDirZ);
	
	float fCurrForce = fForce;

	// A parallel direction is computed once, normalized or straight up if that direction is
	// near zero, and scaled for each object. Radial force is recomputed for each object.
	if (eType.GetValue() == EnumPhysicsImpulseType.PARALLEL)
	{
		if (vTemp.Len2() > 0.0001f)
			vTemp.Normalize();
		else 
			vTemp.Set(Vector.Up);
		vForce.Set(vTemp);
		vForce.Mul(fCurrForce);
	}
		
	for (int i = 0; i < aObjects.length; i++)
	{
		ActorSinglePhysics cObjectToPush = (ActorSinglePhysics)aObjects[i];
		if (cObjectToPush == null)
			continue;

		// Excluded objects are skipped before any damage or force is applied.
		boolean bSkip = false;
		if (m_aExcludedObjects != null)
		{
			for (int j = 0; j < m_aExcludedObjects.length; j++)
				if (cObjectToPush == m_aExcludedObjects[j])
					bSkip = true;
		}
		
		if (bSkip)
			continue;

		cObjectToPush.Damage(fDamage);

		// Wake-up is forced on while the physics type is switched and then restored to its
		// previous value on both the field and the physics engine.
		boolean old_wakeup = cObjectToPush.m_bWakeUpEnabled;
		cObjectToPush.m_bWakeUpEnabled = true;
		cObjectToPush.ODE_EnableWakeUp(true);
		cObjectToPush.SetPhysicsType(4, cObjectToPush.m_sPhysicsScript, true);
		cObjectToPush.m_bWakeUpEnabled = old_wakeup;
		cObjectToPush.ODE_EnableWakeUp(old_wakeup);
		
		int iBody = cObjectToPush.ODE_GetBody(0);
		// A body handle of 0 means there is no physics body, so the object is damaged but not
		// pushed.
		if (iBody != 0)
		{
			// Mass-dependent scaling and random deviation start from fForce for each object.
			fCurrForce = fForce;
			if (bForceIsMassDependent)
				fCurrForce = fForce * cObjectToPush.m_fMass;
			
			if (fForceRandomValueDev != 0.0f) 
				fCurrForce *= (1 + 2 *(-fForceRandomValueDev/2 + Game.RandomFloat (fForceRandomValueDev)));
			
			if (eType.GetValue() == EnumPhysicsImpulseType.RADIAL)
			{
				// The direction runs from the source to the object. Positions that coincide push
				// straight up.
				vTemp.Set(cObjectToPush.GetPositionVectorVolatile());
				vTemp.Sub(cSourceObject.GetPositionVectorVolatile());
				if (vTemp.Len2() > 0.0001f)
					vTemp.Normalize();
				else 
					vTemp.Set(Vector.Up);
				vForce.Set(vTemp);
				vForce.Mul(fCurrForce);
			}
			else if (eType.GetValue() == EnumPhysicsImpulseType.PARALLEL)
			{
				vForce.Set(vTemp);
				vForce.Mul(fCurrForce);
			}
			// Forces whose squared length is 0.1 or less are skipped.
			if (vForce.Len2() > 0.1f)
			{
				// The force is applied at the body's position, offset on each axis by
				// RandomFloat(-5, 5).
				cObjectToPush.ODE_BodyGetPosition(iBody, sm_vrPos);
				sm_vrPos.fX += RandomFloat (-5.0f, 5.0f);
				sm_vrPos.fY += RandomFloat (-5.0f, 5.0f);
				sm_vrPos.fZ += RandomFloat (-5.0f, 5.0f);
				cObjectToPush.ODE_BodyAddForceAtPos(iBody, vForce, sm_vrPos);
			}
		}
	}

	iImpulsesMade++;
	if (iImpulsesMade < iImpulses)
	{
		CallMethodIn("ApplyOneImpulse", fImpulsesInterval);
	}

	return;
}

}
