//////////////////////////////////////////////////////////////////////////////////////////
class NetMsgConsoleItem extends HUDNetChatItem
{
	/**
	 * Console line holding text, color and time; its behaviour comes from HUDNetChatItem.
	 */
	NetMsgConsoleItem(String sText, Vector vColor, float fTime)
	{
		super(sText, vColor, fTime);
	}
}
