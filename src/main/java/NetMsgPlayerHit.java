//////////////////////////////////////////////////////////////////////////////////////////
class NetMsgPlayerHit extends NetMessage
{
	//////////////////////////////////////////////////////////////////////////////////////////
	NetMsgPlayerHit(NetPlayer cPlayerVictim, NetPlayer cPlayerAssasin, float fDamage)
	{
		// Damage is scaled by 1000 and truncated to an int, so 0.25 becomes 250 and 0.0004 becomes
		// 0.
		super(17, GameObject.GetNetID(cPlayerVictim), GameObject.GetNetID(cPlayerAssasin), -1, (int)(fDamage*1000));
	}
}
