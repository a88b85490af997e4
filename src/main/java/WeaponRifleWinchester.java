/**
 * Names the logic, visual, attack and ammo parameter classes for a rifle with one primary attack
 * class and one ammo slot; the AI class is inherited. Each class is resolved by reflection on
 * first use and cached in its own static field.
 */
public class WeaponRifleWinchester extends WeaponRifle
{
	static Class cLogicParamsClass=null;
	public String GetLogicParamsClass()
	{
		if(cLogicParamsClass==null)
		{
			try
			{
				cLogicParamsClass = Class.forName("WpnLogicRifleWinchester");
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
				cVisualParamsClass = Class.forName("WpnVisualRifleWinchester");
			}
			catch (ClassNotFoundException e)
			{
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		return cVisualParamsClass.getName();
	}

	static Class cAttackFireClass=null;
	public String GetAttackParamsClass(boolean bAlternate, int iMode)
	{
		if(!bAlternate)
		{
			// Primary modes 3 and 6 share one attack class; alternate fire and every other mode
			// give null.
			switch(iMode)
			{
				case 3 : case 6:
				if(cAttackFireClass==null)
				{
					try
					{
						cAttackFireClass = Class.forName("WpnAttackRifleWinchesterFire");
					}
					catch (ClassNotFoundException e)
					{
						throw new NoClassDefFoundError(e.getMessage());
					}
				}
				return cAttackFireClass.getName();
			}
		}
		return null;
	}

	static Class cAmmoParamsClass=null;
	public String GetAmmoParamsClass(int iAmmoIdx)
	{
		// Only ammo index 0 exists here, unlike the two-slot shotgun classes; other indices give
		// null.
		if(iAmmoIdx==0)
		{
			if(cAmmoParamsClass==null)
			{
				try
				{
					cAmmoParamsClass = Class.forName("WpnAmmoRifleWinchester");
				}
				catch (ClassNotFoundException e)
				{
					throw new NoClassDefFoundError(e.getMessage());
				}
			}
			return cAmmoParamsClass.getName();
		}
		return null;
	}
}
