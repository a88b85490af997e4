/**
 * Shotgun ammo of type 1 with its mesh, icon and text keys, starting at 10 with capacity 50.
 */
public class AmmoShotgun extends Ammo
{	
	AmmoShotgun()
	{
		eAmmoType = 1;
		
		sName     = "&A_N_SHOTGUN_AMMO&";
		sInfo	= "&A_D_SHOTGUN_AMMO&";
		
		m_sMeshName = "AmmoGauge.msh";
		m_sIconTexId = "IconAmmo_Gauge";
		
		nCount    = 10;
		nCapacity = 50;
		
	}	
}
