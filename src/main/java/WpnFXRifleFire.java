/**
 * Base rifle firing effects: uses the hit and trace scripts and the Henry attack, empty and
 * bullet-whistle sounds, with no begin, end or deactivate sound; subclasses swap the attack sound.
 */
public class WpnFXRifleFire extends WpnFXFire
{
	WpnFXRifleFire()
	{
		m_sFXHitScript 		= "WeaponHit.scr";
		m_sFXTraceScript	= "WeaponTrace.scr";
		
		m_cSBAttack			= new SoundBuffer("Data/Sounds/weapon/Henry", "Henry_", 0, 1.0f, 1500.0f);
		m_cSBAttackBegin	= null;	
		m_cSBAttackEnd		= null;
		
		m_cSBAttackNoAmmo 	= new SoundBuffer("Data/Sounds/weapon/Henry", "Henry_Empty", 0, 1.0f, 150.0f);
		
		m_cSBWhistle 		= new SoundBuffer("Data/Sounds/whistle", "BulletWhistle_", 0, 1.0f, 200.0f);
		m_cSBDeactivate		= null;
	}
}
