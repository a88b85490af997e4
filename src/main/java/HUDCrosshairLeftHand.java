/**
 * Passes hand index 1 to the per-hand crosshair logic it inherits.
 */
class HUDCrosshairLeftHand extends HUDCrosshairHand 
{
	HUDCrosshairLeftHand()
	{
		super(1);
	}
}
