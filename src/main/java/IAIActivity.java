/**
 * Activity an AI controller starts and stops, with a scenario bit vector and a stop-move
 * requirement.
 */
public interface IAIActivity extends ICritical {
    BitVector GetScenariosVector() ;
    void StartActivity(AIController cController) ;
    void StopActivity(AIController cController) ;
    boolean RequiresStopMove(AIController cController) ;
}
