public class AmmoRifle extends Ammo
{
	//Konstruktor
	public AmmoRifle()
	{
		// ikona i model amunicji
		
		m_sIconTexId = "IconAmmo_Long";
		m_sMeshName = "AmmoLong.msh";
		
		// rodzaj amunicji
		eAmmoType   = 0;
		
		// nazwa, informacje o amunicji
		sName     = "&A_N_RIFLE_AMMO&";
		sInfo	= "&A_D_RIFLE_AMMO&";

		//poczatkowa ilosc oraz ilosc mozliwa do zestawu
		nCount    = 40;
		// Starts with 40 rounds and can carry up to 250.
		nCapacity = 250;
	}
}
