/**
 * Decides whether an AI should ignore a noise type because a related noise happened recently.
 * Noise types are numbered 1 to 12 and stored at index type minus 1. NewNoise fills this
 * instance's slots and the static NewGlobalNoise fills slots shared by all instances; both kinds
 * of window are checked against m_cAI's clock. The save-game methods write and restore only the
 * per-instance array.
 */
public class                MaskedNoiseManager              implements ISaveGame
{
    /**
     * Indexed by noise type minus 1; a non-null row lists the types that noise masks, so type 7
     * masks 1, 2, 3, 6 and 10, and type 9 masks 1, 6 and 10.
     */
    static final int[][]    aNoiseMasks                     =
    {
        null,
        null,
        null,
        null,
        null,
        null,
        {1,2,3,6,10},       // 6
        null,
        {1,6,10},           // 8
        null,
        null,
        null
    };

    MaskedNoise[]           m_aMaskedNoise                  = new MaskedNoise[12];
    static MaskedNoise[]    m_aGlobalMaskedNoise            = new MaskedNoise[12];
    AIController            m_cAI                           = null;

                            MaskedNoiseManager              ()
    {
    // EMPTY
    }

                            MaskedNoiseManager              (AIController cAI)
    {
    m_cAI = cAI;
    }
    
    
    /**
     * A type is masked while either its own window or its global window has not yet ended.
     */
    boolean                 IsNoiseMasked                   (int nNoise)
    {
    int i = nNoise-1;
    if(m_aMaskedNoise[i] == null && m_aGlobalMaskedNoise[i] == null) { return false; }

    boolean bRet = false;
    if(m_aMaskedNoise[i] != null)       { bRet = !TimePassed(m_aMaskedNoise[i]); }
    if(m_aGlobalMaskedNoise[i] != null) { bRet |= !TimePassed(m_aGlobalMaskedNoise[i]); }
    return bRet;
    }

    boolean                 TimePassed                     (MaskedNoise cMaskedNoise)
    {
    float fTime = m_cAI.GetTime();
    float fTimeToPass = cMaskedNoise.m_fStartTime + cMaskedNoise.m_fDuration;

    // The comparison is strict, so at exactly start plus duration the noise is still masked.
    boolean bRet = fTime > fTimeToPass;

    return bRet;
    }

    /**
     * For example, NewNoise(7, 3.0) at time 20 gives types 1, 2, 3, 6 and 10 a window ending at
     * 23, replacing any earlier window; a type with a null row masks nothing.
     */
    void                    NewNoise                        (int nNoise, float fDuration)
    {
    int index = nNoise - 1;
    if(aNoiseMasks[index] == null) { return; }

    for(int i = 0; i< aNoiseMasks[index].length;i++)
        {
        m_aMaskedNoise[aNoiseMasks[index][i]-1] = new MaskedNoise(m_cAI.GetTime(),fDuration);
        }
    }
    
    /**
     * Works like NewNoise but writes the shared array and takes the start time from the caller
     * instead of the AI clock.
     */
    static void             NewGlobalNoise                  (int nNoise, float fDuration, float fStartTime)
    {
    int index = nNoise - 1;
    if(aNoiseMasks[index] == null) { return; }

    for(int i = 0; i< aNoiseMasks[index].length;i++)
        {
        m_aGlobalMaskedNoise[aNoiseMasks[index][i]-1] = new MaskedNoise(fStartTime,fDuration);
        }
    }


    private void            LogMaskedNoises                 ()
    {
    String str = "Masked noises: ";
    for(int i = 0; i< 12; i++)
        {
        if(m_aMaskedNoise[i] != null)
            {
            // Only types with an instance slot are listed, but the check also takes the global
            // window into account.
            if(IsNoiseMasked(i+1))
                {
                str = str + (i+1) + ", ";
                }
            }
        }
    str = str + "\n";
    GameObject.CrashLogTest(str);
    }

    private void            LogMaskedNoisesNoTimePass       ()
    {
    String str = "Masked noises (no timepass): ";
    for(int i = 0; i< 12; i++)
        {
        if(m_aMaskedNoise[i] != null)
            {
            str = str + (i+1) + ", ";
            }
        }
    str = str + "\n";
    GameObject.CrashLogTest(str);
    }

    // ISAVEGAME
    public void                 SGLoadChunk                     (FileChunk cParentFC)
    {
    FileChunk.Log("[MaskedNoiseManager.SGLoadChunk]\n");
    final int vMaskedNoiseManagerChunk          = 0x643;
    FileChunk cFC = GameObject.LoadChunk(cParentFC);
    int elems;
    // A chunk with a different ID is read but leaves the array unchanged.
    if (cFC.GetID() == vMaskedNoiseManagerChunk)
        {
        elems = cFC.LoadInt();      
        if(elems >= 0)
            {
            m_aMaskedNoise = new MaskedNoise[elems];
            for(int i = 0; i < elems ; i++)
                {    
                // Java evaluates arguments left to right, so the first float read is the start
                // time, which matches the save order.
                m_aMaskedNoise[i] = new MaskedNoise(cFC.LoadFloat(),cFC.LoadFloat());
                }
            }
        else
            {
            m_aMaskedNoise = null;
            }
        }

    cFC.delete();
    }

    public void                 SGSaveChunk                     (FileChunk cFCParent)
    {
    FileChunk.Log("[MaskedNoiseManager.SGSaveChunk]\n");
    final int vMaskedNoiseManagerChunk              = 0x643;
    FileChunk cFC = GameObject.NewChunk(vMaskedNoiseManagerChunk,cFCParent);

    // Layout is an int count followed by a start and a duration float for each slot, or -1 for a
    // null array, which the loader restores as null.
    if(m_aMaskedNoise != null)
        {
        cFC.SaveInt(m_aMaskedNoise.length);
        for(int i = 0; i < m_aMaskedNoise.length; i++)
            {
            // unset slots are saved with the default (never masking) values
            MaskedNoise cNoise = m_aMaskedNoise[i] != null ? m_aMaskedNoise[i] : new MaskedNoise();
            cFC.SaveFloat(cNoise.m_fStartTime);
            cFC.SaveFloat(cNoise.m_fDuration);
            }
        }
    else
        {
        cFC.SaveInt(-1);
        }

    cFC.delete();
    }

    public void                 SGUpdate                        ()
    {
    FileChunk.Log("[MaskedNoiseManager.SGUpdate]\n");
    }


}
