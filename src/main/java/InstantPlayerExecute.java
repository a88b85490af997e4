// ##########################################################################
// ###########################	InstantPlayerExecute	######################
// ##########################################################################

public class InstantPlayerExecute extends InstantAction
	{
	/**
	 * Its Execute is called with the module's main player as the executor. A null target does
	 * nothing, and the module is fetched only when there is a target.
	 */
	public TriggerObject	cTarget = null;
		static String		cTargetInfo = "f:EDIT;e:BROWSE_OBJECT;d:Object to be executed by player;";

	public void				Invoke()
		{
		if (cTarget != null)
			{
			LawmanModule cModule = (LawmanModule)GetModule();

			cTarget.Execute(cModule.GetMainPlayer());
			}
		}
	};
