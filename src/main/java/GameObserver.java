/**
 * Each physics update walks every being held by the module's game mode and, for any being in life
 * state 1, reports it with its killer to the game mode given by SetGameMode, then moves it to
 * state 2. OnCreate must run before the first update, as it fills the module reference the loop
 * reads.
 */
class GameObserver extends GameObject {
    IGameMode m_cGameMode = null;
    LawmanModule m_cModule = null;

    public void SetGameMode(IGameMode cGameMode){
        m_cGameMode = cGameMode;
    }

    public void OnCreate(){
        m_cModule = (LawmanModule)GetModule();
    }

    public void OnODEUpdate(float fTime, float fStep){
        for (int i = 0; i < m_cModule.m_GameMode.m_Beings.size(); i++){
            Being cBeing = (Being)m_cModule.m_GameMode.m_Beings.elementAt(i);
            CheckBeing(cBeing);
        }
    }

    public void CheckBeing(Being cBeing){
        // report a dying being once, then mark it as dead
        if (cBeing.m_nLifeState == 1){
            m_cGameMode.BeingKilled(cBeing, cBeing.m_cKiller);
            cBeing.m_nLifeState = 2;
        }
    }
}
