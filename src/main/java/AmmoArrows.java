/**
 * Ammo of type 3 with an arrow mesh, starting at 20 out of a capacity of 50.
 */
public class AmmoArrows extends Ammo
{
	public AmmoArrows() {
		m_sMeshName = "Data/Player/Equipment/Bow/BowArrow.msh";
		eAmmoType = 3;
		sName = "&A_N_ARROWS&";
		sInfo = "&A_D_ARROWS&";
		nCount = 20;
		nCapacity = 50;
	}
}
