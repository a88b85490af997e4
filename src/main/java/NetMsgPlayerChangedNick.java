//////////////////////////////////////////////////////////////////////////////////////////
public class NetMsgPlayerChangedNick extends NetMessage
{
	//////////////////////////////////////////////////////////////////////////////////////////
	public NetMsgPlayerChangedNick(NetPlayer cPlayer, String sOld, String sNew)
	{
		// Message type 14 carries the old and new nick strings, followed by the player's network
		// ID.
		super(14, sOld, sNew, GameObject.GetNetID(cPlayer));
	}
}
