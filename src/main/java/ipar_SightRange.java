/**
 * Lets ParamSightRange change an object's sight range.
 */
public interface ipar_SightRange
{
	/**
	 * fNewSightRange is the range to use from now on.
	 */
	public void ChangeSightRange(float fNewSightRange);
}
