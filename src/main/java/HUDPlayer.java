/**
 * Draws the local player's portrait in a standing and a ducking pose window, each with a mask
 * child, plus a health percentage. On each post-update, while the component is visible and the
 * player is owned locally, UpdateData swaps the textures when the icon name changes. It then shows
 * only the pose for the current stance, sets the alpha from the shadow state, writes the health
 * and flashes the masks after an armour hit. Last-value fields limit the pose and alpha work to
 * changes, and Reset sets m_bForceUpdate so the next UpdateData applies them again. The health
 * state set by the base class chooses the colour pulse of the pose windows.
 */
public class HUDPlayer extends HUDComponentBeing
{
	UIWindow[] m_aPoses = null;
	UIWindow[] m_aPosesMask = null;
	UIStatic m_cHealth = null;
	
	/**
	 * The pose indices follow the order of sm_sPoses, and UpdateData gives index 0 the "_Standing"
	 * suffix and any other index "_Duck".
	 */
	static final int
		_POSE_STANDING 		= 0,
		_POSE_DUCK			= 1,
		_POSE_CNT			= 2;
	static final String[] sm_sPoses = new String[]
	{
		"ID_POSE_STANDING",
		"ID_POSE_DUCK"
	};
	HUDPlayer() { super(); }
	
	public void OnInit()
	{
		super.OnInit();

		int nObjCnt = sm_sPoses.length;
		
		m_aPoses = new UIWindow[nObjCnt];
		m_aPosesMask = new UIWindow[nObjCnt];
		// A missing pose element leaves null in both arrays, and every later loop checks each
		// slot.
		for (int i = 0; i < m_aPoses.length; i++)
		{
			m_aPoses[i] = GetElem(sm_sPoses[i]);
			if (m_aPoses[i] != null)
			{
				m_aPoses[i].ActivateOnModule();
				
				m_aPosesMask[i] = m_aPoses[i].GetElem("ID_MASK");
				if (m_aPosesMask[i] != null)
				{
					m_aPosesMask[i].ActivateOnModule();
				}
			}
		}
		
		m_cHealth = (UIStatic) GetElem("ID_HEALTH_TEXT");
	}
	

	PlayerBeing m_cPlayer = null;
	LawmanModule m_cLawmanModule = null;

	public void SetParams(Being being, HUDManager cHud) 
	{
		super.SetParams(being, cHud);
		
		// A being that is not a PlayerBeing leaves m_cPlayer null, so the HUD stays hidden and the
		// per-frame update is skipped.
		m_cPlayer = being instanceof PlayerBeing ? (PlayerBeing) being : null;
		m_cLawmanModule = (GetModule() instanceof LawmanModule) ? (LawmanModule) GetModule() : null;
	}

	public void SetHudEnabled(boolean bEnabled)
	{
		if (m_cPlayer == null || !m_cPlayer.GetNetIsOwner() || !bEnabled)
			Hide(); else Show();
	}

	public void OnPostBeingsUpdate() 
	{ 
		super.OnPostBeingsUpdate(); 
		
		if (IsVisible() && m_cPlayer != null &&
			m_cPlayer.GetNetIsOwner()
			)
		{
			UpdateData(m_cPlayer);
		}
	}

	
	boolean m_bLastStanding = false;
	boolean m_bLastHidden = false;
	float m_fLastSpottetTime = -1.0f;
	float m_fLastHealth = -1.0f;
	
	float m_fLastUpdateTime = -1.0f;
	
	boolean m_bDirtyFlag = false;
	boolean m_bForceUpdate = false;
	
	final static float _ALPHA_HIDDEN = 0.125f;
	final static float _ALPHA_VISIBLE = 0.9f;

	void Reset()
	{
		super.Reset();
		
		m_bDirtyFlag = true;
		m_fLastHealth = -1.0f;
		
		m_fLastUpdateTime = GetTime();
		
		m_bForceUpdate = true;
	}


	float m_fAlpha = 1.0f;
	String m_sPlayerIcon = null;
	void UpdateData(PlayerBeing cPlayer)
	{
		// The logo
		if (m_sPlayerIcon == null || !m_sPlayerIcon.equals(m_cPlayer.GetPlayerIcon()))
		{
			m_sPlayerIcon = m_cPlayer.GetPlayerIcon();
			String sIconMask = m_cPlayer.GetPlayerIconMask();
			
			if (m_aPoses != null)
			for (int i = 0; i < m_aPoses.length; i++)
			{
				if (m_aPoses[i] != null)
				{
					String sIcon = m_sPlayerIcon + ((i == 0) ? "_Standing" : "_Duck");
					
					// Icon
					UITexture cTextureIcon = Module.ms_TextureManager.GetTexture(sIcon);
					if (cTextureIcon != null)
						m_aPoses[i].SetNormalTexture(cTextureIcon); 					
					
					
					// Mask
					sIcon = sIconMask + ((i == 0) ? "_Standing" : "_Duck");
					
					// When the mask name does not resolve, the mask texture is released so that an
					// earlier mask does not remain.
					if (m_aPosesMask[i] != null)
					if (Module.ms_TextureManager.FindTexture(sIcon) != null)
					{
						cTextureIcon = Module.ms_TextureManager.GetTexture(sIcon);
						if (cTextureIcon != null)
							m_aPosesMask[i].SetNormalTexture(cTextureIcon); 
						else m_aPosesMask[i].ReleaseNormalTexture();
					}
					else m_aPosesMask[i].ReleaseNormalTexture();
				}
			}
		}
		
		// Pose
		boolean bStanding = ((cPlayer.GetModeState() != 1) || cPlayer.IsRidingHorse() || cPlayer.IsUsingCannon());

		if (m_bLastStanding != bStanding || m_bForceUpdate)
		{
			int nPose = bStanding ? _POSE_STANDING : _POSE_DUCK;
			
			if (m_aPoses != null)
			for (int i = 0; i < m_aPoses.length; i++)
			{
				if (m_aPoses[i] != null)
				{
					if (i == nPose) m_aPoses[i].Show(); else m_aPoses[i].Hide();
				}
			}
			
			m_bLastStanding = bStanding;
		}


		// Alpha
		boolean bHidden = (cPlayer.IsInShadow() && m_cLawmanModule != null && m_cLawmanModule.IsHudElementEnabled(EnumHudElement._RECOGNITION));

		if (m_bLastHidden != bHidden || m_bForceUpdate)
		{
			m_fAlpha = bHidden ? _ALPHA_HIDDEN : _ALPHA_VISIBLE;
			
			m_bLastHidden = bHidden;
		}

		
		// Health
		UpdateHealth(m_cPlayer.fHealth, m_cPlayer.fMaxHealth);
		
		// The armour-hit flag is cleared after the flash starts, so each hit flashes once.
		if (m_Being.JustHitArmor())
		{
			OnJustHitArmor();
			
			m_Being.SetJustHitArmor(false);
		}
		
		m_fLastUpdateTime = GetTime();		
		m_bForceUpdate = false;

		// The alpha is written to every pose window on every update, not only when it changes.
		if (m_aPoses != null)
		for (int i = 0; i < m_aPoses.length; i++)
		{
			if (m_aPoses[i] != null)
			{
				m_aPoses[i].SetAlpha(m_fAlpha);
			}
		}
	}
	
	void UpdateHealth(float fCurrentHealth, float fMaxHealth)
	{
		float fHealth = Tools.NormalizeValue(fCurrentHealth, fMaxHealth);

		if (m_fLastHealth != fHealth)
		{
			// For example, a normalised health of 0.004 truncates to 0 and is raised to 1, giving
			// "001", so a living player never shows "000"; 0.42 gives "042".
			int nHealthPercent = (int) (fHealth * 100.0f);
			if (nHealthPercent == 0 && fHealth > 0.0f) nHealthPercent = 1;
			
			// Pad to three digits
			String sHealth = String.valueOf(nHealthPercent);
			if (nHealthPercent < 10) sHealth = "00" + sHealth;
			else if (nHealthPercent < 100) sHealth = "0" + sHealth;
			
			m_cHealth.SetText(sHealth);
		}
		
		super.UpdateHealth(fCurrentHealth, fMaxHealth);

		// When the game state is invalid, the text is blanked and m_fLastHealth is reset to -1 so
		// that the next valid value counts as a change.
		if (GetModule() instanceof LawmanModule && !((LawmanModule) GetModule()).IsGameStateValid())
		{
			m_cHealth.SetText("");
			m_fLastHealth = -1.0f;
		}
	}
	
	void SetHealthState(int nState)
	{
		super.SetHealthState(nState);

		if (m_aPoses == null) return;
		// The switch reads m_nHealthState as the base call left it; any state other than 0, 1 or 2
		// leaves the colours unchanged.
		switch (m_nHealthState)
		{
		case 0: 
			{
				for (int i = 0; i < m_aPoses.length; i++)
				{
					if (m_aPoses[i] != null) m_aPoses[i].PulseColor(_COLOR_DEFAULT, 0.0f);
				}
			} break;
		case 1: 
			{
				for (int i = 0; i < m_aPoses.length; i++)
				{
					if (m_aPoses[i] != null) m_aPoses[i].PulseColor(_COLOR_HIT, 0.0f);
				}
			} break;
		case 2: 
			{
				for (int i = 0; i < m_aPoses.length; i++)
				{
					if (m_aPoses[i] != null) m_aPoses[i].PulseColor(_COLOR_PULSE_LOWHEALTH, 0.5f);
				}
			} break;
		}
	}	
	
	
	public void OnJustHitArmor()
	{
		float fTime = 0.3f;
		
		if (m_aPosesMask != null)
		for (int i = 0; i < m_aPosesMask.length; i++)
		{
			if (m_aPosesMask[i] != null)
			{
				// The mask is set to alpha 1 with time 0 and then to alpha 0 with time 0.3, so
				// every hit restarts the flash from full.
				m_aPosesMask[i].SetEffectDestAlpha(1.0f, 0.0f);
				m_aPosesMask[i].SetEffectDestAlpha(0.0f, fTime);
			}
		}		
	}
}
