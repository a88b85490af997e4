/**
 * Lets a caller replace a hearing range with a new float value.
 */
public interface ipar_HearingRange
{
	public void ChangeHearingRange(float fRange);
}
