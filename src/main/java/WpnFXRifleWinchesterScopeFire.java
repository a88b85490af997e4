/**
 * Scoped Winchester firing: its own comb and smoke effect names and WinchesterScope attack sound,
 * fired from the Barrel element.
 */
public class WpnFXRifleWinchesterScopeFire extends WpnFXRifleFire
{
	WpnFXRifleWinchesterScopeFire()
	{
		m_sFXCombName = "RifleWinchesterScopeComb";
		m_sFXSmokeName = "RifleWinchesterScopeSmoke";
		
		m_cSBAttack		= new SoundBuffer("Data/Sounds/weapon/WinchesterScope", "WinchesterScope_", 0, 1.0f, 1500.0f);
		
		m_sBarrelElementName 	= "Barrel";
	}
}
