/**
 * Melee kick effect: gasoline tracing on, no blood, one leg-wave attack sound, and no begin or end
 * sound.
 */
public class WpnFXHumanKick  extends WpnFXMelee
{
	WpnFXHumanKick()
	{
		super();

		m_bTraceGasoline	= true;
		m_bDropBlood		= false;			

		m_cSBAttack			= new SoundBuffer("Data/Sounds/Player", "leg_wave", 0, 1.0f, 100.0f);
		m_cSBAttackBegin	= null;	
		m_cSBAttackEnd		= null;		
	}
}
