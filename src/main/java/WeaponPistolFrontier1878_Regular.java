/**
 * Adds nothing to its parent; all parameter class names come from WeaponPistolFrontier.
 */
public class WeaponPistolFrontier1878_Regular extends WeaponPistolFrontier
{

    public WeaponPistolFrontier1878_Regular()
    {
    }
}
