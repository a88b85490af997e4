/**
 * Edits the network server settings in a screen loaded from a script file. Show loads the stored
 * settings into m_cSettings, applies the Internet flag remembered by Show(Object) and copies the
 * settings into the controls, while m_cDefaultSettings is filled with defaults for later fallback.
 * Button activations are deferred through CallOnFrameEnd to OnOK, OnCancel or OnDefault, and edit
 * changes on the port and player count are clamped by CheckValue. OnOK copies the controls back
 * into m_cSettings, saves them and returns to the previous menu; Cancel and Escape return without
 * saving. The two copy methods skip any control that was not found in the script.
 */
public class MenuNetServerSettings extends GameUserInterface
    {
    UIOptionsControlEdit     m_cName = null;
    UIOptionsControlEdit     m_cPort = null;
    UIOptionsControlEdit     m_cMaxPlayers = null;
    UIOptionsControlEdit     m_cPassword = null;
    UIOptionsControlSelect m_cLoopLevels = null;
    UIOptionsControlSelect m_cDedicated = null;
    UIOptionsControlSelect m_cShowDamageMessages = null;

    NetServerSettings                m_cSettings = new NetServerSettings();
    NetServerSettings                m_cDefaultSettings = new NetServerSettings();

    MenuNetServerSettings()
        {
        m_sFileName = "data\\menu\\scr\\NetServerSettings.scr";
        }

    void OnUICommand(UIWindow cSender, int nCommand)
        {
            super.OnUICommand(cSender, nCommand);
        if( nCommand == UIWindow._0_NOTIFY_ACTIVATE )
            {
            // The handlers are scheduled by name for the end of the frame rather than run inside
            // this notification.
            if( cSender.m_sId.equals("ID_OK") )
                CallOnFrameEnd("OnOK");
            else if( cSender.m_sId.equals("ID_CANCEL") )
                CallOnFrameEnd("OnCancel");
            else if( cSender.m_sId.equals("ID_DEFAULT") )
                CallOnFrameEnd("OnDefault");
            }

        // Change notifications from any control reach CheckValue, which ignores everything except
        // the port and player-count controls.
        if( nCommand == UIWindow._3_NOTIFY_CHANGE )
            CheckValue(cSender);
        }


    // If port or max number of players are out of range after a change, clamp their value
    //
    void CheckValue( UIWindow cSender )
        {
        UIEdit cEdit = null;
        int nMinValue = -1;
        int nMaxValue = -1;
        int nDefaultValue = -1;

        // The sender may be the option control itself or its inner edit box, and both map to the
        // same edit.
        if( cSender == m_cPort || cSender == m_cPort.m_cEdit )
            {
            cEdit = m_cPort.m_cEdit;
            nMinValue = NetServerInfo._PORT_MIN;
            nMaxValue = NetServerInfo._PORT_MAX;
            nDefaultValue = NetServerInfo._DEFAULT_GAME_PORT;
            }
        else if( cSender == m_cMaxPlayers || cSender == m_cMaxPlayers.m_cEdit )
            {
            cEdit = m_cMaxPlayers.m_cEdit;
            nMinValue = NetServerInfo._MAX_PLAYERS_MIN;
            nMaxValue = NetServerSettingsBase._MAX_MAXPLAYERS;
            nDefaultValue = NetServerSettingsBase._DEF_MAXPLAYERS;
            }

        if( cEdit != null )
            {
            int nIntValue = 0;
            try
                {
                // Unparseable text, including an empty box, is replaced by the default before
                // clamping; for example "abc" in the port box becomes the default game port.
                nIntValue = Integer.parseInt(cEdit.m_sEditText);
                }
            catch( NumberFormatException e )
                {
                nIntValue = nDefaultValue;
                }

            // The value is clamped into [min, max], so a player count typed below the minimum
            // becomes the minimum.
            if( nIntValue < nMinValue )
                nIntValue = nMinValue;
            else if( nIntValue > nMaxValue )
                nIntValue = nMaxValue;

            // The text is rewritten even when the value is unchanged, so the box shows the parsed
            // and clamped number.
            cEdit.SetText(String.valueOf(nIntValue));
            }
        }


    public void OnInit()
        {
        super.OnInit();

        // Each lookup may return null if the screen script lacks the element, which is why every
        // control is checked before use.
        m_cName = (UIOptionsControlEdit)GetElem("ID_NAME");
        if ( m_cName != null ) m_cName.SetLabel("&MenuNetSrvSets_ServerName&");

        m_cPort = (UIOptionsControlEdit)GetElem("ID_PORT");
        if ( m_cPort != null ) m_cPort.SetLabel("&MenuNetSrvSets_GamePort&");

        m_cMaxPlayers = (UIOptionsControlEdit)GetElem("ID_MAX_PLAYERS");
        if ( m_cMaxPlayers != null ) m_cMaxPlayers.SetLabel("&MenuNetSrvSets_MaxPlayers&");

        m_cPassword = (UIOptionsControlEdit)GetElem("ID_PASSWORD");
        if ( m_cPassword != null )
            {
            m_cPassword.SetLabel("&MenuNetSrvSets_Password&");
            m_cPassword.SetAllowEmpty(true);   // password may be empty without causing error
            }

        // InitOnOffOption builds an on/off selector, and the copy methods map its integer data 1
        // to true and 0 to false.
        m_cLoopLevels = UIOptionsControlSelect.InitOnOffOption(this, "ID_LOOP_LEVELS",
                                                               "&MenuNetSrvSets_LoopMaps&");

        m_cDedicated = UIOptionsControlSelect.InitOnOffOption(this, "ID_DEDICATED",
                                                              "&MenuNetSrvSets_Dedicated&");

        m_cShowDamageMessages = UIOptionsControlSelect.InitOnOffOption(this,
                                                                       "ID_SHOW_DAMAGE_MESSAGES",
                                                                       "&MenuNetSrvSets_ShowDamageMessages&");
        }

    boolean m_bInternetGame = false;

    public void Show(Object cObj)
        {
        // A non-Boolean argument leaves the previous Internet flag in place.
        if( cObj instanceof Boolean ) m_bInternetGame = ((Boolean)cObj).booleanValue();
        super.Show(cObj);
        }

    public void Show()
        {
        super.Show();
        // Settings are reloaded on every Show, so edits from a cancelled visit are discarded.
        m_cSettings.InitScriptFileName();
        m_cSettings.Load();
        m_cSettings.SetInternetGame(m_bInternetGame);
        if ( m_cPort != null )
            m_cPort.SetDisabled(m_bInternetGame == false);
        CopySettingsToControls();
        // Defaults are loaded after the copy, and CopySettingsFromControls falls back to them when
        // a number fails to parse.
        m_cDefaultSettings.LoadDefault();
        }

    void CopySettingsToControls()
        {
        if ( m_cName != null )
            m_cName.SetEditValue(m_cSettings.GetServerName());

        if( m_cMaxPlayers != null )
            m_cMaxPlayers.SetEditValue(m_cSettings.GetMaxPlayers() + "");

        if ( m_cPort != null )
            {
            if( m_cPort.m_bDisabled )       // if port is disabled, display default
                m_cPort.SetEditValue(NetServerInfo._DEFAULT_GAME_PORT + "");
            else
                m_cPort.SetEditValue(m_cSettings.GetGamePort() + "");
            }

        if ( m_cPassword != null )
            m_cPassword.SetEditValue(m_cSettings.IsPassword() ? m_cSettings.GetPassword() : "");

        if ( m_cDedicated != null )
            m_cDedicated.SetSelectionByIntegerData(m_cSettings.GetDedicated() ? 1 : 0);

        if ( m_cLoopLevels != null )
            m_cLoopLevels.SetSelectionByIntegerData(m_cSettings.GetLoopLevels() ? 1 : 0);

        if ( m_cShowDamageMessages != null )
            m_cShowDamageMessages.SetSelectionByIntegerData(m_cSettings.GetShowDamageMessages() ? 1 : 0);
        }

    void CopySettingsFromControls()
        {
        if( m_cName != null )
            m_cSettings.SetServerName(m_cName.GetEditValue());

        if( m_cMaxPlayers != null )
            {
            int nMaxPlayers = m_cDefaultSettings.GetMaxPlayers(); // default value
            // Unparseable text keeps the default player count from m_cDefaultSettings; for example
            // an empty box saves the default count.
            try { nMaxPlayers = Integer.parseInt(m_cMaxPlayers.GetEditValue()); } catch(Exception e) {}
            m_cSettings.SetMaxPlayers(nMaxPlayers);
            }

        // A disabled port (a non-Internet game) leaves the stored game port untouched.
        if( (m_cPort != null) && (m_cPort.m_bDisabled == false) )
            {
            int nGamePort = m_cDefaultSettings.GetGamePort(); // default value
            try { nGamePort = Integer.parseInt(m_cPort.GetEditValue()); } catch(Exception e) {}
            m_cSettings.SetGamePort(nGamePort);
            }

        if( m_cPassword != null )
            {
            m_cSettings.SetPassword(m_cPassword.GetEditValue());
            }

        if ( m_cDedicated != null )
            m_cSettings.SetDedicated(m_cDedicated.GetSelected().intValue() == 1);

        if ( m_cLoopLevels != null )
            m_cSettings.SetLoopLevels(m_cLoopLevels.GetSelected().intValue() == 1);

        if ( m_cShowDamageMessages != null )
            m_cSettings.SetShowDamageMessages(m_cShowDamageMessages.GetSelected().intValue() == 1);
        }

    void OnDefault()
        {
        // This resets only m_cSettings in memory; nothing is written until OK is pressed.
        m_cSettings.LoadDefault();
        CopySettingsToControls();
        }

    void OnOK()
        {
        // The controls are copied first so that Save writes the edited values.
        CopySettingsFromControls();
        m_cSettings.Save();

        Back();
        }

    void OnCancel()
        {
        Back();
        }

    void Back()
        {
        // Control returns to the menu the menu module holds as the previous one.
        LawmanGame.sm_cMenuModule.ShowPrevUI();
        }

    void OnKeyEscape()
        {
        // Escape behaves like Cancel, so nothing is saved.
        OnCancel();
        }
    }
