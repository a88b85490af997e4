/**
 * Lemant rifle firing: its own comb and smoke names and the Lemant attack sound, fired from the
 * BarrelB element.
 */
public class WpnFXRifleLemantFire extends WpnFXRifleFire
{
	WpnFXRifleLemantFire()
	{
		m_sFXCombName = "RifleLemantComb";
		m_sFXSmokeName = "RifleLemantSmoke";
		
		m_cSBAttack		= new SoundBuffer("Data/Sounds/weapon/Lemant", "Lemant_", 0, 1.0f, 1500.0f);
		
		m_sBarrelElementName 	= "BarrelB";
	}
}
