/**
 * Fills one row of a server list from a NetServerInfoMenu record. OnInit looks up the row's label
 * elements by id and loads three textures once into static fields that every row shares, so OnInit
 * must run before either SetAllTexts overload. The record overload unpacks the server's fields
 * into the string overload. That overload writes the texts, shows or hides the lock label, picks
 * the join icon, and dims all text while the server is not responding.
 */
public class UIMenuButtonFiveStatics extends UIMenuButton {

	UIStatic m_cLabel_1 = null;
	UIStatic m_cLabel_1B = null;
	UIStatic m_cLabel_2 = null;
	UIStatic m_cLabel_3 = null;
	UIStatic m_cLabel_3A = null;
	UIStatic m_cLabel_4 = null;
	UIStatic m_cLabel_5 = null;
	UIStatic m_cLabel_1A = null;

	/**
	 * Shared by every instance; loaded on the first OnInit, and only s_cTexCanJoin is tested to
	 * decide whether loading is needed.
	 */
	static UITexture s_cTexCanJoin = null;
	static UITexture s_cTexCannotJoin = null;
	static UITexture s_cTexPassword = null;

	@Override public void OnInit(){
		super.OnInit();

		if(s_cTexCanJoin == null){
			s_cTexCanJoin = Module.ms_TextureManager.FindTexture("Server_On");
			s_cTexCannotJoin = Module.ms_TextureManager.FindTexture("Server_Off");
			s_cTexPassword = Module.ms_TextureManager.FindTexture("Server_Lock");
		}
		
		m_cLabel_1 = (UIStatic)GetElem("ID_LABEL_1");
		m_cLabel_1A = (UIStatic)GetElem("ID_LABEL_A");
		m_cLabel_1B = (UIStatic)GetElem("ID_LABEL_B");
		m_cLabel_2 = (UIStatic)GetElem("ID_LABEL_2");
		m_cLabel_3 = (UIStatic)GetElem("ID_LABEL_3");
		m_cLabel_3A = (UIStatic)GetElem("ID_LABEL_3A");
		m_cLabel_4 = (UIStatic)GetElem("ID_LABEL_4");
		m_cLabel_5 = (UIStatic)GetElem("ID_LABEL_5");

		// The lock label starts hidden until SetAllTexts reports a password.
		m_cLabel_1A.Hide();
	}
	

	void SetAllTexts(NetServerInfoMenu cServerInfo){
		// A null record leaves every label as it was.
		if(cServerInfo == null) return;
		SetAllTexts(
					cServerInfo.m_sName, // Name
					cServerInfo.m_sHostAddr, // Host address
					cServerInfo.GetMapNameText(), // Map name
					cServerInfo.GetGameTypeText(), // Game type
					cServerInfo.GetLatencyText(), // Latency
					cServerInfo.GetPlayersText(), // PlayerCount
					cServerInfo.IsAccessibleToJoin(), // Can join?
					cServerInfo.IsPassword(), // Password?
					cServerInfo.IsAvailable() // Is server responding?
		);
	}

	/**
	 * Mapping: name, host, map, game type, latency and player count go to labels 1, 2, 3, 3A, 4
	 * and 5. m_cLabel_1B gets no text, only the join icon.
	 */
	void SetAllTexts(
		String sLabel_1,
		String sLabel_2,
		String sLabel_3,
		String sLabel_3A,
		String sLabel_4,
		String sLabel_5,
		boolean bCanJoin,
		boolean bPassword,
		boolean bServerResponding
	){
		m_cLabel_1.SetText(sLabel_1);
		m_cLabel_2.SetText(sLabel_2);
		m_cLabel_3.SetText(sLabel_3);
		// When the server is silent, the game type and latency labels are blanked, but the player
		// count is still written.
		if(bServerResponding){
			m_cLabel_3A.SetText(sLabel_3A);
			m_cLabel_4.SetText(sLabel_4);
		} else{
			m_cLabel_3A.SetText("");
			m_cLabel_4.SetText("");
		}
		m_cLabel_5.SetText(sLabel_5);

		if(bPassword){
			m_cLabel_1A.Show();
		} else{
			m_cLabel_1A.Hide();
		}

		if(bCanJoin){
			// Each call builds a new UITexture from the shared one instead of passing the shared
			// field itself.
			m_cLabel_1B.SetNormalTexture(new UITexture(s_cTexCanJoin));
		} else{
			m_cLabel_1B.SetNormalTexture(new UITexture(s_cTexCannotJoin));
		}
		
		// A silent server shows every label at half opacity, 0.5; a responding one at 1.0.
		float fAlpha = bServerResponding ? 1.0f : 0.5f;
		SetTextAlphaForAll(fAlpha);
	}
}
