/**
 * Supplies the parameter class names for a two-ammo pistol built on WeaponPistolDoubleAmmo. Each
 * name is looked up with Class.forName on first use and cached in a static field, with
 * NoClassDefFoundError if the class is missing. There is no alternate attack, modes 3 and 6 use
 * the first fire class, modes 4 and 7 use the second, and other modes return null. Both ammo types
 * share one ammo parameter class.
 */
public class WeaponPistolDerringer extends WeaponPistolDoubleAmmo
{

    /**
     * Static caches shared by all instances, filled on first lookup.
     */
    static Class sm_cLogicParamsClass;
    static Class sm_cVisualParamsClass;
    static Class sm_cAttackFireClass;
    static Class sm_cAttackFireBClass;
    static Class sm_cAmmoClass;

    public WeaponPistolDerringer()
    {
    }

    public String GetLogicParamsClass()
    {
        Class c = sm_cLogicParamsClass;
        if(c == null)
        {
            try
            {
                c = Class.forName("WpnLogicPistolDerringer");
            }
            catch(ClassNotFoundException e)
            {
                throw new NoClassDefFoundError(e.getMessage());
            }
            sm_cLogicParamsClass = c;
        }
        return c.getName();
    }

    public String GetVisualParamsClass()
    {
        Class c = sm_cVisualParamsClass;
        if(c == null)
        {
            try
            {
                c = Class.forName("WpnVisualPistolDerringer");
            }
            catch(ClassNotFoundException e)
            {
                throw new NoClassDefFoundError(e.getMessage());
            }
            sm_cVisualParamsClass = c;
        }
        return c.getName();
    }

    public String GetAttackParamsClass(boolean bAlternate, int nMode)
    {
        // Every alternate request returns null before the mode is examined, so no alternate class
        // is ever looked up.
        if(bAlternate)
            return null;
        switch(nMode)
        {
        case 3:
        case 6:
            {
                Class c = sm_cAttackFireClass;
                if(c == null)
                {
                    try
                    {
                        c = Class.forName("WpnAttackPistolDerringerFire");
                    }
                    catch(ClassNotFoundException e)
                    {
                        throw new NoClassDefFoundError(e.getMessage());
                    }
                    sm_cAttackFireClass = c;
                }
                return c.getName();
            }

        // Modes 4 and 7 share a second attack class with its own cache field, separate from modes
        // 3 and 6.
        case 4:
        case 7:
            {
                Class c = sm_cAttackFireBClass;
                if(c == null)
                {
                    try
                    {
                        c = Class.forName("WpnAttackPistolDerringerFireB");
                    }
                    catch(ClassNotFoundException e)
                    {
                        throw new NoClassDefFoundError(e.getMessage());
                    }
                    sm_cAttackFireBClass = c;
                }
                return c.getName();
            }

        case 5:
        // Mode 5 is grouped with the default and gets no attack class.
        default:
            return null;
        }
    }

    public String GetAmmoParamsClass(int nAmmoType)
    {
        switch(nAmmoType)
        {
        // Types 0 and 1 return the same class name, so both ammo slots use identical parameters.
        case 0:
        case 1:
            {
                Class c = sm_cAmmoClass;
                if(c == null)
                {
                    try
                    {
                        c = Class.forName("WpnAmmoPistolDerringer");
                    }
                    catch(ClassNotFoundException e)
                    {
                        throw new NoClassDefFoundError(e.getMessage());
                    }
                    sm_cAmmoClass = c;
                }
                return c.getName();
            }

        default:
            return null;
        }
    }
}
