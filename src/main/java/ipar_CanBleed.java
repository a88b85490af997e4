/**
 * Switches bleeding on or off for an object through a single boolean setter.
 */
public interface ipar_CanBleed
{
	public void SetCanBleed(boolean bCanBleed);
}
