////////////////////////////////////////////////////////////////////////
//
//    MenuNetServersFilter
//
////////////////////////////////////////////////////////////////////////
public class MenuNetServersFilter extends GameUserInterface
    {

    /**
     * This is the join-game menu shown again when the filter closes; it is set through
     * SetServerWindow and must be set before Done or Cancel runs.
     */
    MenuNetJoinGame m_cNetJoinMenu = null;
    UIEdit          m_cPlayers = null;
    UIEdit          m_cPing = null;

    public void OnCreate()
        {
        super.OnCreate();
        m_cPlayers = (UIEdit) GetElem("ID_PLAYERS_EDIT");
        m_cPing = (UIEdit) GetElem("ID_PING_EDIT");
        // Both filters accept digits only and start disabled until their checkbox is ticked.
        m_cPlayers.m_sAllowedChars = "0123456789";
        m_cPing.m_sAllowedChars = "0123456789";
        m_cPlayers.SetDisabled(true);
        m_cPing.SetDisabled(true);
        }

    void OnUICommand(UIWindow sender, int nCommand)
        {
        super.OnUICommand(sender,nCommand);

        // Only activation and selection-change notifications are handled here; any other
        // notification stops after the base handling.
        if ( nCommand != UIWindow._0_NOTIFY_ACTIVATE
            && nCommand != UIWindow._1_NOTIFY_SELECTION_CHANGED )
            return;
        
        if( sender.m_sId.equals("ID_DONE") )
            {
            Done();
            }
        else if ( sender.m_sId.equals("ID_CANCEL") )
            {
            // Clear filters
            m_cPing.SetText("");
            m_cPlayers.SetText("");
            // Cancel empties both filter values before handing control back to the join menu.
            Hide();
            m_cNetJoinMenu.Show();
            }
        else if( sender.m_sId.equals("ID_PLAYERS_CHECKBOX") )
            {
            // Ticking the box enables the edit and moves focus into it; unticking disables the
            // edit and clears its text, so an empty box goes with an unticked filter.
            boolean bCheckBox = ((UIButton) sender).GetCheck();
            m_cPlayers.SetDisabled(!bCheckBox);
            if (bCheckBox)
                {
                m_cPlayers.SetCheck(true);
                m_cPlayers.SetFocus(true);
                }
            else
                {
                m_cPlayers.SetText("");
                }
            }
        else if( sender.m_sId.equals("ID_PING_CHECKBOX") )
            {
            boolean bCheckBox = ((UIButton) sender).GetCheck();
            m_cPing.SetDisabled(!bCheckBox);
            if (bCheckBox)
                {
                m_cPing.SetCheck(true);
                m_cPing.SetFocus(true);
                }
            else
                {
                m_cPing.SetText("");
                }
            }
        }

    void Done()
        {
        Hide();
        m_cPing.GetText();
        m_cPlayers.GetText();
        m_cNetJoinMenu.Show();
        }

    /**
     * Only the join menu is stored; the module argument is not kept.
     */
    void SetServerWindow(MenuNetJoinGame cNetJoinMenu, MainMenuModule cMenuModule)
        {
        m_cNetJoinMenu = cNetJoinMenu;
        }

    /**
     * A ping or player limit of zero or less turns that filter off: its checkbox is cleared and
     * its edit disabled, and its text is left unchanged. For example, iMaxPing 150 ticks the ping
     * box, enables the edit and shows "150".
     */
    void SetFilters( boolean bAvailable, boolean bWithoutPassword, int iMaxPing, int iMinPlayers )
        {
        ((UIButton) (GetElem("ID_AVAILABLE_CHECKBOX"))).SetCheck( bAvailable );
        ((UIButton) (GetElem("ID_PASSWORD_CHECKBOX"))).SetCheck( bWithoutPassword );
        ((UIButton) (GetElem("ID_PING_CHECKBOX"))).SetCheck( iMaxPing > 0 );
        m_cPing.SetDisabled( iMaxPing <= 0 );
        ((UIButton) (GetElem("ID_PLAYERS_CHECKBOX"))).SetCheck( iMinPlayers > 0 );
        m_cPlayers.SetDisabled( iMinPlayers <= 0 );
        if ( iMaxPing > 0 )
            m_cPing.SetText( String.valueOf( iMaxPing ) );
        if ( iMinPlayers > 0 )
            m_cPlayers.SetText( String.valueOf( iMinPlayers ) );
        }


    public void Show()
        {
        super.Show();
        }

    public void MoveTop()
        {
        super.MoveTop();
        // m_currCursor, when present, is raised along with the menu.
        if ( m_currCursor != null ) m_currCursor.MoveTop();
        }
    }
