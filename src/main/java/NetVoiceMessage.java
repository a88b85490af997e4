//
// Voice messages
//
public class NetVoiceMessage extends NetMessage
{

	NetVoiceMessage(NetVoice cVoice, int nSpeakerInfoId)
	{
		// Type 40 and the speaker id go to NetMessage, and the voice's id, localized text and
		// sound path are copied into the message.
		super(40, nSpeakerInfoId);
		m_nAddInfo = cVoice.GetId();
		m_sText = cVoice.GetText();
		SetRequestedSound(cVoice.GetSound());
	} // NetVoiceMessage
	
	void OnMessageAppearsOnHud()
	{
		// The shout plays only when the speaker has a net player with a PlayerBeingNet.
		if (m_cNetPlayer1 != null && m_cNetPlayer1.GetPlayerBeingNet() != null)
		{
			PlayerBeingNet cPlayer = m_cNetPlayer1.GetPlayerBeingNet();
			cPlayer.JustShout();
		} // if
	} // OnMessageAppearsOnHud
	
} // class NetVoiceMessage
