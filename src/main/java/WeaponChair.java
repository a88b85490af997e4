/**
 * Chair used as a melee weapon, with auto-use turned off and its own logic and visual parameter
 * classes. In the primary attack, mode 9 throws the chair and mode 0 swings it; alternate attacks
 * and other modes get no attack class. GetActionToExecute always returns 1.
 */
public class WeaponChair extends WeaponMelee {
	
	WeaponChair()
	{
		bDisableAutoUse = true;
	}
		
	public String GetLogicParamsClass()
	{
		return WpnLogicChair.class.getName();
	}
	
	public String GetVisualParamsClass()
	{
		return WpnVisualChair.class.getName();
	}
	
	public String GetAttackParamsClass(boolean bAlternate, int iMode)
	{
		if(!bAlternate)
		{
			switch(iMode)
			{
				case 9:
					return WpnAttackChairThrow.class.getName();
				case 0:
					return WpnAttackChairMelee.class.getName();
			}
		}
		return null;
	}

	int GetActionToExecute(Actor cExecutor)
	{
		return 1;
	}
}
