/**
 * On show, asks the player to confirm a quick load. Yes resumes and runs QuickLoad on the active
 * game module after the returned delay, or at frame end when the delay is negative. No only
 * resumes.
 */
public class MenuQuickLoadWarning extends MenuInGameBase {
	MenuQuickLoadWarning() {
		m_sFileName = "data/menu/scr/QuickLoadWarning.scr";
	}
	public void Show() {
		super.Show();
		YesNoDialog(-1, "&QuickLoad_DlgWarningTitle&", "&QuickLoad_DlgWarning&", "&MenuYes&", "&MenuNo&", null, true, "ID_YES");
	}
	void OnYesFromDlg(int nID) {
		super.OnYesFromDlg(nID);
		float fDelay = Resume(-1.0f);

		if (fDelay >= 0.0f)
			LawmanGame.GetActiveGameModule().CallMethodIn("QuickLoad", fDelay);
		else
			LawmanGame.GetActiveGameModule().CallOnFrameEnd("QuickLoad");
	}
	void OnNoFromDlg(int nID) {
		super.OnNoFromDlg(nID);
		Resume();
	}
}
