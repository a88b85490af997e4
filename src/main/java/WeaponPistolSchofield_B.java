/**
 * Empty body: every parameter class name is inherited from WeaponPistolSchofield.
 */
public class WeaponPistolSchofield_B extends WeaponPistolSchofield {}
