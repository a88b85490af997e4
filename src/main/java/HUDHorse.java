/**
 * Shows a horse panel only while the owning player rides a horse, and switches visibility only
 * when that state changes. While the panel is shown, it moves the tiredness fill mask in
 * proportion to the horse's tiredness. It also passes the horse's health to the inherited health
 * display and recolours the horse icon for hit and health states. Show recomputes the mask's
 * screen-space range from the screen height each time the panel appears.
 */
public class HUDHorse extends HUDComponentBeing
{
	UIWindow m_cHorseIcon = null;
	UIWindow m_cTirednessIconFill = null;
	
	public void OnCreate()
	{
		super.OnCreate();
		ActivateOnModule();
	}
	
	public void OnInit() 
	{
		super.OnInit();
		
		m_cHorseIcon = GetElem("ID_HORSE_ICON");	m_cHorseIcon.SetSpriteMaterial("sprite_MAD.mat");
		m_cTirednessIconFill = GetElem("ID_TIREDNESS_ICON_FILL");
	}
	
	public void OnPostBeingsUpdate() 
	{
		super.OnPostBeingsUpdate();
		
		// Only the network owner is updated, and the cast requires m_Being to be a PlayerBeing.
		if(m_Being != null && m_Being.GetNetIsOwner() ) {
			
			PlayerBeing cPlayer = (PlayerBeing)m_Being;
			
			boolean bVisible = cPlayer.IsRidingHorse();
			if(bVisible != IsVisible()) {
				if(bVisible) Show();
				else Hide();
			}
			
			if(bVisible) UpdateHorseData(cPlayer.GetHorse());
		}
	}
	
	float m_fLastTiredness = -1;
	static final float _LOGIC_POS_MASK_AT_TIREDNESS_0 = 0.083007812f;
	static final float _LOGIC_POS_MASK_AT_TIREDNESS_100 = 0.011718750f;
	
	float m_fPosAtTiredness0 = 0f;
	float m_fMaskTirednessHeight = 0f;
	
	void UpdateHorseData(Horse cHorse)
	{
		if (cHorse == null) return;
	
		// Update Tiredness icon
		
		float fTiredness = cHorse.GetCurrentTiredness();
		if(m_fLastTiredness != fTiredness) {
			
			// Linear map: with a screen height of 1024, tiredness 0 puts the mask at 85 and
			// tiredness 100 at 12. The height is -73, so tiredness 50 gives 85 - 36.5 = 48.5.
			float fMaskPosY = m_fPosAtTiredness0 + (m_fMaskTirednessHeight * fTiredness / 100f);
			m_cTirednessIconFill.MaskSetPosition(0f, fMaskPosY);
			m_fLastTiredness = fTiredness;
		}
		
		// Update Health
		
		UpdateHealth(cHorse.GetHealth(), cHorse.GetMaxHealth());
	}
	
	void ShowHit() 
	{
		super.ShowHit();
		m_cHorseIcon.PulseColor(_COLOR_HIT, 0f);
	}
	
	void HideHit() 
	{
		super.HideHit();
		m_cHorseIcon.PulseColor(_COLOR_DEFAULT, 0f);
	}
	
	public void Show()
	{
		if(m_cTirednessIconFill != null) m_cTirednessIconFill.ActivateOnModule();
		if(m_cHorseIcon != null) m_cHorseIcon.ActivateOnModule();
		
		// Resetting the cached value makes the next UpdateHorseData reposition the mask even when
		// tiredness has not changed.
		m_fLastTiredness = -1.0f;
		
		super.Show();
		
		m_fPosAtTiredness0 = (GetScreenHeight() * _LOGIC_POS_MASK_AT_TIREDNESS_0);
		float m_fPosAtTiredness100 = (GetScreenHeight() * _LOGIC_POS_MASK_AT_TIREDNESS_100);
		m_fMaskTirednessHeight = (m_fPosAtTiredness100 - m_fPosAtTiredness0);
	}
	
	public void Hide()
	{
		super.Hide();
		
		if(m_cTirednessIconFill != null) m_cTirednessIconFill.DeactivateOnModule();
		if(m_cHorseIcon != null) m_cHorseIcon.DeactivateOnModule();
	}
	
	void SetHealthState(int nState)
	{
		super.SetHealthState(nState);
		
		if(m_cHorseIcon == null) return;
		
		// Reads m_nHealthState after the base call; values outside 0 to 2 leave the icon colour
		// unchanged.
		switch(m_nHealthState) {
		case(0):	m_cHorseIcon.PulseColor(_COLOR_DEFAULT, 0.0f); break;			// normal
		case(1):	m_cHorseIcon.PulseColor(_COLOR_HIT, 0.0f); break;				// getting hit
		case(2):	m_cHorseIcon.PulseColor(_COLOR_PULSE_LOWHEALTH, 0.5f); break;	// low health
		}
	}
}
