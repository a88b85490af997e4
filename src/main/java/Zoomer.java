/**
 * Base of the sniper-scope zoom controllers. Holds the object that owns the zoom (a weapon or
 * whoever carries the scope), the aiming type the scope switches to and the current zoom factor,
 * which starts at, and is reset to, the initial (unzoomed) factor.
 */
public abstract class Zoomer extends GameObject
{
	public ControlObject	cOwner			= null;
	public int				eAimingType		= 0;
	public float			fInitialZoom	= 1.0f;
	/**
	 * Both default to 1.0, so a zoomer starts at factor 1.
	 */
	public float			fCurrentZoom	= 1.0f;

	public void Reset()
	{
		// fInitialZoom itself is left as it is.
		fCurrentZoom = fInitialZoom;
	}
}
