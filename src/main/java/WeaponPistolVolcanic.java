/**
 * Returns the names of this pistol's logic, visual, attack and ammo parameter classes. Each class
 * is loaded once by name with Class.forName and held in a static field; a missing class is
 * rethrown as NoClassDefFoundError. There is no alternate-fire class.
 */
public class WeaponPistolVolcanic extends WeaponPistol
{
	static private Class logicParamsClass;
	
	public String GetLogicParamsClass()
	{
		if (logicParamsClass == null)
		{
			try { logicParamsClass = Class.forName("WpnLogicPistolVolcanic"); }
			catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
		}
		return logicParamsClass.getName();
	}

	static private Class visualParamsClass;
	
	public String GetVisualParamsClass()
	{
		if (visualParamsClass == null)
		{
			try { visualParamsClass = Class.forName("WpnVisualPistolVolcanic"); }
			catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
		}
		return visualParamsClass.getName();
	}
	
	static private Class fireClass;
	
	/**
	 * With bAlternate true no branch runs, so the result is null. With false, only modes 3 and 6
	 * give WpnAttackPistolVolcanicFire.
	 */
	public String GetAttackParamsClass(boolean bAlternate, int iMode)
	{
		if (!bAlternate) {
			switch (iMode) {
			case 3:
			case 6:
				if (fireClass == null) {
					try { fireClass = Class.forName("WpnAttackPistolVolcanicFire"); }
					catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
				}
				return fireClass.getName();
			}
		}
		return null;
	}
	
	static private Class ammoClass;
	
	public String GetAmmoParamsClass(int iAmmoIdx)
	{
		// Index 0 is the only one that resolves.
		if (iAmmoIdx == 0) {
			if (ammoClass == null) {
				try { ammoClass = Class.forName("WpnAmmoPistolVolcanic"); }
				catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
			}
			return ammoClass.getName();
		}
		return null;
	}
}
