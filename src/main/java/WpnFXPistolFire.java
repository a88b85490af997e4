/**
 * Base pistol firing effects: uses the hit and trace scripts and the Schofield attack,
 * refire-click, empty and bullet-whistle sounds, with no attack begin or deactivate sound.
 * Subclasses replace the attack sound and effect names and set the barrel element.
 */
public class WpnFXPistolFire extends WpnFXFire
{
	WpnFXPistolFire()
	{
		m_sFXHitScript 		= "WeaponHit.scr";
		m_sFXTraceScript	= "WeaponTrace.scr";
		
		m_cSBAttack			= new SoundBuffer("Data/Sounds/weapon/Schofield", "Schofield_", 0, 1.0f, 1500.0f);
		m_cSBAttackBegin	= null;	
		m_cSBAttackEnd		= new SoundBuffer("Data/Sounds/weapon/Schofield", "Schofield_Refire_Click", 0, 1.0f, 150.0f);
		
		m_cSBAttackNoAmmo 	= new SoundBuffer("Data/Sounds/weapon/Schofield", "Schofield_Empty", 0, 1.0f, 150.0f);
		
		m_cSBWhistle 		= new SoundBuffer("Data/Sounds/whistle", "BulletWhistle_", 0, 1.0f, 200.0f);
		m_cSBDeactivate		= null;
	}
}
