/**
 * Lets ParamVisibilityFactor set an object's visibility factor for one motion speed
 * (EnumMotionSpeeds).
 */
public interface ipar_VisibilityFactor
{
	/**
	 * Each call sets one motion speed, so give each speed its own call.
	 */
	public void SetVisibilityFactor(int iMotionState, float fValue);
}
