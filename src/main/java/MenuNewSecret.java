//----------------------------------------------------------------------------------------------------
// pop-up menu
//----------------------------------------------------------------------------------------------------
public class MenuNewSecret extends MenuBreakGameBase {
	/**
	 * Secret info passed to Show(Object); it is null when the data was of any other type, and then
	 * Show() only releases the old texture and sets no description or progress.
	 */
	NewSecretInfo m_cNewSecretInfo = null;
	UIWindow			m_cSecretWindow = null;
	UIStatic			m_cSecretInfo = null;
	UIStatic			m_cProgressInfo = null;
	UIStatic			m_cHint = null;

	//---------------------------------------------------------------------------------------------
	public MenuNewSecret(){
		m_sFileName = "Data/Menu/scr/Secret.scr";
		m_bShowCursor = false;
		m_bShowBackgroundFrame = true;
	}

	//---------------------------------------------------------------------------------------------
	// get elements and set their values
	public void OnInit() {
		super.OnInit();

		m_cSecretWindow = GetElem( "ID_SECRET" );

		// The script's ID_MENU list is hidden on this screen; the null check lets a script without
		// that element still initialize the rest.
		UIMenu menu = (UIMenu)GetElem("ID_MENU");
		if (menu != null) {
			menu.SetVisible(false);
		}

		m_cSecretInfo = (UIStatic)GetElem("ID_SECRET_INFO");
		m_cProgressInfo = (UIStatic)GetElem("ID_PROGRESS_INFO");
		m_cHint = (UIStatic)GetElem("ID_HINT");
		if (m_cHint != null) {
			// The hint is the localized template with the Escape key's name substituted into it.
			m_cHint.SetText(Tools.MixString(Text.Get("&PressXToContinue&"),
							GetKeyName(EKey._ESCAPE)));
		}
	}

	//---------------------------------------------------------------------------------------------
	public void Show(Object data) {
		// Assigned before delegating to the base and reset to null for non-NewSecretInfo data, so
		// Show() never uses a secret left over from an earlier display.
		m_cNewSecretInfo = (data instanceof NewSecretInfo) ? (NewSecretInfo)data : null;
		super.Show(data);
	}

	//---------------------------------------------------------------------------------------------
	public void Show() {
		super.Show();
		if (m_cSecretWindow != null) {
			// The previous texture is released first, so a secret without a texture leaves the
			// window empty instead of showing the old card.
			m_cSecretWindow.ReleaseNormalTexture();
			String tex = null;
			if (m_cNewSecretInfo != null && m_cNewSecretInfo.GetSecret() != null &&
					m_cNewSecretInfo.GetSecret().GetTexture() != null) {
				m_cSecretWindow.SetNormalTexture(m_cNewSecretInfo.GetSecret().GetTexture());
				// Tilt is applied only when a texture was set; otherwise the earlier rotation
				// stays.
				SetRandomRotate();
			}
		}
		ShowSecretInfo();
		ShowProgressInfo();
	}

	//---------------------------------------------------------------------------------------------
	void SetRandomRotate() {
		// The angle is 1 plus RandomInt(3), negated when RandomInt(100) comes out below 50; e.g.
		// draws of 2 and then 30 give -3.
		float rot = 1 + GameObject.RandomInt(3);
		if (GameObject.RandomInt(100) < 50) {
			rot *= -1.0f;
		}
		SetRotate(rot);
	}

	//---------------------------------------------------------------------------------------------
	void SetRotate(float rot) {
		if (m_cSecretWindow != null) {
			m_cSecretWindow.SetRotation(rot);
		}
	}

	//---------------------------------------------------------------------------------------------
	void ShowSecretInfo() {
		if (m_cSecretInfo != null && m_cNewSecretInfo != null && m_cNewSecretInfo.GetSecret() != null) {
			m_cSecretInfo.SetText(m_cNewSecretInfo.GetSecret().GetDescription());
		}
	}

	//---------------------------------------------------------------------------------------------
	void ShowProgressInfo() {
		if (m_cProgressInfo != null && m_cNewSecretInfo != null && m_cNewSecretInfo.GetSecret() != null) {
			SecretsManager secretsManager = LawmanGame.GetInstance().GetSecretsManager();
			if (secretsManager == null) {
				return;
			}
			// Four counts fill three lines: a heading, found-of-total for the whole game, and
			// found-of-total for the secret's own episode, each pair formatted through the &XofY&
			// template.
			int secretsUsed = secretsManager.GetUsedSecretsCnt();
			int secretsAll = secretsManager.GetSecretsCnt();
			int episode = m_cNewSecretInfo.GetSecret().GetEpisode();
			int secretsUsedEpisode = secretsManager.GetUsedSecretsCntInEpisode(episode);
			int secretsAllEpisode = secretsManager.GetSecretsCntInEpisode(episode);
			String txt =
				Text.Get("&FoundCards&") + "\n" +
				Text.Get("&FoundCardsInGame&") + " " +
					Tools.MixString(Text.Get("&XofY&"), secretsUsed, secretsAll) + "\n" +
				Text.Get("&FoundCardsInEpisode&") + " " +
					Tools.MixString(Text.Get("&XofY&"), secretsUsedEpisode, secretsAllEpisode);
			m_cProgressInfo.SetText(txt);

			// At the milestone a one-button dialog opens, and both this menu's exclusive key
			// request and the active module's key request are dropped until OnYesOrNoFromDlg
			// registers them again.
			if (m_cNewSecretInfo.AreJustAlmostAllSecretsUsed()) {
				YesNoDialog(-1, "&30SecretsFound_DlgTitle&", "&30SecretsFound_DlgText&", null, null, null, false, "ID_OK");

				UnregisterKeyRequestExclusive();
				if (LawmanGame.GetActiveGameModule() != null) {
					LawmanGame.GetActiveGameModule().UnregisterKeyRequest();
				}
			}
		}
	}

	//---------------------------------------------------------------------------------------------
	void OnYesFromDlg(int ID) {
		super.OnYesFromDlg(ID);
		OnYesOrNoFromDlg();
	}

	//---------------------------------------------------------------------------------------------
	void OnNoFromDlg(int ID) {
		super.OnNoFromDlg(ID);
		OnYesOrNoFromDlg();
	}

	//---------------------------------------------------------------------------------------------
	void OnYesOrNoFromDlg() {
		// Requests come back only once the dialog flag has cleared; while a yes/no dialog is still
		// visible nothing is re-registered.
		if (!m_bYesNoDlgVisible) {
			RegisterKeyRequestExclusive();
			if (LawmanGame.GetActiveGameModule() != null) {
				LawmanGame.GetActiveGameModule().RegisterKeyRequest();
			}
		}
	}

	void OnBack() {
		// Back does nothing while a yes/no dialog is open, so the menu stays in place beneath it.
		if (m_bYesNoDlgVisible) {
			return;
		}
		super.OnBack();
	}
}
