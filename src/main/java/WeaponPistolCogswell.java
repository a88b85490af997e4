/**
 * Supplies the names of the logic, visual, attack and ammo parameter classes for this pistol. Each
 * name comes from a Class.forName lookup done on first request and cached in a static field, so
 * later calls skip the lookup, and a missing class ends in NoClassDefFoundError. Modes 3 and 6 map
 * to the fire classes, with a separate class for the alternate attack, and every other mode gets
 * null. Only ammo type 0 has a parameter class.
 */
public class WeaponPistolCogswell extends WeaponPistol
{

    /**
     * Static caches shared by all instances, null until their getter first runs.
     */
    static Class sm_cLogicParamsClass;
    static Class sm_cVisualParamsClass;
    static Class sm_cAttackFireClass;
    static Class sm_cAttackFireAltClass;
    static Class sm_cAmmoClass;

    public WeaponPistolCogswell()
    {
    }

    /**
     * Returns the loaded class's name, so the lookup doubles as a check that the class exists.
     */
    public String GetLogicParamsClass()
    {
        Class c = sm_cLogicParamsClass;
        if(c == null)
        {
            try
            {
                c = Class.forName("WpnLogicPistolCogswell");
            }
            catch(ClassNotFoundException e)
            {
                // The checked ClassNotFoundException is rethrown as an error, so callers need no
                // try block.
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
                c = Class.forName("WpnVisualPistolCogswell");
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
        // Alternate and primary attacks share the same mode numbers but cache their classes
        // separately.
        if(bAlternate)
            switch(nMode)
            {
            case 3:
            case 6:
                {
                    Class c = sm_cAttackFireAltClass;
                    if(c == null)
                    {
                        try
                        {
                            c = Class.forName("WpnAttackRifleCogswellFireAlt");
                        }
                        catch(ClassNotFoundException e)
                        {
                            throw new NoClassDefFoundError(e.getMessage());
                        }
                        sm_cAttackFireAltClass = c;
                    }
                    return c.getName();
                }

            case 4:
            case 5:
            case 7:
            // Modes 4, 5 and 7 fall through to default, so they return null like any unlisted
            // mode.
            default:
                return null;
            }
        else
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
                            c = Class.forName("WpnAttackRifleCogswellFire");
                        }
                        catch(ClassNotFoundException e)
                        {
                            throw new NoClassDefFoundError(e.getMessage());
                        }
                        sm_cAttackFireClass = c;
                    }
                    return c.getName();
                }

            case 4:
            case 5:
            case 7:
            default:
                return null;
            }
    }

    public String GetAmmoParamsClass(int nAmmoType)
    {
        // Any ammo type other than 0 returns null without a lookup.
        if(nAmmoType == 0)
        {
            Class c = sm_cAmmoClass;
            if(c == null)
            {
                try
                {
                    c = Class.forName("WpnAmmoRifleCogswell");
                }
                catch(ClassNotFoundException e)
                {
                    throw new NoClassDefFoundError(e.getMessage());
                }
                sm_cAmmoClass = c;
            }
            return c.getName();
        }
        else
            return null;
    }
}
