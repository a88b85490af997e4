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

        // The name prefix and delay range are accepted but not stored by this constructor.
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
