/**
 * Shows, for each of three ammo types, the inventory count and bullet icons. It refreshes on
 * SetParams and after each beings update while visible. If a weapon in either active hand uses the
 * ammo, the big icon shows at full alpha. If only some inventory weapon uses it, or the count is
 * above zero, the small icon shows at one-third alpha. Otherwise both icons and the text are
 * hidden.
 */
public class HUDAmmoCounters extends HUDComponent
{
	final static int m_iAllowedMaxAmmoInWeapon       = 99;
	final static int m_iAllowedMaxAmmoInInventory    = 99;
	// indexed by ammo type: 0 - rifle, 1 - shotgun, 2 - pistol
	private UIStatic[] m_cAmmoCountersTotal    = new UIStatic[3];
	private UIWindow[] m_cBulletIconsBig       = new UIWindow[3];
	private UIWindow[] m_cBulletIconsSmall     = new UIWindow[3];


	HUDAmmoCounters() { super(); m_nHudElementId = EnumHudElement._AMMO; }

	public void OnInit()
	{
		super.OnInit();
		// Elements are stored by ammo-type index, not in lookup order, so the pistol goes to slot
		// 2 and the shotgun to slot 1.
		m_cAmmoCountersTotal[0] = (UIStatic) GetElem("ID_AMMO_RIFLE_TEXT");
		m_cAmmoCountersTotal[2] = (UIStatic) GetElem("ID_AMMO_PISTOL_TEXT");
		m_cAmmoCountersTotal[1] = (UIStatic) GetElem("ID_AMMO_SHOTGUN_TEXT");
		// 
		UIWindow cWnd = GetElem("ID_AMMO_RIFLE");
		m_cBulletIconsBig[0] = cWnd.GetElem("ID_ICON_BIG"); 
		m_cBulletIconsSmall[0] = cWnd.GetElem("ID_ICON_SMALL");
		// Small icons are tinted grey to mark ammo that is carried but not in the current weapon.
		m_cBulletIconsSmall[0].SetColor(0.5f,0.5f,0.5f);
		// 
		cWnd = GetElem("ID_AMMO_PISTOL");
		m_cBulletIconsBig[2] = cWnd.GetElem("ID_ICON_BIG");
		m_cBulletIconsSmall[2] = cWnd.GetElem("ID_ICON_SMALL");
		m_cBulletIconsSmall[2].SetColor(0.5f,0.5f,0.5f);
		// 
		cWnd = GetElem("ID_AMMO_SHOTGUN");
		m_cBulletIconsBig[1] = cWnd.GetElem("ID_ICON_BIG");
		m_cBulletIconsSmall[1] = cWnd.GetElem("ID_ICON_SMALL");
		m_cBulletIconsSmall[1].SetColor(0.5f,0.5f,0.5f);
		// 
		for(int i=0; i<m_cAmmoCountersTotal.length; i++) 
		{
			m_cBulletIconsBig[i].Hide();
			m_cBulletIconsSmall[i].Hide();
			m_cAmmoCountersTotal[i].SetTextAlpha(0.33f);
		}
	}

	public void SetParams(Being being, HUDManager cHud)
	{
		super.SetParams(being, cHud);
		if(IsVisible()) UpdateAmmoCounters();
	}

	public void OnPostBeingsUpdate()
	{
		super.OnPostBeingsUpdate();
		if(IsVisible()) UpdateAmmoCounters();		
	}

	void UpdateAmmoCounters()
	{
		// With no being bound there is nothing to count, and the controls keep their last state.
		if(m_Being == null) return;
		
		for(int i=0; i<m_cAmmoCountersTotal.length; i++) 
		{
			int nInvAmmo = m_Being.GetAmmoCountInInventory(i);
			m_cAmmoCountersTotal[i].SetText(String.valueOf(nInvAmmo));
			if(IsAmmoCurrentlyUsing(i))
			{
				m_cBulletIconsBig[i].Show();
				m_cBulletIconsSmall[i].Hide();
				m_cAmmoCountersTotal[i].SetTextAlpha(1.0f);
			}
			else
			{
				if(IsAmmoUsing(i) || (nInvAmmo > 0)){
					m_cBulletIconsBig[i].Hide();
					m_cBulletIconsSmall[i].Show();
					m_cAmmoCountersTotal[i].SetTextAlpha(0.33f);
				}
				else
				{
					m_cBulletIconsBig[i].Hide();
					m_cBulletIconsSmall[i].Hide();
					// Alpha 0 hides the count for ammo the being neither carries nor can use.
					m_cAmmoCountersTotal[i].SetTextAlpha(0.0f);
				}
			}
		}
	}

	boolean IsAmmoCurrentlyUsing(int nAmmoType)
	{
		// check current used weapon
		for(int iHand = 0 ;
			iHand <= 1 ; iHand++)
		{
			// Skips empty hands and weapons whose type is 0, so they never mark ammo as in use.
			if((m_Being.ActiveWeapon[iHand] == null) || (m_Being.ActiveWeapon[iHand].GetWeaponType() == 0))
				continue;
			
			Weapon cWeapon = m_Being.ActiveWeapon[iHand];
			if(IsAmmoUsing(cWeapon, nAmmoType))
				return true;
		}	

		return false;
	}

	boolean IsAmmoUsing(int nAmmoType)
	{
		// check in all weapons in inventory
		for(int i=0; i<m_Being.GetSlotsCount(); i++)
		{
			InvObject cObj = m_Being.GetInvObjectBySlotIndex(i);
			if(cObj instanceof Weapon)
			{
				Weapon cWeapon = (Weapon) cObj;
				if(IsAmmoUsing(cWeapon, nAmmoType))
					return true;
			}
		}	

		return false;
	}

	/**
	 * A weapon uses an ammo type if any of its ammo slots matches it; a weapon with no ammo slots
	 * never matches.
	 */
	boolean IsAmmoUsing(Weapon cWeapon, int nAmmoType)
	{
		int iAmmoTypeCount = cWeapon.GetAmmoTypeCount();
		for(int iAmmoIdx=0; iAmmoIdx<iAmmoTypeCount; iAmmoIdx++)
			if(cWeapon.GetAmmoType(iAmmoIdx) == nAmmoType)
				return true;

		return false;
	}
		
}
