//////////////////////////////////////////////////////////////////////////////////////////
public class NetMsgPlayerChangedTeam extends NetMessage
{
	//////////////////////////////////////////////////////////////////////////////////////////
	public NetMsgPlayerChangedTeam(NetPlayer cPlayer, NetTeam cTeam)
	{
		// Message type 13 uses the same player, -1 and team layout as type 12; only the type
		// number differs.
		super(13, GameObject.GetNetID(cPlayer), -1, GameObject.GetNetID(cTeam));
	}
}
