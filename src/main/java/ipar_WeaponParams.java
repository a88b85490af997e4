/**
 * Lets ParamWeaponParams hand its weapon settings to an object.
 */
public interface ipar_WeaponParams
{
	/**
	 * The whole ParamWeaponParams object is passed, and the implementer reads the settings it
	 * needs from it.
	 */
	public void SetWeaponParams(ParamWeaponParams params);
}
