/**
 * Volcanic pistol visual. It sets only its mesh and icon, with no rotated element, and reports
 * WpnFXPistolVolcanicDamage, resolved once and cached.
 */
public class WpnVisualPistolVolcanic extends WpnVisualPistol
{
	WpnVisualPistolVolcanic()
	{
		m_sMeshFileName = "Data/Player/Equipment/Volcanic/Volcanic.msh";
		m_sIconTextureName = "Gun_Volcanic";
	}		
  	
	/**
	 * This static field hides the parent's cache, so each class keeps its own.
	 */
	static Class cachedDamageClass = null;
	public String GetFXDamageClass()
	{
		Class damageClass = cachedDamageClass;
		if ( null == damageClass )
		{
			try { damageClass = Class.forName("WpnFXPistolVolcanicDamage"); }
			catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
			cachedDamageClass = damageClass;
		}
		return damageClass.getName();
	}
}
