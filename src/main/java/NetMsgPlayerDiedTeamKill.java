//////////////////////////////////////////////////////////////////////////////////////////
public class NetMsgPlayerDiedTeamKill extends NetMessage
{
	//////////////////////////////////////////////////////////////////////////////////////////
	NetMsgPlayerDiedTeamKill(NetPlayer cPlayerVictim, NetPlayer cPlayerKiller)
	{
		// Message type 16 uses the same victim-then-killer layout as type 15; only the type number
		// tells the two apart.
		super(16, GameObject.GetNetID(cPlayerVictim), GameObject.GetNetID(cPlayerKiller));
	}
}
