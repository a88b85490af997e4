/**
 * Dynamite ammo of type 4 with its mesh, icon and text keys, starting at 3 with capacity 10.
 */
public class AmmoDynamite extends Ammo
{	
	public AmmoDynamite()
	{
		m_sMeshName = "Data/Player/Equipment/Dynamite/Dynamite.msh";
		eAmmoType   = 4;
		sName     = "&A_N_DYNAMITE&";
		sInfo	= "&A_D_DYNAMITE&";
		m_sIconTexId = "Dynamite";

		nCount    = 3;   // only 3 dynamites
		nCapacity = 10;  // and carry only 10
	}
}
