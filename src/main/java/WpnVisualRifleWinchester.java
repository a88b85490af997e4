/**
 * Winchester visual. It sets its mesh and icon and keeps the rifle sounds. It reports
 * WpnFXRifleWinchesterDamage, looked up once and cached per class.
 */
public class WpnVisualRifleWinchester extends WpnVisualRifle
{
	WpnVisualRifleWinchester()
	{
		m_sMeshFileName = "Data/Player/Equipment/Winchester/Winchester.msh";
		m_sIconTextureName = "Gun_Winchester";
	}		
  	
	/**
	 * This field hides the rifle's static cache, so the two never share a resolved class.
	 */
	static Class cachedDamageClass = null;
	public String GetFXDamageClass()
	{
		Class damageClass = cachedDamageClass;
		if ( null == damageClass )
		{
			try { damageClass = Class.forName("WpnFXRifleWinchesterDamage"); }
			catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
			cachedDamageClass = damageClass;
		}
		return damageClass.getName();
	}
}
