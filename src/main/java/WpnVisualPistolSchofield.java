/**
 * Schofield pistol visual. It rotates GunDrum about -Z, the opposite sense to its siblings. It
 * turns by 60 on attack and not at all on reload, since the reload value is 0.
 */
public class WpnVisualPistolSchofield extends WpnVisualPistol
{
	WpnVisualPistolSchofield()
	{
		m_sRotateElement = "GunDrum";
		m_vRotateAxis = new Vector( 0.0f, 0.0f, -1.0f );
		m_fRotateAttack = 60.0f;
		m_fRotateReload = 0.0f;

		m_sMeshFileName = "Data/Player/Equipment/Schofield/Schofield.msh";
		m_sIconTextureName = "Gun_Schofield";
	}		
  	
	/**
	 * This field hides the parent's static cache and holds WpnFXPistolSchofieldDamage once it is
	 * resolved.
	 */
	static Class cachedDamageClass = null;
	public String GetFXDamageClass()
	{
		Class damageClass = cachedDamageClass;
		if ( null == damageClass )
		{
			try { damageClass = Class.forName("WpnFXPistolSchofieldDamage"); }
			catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
			cachedDamageClass = damageClass;
		}
		return damageClass.getName();
	}
}
