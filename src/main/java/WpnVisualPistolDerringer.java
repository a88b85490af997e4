/**
 * Derringer pistol visual. It sets only its mesh and icon, with no rotated element. It reports
 * WpnFXPistolDerringerDamage as its damage class, resolved once and then cached.
 */
public class WpnVisualPistolDerringer extends WpnVisualPistol
{
	WpnVisualPistolDerringer()
	{
		m_sMeshFileName = "Data/Player/Equipment/Derringer/Derringer.msh";
		m_sIconTextureName = "Gun_Derringer";
	}		
  	
	/**
	 * This static field hides the parent's cache, so the two classes never share it.
	 */
	static Class cachedDamageClass = null;
	public String GetFXDamageClass()
	{
		Class damageClass = cachedDamageClass;
		if ( null == damageClass )
		{
			try { damageClass = Class.forName("WpnFXPistolDerringerDamage"); }
			catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
			cachedDamageClass = damageClass;
		}
		return damageClass.getName();
	}
}
