// ##########################################################################
// #########################	InstantHintControl	##########################
// ##########################################################################

public class InstantHintControl extends InstantAction
	{
	/**
	 * Selects one of four hint operations. _NONE stops Invoke before any module lookup.
	 */
	public EnumHintControl	eAction = new EnumHintControl(EnumHintControl._NONE);
		static String		eActionInfo = "f:EDIT;d:action to invoke on hint;";

	/**
	 * FindHint uses this id only for _SET_HINT_USED, but a null id ends Invoke for every action,
	 * including lock, unlock and queue clearing.
	 */
	public String			sHintId = null;
		static String		sHintIdInfo = "f:EDIT;d:Hint id to control;";

	/**
	 * A negative value locks the hint manager permanently; zero or more goes to LockHintsFor as
	 * the duration. For example, -1 locks until unlocked, while 5 locks for 5.
	 */
	public float			fTime = -1;
		static String		fTimeInfo = "f:EDIT;e:EDIT;d:Lock hint manager duration time, < 0 -> permanent ;";

	public void				Invoke()
		{
		if (eAction.GetValue() == EnumHintControl._NONE)
			return;

		LawmanModule cModule = (LawmanModule)GetModule();

		if (cModule == null)
			return;

		if (cModule.m_GameMode == null)
			return;

		if (sHintId == null)
			return;

		GameMode cGameMode = cModule.m_GameMode;

		HintManager cHintManager = (cGameMode != null) ? cGameMode.GetHintManager() : null;

		// The hint is looked up before the branch, whatever the action. An unknown id gives null,
		// and _SET_HINT_USED then does nothing.
		Hint cHint = (cHintManager != null) ? cHintManager.FindHint(sHintId) : null;

		if (eAction.GetValue() == EnumHintControl._SET_HINT_USED)
			{
			if (cHint != null)
				cHint.SetUsed();
			}
		else if (eAction.GetValue() == EnumHintControl._LOCK_HINT_MENAGER)
			{
			if (cHintManager != null)
				{
				if (fTime < 0)
					cHintManager.LockHints();
				else
					cHintManager.LockHintsFor(fTime);
				}
			}
		else if (eAction.GetValue() == EnumHintControl._UNLOCK_HINT_MENAGER)
			{
			if (cHintManager != null)
				cHintManager.UnLockHints();
			}
		else if (eAction.GetValue() == EnumHintControl._CLEAR_WAITING_HINTS_QUEUE)
			{
			if (cHintManager != null)
				cHintManager.ClearWaitingHintsQueue();
			}
		}
	};
