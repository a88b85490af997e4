/**
 * Stores and reads a float multiplier for each damage type, keyed by an integer code.
 */
public interface ipar_DamageMultipliers
{
	public void SetDamageMultiplier(int /*EnumDamages*/nDamageType, float fMultiplier);
	public float GetDamageMultiplier(int /*EnumDamages*/nDamageType);
}
