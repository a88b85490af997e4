/**
 * Drives a single icon that shows the player's bullet-time state. Each frame while visible,
 * UpdateData works out a mode from the armed player's module and its bullet-time object. The icon
 * is shown for every mode except unknown and not-available. On a mode change its colour and alpha
 * are reset and a per-mode alpha or flash is applied. The previous mode is kept in m_nMode, and
 * Show resets it to unknown so the next update counts as a change.
 */
public class HUDBulletTime extends HUDComponent
{
	HUDBulletTime()
	{
		m_nHudElementId = EnumHudElement._CONCENTRATION_MODE;
	}
	
	private UIStatic	m_cIcon = null;
	public void	OnCreate()
	{
		super.OnCreate();
		ActivateOnModule();
	}

	public void OnInit()
	{
		super.OnInit();
	
		m_cIcon = (UIStatic)GetElem("ID_ICON");
		
		m_cIcon.SetSpriteMaterial("sprite_MAD.mat");
		m_cIcon.m_fEffectGrain = 0.0f;
	
		m_cIcon.ActivateOnModule();

		m_cIcon.SetEffectDestColor(UIWindow._COLOR_PULSE_NEUTRAL, 0.0f);
	}

	//=================================================================================================

	ArmedPlayerBeing m_cPlayer = null;

	//=================================================================================================

	static final int _MODE_UNKNOWN = -1;
	static final int _MODE_NOTAVAILABLE = 0;
	static final int _MODE_RUNNING = 1;
	static final int _MODE_DISABLED = 2;
	static final int _MODE_JUST_ENABLED = 3;
	static final int _MODE_ENABLED = 4;
	static final int _MODE_PLAYER_NOT_READY = 5;

	public void SetParams(Being cBeing, HUDManager cHudManager)
	{
		super.SetParams(cBeing, cHudManager);
		// Non-armed beings leave m_cPlayer null, which keeps the mode unknown and the icon hidden.
		m_cPlayer = (cBeing instanceof ArmedPlayerBeing) ? (ArmedPlayerBeing) cBeing : null;
	}

	int m_nMode = _MODE_UNKNOWN;

	public void	Show()
	{
		super.Show();
		m_nMode = _MODE_UNKNOWN;
	}
	
	public void OnPostBeingsUpdate()
	{
		super.OnPostBeingsUpdate();
		
		if(IsVisible())
			UpdateData();
	}

	float fJustEnabledTime = 3.0f;
	
	static final float _ALPHA_NOTAVAILABLE = 0.4f;
	static final float _ALPHA_JUST_ENABLED = 0.6f;
	
	void UpdateData()
	{
		// Modes are checked in priority order: running first, then CanInit false gives disabled,
		// then the player's own readiness, then the time since GetNextBulletTime. For example,
		// with next time 10.0 and now 12.0 the gap is 2.0, which is below 3.0, so the mode is just
		// enabled; at 13.5 it is enabled.
		int nMode = _MODE_UNKNOWN;

		if(m_cPlayer != null && m_cPlayer.m_Module != null)
		{
			if(m_cPlayer.m_Module.GetBulletTime() != null)
			{
				if(m_cPlayer.PropGetCanBulletTime())
				{
					BulletTime cBulletTime = m_cPlayer.m_Module.GetBulletTime();

					if(cBulletTime.IsRunning())
						nMode = _MODE_RUNNING;
					else
						if(!cBulletTime.CanInit())
							nMode = _MODE_DISABLED;
						else						
							if(m_cPlayer.CanInitBulletTime())
								if(GetTime() - cBulletTime.GetNextBulletTime() < fJustEnabledTime)
									nMode = _MODE_JUST_ENABLED;
								else
									nMode = _MODE_ENABLED;
							else
								nMode = _MODE_PLAYER_NOT_READY;
				}
				else
				{
					// Reached only when a bullet-time object exists but the player lacks the
					// property; like unknown, it hides the icon.
					nMode = _MODE_NOTAVAILABLE;
				}
			}
		}

		if(nMode != _MODE_UNKNOWN && nMode != _MODE_NOTAVAILABLE)
		{
			if(!m_cIcon.IsVisible())
				m_cIcon.Show();
				
			if(m_nMode != nMode)
			{
				m_cIcon.PulseColor(UIWindow._COLOR_PULSE_NEUTRAL, 0.0f);
				m_cIcon.PulseAlpha(1.0f, 0.0f);
			
				switch(nMode)
				{
					case _MODE_RUNNING:
						m_cIcon.SetEffectDestAlpha(_ALPHA_NOTAVAILABLE, 0.1f);
						break;
					case _MODE_DISABLED:
						m_cIcon.SetEffectDestAlpha(_ALPHA_NOTAVAILABLE, 0.0f);
						break;
					case _MODE_JUST_ENABLED:
						// Just enabled flashes only when coming from disabled or running; from any
						// other previous mode the reset alpha of 1.0 is left as it is.
						if(m_nMode != _MODE_DISABLED && m_nMode != _MODE_RUNNING)
							break;
						m_cIcon.PulseAlpha(_ALPHA_JUST_ENABLED, 0.3f);
						m_cIcon.FlashColor(_COLOR_FLASH_JUST_ENABLED, 0.2f);
					break;
					case _MODE_PLAYER_NOT_READY:
						// Coming from disabled, the icon flashes grey before dropping to the
						// dimmed alpha.
						if(m_nMode == _MODE_DISABLED)
							m_cIcon.FlashColor(_COLOR_FLASH_ENABLED, 0.1f);						
						m_cIcon.PulseAlpha(_ALPHA_NOTAVAILABLE, 0.0f);
					break;						
				}
			}
		}
		else
		{
			if(m_cIcon.IsVisible())
				m_cIcon.Hide();
		}

		// Stored after the switch so the cases above still compare against the previous mode.
		m_nMode = nMode;
	}
	
	Vector m_vColor = new Vector();
	
	static final Vector _COLOR_FLASH_JUST_ENABLED = new Vector(0.9f, 0.9f, 0.9f);
	static final Vector _COLOR_FLASH_ENABLED = new Vector(0.5f, 0.5f, 0.5f);	
	static final Vector _COLOR_PULSE_RUNNING = new Vector(0.35f, 0.35f, 0.35f);
}
