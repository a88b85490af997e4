/**
 * Shows a prompt for picking up a weapon lying near an armed player. The prompt has the weapon's
 * icon and ammo count, up to two rows of three text pieces describing the swap into each hand
 * slot, arrows marking the target slots, and optionally a quality marker. OnPostBeingsUpdate calls
 * Show or Hide only when the nearby weapon changes, and refreshes the contents on every update
 * while the prompt is actually visible. Show also refreshes the contents before it appears.
 * UpdateIcons hides every arrow, shows only those for the described slots, then calls
 * UpdateIconPosition to centre the icon horizontally. The static sm_vPos is scratch storage shared
 * by all instances.
 */
public class HUDSwitchWeapons extends HUDWeaponComponent
{
	public void OnCreate()
	{
		super.OnCreate();

		ActivateOnModule();
		// Cleared so this component is not kept visible under the in-game menu.
		m_bVisibleUnderMenuInGame = false;
	}

	public void OnInit()
	{
		super.OnInit();

		// Load icons and switch arrows
		m_cSwitchWeaponIcon			 	= (UIStatic)GetElem("ID_SWITCH_WEAPON_ICON");
		m_cSwitchWeaponIconText			= (UIStatic)GetElem("ID_SWITCH_WEAPON_ICON_TEXT");
		// The element ids and the slot numbers are in different orders: ID_SWITCH_WPN_0 is the
		// left pistol arrow, while GetArrowFromSlot maps slot 0 to the rifle arrow.
		m_cSwitchArrowPistolLeft		= GetElem("ID_SWITCH_WPN_0");
		m_cSwitchArrowPistolRight		= GetElem("ID_SWITCH_WPN_1");
		m_cSwitchArrowRifle				= GetElem("ID_SWITCH_WPN_2");
		m_cSwitchArrowDynamite			= GetElem("ID_SWITCH_WPN_3");
		m_cSwitchArrowBible				= GetElem("ID_SWITCH_WPN_4");
		m_cSwitchArrowBow				= GetElem("ID_SWITCH_WPN_5");

		// Load text elements
		m_cSwitchWeaponText1A			= (UIStatic)GetElem("ID_SWITCH_WEAPON_TEXT_1A");
		m_cSwitchWeaponText1B			= (UIStatic)GetElem("ID_SWITCH_WEAPON_TEXT_1B");
		m_cSwitchWeaponText1C			= (UIStatic)GetElem("ID_SWITCH_WEAPON_TEXT_1C");
		m_cSwitchWeaponText2A			= (UIStatic)GetElem("ID_SWITCH_WEAPON_TEXT_2A");
		m_cSwitchWeaponText2B			= (UIStatic)GetElem("ID_SWITCH_WEAPON_TEXT_2B");
		m_cSwitchWeaponText2C			= (UIStatic)GetElem("ID_SWITCH_WEAPON_TEXT_2C");

		m_cBackground					= GetElem("ID_BACK");

		// The quality marker starts hidden; UpdateIcons only toggles it later when m_bShowQuality
		// is set.
		m_cWeaponQuality				= GetElem("ID_QUALITY");
		if(m_cWeaponQuality != null)
			m_cWeaponQuality.Hide();

		// The prompt starts hidden until OnPostBeingsUpdate first sees a nearby weapon.
		Hide();
	}

	public void OnPostBeingsUpdate()
	{
		super.OnPostBeingsUpdate();

		// Only armed players are checked, so for any other being the visibility is left as it was.
		if(m_Being instanceof ArmedPlayerBeing)
		{
			ArmedPlayerBeing being = (ArmedPlayerBeing)m_Being;
			Weapon weapon = being.GetWeaponNearby();
			// While subtitles are visible the weapon is treated as absent, which hides the prompt.
			if(cModule != null && cModule.AreSubtitlesVisible())
				weapon = null;

			// Comparing with the last weapon means Show or Hide runs once per change rather than
			// on every update.
			if(m_LastWeaponNearby != weapon)
			{
				if(weapon != null)
					Show();
				else
					Hide();

				m_LastWeaponNearby = weapon;
			}
		}

		// Refreshing each visible update keeps the ammo count and the slot texts in step with the
		// player's current state.
		if(IsActuallyVisible())
			UpdateIcons();
	}


	// Update weapon change icons and texts
	void UpdateIcons()
	{
		if((m_Being == null) || (m_bInited == false))
			return;

		// Always hide arrows at first, they are later shown on specific position
		HideArrows();

		ArmedPlayerBeing armed = null;
		if(m_Being instanceof ArmedPlayerBeing)
		{
			armed = (ArmedPlayerBeing)m_Being;

			Weapon cWeapon = armed.GetWeaponNearby();
			// The second argument picks the hand: 1 for the left-hand slot and 0 for the
			// right-hand slot. A negative result means that hand has no slot for this weapon.
			int iLHandSlot = armed.GetWeaponChangeSlot(cWeapon, 1);
			int iRHandSlot = armed.GetWeaponChangeSlot(cWeapon, 0);
			// With neither slot available, the icon, ammo text and background are hidden. The
			// arrows are already hidden at this point, but the text rows keep whatever they last
			// showed.
			if((iLHandSlot < 0) && (iRHandSlot < 0))
			{
				m_cSwitchWeaponIcon.Hide();
				if(m_cSwitchWeaponIconText != null) m_cSwitchWeaponIconText.Hide();
				if(m_cBackground != null) m_cBackground.Hide();
			}
			else
			{
				// Get the big icon if exists, fall back to small icon as default
				UITexture cIcon = null;
				cIcon = cWeapon.GetIconTextureBig();
				if(cIcon == null) cIcon = cWeapon.GetIconTexture();

				// Refresh icons and info for nearby weapon
				if((m_cSwitchWeaponIcon.m_cNormalTexture == null) || m_cSwitchWeaponIcon.m_cNormalTexture.Equal(cIcon) == false)
					m_cSwitchWeaponIcon.SetNormalTexture(cIcon);

				m_cSwitchWeaponIcon.Show();

				int iAmmoTypeCount = cWeapon.GetAmmoTypeCount(); 
				int iAmmoCount = cWeapon.GetTotalAmmoCount();
				// The ammo text is empty for a weapon with no ammo types, so it shows nothing
				// rather than "0".
				String sAmmo = iAmmoTypeCount > 0 ? String.valueOf(iAmmoCount) : "";

				// When the layout has no separate ammo text element, the count is written onto the
				// icon itself.
				if(m_cSwitchWeaponIconText != null)
				{
					m_cSwitchWeaponIconText.SetText(sAmmo);
					m_cSwitchWeaponIconText.Show();
				}
				else
					m_cSwitchWeaponIcon.SetText(sAmmo);
				if(m_cBackground != null) m_cBackground.Show();

				String[] sText;

				// Row 1 uses the left-hand slot when there is one, and row 2 uses the other slot.
				// For example, L=3 and R=0 give A=3 and B=0; L=-1 and R=2 give A=2 and B=-1.
				int iSlotA = (iLHandSlot >= 0) ?   iLHandSlot : iRHandSlot;
				int iSlotB = (iLHandSlot >= 0) ?   iRHandSlot : iLHandSlot;

				// A description is read as three strings for pieces A, B and C. A null description
				// hides the row and blanks its texts.
				sText = armed.GetSlotWeaponChangeDesc(cWeapon, iSlotA);
				if(sText != null)
				{
					UIWindow cSwitchWeaponArrow = GetArrowFromSlot(iSlotA);
					if(cSwitchWeaponArrow != null)
						cSwitchWeaponArrow.Show();

					m_cSwitchWeaponText1A.Show();
					m_cSwitchWeaponText1A.SetText(sText[0]);
					m_cSwitchWeaponText1B.Show();
					m_cSwitchWeaponText1B.SetText(sText[1]);
					m_cSwitchWeaponText1C.Show();
					m_cSwitchWeaponText1C.SetText(sText[2]);
				}
				else
				{
					m_cSwitchWeaponText1A.Hide();
					m_cSwitchWeaponText1A.SetText("");
					m_cSwitchWeaponText1B.Hide();
					m_cSwitchWeaponText1B.SetText("");
					m_cSwitchWeaponText1C.Hide();
					m_cSwitchWeaponText1C.SetText("");
				}

				sText = armed.GetSlotWeaponChangeDesc(cWeapon, iSlotB);
				if(sText != null)
				{
					UIWindow cSwitchWeaponArrow = GetArrowFromSlot(iSlotB);
					if(cSwitchWeaponArrow != null)
						cSwitchWeaponArrow.Show();

					m_cSwitchWeaponText2A.Show();
					m_cSwitchWeaponText2A.SetText(sText[0]);
					m_cSwitchWeaponText2B.Show();
					m_cSwitchWeaponText2B.SetText(sText[1]);
					m_cSwitchWeaponText2C.Show();
					m_cSwitchWeaponText2C.SetText(sText[2]);
				}
				else
				{
					m_cSwitchWeaponText2A.Hide();
					m_cSwitchWeaponText2A.SetText("");
					m_cSwitchWeaponText2B.Hide();
					m_cSwitchWeaponText2B.SetText("");
					m_cSwitchWeaponText2C.Hide();
					m_cSwitchWeaponText2C.SetText("");
				}

				// The marker is shown only for a damageable weapon that is not of fine quality,
				// and only when quality display is enabled.
				if (m_bShowQuality && m_cWeaponQuality != null)
				{
					boolean bNotFineQuality = cWeapon != null && cWeapon.IsDamageable() && !cWeapon.IsFineQuality();	
					m_cWeaponQuality.SetVisible(bNotFineQuality);
				}
			}
			
			// Repositioning runs even when the icon has just been hidden.
			UpdateIconPosition();
		}

	}


	// Hide all arrow icons
	public void HideArrows()
	{
		// Each arrow is null-checked separately, so a layout lacking some of them still works.
		if(m_cSwitchArrowPistolLeft != null)
			m_cSwitchArrowPistolLeft.Hide();

		if(m_cSwitchArrowPistolRight != null)
			m_cSwitchArrowPistolRight.Hide();

		if(m_cSwitchArrowRifle != null)
			m_cSwitchArrowRifle.Hide();

		if(m_cSwitchArrowDynamite != null)
			m_cSwitchArrowDynamite.Hide();

		if(m_cSwitchArrowBible != null)
			m_cSwitchArrowBible.Hide();

		if(m_cSwitchArrowBow != null)
			m_cSwitchArrowBow.Hide();
	}


	// Get arrow icon that corresponds to the specified slot
	public UIWindow GetArrowFromSlot(int iSlot)
	{
		// Slots 0 to 5 map to rifle, right pistol, left pistol, bible, dynamite and bow.
		switch(iSlot)
		{
		case 0: return m_cSwitchArrowRifle;
		case 1: return m_cSwitchArrowPistolRight;
		case 2: return m_cSwitchArrowPistolLeft;
		case 3: return m_cSwitchArrowBible;
		case 4: return m_cSwitchArrowDynamite;
		case 5: return m_cSwitchArrowBow;
		}

		// Any other slot, including a negative one such as -1, falls back to the left pistol
		// arrow.
		return m_cSwitchArrowPistolLeft;
	}


	// Overridden for updating icons when it is made visible
	public void Show()
	{
		// Contents are refreshed before super.Show, so the prompt never appears with stale values.
		UpdateIcons();
		super.Show();
	}

	void UpdateIconPosition()
	{
		float fSizeText1 = 0;
		// A row's width is the sum of its three pieces, or 0 if any piece is missing.
		if(m_cSwitchWeaponText1A!= null && m_cSwitchWeaponText1B!= null && m_cSwitchWeaponText1C!= null)
			fSizeText1 = m_cSwitchWeaponText1A.GetSizeVolatile().fX + m_cSwitchWeaponText1B.GetSizeVolatile().fX + m_cSwitchWeaponText1C.GetSizeVolatile().fX;
		float fSizeText2 = 0;
		if(m_cSwitchWeaponText2A!= null && m_cSwitchWeaponText2B!= null && m_cSwitchWeaponText2C!= null)
			fSizeText2 = m_cSwitchWeaponText2A.GetSizeVolatile().fX + m_cSwitchWeaponText2B.GetSizeVolatile().fX + m_cSwitchWeaponText2C.GetSizeVolatile().fX;
		float fSizeText = Math.max(fSizeText1,  fSizeText2);
		// The centred block spans the icon plus the wider row. For example, an icon of 64, rows of
		// 100 and 150, and a screen of 800 give x = (800 - 214) / 2 = 293.
		float fSize = m_cSwitchWeaponIcon.GetSizeVolatile().fX + fSizeText;
		m_cSwitchWeaponIcon.GetPos(sm_vPos);
		float fWidth = GetScreenWidth();
		float fNewPos = (fWidth - fSize) / 2;
		sm_vPos.fX = fNewPos;
		// Only X is changed; the Y read by GetPos is written back unchanged.
		m_cSwitchWeaponIcon.SetRealPos(sm_vPos);
	}


	UIStatic		m_cSwitchWeaponIcon			= null;
	UIStatic		m_cSwitchWeaponIconText		= null;

	UIWindow		m_cSwitchArrowPistolLeft	= null;
	UIWindow		m_cSwitchArrowPistolRight	= null;
	UIWindow		m_cSwitchArrowRifle			= null;
	UIWindow		m_cSwitchArrowDynamite		= null;
	UIWindow		m_cSwitchArrowBible			= null;
	UIWindow		m_cSwitchArrowBow			= null;

	UIWindow		m_cBackground				= null;
	UIWindow		m_cWeaponQuality			= null;

	UIStatic		m_cSwitchWeaponText1A		= null;
	UIStatic		m_cSwitchWeaponText1B		= null;
	UIStatic		m_cSwitchWeaponText1C		= null;
	UIStatic		m_cSwitchWeaponText2A		= null;
	UIStatic		m_cSwitchWeaponText2B		= null;
	UIStatic		m_cSwitchWeaponText2C		= null;

	// Scratch vector for computing element positions
	static Vector sm_vPos = new Vector();
	
	/**
	 * The nearby weapon last acted on by OnPostBeingsUpdate. Its initial null matches the hidden
	 * state set in OnInit.
	 */
	Weapon m_LastWeaponNearby = null;
}
