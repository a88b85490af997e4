/**
 * Lets ParamHitReaction switch an object's reaction to hits on or off.
 */
public interface ipar_HitReaction
{
	/**
	 * ParamHitReaction passes its flag to turn the object's reaction to hits on or off.
	 */
	public void EnableHitReaction(boolean bHitReactionAllowed);
}
