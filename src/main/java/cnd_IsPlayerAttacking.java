//---------------------------------------------------------------------------
public class cnd_IsPlayerAttacking extends Condition
{
	//---------------------------------------------------------------------------
	//	EvaluateInternal
	//---------------------------------------------------------------------------
	boolean EvaluateInternal()
	{
		// A null module gives false.
		LawmanModule cModule = (LawmanModule)GetModule();
		if ( cModule == null )
		{
			return false;
		}
		
		// The cast assumes the main player is an ArmedPlayerBeing.
		ArmedPlayerBeing	cPlayer = (ArmedPlayerBeing) cModule.GetMainPlayer();
		if ( cPlayer == null )
		{
			return false;
		}
		// Hand state machines 0 and 1 are read and tested by the same rule.
		int iRightHandState = cPlayer.GetHandStateMashineState(0);
		int iLeftHandState = cPlayer.GetHandStateMashineState(1);
		
		// True if either hand is attacking, other than with a no-ammo shot, or is in a damaged
		// state. For example, hand 0 in a no-ammo shot with hand 1 idle gives false.
		if (	(	   EBeingOperateStates.IsAttack(iRightHandState)
			   	 && !EBeingOperateStates.IsNoAmmoShot(iRightHandState)
				 )
				 || EBeingOperateStates.IsDamaged(iRightHandState)
				 || (	   EBeingOperateStates.IsAttack(iLeftHandState)
			   	 && !EBeingOperateStates.IsNoAmmoShot(iLeftHandState)
				 )
			 	 || EBeingOperateStates.IsDamaged(iLeftHandState) )
		{
			return true;
		}
		
		return false;
		
	}
}
