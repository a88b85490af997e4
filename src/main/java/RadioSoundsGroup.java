/**
 * Sound group settings plus an optional reply message type and the delay before it.
 */
class RadioSoundsGroup extends SoundsGroup {
    // consts:
    public final static int _NO_ANSWER = -1;

    // data
    protected int m_nAnswerMsgType;
    protected float m_fBeforeAnswerDelay;


    public RadioSoundsGroup(String namePrefix,
                            float minDelayTime,
                            float maxDelayTime) {

        // _NO_ANSWER marks groups that need no buddy reply.
        this(namePrefix, minDelayTime, maxDelayTime, _NO_ANSWER, 0.0f);
    }
                            
    public RadioSoundsGroup(String namePrefix,
                            float minDelayTime,
                            float maxDelayTime,
                            int answerMsgType,
                            float beforeAnswerDelay) {

        // The delay range is kept in the parent's settings; the name prefix is not stored, as the
        // parent's sound names come by type from AddSounds.
        Init(fNoiseRange, minDelayTime, maxDelayTime);
        m_nAnswerMsgType = answerMsgType;
        m_fBeforeAnswerDelay = beforeAnswerDelay;
    }


    public int GetAnswerMsgType(){
        return m_nAnswerMsgType;
    }
    
    public float GetAnswerDelay() {
        return m_fBeforeAnswerDelay;
    }
};
