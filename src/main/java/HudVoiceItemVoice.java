/**
 * Menu entry for a single voice, labelled with that voice's text.
 */
class HudVoiceItemVoice extends HudVoiceItem {
    HudVoiceItemVoice(NetVoice cVoice) {
        m_nType = _TYPE_VOICE ;
        m_cVoice = cVoice ;
    }

    String GetVoiceName() {
        return m_cVoice.GetText() ;
    }
}
