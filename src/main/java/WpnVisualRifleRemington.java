/**
 * Remington visual. It sets its mesh and icon, names BarrelL as the emergency element shifted by
 * (-3, 0, 0), and reports WpnFXShotgunRemingtonDamage as its damage class.
 */
public class WpnVisualRifleRemington extends WpnVisualRifle
{
	WpnVisualRifleRemington()
	{
		m_sMeshFileName = "Data/Player/Equipment/Remington/Remington.msh";
		m_sIconTextureName = "Gun_RemingtonDB";

		m_sEmergencyElementName = "BarrelL";
		// Set writes into the inherited vector in place, so a parent must already have allocated
		// m_vEmergencyShift.
		m_vEmergencyShift.Set( -3.0f, 0.0f, 0.0f );
	}		
  	
	static Class cachedDamageClass = null;
	public String GetFXDamageClass()
	{
		Class damageClass = cachedDamageClass;
		if ( null == damageClass )
		{
			try { damageClass = Class.forName("WpnFXShotgunRemingtonDamage"); }
			catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
			cachedDamageClass = damageClass;
		}
		return damageClass.getName();
	}
}
