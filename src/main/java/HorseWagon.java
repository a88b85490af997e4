/**
 * Animates the horse from movement speed. On creation it hides the riding gear, looks up five gait
 * animations and computes a randomised playback coefficient for each. UpdateMotionAnimation picks
 * a gait from the speed thresholds and switches animation only when the gait changes. It scales
 * the playback rate with the actual speed for every gait except standing. A save-game update
 * recomputes the IDs and coefficients.
 */
public class HorseWagon extends LawmanActor {
    static final String[]   m_aAnimNames    = {
        "Horse_Unarmed_Stand",
        "Horse_Unarmed_WalkForward",
        "Horse_Unarmed_TrotForward",
        "Horse_Unarmed_RunForward",
        "Horse_Unarmed_RunForward"
    } ;

    // Maksymalne pr?dko?ci kolejnych animacji; prze??czamy si? po przekroczeniu kolejnej z nich
    static final float[]   m_aAnimMaxSpeed = {
        5.0f, 150.f, 500.0f, 1000.0f, 1500.0f
    } ;

    /**
     * These mesh elements are hidden at creation by looking up each name's element ID.
     */
    static final String[]   m_aElementsToHide   = {
        "saddle", "stirrups", "rein"
    } ;

    float[]     m_aAnimSpeedCoeff   = new float[m_aAnimNames.length] ;
    int[]       m_aAnimID           = new int[m_aAnimNames.length] ;
    int         m_nCurrSpeedIdx     = -1 ;

    static final float   _MIN_ANIM_MOVEMENT_VARIATION    =  0.8f ;
    static final float   _MAX_ANIM_MOVEMENT_VARIATION    =  1.2f ;

    HorseWagon() {
        sMeshPartClothScript = "HorseWagon.mpcloth" ;
    }

    void OnCreate() {
        super.OnCreate() ;
        ActivateOnModule() ;

        EnableRendering(true) ;
        SetFlag(1052928) ;
        ClearFlag(7) ;
        SetAnimMorphTime(0.2f) ;

        for ( int i = 0; i < m_aElementsToHide.length; i++ ) {
            HideElement(GetElementID(m_aElementsToHide[i])) ;
        }

        InitializeData() ;
    }

    void    InitializeData() {
        // -1 matches no gait index, so the next UpdateMotionAnimation always starts an animation.
        m_nCurrSpeedIdx = - 1 ;

        for ( int i = 0; i < m_aAnimNames.length; i++) {
            int nAnim = GetAnimID("", m_aAnimNames[i]) ;
            m_aAnimID[i] = nAnim ;

            float fSpeedFactor = RandomFloat(_MIN_ANIM_MOVEMENT_VARIATION, _MAX_ANIM_MOVEMENT_VARIATION) ;
            float fFramespeed = GetAnimFreq(nAnim) * fSpeedFactor ;
            float fFrames = GetLastFrame(nAnim) - GetFirstFrame(nAnim) ;

            // Coefficient = frames / (frequency × random factor between 0.8 and 1.2). For example,
            // 40 frames at frequency 20 with factor 1.0 give 2.0, so at speed 300 the trot plays
            // at rate 600. A near-zero rate skips the assignment and keeps the previous value,
            // which is 0 at first.
            if ( fFramespeed > 0.001f ) {
                m_aAnimSpeedCoeff[i] = fFrames / fFramespeed ;
            }
        }
    }

    /**
     * Returns the first index whose threshold exceeds fSpeed. For 200, it is not below 5 or 150
     * but is below 500, so the index is 2. Speeds of 1500 and above fall back to index 4.
     */
    int     GetSpeedIndex( float fSpeed ) {
        for ( int i = 0; i < m_aAnimMaxSpeed.length; i++ ) {
            if ( fSpeed < m_aAnimMaxSpeed[i] )
                return i ;
        }

        return m_aAnimMaxSpeed.length - 1 ;
    }

    void    UpdateMotionAnimation( float fSpeed ) {
        int nSpeedIdx = GetSpeedIndex(fSpeed) ;

        if ( nSpeedIdx != m_nCurrSpeedIdx ) {
            m_nCurrSpeedIdx = nSpeedIdx ;
            PlayAnim(m_aAnimID[nSpeedIdx], -1) ;
        }

        // Standing, index 0, keeps its own rate, while every moving gait gets coefficient × speed.
        if ( nSpeedIdx > 0 )
            SetAnimSpeed(m_aAnimID[m_nCurrSpeedIdx], m_aAnimSpeedCoeff[m_nCurrSpeedIdx] * fSpeed, true) ;
    }


    /**
     * Rebuilds the animation IDs and random coefficients after the base update, and forces the
     * next motion update to restart the gait animation.
     */
    public void SGUpdate() {
        FileChunk.Log("[HorseWagon.SGUpdate]\n") ;
        super.SGUpdate() ;
        InitializeData() ;
    }
}
