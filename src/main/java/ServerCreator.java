/**
 * Static helper that starts a hosted game. Init stores a NetServerRunningInfo in sm_cServerInfo,
 * CreateServer opens the server from it, and LoadMap runs the current map only if that succeeds.
 * Start(boolean) first reads the dedicated flag and password from saved server settings.
 * StartNextLevel destroys the active module and moves to the next map, stopping after the last
 * one. Every step except Init reads sm_cServerInfo, so Init must come first; Zero clears it, after
 * which IsCreating returns false.
 */
public class ServerCreator {

    static NetServerRunningInfo sm_cServerInfo = null;

    static boolean IsCreating(){
        if(sm_cServerInfo != null) return true;
        return false;
    }

    static void Autostart(){
        Start(false);
    }

    static void AutostartInternet(){
        Start(true);
    }

    static void Start(boolean bInternetGame){
        NetServerSettings cSettings = new NetServerSettings();
        cSettings.Load();
        Start(bInternetGame, cSettings.GetDedicated(), cSettings.GetPassword());
    }

    static void Start(boolean bInternetGame, boolean bDedicated, String sPassword) {

        Init(bInternetGame, bDedicated, sPassword);

        if(CreateServer()){
            LoadMap();
        }
    }

    static void StartNextLevel(){
        LawmanGame.DestroyActiveGameModule();
        if(sm_cServerInfo.IsCurrentMapLast()) {
            return;
        }
        sm_cServerInfo.SetNextMap();
        if(CreateServer()){
            LoadMap();
        }
    }

    static void Zero(){
        sm_cServerInfo = null;
    }

    static void Init(boolean bInternetGame, boolean bDedicated, String sPassword){
        GameObject.CrashLogInfo("[ServerCreator.Init]\n");
        sm_cServerInfo = new NetServerRunningInfo(bInternetGame, bDedicated, sPassword);
    }

    static boolean CreateServer(){

        GameObject.CrashLogInfo("[ServerCreator.CreateServer] CreatingServer...\n");
        sm_cServerInfo.ApplyGameInitInfo();
        // The last argument is 0 for an internet game and 1 otherwise.
        int nResult = GameObject.CreateServer(sm_cServerInfo.m_sName, sm_cServerInfo.m_nPort, sm_cServerInfo.GetMaxConnections(), sm_cServerInfo.GetServerPassword(), sm_cServerInfo.IsInternet()?0:1);
        // A nonzero result means success. On success, an internet game is also announced to the
        // master client.
        if(nResult != 0) {
            GameObject.CrashLogInfo("Server created successful. Port "+sm_cServerInfo.m_nPort+"\n");
            GameObject.SetServerState(1, sm_cServerInfo.m_sMapName);
            if(sm_cServerInfo.IsInternet()) {
                MasterClient cMasterClient = MasterClient.GetMasterClient();
                cMasterClient.NewGameServer(sm_cServerInfo.m_nPort, 0, 0x50000, "ver1.0.0");
            }
            return true;
        } else {
            GameObject.CrashLogInfo("Creating server failed <" + nResult + ">.\n");
            GameObject.CrashLogError("[MenuNetCreateGame.CreateServer] Error! Couldn't create server.\n");
            return false;
        }
    }

    static void LoadMap(){
        NetGameInitInfo cGameInitInfo = sm_cServerInfo.m_cGameInitInfo;
        LawmanGame.GetInstance().ExecuteMap(cGameInitInfo, sm_cServerInfo);
    }

}
