/**
 * Melee effect for a horse kick: turns on gasoline tracing and blood and has no attack begin or
 * end sound.
 */
public class WpnFXHorseKick  extends WpnFXMelee
{
	WpnFXHorseKick()
	{
		super();
			
		m_bTraceGasoline	= true;
		m_bDropBlood		= true;			
			
		m_cSBAttackBegin	= null;	
		m_cSBAttackEnd		= null;

	}
}
