/**
 * Resolves the names of the parameter classes behind this weapon: logic, visual, attack per fire
 * mode and alternate flag, and ammo per index. Each getter loads its class by name on first use
 * with Class.forName, keeps it in a static field shared by every instance, and returns its name. A
 * class that cannot be found is rethrown as NoClassDefFoundError. Modes 3 and 6 pick the rifle
 * classes and modes 4 and 7 the pistol ones, in parallel with ammo index 0 for rifle and 1 for
 * pistol.
 */
public class WeaponPistolLemant extends WeaponPistolDoubleAmmo
{
	/**
	 * Stays null until the first successful lookup; a failed lookup leaves it null, so the next
	 * call tries again.
	 */
	static private Class logicParamsClass;
	
	public String GetLogicParamsClass()
	{
		if (logicParamsClass == null)
		{
			try { logicParamsClass = Class.forName("WpnLogicPistolLemant"); }
			catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
		}
		// getName gives back the same string passed to forName, so the lookup's effect is to
		// confirm the class can be loaded before its name is returned.
		return logicParamsClass.getName();
	}

	static private Class visualParamsClass;
	
	public String GetVisualParamsClass()
	{
		if (visualParamsClass == null)
		{
			try { visualParamsClass = Class.forName("WpnVisualPistolLemant"); }
			catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
		}
		return visualParamsClass.getName();
	}
	
	static private Class rifleFireClass;
	static private Class pistolFireClass;
	static private Class rifleFireAltClass;
	static private Class pistolFireAltClass;
	
	/**
	 * Example: (false, 6) gives WpnAttackRifleLemantFire, (true, 4) gives
	 * WpnAttackPistolLemantFireAlt, and any mode outside 3, 4, 6 and 7 reaches the null at the
	 * end.
	 */
	public String GetAttackParamsClass(boolean bAlternate, int iMode)
	{
		if (!bAlternate) {
			switch (iMode) {
			case 3:
			case 6:
				if (rifleFireClass == null) {
					try { rifleFireClass = Class.forName("WpnAttackRifleLemantFire"); }
					catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
				}
				return rifleFireClass.getName();
			case 4:
			case 7:
				if (pistolFireClass == null) {
					try { pistolFireClass = Class.forName("WpnAttackPistolLemantFire"); }
					catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
				}
				return pistolFireClass.getName();
			}
		} else {
			switch (iMode) {
			case 3:
			case 6:
				if (rifleFireAltClass == null) {
					try { rifleFireAltClass = Class.forName("WpnAttackRifleLemantFireAlt"); }
					catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
				}
				return rifleFireAltClass.getName();
			case 4:
			case 7:
				if (pistolFireAltClass == null) {
					try { pistolFireAltClass = Class.forName("WpnAttackPistolLemantFireAlt"); }
					catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
				}
				return pistolFireAltClass.getName();
			}
		}
		return null;
	}
	
	static private Class rifleAmmoClass;
	static private Class pistolAmmoClass;
	
	public String GetAmmoParamsClass(int iAmmoIdx)
	{
		switch (iAmmoIdx) {
		case 0:
			if (rifleAmmoClass == null) {
				try { rifleAmmoClass = Class.forName("WpnAmmoRifleLemant"); }
				catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
			}
			return rifleAmmoClass.getName();
		case 1:
			if (pistolAmmoClass == null) {
				try { pistolAmmoClass = Class.forName("WpnAmmoPistolLemant"); }
				catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
			}
			return pistolAmmoClass.getName();
		}
		return null;
	}
}
