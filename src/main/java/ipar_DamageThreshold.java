/**
 * Lets an implementer change the damage threshold of the object it belongs to (ParamDamageThreshold).
 */
public interface ipar_DamageThreshold
{
	/**
	 * Hits below the threshold leave health unchanged, as ActionTest shows with a threshold of 20.
	 */
	public void ChangeDamageThreshold(float fDamageThreshold);
}
