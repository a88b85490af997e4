/**
 * Lets ParamUsePathFinder switch the use of the path finder on or off.
 */
public interface ipar_PathFinder
{
	/**
	 * ParamUsePathFinder passes its flag to turn the use of the path finder on or off.
	 */
	public void UsePathfinder(boolean bUsePathFinder);
}
