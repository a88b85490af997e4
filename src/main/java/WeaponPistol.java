/**
 * Pistol base naming WpnAIPistol as its AI parameter class, looking the class up by reflection
 * once, caching it in a static field, and failing with NoClassDefFoundError if it is absent.
 */
public class WeaponPistol extends WeaponFireAmmo
{

    public WeaponPistol()
    {
    }

    public String GetAIParamsClass()
    {
        // Class lookup is cached on first use
        Class c = sm_cAIParamsClass;
        if(c == null)
        {
            try
            {
                c = Class.forName("WpnAIPistol");
            }
            catch(ClassNotFoundException e)
            {
                throw new NoClassDefFoundError(e.getMessage());
            }
            sm_cAIParamsClass = c;
        }
        return c.getName();
    }

    static Class sm_cAIParamsClass;
}
