/**
 * Crosshair variant that never shows arms or the don't-shoot marker and keeps its center fixed;
 * the helper shows only when the being allows it and HasGunsInHands is false for both 1 and 0.
 */
class HUDCrosshairCamera extends HUDCrosshair
{
	public boolean HasGunsInHands()			{ return false; }
	public float GetAccuracy()				{ return 0.0f; }

	public boolean CanShowHelper()
	{
		boolean bCanShow = m_Being.CanShowHelper();

		bCanShow = bCanShow && !m_Being.HasGunsInHands( 1 );

		bCanShow = bCanShow && !m_Being.HasGunsInHands( 0 );

		return bCanShow;
	}

	public boolean CanShowCrosshair()		{ return false; }

	public boolean CanShowDontShot()		{ return false; }

	public boolean AimingAtValidTarget()	{ return false; }

	public boolean CanFireAtTarget()		{ return false; }

	public void UpdateCenterPoint()			{ }
}
