//////////////////////////////////////////////////////////////////////////////////////////
public class NetMsgPlayerAssignedTeam extends NetMessage
{
	//////////////////////////////////////////////////////////////////////////////////////////
	public NetMsgPlayerAssignedTeam(NetPlayer cPlayer, NetTeam cTeam)
	{
		// Message type 12 carries the player's and the team's network IDs, with -1 passed as the
		// third argument.
		super(12, GameObject.GetNetID(cPlayer), -1, GameObject.GetNetID(cTeam));
	}
}
