/**
 * Thrown-weapon effects: uses the hit and trace scripts, enables gasoline tracing and blood, and
 * clears the attack begin and end sounds.
 */
public class WpnFXHatchetThrow  extends WpnFXThrow
{
	WpnFXHatchetThrow()
	{
		m_sFXHitScript		= "WeaponHit.scr";
		m_sFXTraceScript	= "WeaponTrace.scr";
		m_bTraceGasoline	= true;
		m_bDropBlood		= true;
		
		m_cSBAttackBegin	= null;	
		m_cSBAttackEnd		= null;		
	}
	

}
