/**
 * Gives the inherited melee fields fixed defaults: range 50, box -30 to 30, damage 50, speed 500.
 */
public class WpnAIHands extends WpnAI
{
	WpnAIHands() 
	{
		m_fMeleeAttackRange = 50.0f;
		m_vMeleeExtentsMin = new Vector( -30.0f, -30.0f, -30.0f );
		m_vMeleeExtentsMax = new Vector( 30.0f, 30.0f, 30.0f );
		m_fMeleeDamage = 50.0f;
		m_fMeleeSpeed = 500.0f;
	}
}
