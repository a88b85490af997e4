/**
 * Gives the names of the logic, visual, attack and ammo parameter classes for this pistol. Each
 * class is loaded by name once with Class.forName and cached in a static field; a missing class is
 * rethrown as NoClassDefFoundError. Only modes 3 and 6 and ammo index 0 resolve to a class.
 */
public class WeaponPistolPeacemaker extends WeaponPistol
{
	static private Class logicParamsClass;
	
	public String GetLogicParamsClass()
	{
		if (logicParamsClass == null)
		{
			try { logicParamsClass = Class.forName("WpnLogicPistolPeacemaker"); }
			catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
		}
		return logicParamsClass.getName();
	}

	static private Class visualParamsClass;
	
	public String GetVisualParamsClass()
	{
		if (visualParamsClass == null)
		{
			try { visualParamsClass = Class.forName("WpnVisualPistolPeacemaker"); }
			catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
		}
		return visualParamsClass.getName();
	}
	
	static private Class fireClass;
	static private Class fireAltClass;
	
	/**
	 * bAlternate picks between the Fire and FireAlt classes, and both branches accept the same
	 * modes. So (true, 3) gives WpnAttackPistolPeacemakerFireAlt, while (false, 4) falls through
	 * to null.
	 */
	public String GetAttackParamsClass(boolean bAlternate, int iMode)
	{
		if (!bAlternate) {
			switch (iMode) {
			case 3:
			case 6:
				if (fireClass == null) {
					try { fireClass = Class.forName("WpnAttackPistolPeacemakerFire"); }
					catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
				}
				return fireClass.getName();
			}
		} else {
			switch (iMode) {
			case 3:
			case 6:
				if (fireAltClass == null) {
					try { fireAltClass = Class.forName("WpnAttackPistolPeacemakerFireAlt"); }
					catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
				}
				return fireAltClass.getName();
			}
		}
		return null;
	}
	
	static private Class ammoClass;
	
	/**
	 * Any index other than 0, negative ones included, returns null.
	 */
	public String GetAmmoParamsClass(int iAmmoIdx)
	{
		if (iAmmoIdx == 0) {
			if (ammoClass == null) {
				try { ammoClass = Class.forName("WpnAmmoPistolPeacemaker"); }
				catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
			}
			return ammoClass.getName();
		}
		return null;
	}
}
