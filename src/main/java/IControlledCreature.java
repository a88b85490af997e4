/**
 * Movement controls for a creature: forward and side speed, duck, run and walk states with
 * toggles, vertical and horizontal rotation, leaning, jump and kick.
 */
public interface IControlledCreature extends IControlledBeing {
    /**
     * Values passed to LeanHorizontally: -1 right, 0 none, 1 left.
     */
    static final int    _LEAN_RIGHT   = -1 ;
    static final int    _LEAN_NONE    =  0 ;
    static final int    _LEAN_LEFT    =  1 ;

    void SetForwardSpeed(float fSpeed) ;
    float GetForwardSpeed() ;
    void SetSideSpeed(float fSpeed) ;
    float GetSideSpeed() ;
    void Duck(boolean bEnable) ;
    boolean GetDuck() ;
    void Run(boolean bEnable) ;
    boolean GetRun() ;
    void Walk(boolean bEnable) ;
    boolean GetWalk() ;
    void ToggleDuck() ;
    void ToggleRun() ;
    void ToggleWalk() ;
    void RotateVertically(float fAngle) ;
    void RotateHorizontally(float fAngle) ;
    void LeanHorizontally(int nLean) ;
    int GetLeanHorizontally() ;
    void Jump() ;
    void Kick() ;
}
