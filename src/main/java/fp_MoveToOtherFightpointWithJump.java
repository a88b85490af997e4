/**
 * Fight-point behaviour whose ActInPoint only delegates to fp_Behavior's implementation.
 */
public class fp_MoveToOtherFightpointWithJump extends fp_Behavior
{
	FightPoint NewFightPoint = null;
		
	public void ActInPoint( AIController ai )
	{
		super.ActInPoint(ai);
	}


}
