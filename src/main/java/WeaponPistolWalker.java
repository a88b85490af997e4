/**
 * Maps this pistol to its logic, visual, attack and ammo parameter class names. Each getter loads
 * its class by name on first call and caches it statically for every instance. A failed load is
 * converted into NoClassDefFoundError and leaves the cache null, so later calls retry.
 */
public class WeaponPistolWalker extends WeaponPistol
{
	static private Class logicParamsClass;
	
	public String GetLogicParamsClass()
	{
		if (logicParamsClass == null)
		{
			try { logicParamsClass = Class.forName("WpnLogicPistolWalker"); }
			catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
		}
		return logicParamsClass.getName();
	}

	static private Class visualParamsClass;
	
	public String GetVisualParamsClass()
	{
		if (visualParamsClass == null)
		{
			try { visualParamsClass = Class.forName("WpnVisualPistolWalker"); }
			catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
		}
		return visualParamsClass.getName();
	}
	
	static private Class fireClass;
	static private Class fireAltClass;
	
	/**
	 * Example: (false, 3) gives WpnAttackPistolWalkerFire, (true, 3) gives
	 * WpnAttackPistolWalkerFireAlt, and (true, 4) returns null.
	 */
	public String GetAttackParamsClass(boolean bAlternate, int iMode)
	{
		if (!bAlternate) {
			switch (iMode) {
			case 3:
			case 6:
				// The null check is unsynchronized, so concurrent first calls may both run
				// forName. For the same name and class loader, forName yields the same Class.
				if (fireClass == null) {
					try { fireClass = Class.forName("WpnAttackPistolWalkerFire"); }
					catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
				}
				return fireClass.getName();
			}
		} else {
			switch (iMode) {
			case 3:
			case 6:
				if (fireAltClass == null) {
					try { fireAltClass = Class.forName("WpnAttackPistolWalkerFireAlt"); }
					catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
				}
				return fireAltClass.getName();
			}
		}
		return null;
	}
	
	static private Class ammoClass;
	
	/**
	 * Ammo index 0 maps to WpnAmmoPistolWalker; any other index returns null.
	 */
	public String GetAmmoParamsClass(int iAmmoIdx)
	{
		if (iAmmoIdx == 0) {
			if (ammoClass == null) {
				try { ammoClass = Class.forName("WpnAmmoPistolWalker"); }
				catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
			}
			return ammoClass.getName();
		}
		return null;
	}
}
