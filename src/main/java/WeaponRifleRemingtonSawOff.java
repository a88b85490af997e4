/**
 * Replaces the inherited logic, visual and attack parameter classes with SawOff variants. The
 * parent's ammo class is kept, since GetAmmoParamsClass is not overridden here.
 */
public class WeaponRifleRemingtonSawOff extends WeaponRifleRemington
{
	/**
	 * These statics hide the parent's fields of the same name, so this class and the parent each
	 * cache their own Class objects.
	 */
	static Class cLogicParamsClass=null;
	public String GetLogicParamsClass()
	{
		if(cLogicParamsClass==null)
		{
			try
			{
				cLogicParamsClass = Class.forName("WpnLogicRifleRemingtonSawOff");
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
				cVisualParamsClass = Class.forName("WpnVisualRifleRemingtonSawOff");
			}
			catch (ClassNotFoundException e)
			{
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		return cVisualParamsClass.getName();
	}

	static Class cAttackFireLClass=null;
	static Class cAttackFireRClass=null;
	public String GetAttackParamsClass(boolean bAlternate, int iMode)
	{
		// Mode mapping matches the parent: 3 and 6 select the left barrel class, 4 and 7 the
		// right. Alternate fire and all other modes give null.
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
						cAttackFireLClass = Class.forName("WpnAttackShotgunRemingtonSawOffFireL");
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
						cAttackFireRClass = Class.forName("WpnAttackShotgunRemingtonSawOffFireR");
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
}
