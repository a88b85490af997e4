//---------------------------------------------------------------------------
public class cnd_IsPlayerArmed extends Condition
{
	//---------------------------------------------------------------------------
	public	boolean						bBulletWeaponsOnly = true;
	/**
	 * When true, only the weapon types in isValidWeapon's switch count; when false, any non-null
	 * weapon counts.
	 */
	static 	String 						bBulletWeaponsOnlyInfo = "f:EDIT;d:true means - ignore any non-bullet weapon;";

	//---------------------------------------------------------------------------
	boolean EvaluateInternal()
	{
		// A null module gives false.
		LawmanModule cModule = (LawmanModule)GetModule();
		if ( cModule != null ) {
			Being		cPlayerBeing = cModule.GetMainPlayer();
			if ( cPlayerBeing != null && cPlayerBeing.ActiveWeapon != null) {
				// Checks entries 0 and 1 of ActiveWeapon; either one passing is enough.
				if ( isValidWeapon ( cPlayerBeing.ActiveWeapon[0] ) || isValidWeapon ( cPlayerBeing.ActiveWeapon[1] ) ) {
					return true;
				}
			}
		}
		return false;
	}
	
	//---------------------------------------------------------------------------
	boolean isValidWeapon ( Weapon wpn ) {
		if ( wpn != null ) {
			// With the filter off, any non-null weapon passes.
			if ( bBulletWeaponsOnly == false ) {
				return true;
			}
			// weapon types that fire bullets
			switch ( wpn.GetWeaponType() ) {
			// Type codes 2, 3, 4, 6 and 9 return true; any other code falls out of the switch and
			// gives false.
			case 2:
			case 3:
			case 4:
			case 6:
			case 9:
				return true;
			}
		}
		return false;
	}
}
