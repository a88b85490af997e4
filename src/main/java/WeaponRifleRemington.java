/**
 * Supplies the names of the logic, visual, attack and ammo parameter classes for a two-barrel
 * shotgun. Each class is looked up by reflection on first request and cached in a static field of
 * this class. A missing class surfaces as NoClassDefFoundError instead of a checked exception, so
 * callers need not catch anything.
 */
public class WeaponRifleRemington extends WeaponRifleDoubleAmmo
{
	static Class cLogicParamsClass=null;
	public String GetLogicParamsClass()
	{
		if(cLogicParamsClass==null)
		{
			try
			{
				cLogicParamsClass = Class.forName("WpnLogicRifleRemington");
			}
			catch (ClassNotFoundException e)
			{
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		return cLogicParamsClass.getName();
	}

	static Class cVisualParamsClass=null;
	public String GetVisualParamsClass()
	{
		if(cVisualParamsClass==null)
		{
			try
			{
				cVisualParamsClass = Class.forName("WpnVisualRifleRemington");
			}
			catch (ClassNotFoundException e)
			{
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		return cVisualParamsClass.getName();
	}

	/**
	 * Cached separately per barrel, because modes 3/6 and 4/7 map to different classes.
	 */
	static Class cAttackFireLClass=null;
	static Class cAttackFireRClass=null;
	public String GetAttackParamsClass(boolean bAlternate, int iMode)
	{
		// Alternate fire has no attack class here. It, and any primary mode other than 3, 4, 6 or
		// 7, gives null.
		if(!bAlternate)
		{
			switch(iMode)
			{
				// left barrel fire modes
				case 3 : case 6:
				if(cAttackFireLClass==null)
				{
					try
					{
						cAttackFireLClass = Class.forName("WpnAttackShotgunRemingtonFireL");
					}
					catch (ClassNotFoundException e)
					{
						throw new NoClassDefFoundError(e.getMessage());
					}
				}
				return cAttackFireLClass.getName();

				// right barrel fire modes
				case 4 : case 7:
				if(cAttackFireRClass==null)
				{
					try
					{
						cAttackFireRClass = Class.forName("WpnAttackShotgunRemingtonFireR");
					}
					catch (ClassNotFoundException e)
					{
						throw new NoClassDefFoundError(e.getMessage());
					}
				}
				return cAttackFireRClass.getName();
			}
		}
		return null;
	}

	static Class cAmmoParamsClass=null;
	public String GetAmmoParamsClass(int iAmmoIdx)
	{
		switch(iAmmoIdx)
		{
			// Both ammo slots, 0 and 1, share one ammo parameter class; any other index gives
			// null.
			case 0:
			case 1:
			if(cAmmoParamsClass==null)
			{
				try
				{
					cAmmoParamsClass = Class.forName("WpnAmmoShotgunRemington");
				}
				catch (ClassNotFoundException e)
				{
					throw new NoClassDefFoundError(e.getMessage());
				}
			}
			return cAmmoParamsClass.getName();

			default:
			return null;
		}
	}
}
