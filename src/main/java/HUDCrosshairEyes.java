/**
 * Same behaviour as the camera variant, including helper rules and a fixed center, but it keeps
 * the base GetAccuracy instead of overriding it.
 */
class HUDCrosshairEyes extends HUDCrosshair
{
	public boolean HasGunsInHands()			{ return false; }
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
