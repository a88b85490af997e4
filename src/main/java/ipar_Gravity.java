/**
 * Lets ParamGravity change an object's gravity and jump strength together.
 */
public interface ipar_Gravity
{
	/**
	 * Both values change in one call, so jump strength can match the new gravity.
	 */
	public void ChangeGravity(float fGravity, float fJumpStrength);
}
