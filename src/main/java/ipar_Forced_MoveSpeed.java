/**
 * Sets and reads one forced motion speed, passed as an integer speed code.
 */
public interface ipar_Forced_MoveSpeed
{
	public void SetForced_MoveSpeed(int /*EnumMotionSpeeds*/nSpeed);
	public int /*EnumMotionSpeeds*/GetForced_MoveSpeed();
}
