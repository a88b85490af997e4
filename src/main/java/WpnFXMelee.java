/**
 * Hit effects for melee: keeps the hit script, sets no trace script so trace IDs stay unset, and
 * uses the melee ricochet script.
 */
public class WpnFXMelee  extends WpnFXHit
{
	WpnFXMelee()
	{
		super();
	
		m_sFXHitScript = "WeaponHit.scr";
		m_sFXTraceScript = null;
		m_sSBRicochetScript = "WpnRicochetMelee.scr";
		
		m_bTraceGasoline	= false;
		m_bDropBlood		= true;		
	}
}
