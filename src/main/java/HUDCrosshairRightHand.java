/**
 * Passes hand index 0, where a cannon in use is shown, to the inherited logic.
 */
class HUDCrosshairRightHand  extends HUDCrosshairHand 
{
	HUDCrosshairRightHand()
	{
		super(0);
	}
}
