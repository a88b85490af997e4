/**
 * Places a camera behind the being's eye after each beings update: the eye position is pushed
 * fBack units back along the eye direction, the view is built from that point, and then the base
 * camera update runs. Mouse axis deltas are collected only between OnActivate and OnDeactivate.
 */
public class TPPCamera extends BeingCamera {

	public void Init() {
	}
	public void Destroy() {
	}

	protected void SetBeingHUD(Being cBeing, Being cPrevBeing_) {
	}

	boolean IsDepthOfFieldEnabled() {
		return false;
	}
	
	float	fBack			= 250.f;
	/**
	 * Scratch vectors shared by every instance of this class and its subclasses; each update
	 * overwrites them.
	 */
	private static final Vector sm_vrEyePos	= new Vector();
	private static final Vector sm_vrEyeDir	= new Vector();

	public void OnPostBeingsUpdate() {

		if (GetBeing() == null)
			return;

		GetBeingEyePos(sm_vrEyePos);
		GetBeingEyeDir(sm_vrEyeDir);

		// Example: with the eye at (0,170,0), eye direction (0,0,1) and fBack 250, the offset is
		// (0,0,-250) and the camera sits at (0,170,-250).
		sm_vrEyeDir.Mul(-fBack);

		sm_vrEyePos.Add(sm_vrEyeDir);

		// restore the unit eye direction
		sm_vrEyeDir.Mul(1.0f / fBack);

		// The forward passed here is the eye direction times -1, because the rescale undoes only
		// the length, for example (0,0,-250) back to (0,0,-1). fBack must be nonzero for that
		// division.
		FromForwardUpPos(	sm_vrEyeDir,
							Vector.Up,
							sm_vrEyePos);
		
		super.OnPostBeingsUpdate();
	}
	
	private static final Vector sm_vrPlayerDir = new Vector();
	
	float fHeight	= 0.f;
	public void OnPostBeingsUpdate__() {
	
		GetBeingEyePos(sm_vrEyePos);

		sm_vrPlayerDir.Set(Vector.Forward);
		sm_vrPlayerDir.fX+=fDeltaCameraX;
		FromForwardUpPos(	Vector.GiveTemp(-sm_vrPlayerDir.fX,
							-sm_vrPlayerDir.fY,
							-sm_vrPlayerDir.fZ),
				Vector.Up,
				Vector.GiveTemp2(	sm_vrEyePos.fX-fBack*sm_vrPlayerDir.fX,
							sm_vrEyePos.fY-fBack*sm_vrPlayerDir.fY+fHeight,
							sm_vrEyePos.fZ-fBack*sm_vrPlayerDir.fZ));
	}
	
	public void OnActivate() {
		super.OnActivate();
		// Mouse axis events arrive only after this registration, and OnDeactivate removes it
		// again.
		RegisterMouseAxisRequest();
	}
	public void OnDeactivate() {
		super.OnDeactivate();
		UnregisterMouseAxisRequest();
	}

	
	float fDeltaCameraX = 0.f;
	float fDeltaCameraY = 0.f;
	void OnInputMouseAxis(int nAxis, float fDelta) {
		
		// Each delta is scaled by 0.001, so a delta of 200 on axis 0 adds 0.2 to fDeltaCameraX.
		if (nAxis == 1)
			fDeltaCameraY+=.001*fDelta;
		if (nAxis == 0)
			fDeltaCameraX+=.001*fDelta;
	};

}
