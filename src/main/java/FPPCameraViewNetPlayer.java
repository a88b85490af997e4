//-----------------------------------------------------------------------------
// FPPCameraViewNetPlayer class
//-----------------------------------------------------------------------------
class FPPCameraViewNetPlayer extends FPPCamera
{
// Operations
	// Functions
	public	void					Init()
	{
		// do not initialize as it is done in FPPCamera::Init for local player's camera (as active camera)
	}

	// Called before the object is removed from memory
	public void						Destroy()
	{
		// do not destroy as it is done in FPPCamera::Destroy for local player's camera (as active camera)
	}

	/**
	 * A camera that views a network player leaves the HUD alone, so the local player's HUD is not
	 * replaced.
	 */
	protected void					SetBeingHUD(Being pNewBeing, Being cPrevBeing)
	{
		// do not set HUD for being as it is done in FPPCamera::SetBeingHUD for local player's camera (as active camera)
	}

	boolean							IsDepthOfFieldEnabled()
	{
		// do not display depth of field effect
		return false;
	}
};
