/**
 * Tracks a being's health across frames to drive hit and low-health HUD effects through a health
 * state. UpdateHealth compares the normalised health with the last value, calling OnJustHit on a
 * drop and OnJustAddHealth on a rise. It recomputes the health level whenever health changed and
 * no hit flash is active. A hit sets the hit state and schedules HideHit after _TIME_HIT seconds,
 * which clears the flag and forces the level to be recomputed. Show and OnSGUpdate reset the
 * tracking, so the first reading after them triggers no hit.
 */
public abstract class HUDComponentBeing extends HUDComponent
{
	// HUD-owe flashowanie ob one hitcie
	static final Vector _COLOR_DEFAULT = new Vector(0.0f, 0.0f, 0.0f);
	static final Vector _COLOR_HIT = new Vector(1.0f, 0.0f, 0.0f);
	static final Vector _COLOR_PULSE_LOWHEALTH = new Vector(0.4f, 0.0f, 0.0f);
	
	static final float _TIME_HIT = 0.1f;
	static final float _TIME_PULSE_LOWHEALTH = 0.5f;
	static final float _TIME_HIT_ARMOR = 0.3f;
	
	// -------------	
	// Efekt flashowania przy za niklym HPce i stracie HP	
	boolean m_bHit = false;
	/**
	 * -1 means no reading yet, so the first UpdateHealth only records the value.
	 */
	float m_fLastHealth = -1.0f;
	
	public void Show() 
	{
		super.Show();
		Reset();
	}
	
	public void	OnSGUpdate()
	{
		super.OnSGUpdate();
		Reset();
	}
	
	void	Reset()
	{
		m_bHit = false;
		m_fLastHealth = -1.0f;
		m_nHealthLevel = -1;
		
		m_bUpdateHealthLevel = true;
	}
	
	boolean m_bUpdateHealthLevel = false;
	int m_nHealthLevel = -1;
	
	static final int _HEALTHSTATE_UNKNOWN = -1;
	static final int _HEALTHSTATE_NORMAL = 0;
	static final int _HEALTHSTATE_HIT = 1;
	static final int _HEALTHSTATE_LOWLEVEL = 2;
	
	int m_nHealthState = _HEALTHSTATE_UNKNOWN;
	
	void	SetHealthState(int nState) 
	{
		m_nHealthState = nState;
	}
	
	void	UpdateHealth(float fCurrentHealth, float fMaxHealth)
	{
		// Uaktualniamy levele
		float fHealth = Tools.NormalizeValue(fCurrentHealth, fMaxHealth);
		
		if(m_fLastHealth != fHealth)
		{			
			if(m_fLastHealth != -1.0f)
			{			
				if(fHealth < m_fLastHealth)
					OnJustHit();
				else
				if(fHealth > m_fLastHealth)
					OnJustAddHealth();	
			}			
			
			m_fLastHealth = fHealth;			
			m_bUpdateHealthLevel = true;				
		}

		if(m_bUpdateHealthLevel && !m_bHit)
		{
			m_bUpdateHealthLevel = false;
	
			int nHealthPercent = (int)(fHealth * 100.0f);
			// A small positive health such as 0.004 would truncate to 0, so it is raised to 1.
			if(nHealthPercent == 0 && fHealth > 0.0f)
				nHealthPercent = 1;

			// The low-level state is set only on the update where health crosses below 20 percent.
			// For example, 25 then 15 gives low level, and a following 10 gives normal.
			if(nHealthPercent < 20 && fHealth > 0.0f)
			{
				// Jesli health dopiero co spadl do malej wartosci
				if(m_nHealthLevel >= 20 || m_nHealthLevel == -1)
				{
					SetHealthState(_HEALTHSTATE_LOWLEVEL);
				}
				else
					SetHealthState(_HEALTHSTATE_NORMAL);
			}
			else
				SetHealthState(_HEALTHSTATE_NORMAL);

			m_nHealthLevel = nHealthPercent;
		}
	}
	
	public void	OnJustHit()
	{
		ShowHit();
		// Cancelling the pending HideHit first lets repeated hits extend the flash instead of
		// ending it early.
		DisableCallMethod("HideHit");
		CallMethodIn("HideHit", _TIME_HIT);
	}
	
	void	ShowHit()
	{
		m_bHit = true;
		
		SetHealthState(_HEALTHSTATE_HIT);
	}
	
	void	HideHit()
	{
		m_bHit = false;
		
		SetHealthState(_HEALTHSTATE_NORMAL);
		m_bUpdateHealthLevel = true;
		
		// Bez tego nie dostaniemy update'u, ze health jest nizszy
		m_nHealthLevel = -1;
	}
	
	void	OnJustAddHealth()
	{
	}
}
