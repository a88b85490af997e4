//////////////////////////////////////////////////////////////////////////////////////////
public class NetMsgPlayerDied extends NetMessage
{
	//////////////////////////////////////////////////////////////////////////////////////////
	NetMsgPlayerDied(NetPlayer cPlayerVictim, NetPlayer cPlayerKiller)
	{
		// Message type 15 carries the victim's network ID first and then the killer's.
		super(15, GameObject.GetNetID(cPlayerVictim), GameObject.GetNetID(cPlayerKiller));
	}
}
