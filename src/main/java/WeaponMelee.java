/*
 * Runs melee attacks by casting the short rays listed in the attack parameters and applying push
 * velocity, damage, noise and self damage to what they strike, then redraws those rays on every
 * post-update. AttackInside resolves melee parameters for the mode, the short AttackMelee builds
 * an attack frame from the owner's origin and aim, and the long AttackMelee sends each ray through
 * TraceForCollisionWithFaceFlags. The frame and trace array of the latest attack stay in public
 * fields that OnPostUpdate reads. The static scratch vectors are shared by all instances and
 * rewritten by each call, so their values hold only within one call.
 */
import java.util.ArrayList;

public abstract class WeaponMelee extends WeaponThrow {

	/**
	 * Returns null both when no parameters exist for the mode and when they exist but are not
	 * WpnAttackMelee, so callers treat non-melee modes as having no melee part.
	 */
	public final WpnAttackMelee GetAttackMeleeParams (boolean bAlternate, int iMode) {
		WpnAttack cAttackParams = GetAttackParams(bAlternate, iMode);
		
		if (cAttackParams != null  &&  (cAttackParams instanceof WpnAttackMelee)) {
			return (WpnAttackMelee) cAttackParams;
		}
		
		return null;
	}

	
	/**
	 * The melee trace runs first when the mode has melee parameters, and the parent's AttackInside
	 * runs afterwards in every case, so the parent's own handling still applies to melee modes.
	 */
	protected void AttackInside (boolean bAlternate, int iModeIdx, boolean bNetAttack) {
		WpnAttackMelee cAttackParams = GetAttackMeleeParams(bAlternate, iModeIdx);
		if (cAttackParams != null) {
			AttackMelee(cAttackParams, bNetAttack);
		}
		super.AttackInside(bAlternate, iModeIdx, bNetAttack);
	}
	
	
	/**
	 * Fills the shared origin and direction scratch vectors from the owner before delegating; they
	 * are read in the long overload before anything else can overwrite them.
	 */
	protected void AttackMelee (WpnAttackMelee cAttackParams, boolean bNetAttack) {
		GetOwnerAttackMeleeOrigin(sm_vrAttackOrigin);
		GetOwnerAttackDir(sm_vrAttackDir);
		AttackMelee(cAttackParams, 
					sm_vrAttackOrigin, 
					sm_vrAttackDir, 
					bNetAttack);
	}
	
	
	/**
	 * All three traces always run, and the result is chosen by kind rather than distance: an
	 * object hit wins even if terrain is nearer, trees come next, and otherwise the terrain result
	 * is returned, which may be null when nothing was hit.
	 */
	public Collision TraceForCollisionWithFaceFlags (Vector	vStart, 
													 Vector	vEnd,
													 ControlObject cExclude,
													 int	iCOFlags,
													 int	iSkipFaceFlags) {
		Collision stCollTerrain = TraceTerrain(vStart, vEnd);
		Collision stCollTrees = TraceTrees(vStart, vEnd);
		Collision stCollObjects = new Collision();
		if (!TraceObjectsWithFaceFlags(stCollObjects, vStart, vEnd, cExclude, iCOFlags, iSkipFaceFlags)) {
			stCollObjects = null;
		}
		
		Collision stColl = null;
		if (stCollObjects != null) {
			stColl = stCollObjects;
		} else 
		if (stCollTrees != null) {
			stColl = stCollTrees;
		}	else {
			stColl = stCollTerrain;
		}	
		
		return stColl;
	}

	
	/**
	 * Scratch vectors shared by every instance so attacks and rendering allocate nothing; no value
	 * survives from one call to the next.
	 */
	private static final Vector sm_vrStart = new Vector();
	private static final Vector sm_vrEnd = new Vector();
	private static final Vector sm_vrSpeed = new Vector();
	private static final Vector sm_vrPos = new Vector();
	private static final Vector sm_vrForward = new Vector();
	private static final Vector sm_vrLeft = new Vector();
	private static final Vector sm_vrUp = new Vector();
	private static final Vector sm_vrAttackOrigin = new Vector();
	private static final Vector sm_vrAttackDir = new Vector();
	
	// Traces the attack rays from the origin along the direction and hits what they meet
	protected void AttackMelee (WpnAttackMelee cAttackParams, 
								Vector	vOrigin, 
								Vector  vDir,
								boolean bNetAttack) {
		int iHit;
		boolean bIsOwnerCollisionSetFlag = false;
		boolean bDoDamage = !IsNetGame()  ||  bNetAttack; // Any network attack or non-network game
		boolean bShowFX = !bNetAttack; // Show effects only on real attack

		// Returning here leaves the last-attack fields untouched, so OnPostUpdate keeps drawing
		// the previous attack.
		if (cAttackParams.m_avTraces == null)
			return;

		sm_vrPos.Set(vOrigin);
		sm_vrForward.Set(vDir);
		sm_vrForward.Normalize();
		// Builds the attack frame: forward is the normalized aim, left comes from the horizontal
		// form of forward, and up is their cross product, so the frame stays upright even when
		// aiming up or down.
		BeingTools.GetLeftVector2D(sm_vrLeft, sm_vrForward);
		sm_vrLeft.Normalize();
		sm_vrUp.CalcCross(sm_vrForward, sm_vrLeft);
		sm_vrUp.Normalize();

		ArrayList aHitObjects = new ArrayList();
		
		// Trace rays
		if (cOwner != null) {
			// Owner flag 1 is cleared for the whole trace loop and set again afterwards only if it
			// was set before, so the owner's flag state is the same after the attack.
			bIsOwnerCollisionSetFlag = cOwner.IsSetFlag(1);
			cOwner.ClearFlag(1);
		}
		for (iHit = 0; iHit < cAttackParams.m_avTraces.length; iHit++) {
			// Transform trace
			BeingTools.InvTransformCoord(sm_vrStart, cAttackParams.m_avTraces[iHit][0], sm_vrLeft, sm_vrUp, sm_vrForward, sm_vrPos);
			// Each trace is a start and end pair mapped through the attack frame, and end minus
			// start gives the direction later used for the push.
			BeingTools.InvTransformCoord(sm_vrEnd, cAttackParams.m_avTraces[iHit][1], sm_vrLeft, sm_vrUp, sm_vrForward, sm_vrPos);
			sm_vrSpeed.Set(sm_vrEnd);
			sm_vrSpeed.Sub(sm_vrStart);

			// Passing this as the excluded object keeps the weapon itself from being hit by its
			// own rays.
			Collision cCollision = TraceForCollisionWithFaceFlags(sm_vrStart, sm_vrEnd, this, 9, 25);
			if (cCollision != null) {
				// Only undiscovered hit
				if (!IsObjectInArrayList(cCollision.Obstacle, aHitObjects)) {
					// Apply physics force
					aHitObjects.add(cCollision.Obstacle);
					// Push example: a ray running straight along forward gives (0,0,1); with
					// m_fDirY 0.5 it becomes (0,0.5,1), and SetLen scales that to m_fSpeed.
					sm_vrSpeed.Normalize();
					sm_vrSpeed.fY += cAttackParams.m_fDirY;
					sm_vrSpeed.SetLen(cAttackParams.m_fSpeed);
					// A null obstacle is still recorded in aHitObjects, so at most one
					// null-obstacle hit is processed per attack, and it gets damage and effects
					// but no velocity.
					if (cCollision.Obstacle != null) {
						cCollision.Obstacle.ODEWalk_AddAdditionalLinVel(sm_vrSpeed);
					}

					// Hit
					Hit(cAttackParams.GetDamage(cCollision.Obstacle), 			// Damage
						cAttackParams.GetPhysicsEffectRatio(cCollision.Obstacle),			// Push strength
						cAttackParams.m_eDamageType,							// Damage type
						cCollision.Obstacle, 
						cCollision.ObstacleElement, 
						sm_vrEnd, 
						sm_vrSpeed, 
						cCollision.vNormal, 
						cCollision.nMaterial, 
						cCollision.nMaterialFlags,								// Material flags (if any)
						cAttackParams.GetFXHit(),								// HMat FX
						bDoDamage,												// Do damage
						bShowFX);												// Show FX
					
					// Make noise
					if (aHitObjects.size() == 1) { // Only when first hit
						// Size 1 means this is the first distinct hit, so noise and self damage
						// happen once per attack no matter how many rays connect.
						MakeNoiseOnPosition(sm_vrEnd, cAttackParams.m_fHitNoise, cAttackParams.m_eHitNoiseType);
						float fSelfDamage = cAttackParams.GetSelfDamage();
						if (bDoDamage  &&  fSelfDamage > 0.0f) {
							// Negating the push direction sends the self damage back toward the
							// owner; it uses the direction already scaled to m_fSpeed.
							sm_vrSpeed.Negate();
							TakeDamage(fSelfDamage, 0.0f, cOwner, sm_vrEnd, sm_vrSpeed, -1, cAttackParams.m_eDamageType);
						}
					}
				}
			}
		} // trace rays
		// Runs after the loop rather than inside it, so the flag stays cleared for every ray.
		if (bIsOwnerCollisionSetFlag) {
			cOwner.SetFlag(1);
		}
		
		// Remember attack zone for rendering
		m_vLastAttackPosition.Set(sm_vrPos);
		m_vLastAttackForward.Set(sm_vrForward);
		m_vLastAttackLeft.Set(sm_vrLeft);
		m_vLastAttackUp.Set(sm_vrUp);
		// Stores a reference to the parameters' trace array, not a copy, so OnPostUpdate draws
		// whatever that array holds.
		m_avLastAttackTraces = cAttackParams.m_avTraces;
	}

	
	/**
	 * Melee modes report the range from their own parameters; other modes fall back to the parent.
	 */
	public float GetAttackRange (boolean bAlternate, int iMode) {
		WpnAttackMelee cAttackParams = GetAttackMeleeParams(bAlternate, iMode);
		if (cAttackParams != null) {
			return cAttackParams.m_fRange;
		}
		return super.GetAttackRange(bAlternate, iMode);
	}

	
	// =================================================================================
	// =============================== [Render] ========================================
	// =================================================================================
	
	public final Vector m_vLastAttackPosition = new Vector();
	public final Vector m_vLastAttackForward = new Vector();
	public final Vector m_vLastAttackLeft = new Vector();
	public final Vector m_vLastAttackUp = new Vector();
	/**
	 * Stays null until the first melee attack, and OnPostUpdate draws nothing while it is null.
	 */
	public Vector m_avLastAttackTraces[][] = null;
	
	private static final Vector RENDER_COLOR = new Vector(0.8f, 0.0f, 0.0f);
	
	/**
	 * Rebuilds each ray's world endpoints from the stored frame rather than the owner's current
	 * pose, so the lines stay where the last attack happened even after the owner moves.
	 */
	public void OnPostUpdate() {
		super.OnPostUpdate();
		
		if (cOwner == null  ||  m_avLastAttackTraces == null) {
			return;
		}
		
		for (int iHit = 0; iHit < m_avLastAttackTraces.length; iHit++) {
			BeingTools.InvTransformCoord(sm_vrStart, m_avLastAttackTraces[iHit][0], m_vLastAttackLeft, m_vLastAttackUp, m_vLastAttackForward, m_vLastAttackPosition);
			BeingTools.InvTransformCoord(sm_vrEnd, m_avLastAttackTraces[iHit][1], m_vLastAttackLeft, m_vLastAttackUp, m_vLastAttackForward, m_vLastAttackPosition);
			
			cOwner.ODE_RenderLine(sm_vrStart, sm_vrEnd, RENDER_COLOR, 1.0f);	
		}
	}

	/**
	 * Compares by reference with ==, not equals, scanning the list linearly; a null cObstacle
	 * matches a null entry.
	 */
	protected static final boolean IsObjectInArrayList(ControlObject cObstacle, ArrayList aHitObjects) {
		for (int i = 0; i < aHitObjects.size(); i++) {
			ControlObject cObject = (ControlObject) (aHitObjects.get(i));
			if (cObject == cObstacle) {
				return true;
			}
		}

		return false;
	}
	
}
