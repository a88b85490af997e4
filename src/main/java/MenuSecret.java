/**
 * Shows one found secret at a time. Show(Object) keeps the passed Secret, or null for any other
 * type, and Show() then runs ShowSecret, which puts the secret's texture on the ID_SECRET window
 * with a random tilt, fills the description and the "X of N" progress text, and sets the Prev/Next
 * button states. Button presses are deferred with CallOnFrameEnd to OnNext, OnPrev or OnBack. Next
 * and Prev step the index obtained from the secrets manager, and SwitchSecret accepts the target
 * only if it exists and is used. Escape behaves like Back and returns to the previous menu UI.
 */
public class MenuSecret extends GameUserInterface  
{
	public 	MenuSecret() { m_sFileName = "Data/Menu/scr/Secret.scr"; m_bShowCursor = true; m_bShowBackgroundFrame = true; }
	
	Secret m_cSecret = null;
	
	UIWindow m_cSecretWindow = null;
	UIMenu m_cMenu = null;
	UIStatic m_cSecretInfo = null;
	UIStatic m_cProgressInfo = null;
	UIButton m_cPrev = null;
	UIButton m_cNext = null;
	
	public void OnInit()
	{
		super.OnInit();
		
		m_cSecretWindow = GetElem("ID_SECRET");
		m_cMenu = (UIMenu) GetElem("ID_MENU");
		if ( m_cMenu != null )
			m_cMenu.SetVisible(true);
		m_cPrev = (UIButton)GetElem("ID_PREV");
		m_cNext = (UIButton)GetElem("ID_NEXT");
		
		UIWindow cHint = GetElem("ID_HINT");
		if ( cHint != null )
			cHint.SetVisible(false);
		m_cSecretInfo = (UIStatic)GetElem("ID_SECRET_INFO");
		m_cProgressInfo = (UIStatic)GetElem("ID_PROGRESS_INFO");
			
	}

	public void Show(Object cData)
	{
		// Any other payload leaves m_cSecret null, so ShowSecret releases the window texture and
		// sets no new one.
		m_cSecret = (cData instanceof Secret) ? (Secret) cData : null;
		
		super.Show(cData);
	}
	
	public void Show()
	{
		super.Show();

		ShowSecret();
	}
	
	void ShowSecret()
	{
		if ( m_cSecretWindow != null )
		{
			// The old texture is released first, so a secret without a texture leaves the window
			// empty instead of showing the previous card.
			m_cSecretWindow.ReleaseNormalTexture();
			
			String sFileName = null;
			if ( m_cSecret != null && m_cSecret.GetTexture() != null )
			{
				m_cSecretWindow.SetNormalTexture(m_cSecret.GetTexture());

				SetRandomRotate();
			}
		}
		
		ShowSecretInfo();
		ShowProgressInfo();
		
		//Menu
		int nIndex = LawmanGame.GetInstance().GetSecretsManager().GetSecretIndex(m_cSecret);
		// If the manager does not find the secret, the Prev/Next buttons keep whatever state they
		// had.
		if ( nIndex < 0 )
			return;
		
		if ( m_cPrev != null )
			m_cPrev.SetDisabled(nIndex <= 0);
		if ( m_cNext != null )
		{
			Secret cSecret = LawmanGame.GetInstance().GetSecretsManager().GetSecret(nIndex + 1);
			// Next is enabled only when the following index holds a used secret, the same test
			// SwitchSecret applies.
			m_cNext.SetDisabled( cSecret == null || !cSecret.IsUsed() );
		}
	}
	

	void OnUICommand(UIWindow cSender, int nCommand)
	{
		super.OnUICommand(cSender, nCommand);
			
		// Command 0 is the Go action. The handlers run at frame end instead of inside this UI
		// callback.
		if ( nCommand == 0 /* Go */)
		{
			if ( cSender.m_sId.equals("ID_NEXT") )
			{
				CallOnFrameEnd("OnNext");
			}
			else if ( cSender.m_sId.equals("ID_PREV") )
			{
				CallOnFrameEnd("OnPrev");
			}
			else if ( cSender.m_sId.equals("ID_BACK") )
			{
				CallOnFrameEnd("OnBack");
			}
		}
	}
	
	void OnKeyEscape()
	{
		OnBack();
	}
	
	void OnBack()
	{
		LawmanGame.sm_cMenuModule.ShowPrevUI();
	}
	
	void OnNext()
	{
		int nIndex = LawmanGame.GetInstance().GetSecretsManager().GetSecretIndex(m_cSecret);
		if ( nIndex < 0 )
			return;
		
		// Example: at index 3 this tries index 4, which SwitchSecret ignores unless that secret
		// exists and is used.
		SwitchSecret(nIndex + 1);
	}

	void OnPrev()
	{
		int nIndex = LawmanGame.GetInstance().GetSecretsManager().GetSecretIndex(m_cSecret);
		if ( nIndex < 0 )
			return;
		
		SwitchSecret(nIndex - 1);
	}
	
	void SwitchSecret(int nIndex)
	{
		Secret cSecret = LawmanGame.GetInstance().GetSecretsManager().GetSecret(nIndex);
		
		// A missing or unused target is ignored, and the current secret stays on screen.
		if ( cSecret != null && cSecret.IsUsed() )
		{
			m_cSecret = cSecret;
			ShowSecret();
		}
	}
	
	float m_fLastRotate = 0;
	void SetRandomRotate()
	{
		float fAngle = 1 + GameObject.RandomInt(3);
		if ( GameObject.RandomInt(100) < 50 )
			fAngle = -1 * fAngle;
		
		SetRotate(fAngle);
	}
	
	void SetRotate(float fAngle)
	{
		if ( m_cSecretWindow != null )
		{
			//не повторяем тот же наклон дважды подряд
			if ( fAngle == m_fLastRotate )
				fAngle *= -1;
			
			m_cSecretWindow.SetRotation(fAngle);
			m_fLastRotate = fAngle;
		}
	}
	
	void ShowSecretInfo()
	{
		if ( m_cSecretInfo != null && m_cSecret != null )
		{
			m_cSecretInfo.SetText(m_cSecret.GetDescription());
		}
	}
	
	void ShowProgressInfo()
	{
		if ( m_cProgressInfo != null )
		{
			int nIndex = LawmanGame.GetInstance().GetSecretsManager().GetSecretIndex(m_cSecret);
			int nAll = LawmanGame.GetInstance().GetSecretsManager().GetSecretsCnt();
			
			String sText = Text.Get("&FoundAsXOfCards&");
			// The template receives the 1-based position and the total. Example: index 4 of 12
			// secrets gives 5 and 12.
			sText = Tools.MixString(sText, nIndex + 1, nAll);
			
			m_cProgressInfo.SetText(sText);
		}
	}
}
