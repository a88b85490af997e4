/**
 * Dynamic light created by WeaponBullet, with a fixed scale, a fixed color and 0.075-second
 * fade-in and fade-out times.
 */
class WeaponDynLight extends DynamicLight
{
	WeaponDynLight()
	{
		m_fScale = 250f;
		m_vColor.Set(0.2764706f, 0.18235295f, 0.068627454f);
		m_fDurationIn = 0.075f;
		m_fDurationOut = 0.075f;
	}
}
