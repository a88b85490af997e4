/**
 * Base visual for rifles. The constructor sets the Henry pull-out and put-away sounds and clears
 * both start sounds. GetFXDamageClass looks up WpnFXRifleDamage once, caches it and returns its
 * name.
 */
public class WpnVisualRifle extends WpnVisualFire
{
	WpnVisualRifle()
	{
		m_cSBPullOut = new SoundBuffer( "Data/Sounds/weapon/Henry", "Henry_Pull Out", 0, 1.0f, 150.0f );
		m_cSBPutAway = new SoundBuffer( "Data/Sounds/weapon/Henry", "Henry_PutAway", 0, 1.0f, 150.0f );
		m_cSBStartNormal = m_cSBStartAlt = null;
	}		
  	
	static Class cachedDamageClass = null;
	public String GetFXDamageClass()
	{
		Class damageClass = cachedDamageClass;
		if ( null == damageClass )
		{
			// A missing class turns into NoClassDefFoundError rather than a null result.
			try { damageClass = Class.forName("WpnFXRifleDamage"); }
			catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
			cachedDamageClass = damageClass;
		}
		return damageClass.getName();
	}
}
