//----------------------------------------------------------------------------------
// WeaponHandsOld
//----------------------------------------------------------------------------------

public class WeaponHandsOld extends WeaponKnife
{

  /**
   * Mesh-less hands whose firing and reloading start disabled.
   */
  WeaponHandsOld()
	{
		nType							= 0;
		sName							= "Hands";
		sInfo 						= "Hands";
		m_sMeshName				= "NoMesh.3DA";
		m_nFireMode 			= 2;
		eBulletType 			= 6;
		m_nInvIndex				= 3;
		fDamage 					= 20.0f;
		sSoundShoot 			= "Data/Sounds/Weapon/knife_slash1.ogg";
		bInborn						= true;
		m_bFireEnabled		= false;
		m_bReloadEnabled	= false;
		}

	/**
	 * Defaults to false, which makes EnableRendering pass false whatever bEnable is.
	 */
	boolean m_bEnableRendering = false;
	
	public void EnableRendering(boolean bEnable)
	{
		super.EnableRendering(bEnable && m_bEnableRendering);
		}
	
	/**
	 * Empty, so the cheat gives these hands nothing.
	 */
	public void CheatGiveAmmo()
	{
		}
}
