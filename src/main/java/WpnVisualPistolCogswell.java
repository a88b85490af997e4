/**
 * Cogswell pistol visual. It keeps the pistol sounds and rotates the GunDrum element about +Z by
 * 60 on attack and 60 on reload. It sets its mesh and icon.
 */
public class WpnVisualPistolCogswell extends WpnVisualPistol
{
	WpnVisualPistolCogswell()
	{
		m_sRotateElement = "GunDrum";
		m_vRotateAxis = new Vector( 0.0f, 0.0f, 1.0f );
		m_fRotateAttack = 60.0f;
		m_fRotateReload = 60.0f;

		m_sMeshFileName = "Data/Player/Equipment/Cogswell/Cogswell.msh";
		m_sIconTextureName = "Gun_Cogswell";
	}		
  	
	/**
	 * This static field hides the parent's cache, so this class caches its own lookup of
	 * WpnFXRifleCogswellDamage.
	 */
	static Class cachedDamageClass = null;
	public String GetFXDamageClass()
	{
		Class damageClass = cachedDamageClass;
		if ( null == damageClass )
		{
			try { damageClass = Class.forName("WpnFXRifleCogswellDamage"); }
			catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
			cachedDamageClass = damageClass;
		}
		return damageClass.getName();
	}
}
