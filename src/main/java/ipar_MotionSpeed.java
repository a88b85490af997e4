/**
 * Sets or scales float motion-speed values, either for one motion type and speed, or, in the
 * shorter overloads, by speed code alone.
 */
public interface ipar_MotionSpeed
{
	public void SetMotionSpeedValue(int /*EnumMotionTypes*/nType, int /*EnumMotionSpeeds*/nSpeed, float fValue);
	public void SetMotionSpeedValue(int /*EnumMotionSpeeds*/nSpeed, float fValue);

	public void MultiplyMotionSpeedValue(int /*EnumMotionTypes*/nType, int /*EnumMotionSpeeds*/nSpeed, float fFactor);
	public void MultiplyMotionSpeedValue(int /*EnumMotionSpeeds*/nSpeed, float fFactor);
}
