/**
 * Voice entry retagged as a "more" item that carries its group and the voice passed as cLast.
 */
class HudVoiceItemMore extends HudVoiceItemVoice {
    HudVoiceItemMore(int nGroup, NetVoice cLast) {
        super(cLast) ;
        m_nType = _TYPE_MORE ;
        m_nGroup = nGroup ;
    }
}
