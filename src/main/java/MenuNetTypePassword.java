////////////////////////////////////////////////////////////////////////
//
//    MenuNetTypePassword
//
////////////////////////////////////////////////////////////////////////
public class MenuNetTypePassword extends GameUserInterface
    {

    UIButton                 m_cButtonDone = null;
    UIEdit                   m_cTypePassword = null;

    /**
     * This is the join menu reopened by both Done and Cancel; it is set through SetServerWindow.
     */
    MenuNetJoinGame          m_cNetJoinMenu = null;

    public void OnCreate()
        {
        super.OnCreate();
        m_cTypePassword = (UIEdit) GetElem("ID_TYPE_EDIT");
        m_cTypePassword.SetCheck(true);
        m_cButtonDone = (UIButton) GetElem("ID_DONE");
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
                Hide();
                m_cNetJoinMenu.Show();
                }
            }
        else if (nCommand == UIWindow._3_NOTIFY_CHANGE)
            {
            // Every change notification, from whichever sender, re-checks the password box.
            // Non-empty text enables Done and gives it focus; empty text removes focus and then
            // disables Done.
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

    void Done()
        {
        // The menu is hidden and the join menu shown again, and the typed text is not touched
        // here.
        Hide();

        m_cNetJoinMenu.Show();
        }

    void SetServerWindow(MenuNetJoinGame cNetJoinMenu, MainMenuModule cMenuModule)
        {
        m_cNetJoinMenu = cNetJoinMenu;
        }


    public void Show()
        {
        super.Show();
        // Each visit starts with Done disabled and the password empty.
        if ( m_cButtonDone != null )
            m_cButtonDone.SetDisabled(true);
        if ( m_cTypePassword != null )
            {
            m_cTypePassword.SetCheck(true);
            // The stored text, the previous text and the displayed text are all reset, so no
            // earlier entry carries over.
            m_cTypePassword.m_sEditText = "";
            m_cTypePassword.m_sOldText = "";
            m_cTypePassword.SetText("");
            }
        }

    public void MoveTop()
        {
        super.MoveTop();
        }
    }
