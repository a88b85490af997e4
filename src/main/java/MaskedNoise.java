/**
 * Start time and duration of a masking window; the -1 defaults end at -2, which has already passed
 * at any non-negative time.
 */
class                       MaskedNoise
{
    MaskedNoise             (float fStartTime, float fDuration)
    {
    m_fStartTime            = fStartTime;
    m_fDuration             = fDuration;
    }

    MaskedNoise             ()
    {
    }

    float                   m_fStartTime                = -1.0f;
    float                   m_fDuration                 = -1.0f;
}
