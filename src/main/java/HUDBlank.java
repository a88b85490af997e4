/**
 * HUD component adding nothing beyond HUDComponent's own creation steps.
 */
public class HUDBlank extends HUDComponent
{
	HUDBlank() { super() ; }
	public void OnCreate()
	{
		super.OnCreate();
	}
}
