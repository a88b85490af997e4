/**
 * Lets ParamCamouflage switch the camouflage state of an object.
 */
public interface ipar_Camouflage
{
	/**
	 * ParamCamouflage passes its flag here to switch camouflage on or off.
	 */
	public void SetCamouflage(boolean bCamouflage);
}
