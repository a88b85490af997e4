/**
 * Menu entry for a voice group, named through NetVoice's group-name lookup.
 */
class HudVoiceItemGroup extends HudVoiceItem {
    HudVoiceItemGroup(int nGroup) {
        m_nType = _TYPE_GROUP ;
        m_nGroup = nGroup ;
    }

    String GetGroupName() {
        return NetVoice.GetGroupName(m_nGroup) ;
    }
}
