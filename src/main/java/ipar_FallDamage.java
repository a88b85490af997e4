/**
 * Lets ParamFallDamage set whether an object takes damage from falling.
 */
public interface ipar_FallDamage
{
	/**
	 * bGetDamage decides whether falls hurt the object, as ParamFallDamage sets it.
	 */
	public void GetDamageAfterFall(boolean bGetDamage);
}
