/**
 * Sets the pistol's AI melee values, with a cube hit box 20 units wide on each axis.
 */
public class WpnAIPistol extends WpnAI
{
	WpnAIPistol( )
	{
		m_fMeleeAttackRange			= 135;
		m_vMeleeExtentsMin			= new Vector( -10, -10, -10 );
		m_vMeleeExtentsMax			= new Vector( 10, 10, 10 );
		m_fMeleeDamage				= 50;
		m_fMeleeSpeed					= 400;
	}
	
}
