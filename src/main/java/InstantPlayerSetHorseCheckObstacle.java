// ##########################################################################
// ########################	InstantPlayerSetHorseCheckObstacle	##########
// ##########################################################################

public class InstantPlayerSetHorseCheckObstacle extends InstantAction
	{
	InstantPlayerSetHorseCheckObstacle()
		{
		sEditorComment = "Action of enable/disable check horse obstacle";
		}

	/**
	 * Forwarded unchanged to SetHorseCheckOstacle.
	 */
	public boolean				bCanCheckObstacle = true;
		static String			bCanCheckObstacleInfo = "f:EDIT;e:CHECKBOX;d:Can check obstacle;";

	public void					Invoke()
		{
		LawmanModule cModule = (LawmanModule)GetModule();

		if (cModule == null)
			return;

		Being cBeing = cModule.GetMainPlayer();

		// The main player only has to be a HumanBeing; a null player or any other type ends the
		// call without change.
		if (cBeing instanceof HumanBeing)
			;
		else
			return;

		HumanBeing cHumanBeing = (HumanBeing)cBeing;

		cHumanBeing.SetHorseCheckOstacle(bCanCheckObstacle);
		}
	};
