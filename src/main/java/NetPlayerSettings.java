/**
 * Works on DefaultProfile only: the constructor presets a localized default nick, and Load
 * overrides it when a saved nick exists; Save writes Profile.scr without touching the
 * current-profile marker, and Refresh optionally replaces the nick before saving.
 */
public class NetPlayerSettings extends NetPlayerProfile
{

	NetPlayerSettings()
	{
		SetProfileName(sm_sDefaultProfile);
		SetPlayerNick(Text.Get("&PlayerProfile_DefaultNick&"));
		// odczyt profilu
		Load(sm_sDefaultProfile);
	}

	void Save()
	{
		SaveProfile();
	}

	static void Refresh(String sNewNick)
	{
		NetPlayerSettings cPlayerSettings = new NetPlayerSettings();

		if (sNewNick != null)
			cPlayerSettings.SetPlayerNick(sNewNick);

		cPlayerSettings.Save();
	}

	static void Refresh()
	{
		Refresh(null); // bez zmiany nicka
		
		AdminsManager.Refresh();
	}

	

}
