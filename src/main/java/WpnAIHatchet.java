/**
 * Sets the hatchet's AI melee reach, hit box, damage and speed values.
 */
public class WpnAIHatchet extends WpnAI
{
	
	WpnAIHatchet( )
	{
		m_fMeleeAttackRange	= 155;
		m_vMeleeExtentsMin	= new Vector( -1, 0, 0 );
		m_vMeleeExtentsMax	= new Vector( 0, 1, 1 );
		m_fMeleeDamage		= 300;
		m_fMeleeSpeed		= 150;
	}
	
}
