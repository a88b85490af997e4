/**
 * Turns AI behaviour toward a sneaking player on or off with one boolean.
 */
public interface ipar_Sneaking
{
	public void SetAIForSneakingPlayer(boolean bSneak);
}
