/**
 * Walker pistol visual. It rotates GunDrum about +Z by 60 on attack and on reload, sets its mesh
 * and icon, and resolves WpnFXPistolWalkerDamage as its damage class.
 */
public class WpnVisualPistolWalker extends WpnVisualPistol
{
	WpnVisualPistolWalker()
	{
		m_sRotateElement = "GunDrum";
		m_vRotateAxis = new Vector( 0.0f, 0.0f, 1.0f );
		m_fRotateAttack = 60.0f;
		m_fRotateReload = 60.0f;

		m_sMeshFileName = "Data/Player/Equipment/ColtWalker/ColtWalker.msh";
		m_sIconTextureName = "Gun_Walker";
	}		
  	
	/**
	 * This field hides the parent's static cache, so the lookup is kept per class.
	 */
	static Class cachedDamageClass = null;
	public String GetFXDamageClass()
	{
		Class damageClass = cachedDamageClass;
		if ( null == damageClass )
		{
			try { damageClass = Class.forName("WpnFXPistolWalkerDamage"); }
			catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
			cachedDamageClass = damageClass;
		}
		return damageClass.getName();
	}
}
