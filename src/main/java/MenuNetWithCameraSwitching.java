/*
 * Lets a spectator cycle a first-person camera through the beings of the current game mode, and
 * fills the map and mode info texts. Show takes the LawmanModule passed as data, freezes its
 * free-camera inputs and starts a periodic CheckSpectatedBeing; Hide reverses both, so the two
 * calls must stay paired. The next and previous camera buttons are deferred to OnNextCam and
 * OnPrevCam, which ask GetBeingToSwitchCam for a candidate and point the camera at it through
 * SetCameraForBeing. m_cCameraCurrentBeing carries the spectated being between these calls and the
 * periodic check. StringTokenizer splits the localized mode info into lines in ShowMapInfo.
 */
import java.util.StringTokenizer;

// Menu that enables switching the camera between beings
// While shown, the free camera inputs are frozen ("FreeCamera.FreezeInputs()")
// and they are unfrozen again in Hide() ("FreeCamera.UnfreezeInputs()")
//
class MenuNetWithCameraSwitching extends MenuNetInGameBase
    {
    LawmanModule m_GameModule = null;
    Being m_cCameraCurrentBeing = null; // for switching camera - this is a being which camera we use

    UIStatic m_cMapName = null;
    UIStatic m_cModeName = null;
    UIStatic m_cModeInfo = null;

    public void OnInit()
        {
        super.OnInit();

        // Any of these text fields may be missing, and ShowMapInfo skips any that are null.
        m_cMapName = (UIStatic)GetElem("ID_MAP_TITLE_TEXT");
        m_cModeName = (UIStatic)GetElem("ID_MODE_NAME_TEXT");
        m_cModeInfo = (UIStatic)GetElem("ID_MODE_INFO_TEXT");
        }

    public void Show(Object cData)
        {
        super.Show(cData);

        // Any other data clears the module, so no inputs are frozen below.
        if ( cData instanceof LawmanModule)
            m_GameModule = (LawmanModule)cData;
        else
            m_GameModule = null;

        if ( m_GameModule != null && m_GameModule.cFreeCamera != null)
            {
            // This disables controls
            // Don't forget to unfreeze them! m_GameModule.cFreeCamera.UnfreezeInputs()
            m_GameModule.cFreeCamera.FreezeInputs();
            }

        // This check runs every half second until Hide disables it.
        CallMethodEvery("CheckSpectatedBeing", 0.5f);
        }

    public void Hide()
        {
        super.Hide();

        if ( m_GameModule != null && m_GameModule.cFreeCamera != null)
            {
            m_GameModule.cFreeCamera.UnfreezeInputs();
            }

        DisableCallMethod("CheckSpectatedBeing");
        }

    void OnUICommand(UIWindow cSender, int nCommand)
        {
        super.OnUICommand(cSender, nCommand);

        if (nCommand == UIWindow._0_NOTIFY_ACTIVATE)
            {
            if (cSender.m_sId.equals("ID_NEXT_CAM"))
                {
                // The two buttons are checked independently, and each handler is deferred to the
                // end of the frame.
                CallOnFrameEnd("OnNextCam");
                }
            if (cSender.m_sId.equals("ID_PREV_CAM"))
                {
                CallOnFrameEnd("OnPrevCam");
                }
            }
        }


    // Switching camera
    public void OnNextCam()
        {
        // The camera and the current being change only when a candidate is found; otherwise the
        // view stays as it is.
        Being cBeing = GetBeingToSwitchCam(m_cCameraCurrentBeing, true);
        if ( cBeing != null )
            {
            m_cCameraCurrentBeing = cBeing;
            SetCameraForBeing( m_cCameraCurrentBeing );
            }
        }


    public void OnPrevCam()
        {
        Being cBeing = GetBeingToSwitchCam(m_cCameraCurrentBeing, false);
        if ( cBeing != null )
            {
            m_cCameraCurrentBeing = cBeing;
            SetCameraForBeing( m_cCameraCurrentBeing );
            }
        }


    Being GetBeingToSwitchCam(Being cCurr, boolean bNextBeing)
        {
        // Without a game mode there are no beings to cycle through.
        if (m_GameModule.m_GameMode == null)
            return null;

        boolean bGood = false;

        // Because the test uses a post-decrement, the body runs at most 22 times, and the result
        // is null if no candidate qualifies.
        int nSafetyCnt = 20; // security cnt - to prevent in any case infinite loop here !!!
        do
            {
            // When GetNextBeing or GetPrevBeing returns null, the next pass restarts from
            // GetFirstBeing, as it does on the first call when no being is spectated.
            if (cCurr != null)
                {
                // get next being
                cCurr = bNextBeing ?
                        (m_GameModule.m_GameMode.GetNextBeing(cCurr))
                        : (m_GameModule.m_GameMode.GetPrevBeing(cCurr));
                }
            else
                cCurr = m_GameModule.m_GameMode.GetFirstBeing();
            if (cCurr != null)
                {
                boolean bTheSameTeam = true;

                // Check if being belongs to the same team as the player that started spectating
                // If the player have no team, he can spectate everyone
                //
                if (Session.sm_LocalPlayer.m_nTeamId != EnumTeam._NONE)
                    {
                    // A being with no matching net player counts as being on the same team.
                    NetPlayer cCurrPlayer = Session.FindPlayerByBeing(cCurr);
                    if (cCurrPlayer == null)
                        bTheSameTeam = true;
                    else
                        bTheSameTeam = (cCurrPlayer.m_nTeamId == Session.sm_LocalPlayer.m_nTeamId);
                    }

                // A candidate must be a HumanBeing that is either not dead or has GetNetIsOwner
                // true, and must pass the team check.
                bGood = (cCurr instanceof HumanBeing)
                        && ((cCurr.IsDead() == false) || cCurr.GetNetIsOwner())
                        && bTheSameTeam;
                }
            }
            while ((nSafetyCnt-- >= 0) && (bGood == false));


        if (bGood)
            return cCurr;
        else
            return null;
        }


    void SetCameraForBeing(Being cBeing)
        {
        if( cBeing != null )
            {
            // This switches to the first-person view of the being; a null being is ignored.
            m_GameModule.GetCamerasManager().SetCamera(ECamera._FPP_VIEW, cBeing);
            String sName = "unknown";

            // show a message about the player we're viewing from
            NetPlayer cPlayer = Session.FindPlayerByBeing(cBeing);
            if( cPlayer != null )
                {
                // The viewing-from message appears only when the being has a net player and a game
                // mode singleton exists.
                if( GameMode.cSingleton != null )
                    GameMode.cSingleton.ShowNetMessage(new NetMsgViewingFrom(cPlayer));
                }

            }
        }

    // if the being we're looking through is deleted, select another one
    //
    public void CheckSpectatedBeing()
        {
        // The search starts from the deleted being, so the next qualifying one takes over; if none
        // qualifies the reference becomes null and the camera is left as it was.
        if( (m_cCameraCurrentBeing != null) && m_cCameraCurrentBeing.bDeletedInEngine )
            {
            m_cCameraCurrentBeing = GetBeingToSwitchCam(m_cCameraCurrentBeing, true);
            SetCameraForBeing( m_cCameraCurrentBeing );
            }
        }

    void ShowMapInfo()
        {
        String sMapName = "";
        String sModeName = "";
        String sModeInfo = "";

        // All three texts stay empty unless the current game info, its level list and a current
        // level all exist.
        if ((LawmanGame.ms_cCurGameInitInfo != null)
            && (LawmanGame.ms_cCurGameInitInfo.cLevels != null)
            && (LawmanGame.ms_cCurGameInitInfo.cLevels.GetCurrent() != null))
            {
            LevelContent cLevel = LawmanGame.ms_cCurGameInitInfo.cLevels.GetCurrent();
            sMapName = cLevel.GetMapTitle();
            sModeName = cLevel.GetModeName();
            sModeInfo = cLevel.GetModeInfo();
            }

        if ( m_cMapName != null )
            {
            m_cMapName.SetText(sMapName);
            }
        if ( m_cModeName != null )
            {
            m_cModeName.SetText(sModeName);
            }
        // Drop lines of at most one character from the mode info
        String sLocalizedModeInfo = Text.Get(sModeInfo);
        String sNewModeInfo = null;
        StringTokenizer cTokenizer
                = new java.util.StringTokenizer(sLocalizedModeInfo, "\n", false);
        for (; cTokenizer.hasMoreTokens();)
            {
            String sNextToken = cTokenizer.nextToken();
            // StringTokenizer already skips empty lines, and this also drops one-character lines;
            // for example "Deathmatch\n-\nKill all" becomes "Deathmatch\nKill all".
            if (sNextToken.length() <= 1)
                continue;
            // The first kept line starts the result and later lines are joined with newlines; the
            // result stays null when no line is kept.
            if (sNewModeInfo == null)
                {
                sNewModeInfo = sNextToken;
                continue;
                }
            sNewModeInfo += "\n" + sNextToken;
            }
        if ( m_cModeInfo != null )
            {
            m_cModeInfo.SetText(sNewModeInfo);
            }
        }
    }
