/**
 * AI hearing sense that is initialised with a controller, fed noise events, and advanced through
 * Update.
 */
public interface IAIHearingSense {
    void Init(AIController cSim) ;
    void OnHearNoise(Actor cSource, float fDistanceSqr, int nNoiseType, float fTimeDelay) ;
    void Update() ;
}
