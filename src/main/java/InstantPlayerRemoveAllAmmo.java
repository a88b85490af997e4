// ##########################################################################
// ########################	InstantPlayerRemoveAllAmmo	##################
// ##########################################################################

public class InstantPlayerRemoveAllAmmo extends InstantAction
	{
	InstantPlayerRemoveAllAmmo()
		{
		sEditorComment = "Action of remove all player ammo";
		}

	/**
	 * Only a main player that is a PlayerBeing loses its ammo. A missing module, a null player or
	 * any other being type makes the call do nothing.
	 */
	public void				Invoke()
		{
		LawmanModule cModule = (LawmanModule)GetModule();

		if (cModule == null)
			return;

		Being cBeing = cModule.GetMainPlayer();

		if (cBeing instanceof PlayerBeing)
			;
		else
			return;

		PlayerBeing cPlayerBeing = (PlayerBeing)cBeing;

		cPlayerBeing.RemoveAllAmmo();
		}
	};
