/**
 * Lets ParamConflictSide move an object to another conflict side (EnumConflictSide).
 */
public interface ipar_ConflictSide
{
	/**
	 * nNewConflictSide takes an EnumConflictSide value such as _COUNTER_PLAYER or _PRO_PLAYER.
	 */
	public void ChangeConflictSide(int nNewConflictSide);
}
