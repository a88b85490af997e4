/**
 * Builds the network match statistics screen from the players in Session.sm_Players. The screen
 * can show a per-team layout with a blue and a red list and team headers, or a single individual
 * list, chosen by m_bTeamMode. Show starts a 0.1-second periodic call to UpdatePlayers, or to
 * UpdateAddInfo alone in hold mode. Each UpdatePlayers pass clears the row vectors, refills them
 * team by team with players sorted by points, then has RebuildRows copy them into the list box
 * items. Row colours come from GetFontColor through the shared scratch vector sm_vrColor.
 */
public class MenuBattleResults extends MenuNetWithCameraSwitching
{
  MenuBattleResults()
  {
    m_sFileName = "data\\menu\\scr\\NetStatistics.scr";
    m_bShowBackground = false;
    m_bShowCursor = false;
  }
  //------------------------------------------------------------------------------
  //----------------------------------------OnInit-and-Events---------------------

  UIStatic              m_cResults = null;
  /**
   * Menu shown in place of the results when m_bHoldMode is set; Show makes exactly one of the two
   * visible.
   */
  UIMenu                m_cMenu = null;
  UIStatic              m_cAddInfo = null;
  /**
   * Selects, in Show, whether the results with the periodic player refresh are displayed or the
   * menu with only the state text refresh.
   */
  boolean               m_bHoldMode = false;
  /**
   * Read by OnInit, PrecachePlayerList and RebuildRows to pick between the two team lists and the
   * individual list.
   */
  boolean               m_bTeamMode = true;

  UIWindow              m_cHeaderTeamBlue = null;
  UIWindow              m_cHeaderTeamRed = null;
  UIWindow              m_cHeaderListBlue = null;  // UI stuff for Team mode
  UIWindow              m_cHeaderListRed = null; 
  UIWindow              m_cHeaderListIndividual = null; // UI stuff for OpenMode
  UIListBox             m_cListBlue = null;      
  UIListBox             m_cListRed = null;
  UIListBox             m_cListIndividual = null; // Player list for individual mode
  UIListBoxScrollBar    m_cListIndividualScrollBar = null; // scrollbar for ListIndividual
  UIStatic              m_cTeamBlueName = null;
  UIStatic              m_cTeamBluePoints = null;
  UIStatic              m_cTeamRedName = null;
  UIStatic              m_cTeamRedPoints = null;

  /**
   * Must run before Show, because Show and RebuildRows use the element references stored here.
   * Missing elements stay null, and each use below checks for that.
   */
  public void OnInit()
  {
    super.OnInit();

 // Initialize UI stuff
    m_cResults = ((UIStatic)GetElem("ID_RESULTS"));
    m_cMenu = ((UIMenu) GetElem("ID_MENU"));
    // Header for TeamBlue
    m_cHeaderTeamBlue = GetElem("ID_HEADER_TEAM_BLUE");
    // Header for TeamRed
    m_cHeaderTeamRed = GetElem("ID_HEADER_TEAM_RED");
    // Headers for ListBlue
    m_cHeaderListBlue = GetElem("ID_HEADER_LIST_BLUE");
    // Headers for ListRed
    m_cHeaderListRed = GetElem("ID_HEADER_LIST_RED");
    // Headers for individual list
    m_cHeaderListIndividual = GetElem("ID_HEADER_LIST_INDIVIDUAL");
    // Team Blue
    m_cListBlue = ((UIListBox)GetElem("ID_LIST_PLAYERS_BLUE"));
    // Team Red  
    m_cListRed = ((UIListBox)GetElem("ID_LIST_PLAYERS_RED"));
    // Individual (Open modes)
    m_cListIndividual = ((UIListBox)GetElem("ID_LIST_PLAYERS_INDIVIDUAL"));

    // Header rows get the greyed colour once here; player rows are recoloured on every rebuild by
    // SetRowInfo.
    SetRowColor(m_cHeaderListBlue, sm_vColorWhiteGreyed);
    SetRowColor(m_cHeaderListRed, sm_vColorWhiteGreyed);
    SetRowColor(m_cHeaderListIndividual, sm_vColorWhiteGreyed);
    
    m_cAddInfo = (UIStatic) GetElem("ID_ADD_INFO");  

    // Team headers and lists are shown only in team mode, and the individual header and list only
    // outside it.
    if (m_cHeaderListBlue != null)
    {
      m_cHeaderListBlue.SetVisible(m_bTeamMode);
    }
    if (m_cHeaderListRed != null)
    {
      m_cHeaderListRed.SetVisible(m_bTeamMode);
    }
    if (m_cHeaderTeamBlue != null)
    {
      m_cHeaderTeamBlue.SetVisible(m_bTeamMode);
      m_cTeamBlueName = ((UIStatic)m_cHeaderTeamBlue.GetElem("ID_TEAM"));
      m_cTeamBluePoints = ((UIStatic)m_cHeaderTeamBlue.GetElem("ID_POINTS"));
    }
    if (m_cHeaderTeamRed != null)
    {
      m_cHeaderTeamRed.SetVisible(m_bTeamMode);
      m_cTeamRedName = ((UIStatic)m_cHeaderTeamRed.GetElem("ID_TEAM"));
      m_cTeamRedPoints = ((UIStatic)m_cHeaderTeamRed.GetElem("ID_POINTS"));
    }
    if (m_cHeaderListIndividual != null)
    {
      m_cHeaderListIndividual.SetVisible(!m_bTeamMode);
    }
    if (m_cListBlue != null)
    {
      m_cListBlue.SetVisible(m_bTeamMode);
      // Both team lists start with their scrollbar hidden and unfocused, and nothing later in this
      // class shows it again.
      UIListBoxScrollBar cListBoxScrollBar = ((UIListBoxScrollBar)m_cListBlue.GetElem("ID_SCROLL"));
      if (cListBoxScrollBar != null)
      {
        cListBoxScrollBar.SetVisible(false);
        cListBoxScrollBar.SetFocus(false);
      }
    }
    if (m_cListRed != null)
    {
      m_cListRed.SetVisible(m_bTeamMode);
      UIListBoxScrollBar cListBoxScrollBar = ((UIListBoxScrollBar)m_cListRed.GetElem("ID_SCROLL"));
      if (cListBoxScrollBar != null)
      {
        cListBoxScrollBar.SetVisible(false);
        cListBoxScrollBar.SetFocus(false);
      }
    }
    if (m_cListIndividual != null)
    {
      m_cListIndividual.SetVisible(!m_bTeamMode);
    // Individual scrollbar
      m_cListIndividualScrollBar = ((UIListBoxScrollBar)m_cListIndividual.GetElem("ID_SCROLL"));
      // The individual scrollbar starts hidden; RebuildRows shows it later when the list holds
      // more items than it can display.
      if (m_cListIndividualScrollBar != null)
      {
        m_cListIndividualScrollBar.SetVisible(false);
        m_cListIndividualScrollBar.SetFocus(false);
      }
    }
  }

  void OnUICommand(UIWindow cSender, int nCommand)
  {
    super.OnUICommand(cSender, nCommand);

    if (nCommand == 0)
    {
      if (cSender.m_sId.equals("ID_OK"))
      {
      }
    }
  }

  public void Show()
  {
    super.Show();
    ShowMapInfo();
    ClearRows();
    if (m_cResults != null)
    {
      // Hold mode shows the menu instead of the results table.
      m_cResults.SetVisible(!m_bHoldMode);
    }
    if (m_cMenu != null)
    {
      m_cMenu.SetVisible(m_bHoldMode);
    }
    // The choice follows the results element's visibility, so hold mode refreshes only the state
    // text and never rebuilds player rows.
    if (m_cResults.IsVisible())
    {
      UpdatePlayers();
      CallMethodEvery("UpdatePlayers", 0.1f);
    }
    else
    {
      UpdateAddInfo();
      CallMethodEvery("UpdateAddInfo", 0.1f);
    }
  }

  public void Hide()
  {
    super.Hide();
    // Stops the player refresh scheduled by Show.
    DisableCallMethod("UpdatePlayers");
  }

  /**
   * Scratch list reused for each team inside UpdatePlayers: cleared, filled with that team's
   * players, then sorted in place.
   */
  java.util.Vector m_vPlayers = new java.util.Vector();

  /**
   * Sorts m_vPlayers by descending points, breaking equal points by descending kills, with
   * repeated adjacent passes until a pass moves nothing. For example, points 5, 9, 9 with kills 1,
   * 2, 4: the first pass gives 9(2), 5, 9(4), then 9(2), 9(4), 5, and the next pass puts 9(4)
   * before 9(2).
   */
  public void SortPlayersByPoints()
  {
    boolean bContinue = true;
    while (true)
    {
      bContinue = false;
      for (int i = 0; i < (m_vPlayers.size()-1); i ++)
      {
        NetPlayer cPlayer1 = (NetPlayer)m_vPlayers.get(i);
        NetPlayer cPlayer2 = (NetPlayer)m_vPlayers.get(i+1);

        boolean bMove = false;

        // Only a strictly lower value moves an element, so equal points and kills keep their order
        // and the loop ends.
        if (cPlayer1.m_fPoints < cPlayer2.m_fPoints)
        {
          bMove = true;
        }
        else if (cPlayer1.m_fPoints == cPlayer2.m_fPoints)
        {
          if (cPlayer1.m_nKills < cPlayer2.m_nKills)
          {
            bMove = true;
          }
        }

        if (bMove)
        {
          // Removing cPlayer2 and inserting it at i swaps the adjacent pair.
          m_vPlayers.removeElement(cPlayer2);
          m_vPlayers.insertElementAt(cPlayer2, i);
          bContinue = true;
        }
      }

      if (!bContinue)
      {
        break;
      }
    }
  }

  /**
   * Called by Show and then every 0.1 seconds. Each call rebuilds all rows from scratch, so
   * ClearRows must come first or rows would pile up across refreshes.
   */
  public void UpdatePlayers()
  {
    ClearRows();

    for (int nTeamId = EnumTeam._BLUE; nTeamId <= EnumTeam._RED; nTeamId++)
    {
      if (LawmanGame.GetActiveGameModule() != null)
      {
        // Team headers are refreshed only when the active module's game mode is a GameModeTeam. If
        // a team id has no team, that id is skipped entirely, including its players.
        if (LawmanGame.GetActiveGameModule().m_GameMode instanceof GameModeTeam)
        {
          NetTeam cTeam = ((GameModeTeam)LawmanGame.GetActiveGameModule().m_GameMode).GetTeamById(nTeamId);
          if (cTeam == null)
          {
            continue;
          }
          AddTeamRow(cTeam, (nTeamId != EnumTeam._BLUE));
        }
      }

      // Players are selected by m_nTeamId, so each pass collects only the team currently being
      // built.
      m_vPlayers.clear();
      for (int i = 0; i < Session.sm_Players.size(); i ++)
      {
        NetPlayer cPlayer = (NetPlayer)Session.sm_Players.elementAt(i);

        if (cPlayer.m_nTeamId == nTeamId)
        {
          m_vPlayers.addElement(cPlayer);
        }
      }

      SortPlayersByPoints();

      for (int i = 0; i < m_vPlayers.size(); i ++)
      {
        NetPlayer cPlayer = (NetPlayer)m_vPlayers.elementAt(i);

        AddPlayerRow(cPlayer, nTeamId);
      }
    }
    // Rows are handed to the list boxes only after every team has been collected.
    RebuildRows();
    UpdateAddInfo();
  }

  void UpdateAddInfo()
  {
    if (m_cAddInfo == null)
    {
      return;
    }
    String sShowText = GameMode.cSingleton.GetStateInfoString();
    // A null state string shows as empty text.
    m_cAddInfo.SetText(sShowText == null ? "" : sShowText);
  }

  //----------------------------------------OnInit-and-Events-(END)---------------
  //------------------------------------------------------------------------------
  //---------------------------------------UpdatePlayers--------------------------  

  public void AddRow(ResultRowInfo cRow, java.util.Vector vVector)
  {
    vVector.addElement(cRow);
  }

  /**
   * Row buffers filled by AddPlayerRow and emptied by ClearRows; RebuildRows reads them into the
   * matching list box.
   */
  java.util.Vector m_vRowsBlue = new java.util.Vector();
  java.util.Vector m_vRowsRed = new java.util.Vector();
  java.util.Vector m_vRowsIndividual = new java.util.Vector();

  /**
   * Shared colour buffer that GetFontColor fills before each player row or blank row is built.
   */
  private static final Vector sm_vrColor = new Vector();

  /**
   * Upper bound on list items and rows written by RebuildRow; for example, 42 rows write only the
   * first 30.
   */
  static final int _MAX_PLAYERS_ON_LIST = 30;

  /**
   * Colour depends on whether this player is the local owner and on whether they are inactive.
   * Points are truncated to an integer, so 7.9 shows as 7.
   */
  void AddPlayerRow(NetPlayer cPlayer, int nTeamId)
  {
    boolean bLocalPlayer = cPlayer.GetNetIsOwner();
    boolean bInactivePlayer = cPlayer.IsInactive();

    GetFontColor(bLocalPlayer, !bInactivePlayer, sm_vrColor);

    // Any team id other than blue goes into the red rows.
    java.util.Vector vRow = (nTeamId == EnumTeam._BLUE) ? m_vRowsBlue : m_vRowsRed;
    AddRow(new ResultRowInfo(cPlayer.GetClassTexture(), cPlayer.GetNameWithStateInfo(), 
                              cPlayer.GetPlayerLatency(), 
                              String.valueOf((int)cPlayer.m_fPoints), String.valueOf(cPlayer.m_nKills), 
                              bLocalPlayer, sm_vrColor), vRow);
  }

  /**
   * Updates the blue or red header for a team, depending on its m_nTeamId.
   */
  void AddTeamRow(NetTeam cTeam, boolean bEmptyLine)
  {
    Vector vColor = sm_vColorWhiteGreyed;
    if (cTeam != null)
    {
      boolean bBlue = cTeam.m_nTeamId == EnumTeam._BLUE;
      vColor = bBlue ? sm_vColorBlue : sm_vColorRed;

      UIStatic cTeamName = bBlue ? m_cTeamBlueName : m_cTeamRedName;
      UIStatic cTeamPoints = bBlue ? m_cTeamBluePoints : m_cTeamRedPoints;

      if (cTeamName != null)
      {
        // The label text starts with the "&MP_TEAM&: " prefix and ends with whatever the team
        // object appends to a StringBuffer.
        cTeamName.SetText(new StringBuffer("&MP_TEAM&: ").append(cTeam).toString());
        cTeamName.SetTextColorV(vColor);
      }

      if (cTeamPoints != null)
      {
        // The header's points field shows rounds won, not the summed player points.
        cTeamPoints.SetText(String.valueOf(cTeam.m_nRoundsWon));
      }
    }
  }

  /**
   * Sets list item counts ahead of time for the current mode, with both team lists sized alike.
   */
  public void PrecachePlayerList(int nPlayersCount)
  {
     if (m_bTeamMode) 
     { 
      UIListBox.ListSetItemCount(m_cListBlue, nPlayersCount);
      UIListBox.ListSetItemCount(m_cListRed, nPlayersCount);
     }
     else 
     { 
      UIListBox.ListSetItemCount(m_cListIndividual, nPlayersCount);
     }
  }

  /**
   * Copies vRows into cListBox items in order, then scrolls the local player into view.
   */
  void RebuildRow(java.util.Vector vRows, UIListBox cListBox)
  {
    // Item count is the row count, plus one spacer when the local player is not the first row,
    // capped at _MAX_PLAYERS_ON_LIST, e.g. 42 rows gives 30 items.
    int nItems = vRows.size();
    for (int i = 1; i < vRows.size(); i ++)
    {
      if (((ResultRowInfo)vRows.elementAt(i)).m_bLocalPlayer) { nItems++; break; }
    }
    if (nItems<=_MAX_PLAYERS_ON_LIST)
      UIListBox.ListSetItemCount(cListBox, nItems);
    else
      UIListBox.ListSetItemCount(cListBox, _MAX_PLAYERS_ON_LIST);

    // nRowsAdded is the next list item to write; it can run ahead of i only by a blank row written
    // before the local player.
    boolean bLocalPlayerAdded = false;
    int nRowsAdded = 0, nLocalIdx = -1;

    for (int i = 0; i < vRows.size(); i ++)
    {
      UITexture cPlayerClass = null;
      String    sPlayerName = "";
      String    sPoints     = "";
      String    sFrags      = "";
      String    sLatency    = "";
      boolean     bLocalPlayer= false;
      Vector   vColor      = sm_vColorWhite;

      if (i < vRows.size())
      {
        ResultRowInfo cRowInfo = (ResultRowInfo)vRows.elementAt(i);
        cPlayerClass = cRowInfo.m_cClass;
        sPlayerName = cRowInfo.m_sNick;
        sPoints     = cRowInfo.m_sPoints;
        sFrags      = cRowInfo.m_sFrags;
        sLatency    = cRowInfo.m_sLatency;
        bLocalPlayer= cRowInfo.m_bLocalPlayer;
        vColor      = cRowInfo.m_vColor;
      }

      // A blank row is written ahead of the local player only when its index is greater than the
      // count of items already written.
      if (bLocalPlayer)
      {
        bLocalPlayerAdded = true;
        nLocalIdx = i;

        if (nLocalIdx > nRowsAdded)
        {
          UIStatic cRowInfo = cListBox.GetItem(nRowsAdded++);
          GetFontColor(false, sm_vrColor);
          SetRowInfo(cRowInfo, sm_vrColor, null, "", "", "", "");
        }
      }

      UIStatic cRowInfo = cListBox.GetItem(nRowsAdded++);
      SetRowInfo(cRowInfo, vColor, cPlayerClass, sPlayerName, sPoints, sFrags, sLatency);

     // Stops once the capped item count is written, which also skips the EnsureVisible call below.
     if (nRowsAdded>=_MAX_PLAYERS_ON_LIST) return;
    }
    // nLocalIdx is the row's index in vRows, and it stays -1 when the local player has no row.
    if (nLocalIdx != -1)
    {
      cListBox.EnsureVisible(nLocalIdx);
    }
  }

  void RebuildRows()
  {
    if (m_bTeamMode)
    { 

       RebuildRow(m_vRowsBlue, m_cListBlue);
       RebuildRow(m_vRowsRed, m_cListRed);
    }
    else
    { 
       RebuildRow(m_vRowsIndividual, m_cListIndividual);

      if (m_cListIndividualScrollBar != null)
      {
        // The scrollbar is needed only when there are more items than the list displays at once.
        // It takes focus whenever it is shown.
        boolean bVisible = (m_cListIndividual.GetItemCount() > m_cListIndividual.m_nCapacity);
        m_cListIndividualScrollBar.SetVisible(bVisible);
        if (bVisible) m_cListIndividualScrollBar.SetFocus(true);
      }
    }
  }

  /**
   * Fills one list item with a row's colour, class texture and text fields.
   */
  void SetRowInfo(UIWindow cParent,  Vector vColor,
                  UITexture cPlayerClass, String sPlayerName, 
                  String sPoints, String sFrags, String sLatency)
  {
    SetRowColor(cParent, vColor);
 
    UIWindow cUIClass = cParent.GetElem("ID_PLAYER_CLASS");
    UIStatic cUIPlayer = (UIStatic)cParent.GetElem("ID_PLAYER_NAME"); 
    UIStatic cUIPoints = (UIStatic)cParent.GetElem("ID_POINTS"); 
    UIStatic cUIFrags = (UIStatic)cParent.GetElem("ID_FRAGS"); 
    UIStatic cUILatency = (UIStatic)cParent.GetElem("ID_LATENCY"); 

    // The fields are written with the row forced active, and the row's earlier active state is
    // then put back.
    boolean bActive = cParent.m_bActive; 
    cParent.SetActive(true);
    cUIPlayer.SetVisible(true);

    cUIClass.SetNormalTexture(cPlayerClass);
    cUIPlayer.SetText(sPlayerName);
    cUIPoints.SetText(sPoints);
    cUIFrags.SetText(sFrags);
    cUILatency.SetText(sLatency);

    cParent.SetActive(bActive);
  }

  /**
   * Applies one colour to all five column elements of a row or header.
   */
  void SetRowColor(UIWindow cParent, Vector vColor)
  {
    if (cParent == null) { return; }
    UIStatic cUIClass = (UIStatic)cParent.GetElem("ID_PLAYER_CLASS"); 
    UIStatic cUIPlayer = (UIStatic)cParent.GetElem("ID_PLAYER_NAME"); 
    UIStatic cUIPoints = (UIStatic)cParent.GetElem("ID_POINTS"); 
    UIStatic cUIFrags = (UIStatic)cParent.GetElem("ID_FRAGS"); 
    UIStatic cUILatency = (UIStatic)cParent.GetElem("ID_LATENCY"); 

    cUIClass.SetTextColorV(vColor);
    cUIPlayer.SetTextColorV(vColor);
    cUIPoints.SetTextColorV(vColor);
    cUIFrags.SetTextColorV(vColor);
    cUILatency.SetTextColorV(vColor);
  }

  /**
   * Empties all three row buffers; Show and UpdatePlayers call it before refilling them.
   */
  void ClearRows()
  {
       m_vRowsBlue.clear();
      m_vRowsRed.clear();
    m_vRowsIndividual.clear();
  }
  
  /**
   * Shows or hides the points column header in all three headers, skipping any header that is
   * missing.
   */
  void EnablePoints(boolean bEnable)
  {
    EnableElement(m_cHeaderListBlue, "ID_POINTS", bEnable);
    EnableElement(m_cHeaderListRed, "ID_POINTS", bEnable);
		EnableElement(m_cHeaderListIndividual, "ID_POINTS", bEnable);
  }

  /**
   * Does nothing when either the parent or the named element is missing.
   */
  void EnableElement(UIWindow cParent, String sElement, boolean bEnable)
  {
    if (cParent == null) { return; }
    UIWindow cElement = cParent.GetElem(sElement);
    if (cElement != null)
    {
      cElement.SetVisible(bEnable);
    }
  }  
}
