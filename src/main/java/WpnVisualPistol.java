/**
 * Base visual for pistols. The constructor sets the Schofield pull-out and put-away sounds and
 * clears both start sounds. GetFXDamageClass resolves WpnFXPistolDamage on its first call, caches
 * the Class and returns its name.
 */
public class WpnVisualPistol extends WpnVisualFire
{
	WpnVisualPistol()
	{
		m_cSBPullOut = new SoundBuffer( "Data/Sounds/weapon/Schofield", "Schofield_Pull Out", 0, 1.0f, 150.0f );
		m_cSBPutAway = new SoundBuffer( "Data/Sounds/weapon/Schofield", "Schofield_PutAway", 0, 1.0f, 150.0f );
		m_cSBStartNormal = m_cSBStartAlt = null;
	}		
  	
	static Class cachedDamageClass = null;
	public String GetFXDamageClass()
	{
		Class damageClass = cachedDamageClass;
		if ( null == damageClass )
		{
			// A missing class is rethrown as NoClassDefFoundError, so the method never returns
			// null.
			try { damageClass = Class.forName("WpnFXPistolDamage"); }
			catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
			cachedDamageClass = damageClass;
		}
		return damageClass.getName();
	}
}
