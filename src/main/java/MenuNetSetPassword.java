////////////////////////////////////////////////////////////////////////
//
//    MenuNetSetPassword
//
////////////////////////////////////////////////////////////////////////
public class MenuNetSetPassword extends GameUserInterface
    {

    UIButton                 m_cButtonDone = null;
    UIEdit                   m_cTypePassword = null;

    /**
     * This is the settings menu that Done reopens; it is set through SetServerWindow.
     */
    MenuNetServerSettings    m_cMenuNetServerSettings = null;

    public void OnCreate()
        {
        super.OnCreate();
        m_cTypePassword = (UIEdit) GetElem("ID_TYPE_EDIT");
        // Done starts disabled and is enabled only while the password box holds text.
        m_cTypePassword.SetCheck(true);
        m_cButtonDone = (UIButton) GetElem("ID_DONE");
        m_cButtonDone.SetDisabled(true);
        }

    public void Show()
        {
        super.Show();
        // Each Show re-arms the edit and disables Done again, because this method does not clear
        // the typed text.
        if (m_cTypePassword != null)
            m_cTypePassword.SetCheck(true);
        if (m_cButtonDone != null)
            m_cButtonDone.SetDisabled(true);
        }

    void OnUICommand(UIWindow sender, int nCommand)
        {
        super.OnUICommand(sender,nCommand);

        if (nCommand == UIWindow._0_NOTIFY_ACTIVATE
            || nCommand == UIWindow._1_NOTIFY_SELECTION_CHANGED)
            {
            if( sender.m_sId.equals("ID_DONE") )
                {
                LogR("Done");
                Done();
                }
            else if( sender.m_sId.equals("ID_CANCEL") )
                {
                LogR("Back");
                // Cancel only hides this menu and does not reopen the settings menu.
                Hide();
                }
            }
        else if (nCommand == UIWindow._3_NOTIFY_CHANGE)
            {
            // Only changes from the password edit toggle Done: non-empty text enables Done and
            // gives it focus, and empty text removes focus before disabling it.
            if (sender.m_sId.equals("ID_TYPE_EDIT") )
                {
                if ( m_cTypePassword.GetText().length() > 0)
                    {
                    m_cButtonDone.SetDisabled(false);
                    m_cButtonDone.SetFocus(true);
                    }
                else
                    {
                    m_cButtonDone.SetFocus(false);
                    m_cButtonDone.SetDisabled(true);
                    }
                }
            }
        }

    void SetServerWindow(MenuNetServerSettings cMenuNetServerSettings, MainMenuModule cMenuModule)
        {
        m_cMenuNetServerSettings = cMenuNetServerSettings;
        }

    void Done()
        {
        Hide();
        m_cMenuNetServerSettings.Show();
        // Done is disabled again after the menu closes, so the next visit starts locked.
        m_cButtonDone.SetDisabled(true);
        }
    }
