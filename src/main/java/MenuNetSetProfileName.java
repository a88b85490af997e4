////////////////////////////////////////////////////////////////////////
//
//    MenuNetSetProfileName
//
////////////////////////////////////////////////////////////////////////
public class MenuNetSetProfileName extends GameUserInterface
    {

    UIEdit                   m_cTypeProfileName = null;
    UIButton                 m_cButtonDone = null;

    public void OnCreate()
        {
        super.OnCreate();
        m_cTypeProfileName = (UIEdit) GetElem("ID_TYPE_EDIT");
        m_cTypeProfileName.SetCheck(true);
        // Backslash, slash and dot are rejected in the profile name.
        m_cTypeProfileName.m_sForbiddenChars = "\\/.";
        m_cButtonDone = (UIButton) GetElem("ID_DONE");
        // Done stays disabled until the name box contains text.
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
                // Done is scheduled with a zero delay rather than called inside this notification.
                CallMethodIn( "Done",0.f);
                }
            else if( sender.m_sId.equals("ID_CANCEL") )
                {
                LogR("Back");
                Discard();
                }
            }
        else if (nCommand == UIWindow._3_NOTIFY_CHANGE)
            {
            // Only the name edit toggles Done, but focus returns to ID_DONE after every change
            // notification, whichever control sent it.
            if (sender.m_sId.equals("ID_TYPE_EDIT") )
                {
                if ( m_cTypeProfileName.GetText().length() > 0)
                    m_cButtonDone.SetDisabled(false);
                else
                    {
                    m_cButtonDone.SetFocus(false);
                    m_cButtonDone.SetDisabled(true);
                    }
                }
            ((UIMenuButton) GetElem("ID_DONE")).SetFocus(true);
            }
        }

    /**
     * Done and Cancel both end in Discard, which only hides this menu.
     */
    void Done()
        {
        Discard();
        }

    void Discard()
        {
        Hide();
        }
    }
