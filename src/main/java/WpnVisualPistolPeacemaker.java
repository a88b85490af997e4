/**
 * Peacemaker pistol visual. Unlike its siblings it rotates the element named ColtDrum, about +Z by
 * 60 on attack and on reload. It sets its mesh and icon.
 */
public class WpnVisualPistolPeacemaker extends WpnVisualPistol
{
	WpnVisualPistolPeacemaker()
	{
		m_sRotateElement = "ColtDrum";
		m_vRotateAxis = new Vector( 0.0f, 0.0f, 1.0f );
		m_fRotateAttack = 60.0f;
		m_fRotateReload = 60.0f;

		m_sMeshFileName = "Data/Player/Equipment/ColtPeacemaker/ColtPeacemaker.msh";
		m_sIconTextureName = "Gun_Peacemaker";
	}		
  	
	/**
	 * This field hides the parent's static cache, so this class resolves
	 * WpnFXPistolPeacemakerDamage once and keeps it separately.
	 */
	static Class cachedDamageClass = null;
	public String GetFXDamageClass()
	{
		Class damageClass = cachedDamageClass;
		if ( null == damageClass )
		{
			try { damageClass = Class.forName("WpnFXPistolPeacemakerDamage"); }
			catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
			cachedDamageClass = damageClass;
		}
		return damageClass.getName();
	}
}
