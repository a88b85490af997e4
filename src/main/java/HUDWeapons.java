/**
 * Class responsible for drawing number of collected and selected weapons
 */
public class HUDWeapons extends HUDWeaponComponent
{
	////////////////////////////////////////////////////////////////////////////////////////////////////
	// CONSTRUCTORS
	////////////////////////////////////////////////////////////////////////////////////////////////////
	HUDWeapons()
	{
		// Tags this component with the weapons HUD element id, held in the inherited field
		// m_nHudElementId.
		m_nHudElementId = EnumHudElement._WEAPONS;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////
	// INITIALIZATION
	////////////////////////////////////////////////////////////////////////////////////////////////////
	public void OnInit()
	{
		// The inherited initialization runs before any child windows are looked up.
		super.OnInit();

		java.util.Vector vWeapons = new java.util.Vector();
		UIWindow cWpn = null;

		// Collects the child windows ID_WPN_0, ID_WPN_1 and so on, and stops at the first missing
		// index. The slot count therefore equals the run of consecutive ids: if ID_WPN_2 is
		// missing, only two slots are built, even when ID_WPN_3 exists.
		for (int i = 0; (cWpn = GetElem(("ID_WPN_" + i))) != null; i++)
			vWeapons.addElement(cWpn);

		// Every per-slot array gets the same length, so index i refers to the same HUD slot in all
		// of them.
		m_tSlotsIconsBig = new UIWindow[vWeapons.size()];
		m_tSlotsIconsSmall = new UIWindow[vWeapons.size()];
		m_tAmmoCounters = new UIStatic[vWeapons.size()];

		m_tSlotsIconsBigBkgs = new UIWindow[vWeapons.size()];
        m_tSlotsIconsBigQuality = new UIWindow[vWeapons.size()];
        m_tSlotsIconsSmallQuality = new UIWindow[vWeapons.size()];
		m_anWeaponsPulse = new int[vWeapons.size()];
		m_tSlotsWeaponInfo = new WeaponInfo[vWeapons.size()];

		for (int i = 0; i < vWeapons.size(); i++)
		{
			cWpn = (UIWindow)vWeapons.elementAt(i);

			// Each slot starts with no pulse, so SetQualityPulse and SetAmmo begin from a known
			// state.
			m_anWeaponsPulse[i] = _PULSE_NONE;

			// OnInit reads ID_ICON_BIG, ID_ICON_BIG_BKG, ID_ICON_SMALL and ID_AMMO without a null
			// check, so every ID_WPN_n window must contain all four.
			m_tSlotsIconsBig[i] = cWpn.GetElem("ID_ICON_BIG");
			m_tSlotsIconsBig[i].m_fEffectGrain = 0.0f;
			m_tSlotsIconsBig[i].ActivateOnModule();
			m_tSlotsIconsBig[i].Show();
            // The quality overlay is optional. A null entry is accepted here and again in
            // SetQuality.
            m_tSlotsIconsBigQuality[i] = m_tSlotsIconsBig[i].GetElem("ID_QUALITY");
            if (m_tSlotsIconsBigQuality[i] != null)
                m_tSlotsIconsBigQuality[i].Hide();

			m_tSlotsIconsBigBkgs[i] = cWpn.GetElem("ID_ICON_BIG_BKG");
			m_tSlotsIconsBigBkgs[i].m_fEffectGrain = 0.0f;
			m_tSlotsIconsBigBkgs[i].ActivateOnModule();
			m_tSlotsIconsBigBkgs[i].Hide();

			// The first big icon's initial texture is copied once into the shared static empty
			// texture. SetWeaponTexture falls back to it for slots that have no weapon icon, and
			// later instances reuse it.
			if (ms_cEmptyTexture == null)
				ms_cEmptyTexture = new UITexture(m_tSlotsIconsBig[i].m_cNormalTexture);

			m_tSlotsIconsSmall[i] = cWpn.GetElem("ID_ICON_SMALL");
			m_tSlotsIconsSmall[i].m_fEffectGrain = 0.0f;
			m_tSlotsIconsSmall[i].ActivateOnModule();
			// Small icons start in the inactive grey, 0.5 on each channel.
			m_tSlotsIconsSmall[i].SetColor(_INACTIVE_WEAPON_R, _INACTIVE_WEAPON_G, _INACTIVE_WEAPON_B);
            m_tSlotsIconsSmallQuality[i] = m_tSlotsIconsSmall[i].GetElem("ID_QUALITY");
            if (m_tSlotsIconsSmallQuality[i] != null)
            {
                m_tSlotsIconsSmallQuality[i].SetColor(_INACTIVE_WEAPON_R, _INACTIVE_WEAPON_G, _INACTIVE_WEAPON_B);
                m_tSlotsIconsSmallQuality[i].Hide();
            }

			m_tAmmoCounters[i] = (UIStatic)cWpn.GetElem("ID_AMMO");
			// Ammo counters start hidden. SetAmmo shows them once the cached WeaponInfo says they
			// should be visible.
			m_tAmmoCounters[i].Hide();

			// Each WeaponInfo starts with an ammo count of -1, which makes the first SetAmmo call
			// apply every property.
			m_tSlotsWeaponInfo[i] = new WeaponInfo();
		}

		// The pick-up message window is optional, and it stays hidden until a new weapon class is
		// announced.
		m_cInfoWeaponTaken = (UIStatic)GetElem("ID_INFO_WEAPON_TAKEN");
		if (m_cInfoWeaponTaken != null)
			m_cInfoWeaponTaken.Hide();
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////
	// EVENTS HANDLING
	////////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * inits component for further use
	 */
	public void SetParams(Being being, HUDManager cHud)
	{
		super.SetParams(being, cHud);

		// With a null being, the base parameters are still set, but no weapons are recorded or
		// drawn.
		if (being == null)
			return;

		// Weapons the being already carries are recorded as collected without any message.
		// OnCollectWeapon later stays silent for those classes.
		for (int i = 0; i < being.GetSlotsCount(); i++)
		{
			InvObject cInvObject = being.GetInvObjectBySlotIndex(i);
			if (cInvObject instanceof Weapon)
				NewWeaponCollected((Weapon)cInvObject);
		}

		// The slots are refreshed at once only while the component is visible.
		if (IsVisible())
			UpdateWeapons();
	}

	/**
	 * updates content of component after updating all beings in the world
	 */
	public void OnPostBeingsUpdate()
	{
		super.OnPostBeingsUpdate();

		// Redraws all slots after every beings update, but only while the component is visible.
		if (IsVisible())
			UpdateWeapons();
	}

	/**
	 * updates weapons status in HUD
	 */
	public void UpdateWeapons()
	{
		if (m_Being == null)
			return;

		// HUD slot i shows slot type m_tSlotsHierarchy[i]. For example, HUD slot 0 shows type 2
		// and HUD slot 3 shows type 4.
		for (int i = 0; i < m_tSlotsHierarchy.length; i++)
		{
			// A null result means the being has no weapon of this slot type, and the else branch
			// then draws the slot empty and inactive.
			Weapon[] acWeapons = m_Being.GetWeaponsBySlotType(m_tSlotsHierarchy[i]);

			if (acWeapons != null)
			{
				boolean bShowAmmo = false;
				boolean bActive = false;
				boolean bActual = false;
				boolean bDesired = false;
				int iAmmoCount = 0;

				// All weapons of the slot type are merged. Ammo is shown if any of them uses ammo,
				// their totals are summed, and each weapon can raise one of the three state flags.
				for (int iWpn = 0; iWpn < acWeapons.length; iWpn++)
				{
					Weapon cWpn = acWeapons[iWpn];
					int iAmmoTypeCount = cWpn.GetAmmoTypeCount();
					if (iAmmoTypeCount > 0)
						bShowAmmo = true;
					iAmmoCount += cWpn.GetTotalAmmoCount();
					// Only the first weapon of the type supplies the slot icon and the optional
					// extra inventory ammo.
					if (iWpn == 0)
					{
						//fix dla dydynamitu by wyswietlal w calosci ilosc tylko jego ammu
						for (int iAmmoIdx = 0;iAmmoIdx < iAmmoTypeCount; ++iAmmoIdx)
							if (cWpn.GetAmmoType(iAmmoIdx)==3)
							{
								// If the first weapon accepts ammo type 3, the being's inventory
								// count of that type is added once to the total.
								iAmmoCount += m_Being.GetAmmoCountInInventory(3);
								break;
							}
						SetWeaponTexture(i, cWpn);
					}
					// The else chain sets only the highest state for each single weapon. Different
					// weapons can still set different flags, and the checks after the loop rank
					// active over actual over desired.
					if (IsActiveWeapon(cWpn))
						bActive = true;
					else
					if (IsActualWeapon(cWpn))
						bActual = true;
					else
					if (IsDesiredWeapon(cWpn))
						bDesired = true;
				}

				// A type without ammo that has more than one slot shows its weapon count instead.
				// For example, two ammo-less weapons in a type with three slots display "2".
				if (bShowAmmo == false && m_Being.GetSlotsByTypeCount(m_tSlotsHierarchy[i]) > 1)
				{
					bShowAmmo = true;
					iAmmoCount = acWeapons.length;
				}

				// Active and actual slots show the counter at full alpha together with the big
				// icon background. Desired and inactive slots dim the counter and show the small
				// icon instead.
				if (bActive)
				{
					SetAmmo(i, iAmmoCount, bShowAmmo, true);
					SetActiveBackground(i);
				}
				else if (bActual)
				{
					SetAmmo(i, iAmmoCount, bShowAmmo, true);
					SetActualBackground(i);
				}
				else if (bDesired)
				{
					SetAmmo(i, iAmmoCount, bShowAmmo, false);
					SetDesiredBackground(i);
				}
				else
				{
					SetAmmo(i, iAmmoCount, bShowAmmo, false);
					SetInactiveBackground(i);
				}
			}
			else
			{
				// In an empty slot the icon falls back to the shared empty texture, the counter is
				// hidden and the slot is coloured as inactive.
				SetWeaponTexture(i, null);
				SetAmmo(i, 0, false, false);
				SetInactiveBackground(i);
            }
		}
	}

	/**
	 * Puts the weapon's icon, or the shared empty texture when there is no weapon or icon, on both
	 * the big and small icon of the slot. It then updates the quality overlay and pulse from the
	 * weapon's state.
	 */
	private void SetWeaponTexture(int iSlot, Weapon cWeapon)
	{
		UITexture cTexture = (cWeapon != null) ? cWeapon.GetIconTexture() : null;

		if (cTexture == null)
			cTexture = ms_cEmptyTexture;

		// A new UITexture is assigned only when the current one is missing or not Equal to the
		// wanted one. UpdateWeapons calls this after every beings update, so unchanged icons are
		// not rebuilt each time.
		if (m_tSlotsIconsBig[iSlot].m_cNormalTexture == null ||
			m_tSlotsIconsBig[iSlot].m_cNormalTexture.Equal(cTexture) == false)
			m_tSlotsIconsBig[iSlot].SetNormalTexture(new UITexture(cTexture));

		if (m_tSlotsIconsSmall[iSlot].m_cNormalTexture == null ||
			m_tSlotsIconsSmall[iSlot].m_cNormalTexture.Equal(cTexture) == false)
			m_tSlotsIconsSmall[iSlot].SetNormalTexture(new UITexture(cTexture));

		//quality pulse
		boolean bNotFineQuality = cWeapon != null && cWeapon.IsDamageable() && !cWeapon.IsFineQuality();
		// The overlay shows for damageable weapons that are not of fine quality. The pulse runs
		// for weapons about to take damage. With no weapon, both are switched off.
		boolean bGoingToDamage = cWeapon != null && cWeapon.IsGoingToDamage();
		SetQuality(iSlot, bNotFineQuality);
		SetQualityPulse(iSlot, bGoingToDamage);
	}

    void SetQuality(int iSlot, boolean bNotFineQuality)
    {
		// When the inherited m_bShowQuality flag is off, quality overlays are not touched at all.
		if(!m_bShowQuality)
			return;

		if (m_tSlotsIconsBigQuality[iSlot] != null)
			m_tSlotsIconsBigQuality[iSlot].SetVisible(bNotFineQuality);

		if (m_tSlotsIconsSmallQuality[iSlot] != null)
			m_tSlotsIconsSmallQuality[iSlot].SetVisible(bNotFineQuality);
    }

    void SetQualityPulse(int iSlot, boolean bGoingToDamage)
    {
		if(!m_bShowQuality)
			return;

        int nPulse = (bGoingToDamage) ? _PULSE_QUALITY : _PULSE_NONE;

		// An ammo pulse takes priority, so quality changes are ignored while the slot holds
		// _PULSE_AMMO. An unchanged pulse state returns early, so materials and pulses are only
		// set on transitions.
		if (m_anWeaponsPulse[iSlot] == _PULSE_AMMO ||
			m_anWeaponsPulse[iSlot] == nPulse)
			return;

		m_anWeaponsPulse[iSlot] = nPulse;

		String sMaterial = (bGoingToDamage) ? "sprite_MAD.mat" : "sprite.mat";

        // The static switches choose which of the three windows carry the pulse. With the
        // defaults, only the big icon does.
        if (_QUALITY_PULSE_BIG_ICON)
			m_tSlotsIconsBig[iSlot].SetSpriteMaterial(sMaterial);

        if (_QUALITY_PULSE_BIGBKGS_ICON)
			m_tSlotsIconsBigBkgs[iSlot].SetSpriteMaterial(sMaterial);

        if (_QUALITY_PULSE_SMALL_ICON)
			m_tSlotsIconsSmall[iSlot].SetSpriteMaterial(sMaterial);

        if(bGoingToDamage)
        {
            // Each chosen window is first reset to a neutral pulse with zero time, then starts
            // pulsing toward _QUALITY_PULSE_COLOR over _QUALITY_PULSE_TIME. The small icon uses
            // its own neutral grey, which matches its inactive colour.
            if (_QUALITY_PULSE_BIG_ICON)
                m_tSlotsIconsBig[iSlot].PulseColor(UIWindow._COLOR_PULSE_NEUTRAL, 0.0f);
            if (_QUALITY_PULSE_BIG_ICON)
                m_tSlotsIconsBig[iSlot].PulseColor(_QUALITY_PULSE_COLOR, _QUALITY_PULSE_TIME);

            if (_QUALITY_PULSE_BIGBKGS_ICON)
                m_tSlotsIconsBigBkgs[iSlot].PulseColor(UIWindow._COLOR_PULSE_NEUTRAL, 0.0f);
            if (_QUALITY_PULSE_BIGBKGS_ICON)
                m_tSlotsIconsBigBkgs[iSlot].PulseColor(_QUALITY_PULSE_COLOR, _QUALITY_PULSE_TIME);

            if (_QUALITY_PULSE_SMALL_ICON)
                m_tSlotsIconsSmall[iSlot].PulseColor(_QUALITY_PULSE_COLOR_NEUTRAL_SMALL_ICON, 0.0f);
            if (_QUALITY_PULSE_SMALL_ICON)
                m_tSlotsIconsSmall[iSlot].PulseColor(_QUALITY_PULSE_COLOR, _QUALITY_PULSE_TIME);
        }
    }

    /**
     * The background setters use this check so they do not overwrite the colour of a window that
     * is pulsing.
     */
    boolean IsGoingToDamage(int iSlot)
    {
        if(m_anWeaponsPulse[iSlot] == _PULSE_QUALITY)
            return true;
        else
            return false;
    }

	/**
	 * Changes the shared static vector in place, so every instance uses the new colour from its
	 * next pulse start.
	 */
	void SetQualityPulseColor(float r, float g, float b)
	{
		_QUALITY_PULSE_COLOR.Set(r, g, b);
	}

	/**
	 * Compares the requested state with the slot's cached WeaponInfo and touches only what
	 * changed. A cached count of -1 forces all four updates.
	 */
	private void SetAmmo(int iSlot, int iAmmoCount, boolean bShowAmmo, boolean bActiveAmmo)
	{
		if (m_tSlotsWeaponInfo == null)
			return;

		WeaponInfo cInfo = m_tSlotsWeaponInfo[iSlot];

		boolean bSetText =
			cInfo.m_iAmmoCount < 0 ||
			cInfo.m_iAmmoCount != iAmmoCount;
		// The material switches only when the "active, shown and empty" condition flips. For
		// example, going from 3 to 0 rounds in the active slot turns the pulse on, while going
		// from 5 to 4 changes only the text.
		boolean bSetMaterial =
			cInfo.m_iAmmoCount < 0 ||
			(cInfo.m_iAmmoCount == 0 && cInfo.m_bActiveAmmo && cInfo.m_bShowAmmo) !=
			(iAmmoCount == 0 && bActiveAmmo && bShowAmmo);
		boolean bSetAlpha =
			cInfo.m_iAmmoCount < 0 ||
			cInfo.m_bActiveAmmo != bActiveAmmo;
		boolean bShowHide =
			cInfo.m_iAmmoCount < 0 ||
			cInfo.m_bShowAmmo != bShowAmmo;

		// The cache is written before the UI calls, so the next call compares against this state.
		cInfo.m_iAmmoCount = iAmmoCount;
		cInfo.m_bShowAmmo = bShowAmmo;
		cInfo.m_bActiveAmmo = bActiveAmmo;

		if (bSetText)
			m_tAmmoCounters[iSlot].SetText(String.valueOf(iAmmoCount));

		if (bSetMaterial)
		{
			// An active, shown and empty slot makes its counter and big icon pulse. Any quality
			// pulse is cleared first, and the _PULSE_AMMO mark then blocks SetQualityPulse until
			// the condition ends.
			if (iAmmoCount == 0 && bActiveAmmo && bShowAmmo)
			{
				m_tAmmoCounters[iSlot].SetTextMaterial("sprite_info_pulse.mat");
                if (_QUALITY_PULSE_BIG_ICON)
                    SetQualityPulse(iSlot, false);
				m_tSlotsIconsBig[iSlot].SetSpriteMaterial("sprite_info_pulse.mat");
				m_anWeaponsPulse[iSlot] = _PULSE_AMMO;
			}
			else
			{
				// Leaving the empty state restores the plain materials and clears the mark. A
				// quality pulse can then start on a later update.
				m_tAmmoCounters[iSlot].SetTextMaterial("text_sprite.mat");
				m_tSlotsIconsBig[iSlot].SetSpriteMaterial("sprite.mat");
				m_anWeaponsPulse[iSlot] = _PULSE_NONE;
			}
		}

		if (bSetAlpha)
		{
			// The counter alpha is 1.0 for active and actual slots and 0.33 otherwise.
			if (bActiveAmmo)
				m_tAmmoCounters[iSlot].SetTextAlpha(_ACTIVE_AMMO_ALPHA);
			else
				m_tAmmoCounters[iSlot].SetTextAlpha(_INACTIVE_AMMO_ALPHA);
		}

		if (bShowHide)
		{
			if (bShowAmmo)
				m_tAmmoCounters[iSlot].Show();
			else
				m_tAmmoCounters[iSlot].Hide();
		}
	}

	/**
	 * Shows the background and hides the small icon, in white. Windows that carry the quality
	 * pulse keep their pulsing colour.
	 */
	private void SetActiveBackground(int iSlot)
	{
		if(!IsGoingToDamage(iSlot) || !_QUALITY_PULSE_BIG_ICON)
			m_tSlotsIconsBig[iSlot].SetColor(_ACTIVE_WEAPON_R, _ACTIVE_WEAPON_G, _ACTIVE_WEAPON_B);
		m_tSlotsIconsBigBkgs[iSlot].Show();
		if(!IsGoingToDamage(iSlot) || !_QUALITY_PULSE_BIGBKGS_ICON)
			m_tSlotsIconsBigBkgs[iSlot].SetColor(_ACTIVE_WEAPON_R, _ACTIVE_WEAPON_G, _ACTIVE_WEAPON_B);
		m_tSlotsIconsSmall[iSlot].Hide();
	}

	/**
	 * Same as the active case, but uses the 0.67 grey.
	 */
	private void SetActualBackground(int iSlot)
	{
		if(!IsGoingToDamage(iSlot) || !_QUALITY_PULSE_BIG_ICON)
			m_tSlotsIconsBig[iSlot].SetColor(_ACTUAL_WEAPON_R, _ACTUAL_WEAPON_G, _ACTUAL_WEAPON_B);
		m_tSlotsIconsBigBkgs[iSlot].Show();
		if(!IsGoingToDamage(iSlot) || !_QUALITY_PULSE_BIGBKGS_ICON)
			m_tSlotsIconsBigBkgs[iSlot].SetColor(_ACTUAL_WEAPON_R, _ACTUAL_WEAPON_G, _ACTUAL_WEAPON_B);
		m_tSlotsIconsSmall[iSlot].Hide();
	}

	/**
	 * Hides the background and shows the small icon in the 0.67 grey, unless that icon carries the
	 * quality pulse.
	 */
	private void SetDesiredBackground(int iSlot)
	{
		m_tSlotsIconsBigBkgs[iSlot].Hide();
		m_tSlotsIconsSmall[iSlot].Show();
		if(!IsGoingToDamage(iSlot) || !_QUALITY_PULSE_SMALL_ICON)
			m_tSlotsIconsSmall[iSlot].SetColor(_DESIRED_WEAPON_R, _DESIRED_WEAPON_G, _DESIRED_WEAPON_B);
	}

	/**
	 * Same as the desired case, with the 0.5 inactive grey.
	 */
	private void SetInactiveBackground(int iSlot)
	{
		m_tSlotsIconsBigBkgs[iSlot].Hide();
		m_tSlotsIconsSmall[iSlot].Show();
		if(!IsGoingToDamage(iSlot) || !_QUALITY_PULSE_SMALL_ICON)
			m_tSlotsIconsSmall[iSlot].SetColor(_INACTIVE_WEAPON_R, _INACTIVE_WEAPON_G, _INACTIVE_WEAPON_B);
	}

	/**
	 * Matches by identity against the weapon in either hand. Dynamite sticks match by class
	 * instead, so any stick counts when any stick is in a hand.
	 */
	private boolean IsWeapon(Weapon cWpn, Weapon cRightWpn, Weapon cLeftWpn)
	{
		if (cRightWpn == cWpn || cLeftWpn == cWpn)
			return true;
		if (cWpn instanceof WeaponDynamiteStick &&
			(cRightWpn instanceof WeaponDynamiteStick ||
			 cLeftWpn instanceof WeaponDynamiteStick))
			return true;
		return false;
	}

	private boolean IsActiveWeapon(Weapon cWpn)
	{
		// Index 0 is read as the right-hand weapon and index 1 as the left.
		Weapon cRightWpn = m_Being.ActiveWeapon[0];
		Weapon cLeftWpn = m_Being.ActiveWeapon[1];

		return IsWeapon(cWpn, cRightWpn, cLeftWpn);
	}

	private boolean IsActualWeapon(Weapon cWpn)
	{
		// A being that is not an ArmedPlayerBeing has no actual weapon here.
		ArmedPlayerBeing ArmedBeing = (m_Being instanceof ArmedPlayerBeing) ? (ArmedPlayerBeing)m_Being : null;

		if (ArmedBeing == null)
			return false;

		// A hand counts only while its GetHandStateMashineState value is above zero. Otherwise
		// null is passed, and that hand cannot match.
		Weapon cRightWpn =
			(ArmedBeing.GetHandStateMashineState(0) > 0) ?
			ArmedBeing.GetActualWeapon(0) : null;

		Weapon cLeftWpn =
			(ArmedBeing.GetHandStateMashineState(1) > 0) ?
			ArmedBeing.GetActualWeapon(1) : null;

		return IsWeapon(cWpn, cRightWpn, cLeftWpn);
	}

	private boolean IsDesiredWeapon(Weapon cWpn)
	{
		ArmedPlayerBeing ArmedBeing = (m_Being instanceof ArmedPlayerBeing) ? (ArmedPlayerBeing)m_Being : null;

		if (ArmedBeing == null)
			return false;

		// Desired weapons are taken without checking the hand state.
		Weapon cRightWpn = ArmedBeing.GetDesiredWeapon(0);
		Weapon cLeftWpn = ArmedBeing.GetDesiredWeapon(1);

		return IsWeapon(cWpn, cRightWpn, cLeftWpn);
	}

	boolean NewWeaponCollected(Weapon cWeapon)
	{
		// Weapons are tracked by class name, so another instance of a known class counts as
		// already collected. The method returns true only the first time a class is seen, found by
		// a linear scan.
		String sWpnClass = cWeapon.getClass().getName();

		for (int i = 0; i < m_vCollectedWeaponsClasses.size(); i++)
		{
			if (((String)m_vCollectedWeaponsClasses.elementAt(i)).equals(sWpnClass))
				return false;
		}

		m_vCollectedWeaponsClasses.addElement(sWpnClass);
		return true;
	}

	public void DemoOnStartHackInfoText()
	{
		// Fills the two %s placeholders in order with the names of input settings 35 and 34. The
		// text then pulses for 6 seconds until a delayed Hide call.
		String sText = Text.Get("&HudWeapons_InfoDemoUseSaveLoad&");
		InputSettings cInputSettings = LawmanGame.GetSettings().GetInputSettings();
		sText = sText.replaceFirst("%s", cInputSettings.GetInputSetting(35).GetName());
		sText = sText.replaceFirst("%s", cInputSettings.GetInputSetting(34).GetName());

		if (m_cInfoWeaponTaken != null)
		{
			m_cInfoWeaponTaken.Show();
			m_cInfoWeaponTaken.SetText(sText);
			m_cInfoWeaponTaken.SetTextMaterial("sprite_info_pulse.mat");
			m_cInfoWeaponTaken.CallMethodIn("Hide", 6.0f);
		}
	}

	public void OnCollectWeapon(Weapon cWeapon)
	{
		// Only the first pick-up of each weapon class shows the message.
		if (NewWeaponCollected(cWeapon) == false)
			return;

		String sText = Text.Get("&HudWeapons_InfoNewWeaponTaken1&");
		InputSettings cInputSettings = LawmanGame.GetSettings().GetInputSettings();
		// The first %s gets the localized weapon name, and the second gets the name of the input
		// mapped to the weapon's slot.
		sText = sText.replaceFirst("%s", Text.Get(cWeapon.sName));

		// slot index -> input action that selects it
		int nAction = -1;
		// A slot outside 0 to 5 returns without showing anything, even though the class has
		// already been recorded as collected.
		switch (cWeapon.GetSlot())
		{
			case 0:	nAction = 21; break;
			case 1:	nAction = 22; break;
			case 2:	nAction = 23; break;
			case 3:	nAction = 25; break;
			case 4:	nAction = 24; break;
			case 5:	nAction = 26; break;
		}

		if (nAction == -1)
			return;

		sText = sText.replaceFirst("%s", cInputSettings.GetInputSetting(nAction).GetName());

		if (m_cInfoWeaponTaken != null)
		{
			m_cInfoWeaponTaken.Show();
			m_cInfoWeaponTaken.SetText(sText);
			m_cInfoWeaponTaken.SetTextMaterial("sprite_info_pulse.mat");
			// The message is hidden again after _INFO_WEAPONTAKEN_STAY_TIME, which is 4 seconds
			// unless changed.
			m_cInfoWeaponTaken.CallMethodIn("Hide", _INFO_WEAPONTAKEN_STAY_TIME);
		}
	}

	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[HUDComponent.SGLoadChunk]\n");

		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		// bLoadSG is set whether or not the chunk id matches. Data is read only for id 1175, the
		// id that SGSaveChunk writes.
		bLoadSG = true;

		int nID = cFC.GetID();
		if (nID == 1175)
		{
			// Load parent data
			super.SGLoadChunk(cFC);

			// Read classes names
			int nClasses = cFC.LoadInt();
			// Clearing first means the saved class names replace the current list rather than
			// merging with it.
			m_vCollectedWeaponsClasses.clear();
			for (int i = 0; i < nClasses; i++)
				m_vCollectedWeaponsClasses.addElement(cFC.LoadString());
		}

		cFC.delete();
		FileChunk.Log("[HUDComponent.SGLoadChunk] - END\n");
	}

	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[HUDComponent.SGSaveChunk]\n");

		// The layout is the parent data, then a count, then that many class-name strings.
		// SGLoadChunk reads them back in the same order.
		FileChunk cFC = NewChunk(1175, cFCParent);
		super.SGSaveChunk(cFC);

		cFC.SaveInt(m_vCollectedWeaponsClasses.size());
		for (int i = 0; i < m_vCollectedWeaponsClasses.size(); i++)
			cFC.SaveString((String)m_vCollectedWeaponsClasses.elementAt(i));

		cFC.delete();
	}

	public void SGUpdate()
	{
		super.SGUpdate();
		if (m_cInfoWeaponTaken != null)
			m_cInfoWeaponTaken.Hide();
		// Resetting every cache to -1 makes the following UpdateWeapons reapply text, material,
		// alpha and visibility to every slot, and this runs whether or not the component is
		// visible.
		if (m_tSlotsWeaponInfo != null)
			for (int i = 0; i < m_tSlotsWeaponInfo.length; ++i)
				m_tSlotsWeaponInfo[i].clear();
		UpdateWeapons();
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////
	// INTERNAL TYPES
	////////////////////////////////////////////////////////////////////////////////////////////////////
	public static final class WeaponInfo
	{
		/**
		 * The value -1 means nothing has been applied yet, and SetAmmo treats it as a forced
		 * refresh.
		 */
		public int  m_iAmmoCount = -1;
		public boolean m_bShowAmmo = false;
		public boolean m_bActiveAmmo = false;

		public final void clear()
		{
			m_iAmmoCount = -1;
			m_bShowAmmo = false;
			m_bActiveAmmo = false;
		}
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////
	// PRIVATE DATA
	////////////////////////////////////////////////////////////////////////////////////////////////////
	//ogolem sa tutaj statyczne zmienne ktore sa wspolne i sa inicjalizowane tylko raz dla glownej hudki
	static UITexture ms_cEmptyTexture = null;

	// Pulse styles
	static final int _PULSE_NONE = 0;
	/**
	 * An ammo pulse outranks a quality pulse, because SetQualityPulse leaves a slot alone while it
	 * holds _PULSE_AMMO.
	 */
	static final int _PULSE_AMMO = 1;
	static final int _PULSE_QUALITY = 2;

	// Alphas
	static final float _ACTIVE_AMMO_ALPHA = 1.00f;
	/**
	 * The dimmed alpha is used for counters in desired and inactive slots.
	 */
	static final float _INACTIVE_AMMO_ALPHA = 0.33f;

	// Background colors
	static final float _ACTIVE_WEAPON_R = 1.0f;
	static final float _ACTIVE_WEAPON_G = 1.0f;
	static final float _ACTIVE_WEAPON_B = 1.0f;
	/**
	 * Actual and desired slots share the 0.67 grey. Active slots are white and inactive slots are
	 * 0.5 grey.
	 */
	static final float _ACTUAL_WEAPON_R = 0.67f;
	static final float _ACTUAL_WEAPON_G = 0.67f;
	static final float _ACTUAL_WEAPON_B = 0.67f;
	static final float _DESIRED_WEAPON_R = 0.67f;
	static final float _DESIRED_WEAPON_G = 0.67f;
	static final float _DESIRED_WEAPON_B = 0.67f;
	static final float _INACTIVE_WEAPON_R = 0.50f;
	static final float _INACTIVE_WEAPON_G = 0.50f;
	static final float _INACTIVE_WEAPON_B = 0.50f;

	/**
	 * Holds the class names of weapons already announced, and is written to and read from save
	 * chunks.
	 */
	private java.util.Vector m_vCollectedWeaponsClasses = new java.util.Vector();
	/**
	 * This is an instance field that is neither static nor final, so each instance can change its
	 * stay time.
	 */
	float _INFO_WEAPONTAKEN_STAY_TIME = 4.0f;

	// Common order for slots searching
	private static final int[] m_tSlotsHierarchy =
	{
		2,
		1,
		0,
		4,
		3,
		5
	};

    /**
     * These arrays are indexed by HUD slot and filled in OnInit. The two quality arrays may hold
     * null entries.
     */
    UIWindow[] m_tSlotsIconsBig = null;
    UIWindow[] m_tSlotsIconsBigQuality = null;
    UIWindow[] m_tSlotsIconsBigBkgs = null;
	UIWindow[] m_tSlotsIconsSmall = null;
    UIWindow[] m_tSlotsIconsSmallQuality = null;
	/**
	 * Holds each slot's current pulse: _PULSE_NONE, _PULSE_AMMO or _PULSE_QUALITY.
	 */
	int[] m_anWeaponsPulse = null;
	UIStatic[] m_tAmmoCounters = null;
	UIStatic m_cInfoWeaponTaken = null;
	WeaponInfo[] m_tSlotsWeaponInfo = null;

    /**
     * These static switches are shared by all instances. They pick the windows that pulse, and the
     * background setters also read them to leave pulsing windows uncoloured.
     */
    static boolean _QUALITY_PULSE_BIG_ICON = true;
    static boolean _QUALITY_PULSE_BIGBKGS_ICON = false;
    static boolean _QUALITY_PULSE_SMALL_ICON = false;
    static float _QUALITY_PULSE_TIME = 0.5f;
    /**
     * A shared mutable vector that SetQualityPulseColor changes in place.
     */
    static Vector _QUALITY_PULSE_COLOR = new Vector(0.4f, 0.0f, 0.0f);
    static Vector _QUALITY_PULSE_COLOR_NEUTRAL_SMALL_ICON = new Vector(0.5f, 0.5f, 0.5f);
}
