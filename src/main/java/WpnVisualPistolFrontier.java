/**
 * Frontier pistol visual. It keeps the pistol sounds and rotates the GunDrum element about +Z by
 * 60 on attack and 60 on reload. It sets its mesh and icon.
 */
public class WpnVisualPistolFrontier extends WpnVisualPistol
{
	WpnVisualPistolFrontier()
	{
		m_sRotateElement = "GunDrum";
		m_vRotateAxis = new Vector( 0.0f, 0.0f, 1.0f );
		m_fRotateAttack = 60.0f;
		m_fRotateReload = 60.0f;

		m_sMeshFileName = "Data/Player/Equipment/ColtFrontier/ColtFrontier.msh";
		m_sIconTextureName = "Gun_Frontier";
	}		
  	
	/**
	 * This field hides the parent's static cache, so this class keeps its own resolved
	 * WpnFXPistolFrontierDamage class.
	 */
	static Class cachedDamageClass = null;
	public String GetFXDamageClass()
	{
		Class damageClass = cachedDamageClass;
		if ( null == damageClass )
		{
			try { damageClass = Class.forName("WpnFXPistolFrontierDamage"); }
			catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
			cachedDamageClass = damageClass;
		}
		return damageClass.getName();
	}
}
