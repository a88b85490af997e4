/**
 * Base for weapon HUD parts that enables quality display only when GetModule() is a
 * LawmanModuleSingle.
 */
public abstract class HUDWeaponComponent extends HUDComponent
{
	public void OnCreate()
	{
		super.OnCreate();
		boolean bIsSingle = GetModule() instanceof LawmanModuleSingle;
		m_bShowQuality = bIsSingle;
	}

	boolean m_bShowQuality = false;
}
