/**
 * Messages an AI sends to its tactical group (TaskTeamMsg, SkyNet.Message): 0 none, 1 moving to
 * a far position, 2 reloading out of cover, 3 reload done, 4 throwing an explosive, 5 approaching,
 * 6 flank reached.
 */
public class EAIMsg
{
	/**
	 * Messages 1, 2 and 4 leave the sender exposed, so the others of the group are ordered to cover
	 * it until it sends 0 or 3.
	 */
	static boolean IsCoverReqMsg(int nMsg)
	{
		// Messages 0 and 3 end a cover request; messages 5 and 6 never ask for cover.
		switch (nMsg)
		{
		case 1:
		case 2:
		case 4:
			return true;
		}
		return false;
	}
}
