/**
 * Lets ParamStepsNoise set the noise range of an object's steps for one motion speed
 * (EnumMotionSpeeds).
 */
public interface ipar_StepsNoise
{
	/**
	 * Each call sets one motion speed, so give each speed its own call.
	 */
	public void SetStepsNoiseRange(int iMotionState, float fNoiseRange);
}
