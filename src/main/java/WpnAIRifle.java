/**
 * Sets the rifle's AI melee values, its ranged target distances and its bounds on desired hit
 * ratio.
 */
public class WpnAIRifle extends WpnAI
{
	
	WpnAIRifle( )
	{
		m_fMeleeAttackRange	= 135;
		m_vMeleeExtentsMin	= new Vector( -20, -20, -20 );
		m_vMeleeExtentsMax	= new Vector( 20, 20, 20 );
		m_fMeleeDamage		= 75;
		m_fMeleeSpeed		= 600;
		
		// The near and far target distances, 500 and 1000, both lie inside the 4000 effective
		// range.
		m_fNearTargetDistance		= 500;
		m_fFarTargetDistance		= 1000;
		m_fEffectiveRange			= 4000;
		m_fMinDesiredHitRatio		= 15;
		m_fMaxDesiredHitRatio		= 95;
	}
	
}
