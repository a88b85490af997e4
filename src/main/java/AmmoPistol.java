/**
 * Pistol ammo of type 2 with its mesh, icon and text keys, starting at 30 with capacity 100.
 */
public class AmmoPistol extends Ammo
{	
	public AmmoPistol()
	{
		m_sMeshName = "AmmoShort.msh";
		eAmmoType   = 2;
		sName     = "&A_N_PISTOL_AMMO&";
		sInfo	= "&A_D_PISTOL_AMMO&";
		
		m_sIconTexId = "IconAmmo_Short";
		nCount    = 30;
		nCapacity = 100;
		
	}
}
