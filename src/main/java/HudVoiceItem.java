/**
 * Base entry of the voice HUD menu. It holds a type tag (group, voice or more) plus the group
 * number and voice that subclasses fill in.
 */
class HudVoiceItem {
    static final int _TYPE_GROUP = 0 ;
    static final int _TYPE_VOICE = 1 ;
    static final int _TYPE_MORE = 2 ;

    protected int m_nType ;
    protected int m_nGroup ;
    protected NetVoice m_cVoice ;

    public int GetType() {
        return m_nType ;
    }

    public int GetGroup () {
        return m_nGroup ;
    }

    public NetVoice GetVoice() {
        return m_cVoice ;
    }
}
