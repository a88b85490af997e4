/**
 * Hatchet melee effects: weapon hit and trace scripts, gasoline tracing and blood drops on, and no
 * attack start or end sounds.
 */
public class WpnFXHatchetMelee extends WpnFXMelee
{
	WpnFXHatchetMelee()
	{
		m_sFXHitScript = "WeaponHit.scr";
		m_sFXTraceScript = "WeaponTrace.scr";		 
		m_bTraceGasoline = true;
		m_bDropBlood = true;
		m_cSBAttackBegin = null;
		m_cSBAttackEnd = null;
	}
}
