/**
 * Supplies the names of the logic, visual, attack and ammo parameter classes for this pistol and,
 * through inheritance, for WeaponPistolSchofield_A and _B. Each class is loaded by name on first
 * request and cached in a static field. Any load failure becomes NoClassDefFoundError.
 */
public class WeaponPistolSchofield extends WeaponPistol
{
	static private Class logicParamsClass;
	
	public String GetLogicParamsClass()
	{
		if (logicParamsClass == null)
		{
			try { logicParamsClass = Class.forName("WpnLogicPistolSchofield"); }
			catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
		}
		return logicParamsClass.getName();
	}

	static private Class visualParamsClass;
	
	public String GetVisualParamsClass()
	{
		if (visualParamsClass == null)
		{
			try { visualParamsClass = Class.forName("WpnVisualPistolSchofield"); }
			catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
		}
		return visualParamsClass.getName();
	}
	
	static private Class fireClass;
	static private Class fireAltClass;
	
	/**
	 * Modes 3 and 6 resolve in both branches: (false, 6) yields WpnAttackPistolSchofieldFire and
	 * (true, 6) the FireAlt class. Every other mode returns null.
	 */
	public String GetAttackParamsClass(boolean bAlternate, int iMode)
	{
		if (!bAlternate) {
			switch (iMode) {
			case 3:
			case 6:
				if (fireClass == null) {
					try { fireClass = Class.forName("WpnAttackPistolSchofieldFire"); }
					catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
				}
				return fireClass.getName();
			}
		} else {
			switch (iMode) {
			case 3:
			case 6:
				if (fireAltClass == null) {
					try { fireAltClass = Class.forName("WpnAttackPistolSchofieldFireAlt"); }
					catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
				}
				return fireAltClass.getName();
			}
		}
		return null;
	}
	
	static private Class ammoClass;
	
	/**
	 * The cache fields are static and are not redeclared by the _A and _B subclasses, so all three
	 * share one cached ammo class.
	 */
	public String GetAmmoParamsClass(int iAmmoIdx)
	{
		if (iAmmoIdx == 0) {
			if (ammoClass == null) {
				try { ammoClass = Class.forName("WpnAmmoPistolSchofield"); }
				catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
			}
			return ammoClass.getName();
		}
		return null;
	}
}
