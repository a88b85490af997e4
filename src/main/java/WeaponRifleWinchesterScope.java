/**
 * Gives the rifle its own logic, visual, attack and ammo parameter classes and, unlike its parent,
 * an alternate attack. Each lookup resolves a class by reflection once and caches it in a static
 * field. That field hides the parent's field of the same name, so parent and child keep separate
 * caches.
 */
public class WeaponRifleWinchesterScope extends WeaponRifleWinchester
{
	static Class cLogicParamsClass=null;
	public String GetLogicParamsClass()
	{
		if(cLogicParamsClass==null)
		{
			try
			{
				cLogicParamsClass = Class.forName("WpnLogicRifleWinchesterScope");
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
				cVisualParamsClass = Class.forName("WpnVisualRifleWinchesterScope");
			}
			catch (ClassNotFoundException e)
			{
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		return cVisualParamsClass.getName();
	}

	static Class cAttackFireClass=null;
	static Class cAttackFireAltClass=null;
	public String GetAttackParamsClass(boolean bAlternate, int iMode)
	{
		// Primary and alternate fire each answer only for modes 3 and 6, each with its own cached
		// class. Any other mode falls through to null.
		if(!bAlternate)
		{
			switch(iMode)
			{
				case 3 : case 6:
				if(cAttackFireClass==null)
				{
					try
					{
						cAttackFireClass = Class.forName("WpnAttackRifleWinchesterScopeFire");
					}
					catch (ClassNotFoundException e)
					{
						throw new NoClassDefFoundError(e.getMessage());
					}
				}
				return cAttackFireClass.getName();
			}			
		}
		else
		{
			switch(iMode)
			{
				case 3 : case 6:
				if(cAttackFireAltClass==null)
				{
					try
					{
						cAttackFireAltClass = Class.forName("WpnAttackRifleWinchesterScopeFireAlt");
					}
					catch (ClassNotFoundException e)
					{
						throw new NoClassDefFoundError(e.getMessage());
					}
				}
				return cAttackFireAltClass.getName();
			}			
		}
		return null;
	}

	static Class cAmmoParamsClass=null;
	public String GetAmmoParamsClass(int iAmmoIdx)
	{
		// Ammo index 0 maps to this class's own ammo parameters; other indices give null.
		if(iAmmoIdx==0)
		{
			if(cAmmoParamsClass==null)
			{
				try
				{
					cAmmoParamsClass = Class.forName("WpnAmmoRifleWinchesterScope");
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
