/**
 * When triggered, sets one sneaking-reaction flag on every object in cTarget. A null array does
 * nothing, and each entry is called without a null check.
 */
public class ParamAIForSneakingPlayer extends Param
{
	public ParamAIForSneakingPlayer()
	{
		sEditorComment = "Makes object reacting properly for a sneaking player";
		cTarget = null;
		bSetForSneaking = true;
	}

	public ipar_Sneaking[] cTarget;
	static String cTargetInfo = "f:EDIT;e:BROWSE_OBJECT;d:Object which sneaking param should be changed;";

	public boolean bSetForSneaking;
	static String bSetForSneakingInfo = "f:EDIT;e:EDIT;d:New sneaking param;";

	public void ChangeParam()
	{
		if ( cTarget != null )
			for ( int i = 0; i < cTarget.length; i++ )
				cTarget[i].SetAIForSneakingPlayer( bSetForSneaking );
	}
};
