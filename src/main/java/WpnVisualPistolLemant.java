/**
 * Lemant pistol visual. It rotates GunDrum about +Z by a smaller step of 45 on both attack and
 * reload, and it sets its mesh and icon.
 */
public class WpnVisualPistolLemant extends WpnVisualPistol
{
	WpnVisualPistolLemant()
	{
		m_sRotateElement = "GunDrum";
		m_vRotateAxis = new Vector( 0.0f, 0.0f, 1.0f );
		m_fRotateAttack = 45.0f;
		m_fRotateReload = 45.0f;

		m_sMeshFileName = "Data/Player/Equipment/Lemant/Lemant.msh";
		m_sIconTextureName = "Gun_Lemant";
	}		
  	
	/**
	 * This field hides the parent's static cache, so WpnFXPistolLemantDamage is looked up once for
	 * this class alone.
	 */
	static Class cachedDamageClass = null;
	public String GetFXDamageClass()
	{
		Class damageClass = cachedDamageClass;
		if ( null == damageClass )
		{
			try { damageClass = Class.forName("WpnFXPistolLemantDamage"); }
			catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
			cachedDamageClass = damageClass;
		}
		return damageClass.getName();
	}
}
