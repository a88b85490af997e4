/**
 * A server browser table made of five list columns (name, host address, map, latency and players)
 * that are kept row by row in step. Init places the window, creates the columns as child windows
 * and gives each column's aListToSort the other four columns. Each added server gets the same item
 * ID in every column: ID_LIST_ITEM plus the current row count. Methods that look a server up by ID
 * subtract that base again, while methods that work by index rely on all columns sharing one row
 * order. Init must run before any other method, because the column fields start null.
 */
public class LawmanServerList extends Window {
  
  /**
   * Base for item IDs, so the first server is stored as 4000. The ID-based methods add or subtract
   * this base, so server 2 maps to ID 4002.
   */
  static final int   ID_LIST_ITEM                   =       4000;
  //=====================================================
  //Top Lists Box Names
  //=====================================================
  private  LawmanListSort               ListBox_Server          = null;                
  private  LawmanListSort               ListBox_IP              = null;   
  private  LawmanListSort               ListBox_Map             = null;
  private  LawmanListSort               ListBox_Ping            = null;
  private  LawmanListSort               ListBox_Players         = null;
  private  Button                      btnUpArrow              = null;
  private  Button                      btnDnArrow              = null;
  private  Button                      btnScrollBar            = null;  
  /**
   * Copied from the players column's nItemCount around each add. Clear resets it to 0.
   */
  public   int                         nServerCount = 0;  
  //=====================================================
  //Init
  //=====================================================
  void Init()
  { 
    SetRelativePos(Vector.GiveTemp(25.0f,72.0f,0f));
    SetSize(Vector.GiveTemp(560, 334, 0));
    ProcessMouse(true);
    ProcessKb(true);
    module = GetModule();
     
    ListBox_Server = (LawmanListSort) CreateObject("LawmanListSort");
    AddChildWnd(ListBox_Server, this);
    AddChild(ListBox_Server);
    ListBox_Server.Show();
    
    ListBox_IP = (LawmanListSort) CreateObject("LawmanListSort");
    AddChildWnd(ListBox_IP, this);
    AddChild(ListBox_IP);
    ListBox_IP.Show();
    
    ListBox_Map = (LawmanListSort) CreateObject("LawmanListSort");
    AddChildWnd(ListBox_Map, this);
    AddChild(ListBox_Map);
    ListBox_Map.Show();

    ListBox_Ping = (LawmanListSort) CreateObject("LawmanListSort");
    AddChildWnd(ListBox_Ping, this);
    AddChild(ListBox_Ping);
    // Only the ping column gets nDataType 1; the other columns keep their default.
    ListBox_Ping.nDataType = 1;
    ListBox_Ping.Show();


    ListBox_Players =(LawmanListSort) CreateObject("LawmanListSort");
    AddChildWnd(ListBox_Players, this);
    AddChild(ListBox_Players);
    // Only the players column shows a scroll bar.
    ListBox_Players.ShowScroll(true);
    ListBox_Players.Show();  
    
    // Each column's aListToSort receives the other four columns and never itself, so all five are
    // registered with one another.
    ListBox_Players.aListToSort.addElement(ListBox_Server); 
    ListBox_Players.aListToSort.addElement(ListBox_IP ); 
    ListBox_Players.aListToSort.addElement(ListBox_Map); 
    ListBox_Players.aListToSort.addElement(ListBox_Ping); 
    ListBox_Server.aListToSort.addElement(ListBox_IP ); 
    ListBox_Server.aListToSort.addElement(ListBox_Map); 
    ListBox_Server.aListToSort.addElement(ListBox_Ping); 
    ListBox_Server.aListToSort.addElement(ListBox_Players); 
    ListBox_IP.aListToSort.addElement(ListBox_Server ); 
    ListBox_IP.aListToSort.addElement(ListBox_Map); 
    ListBox_IP.aListToSort.addElement(ListBox_Ping); 
    ListBox_IP.aListToSort.addElement(ListBox_Players);
    ListBox_Map.aListToSort.addElement(ListBox_Server ); 
    ListBox_Map.aListToSort.addElement(ListBox_IP); 
    ListBox_Map.aListToSort.addElement(ListBox_Ping); 
    ListBox_Map.aListToSort.addElement(ListBox_Players); 
    ListBox_Ping.aListToSort.addElement(ListBox_Server ); 
    ListBox_Ping.aListToSort.addElement(ListBox_IP); 
    ListBox_Ping.aListToSort.addElement(ListBox_Map); 
    ListBox_Ping.aListToSort.addElement(ListBox_Players); 
  }
  
  /**
   * Takes the players column's item count before the add as the new row's ID offset. With three
   * rows, the new server gets ID 4003 in all five columns. Latency and the "players/max" pair are
   * stored as text.
   */
  int AddServerToList(NetServerInfo cServerInfo){
    nServerCount = ListBox_Players.nItemCount;
    ListBox_Server.AddString(cServerInfo.m_sName,ID_LIST_ITEM + nServerCount);
    ListBox_IP.AddString(cServerInfo.m_sHostAddr,ID_LIST_ITEM + nServerCount);
    ListBox_Map.AddString(cServerInfo.m_sMapName,ID_LIST_ITEM + nServerCount);
    ListBox_Ping.AddString("" + cServerInfo.m_nLatency,ID_LIST_ITEM + nServerCount);
    ListBox_Players.AddString("" + cServerInfo.m_nPlayersCnt +"/"+cServerInfo.m_nMaxPlayers,ID_LIST_ITEM+nServerCount);
    // Read again after the add, so the return value is the new row count, 4 in the example above.
    nServerCount = ListBox_Players.nItemCount; 
    return nServerCount;
  }
    
  /**
   * Clears all five columns and resets the counter, so the next added server gets ID 4000 again.
   */
  void Clear(){
    nServerCount = 0;
    ListBox_Server.Clear();
    ListBox_IP.Clear();
    ListBox_Map.Clear();
    ListBox_Ping.Clear();
    ListBox_Players.Clear();
  }
  
  /**
   * The selection is read only from the name column. Its index is meaningful for the other columns
   * only while their rows line up.
   */
  int GetSelection(){
    return ListBox_Server.GetSelection();
  }
  
  void SetSelect(int nIndex){
    ListBox_Server.SetSelection(nIndex);
  }
  
  /**
   * Turns the selected row's stored ID back into a zero-based server number; ID 4002 gives 2.
   */
  int GetSelectionItemID(){
    return ListBox_Server.GetItem(ListBox_Server.GetSelection()).nID - ID_LIST_ITEM; 
  }
  
  /**
   * Rewrites row nIndex in every column, formatting latency and players the same way
   * AddServerToList does.
   */
  void UpdateServerOnListIndex(NetServerInfo cServerInfo,int nIndex){
    ListBox_Server.ChangeString(cServerInfo.m_sName,nIndex);
    ListBox_IP.ChangeString(cServerInfo.m_sHostAddr,nIndex);
    ListBox_Map.ChangeString(cServerInfo.m_sMapName,nIndex);
    ListBox_Ping.ChangeString("" + cServerInfo.m_nLatency,nIndex);
    ListBox_Players.ChangeString("" + cServerInfo.m_nPlayersCnt +"/"+cServerInfo.m_nMaxPlayers,nIndex);
  }
  
  void UpdateServerOnListID(NetServerInfo cServerInfo,int nIDItem){
    // The row is found in the name column only and that index is then applied to all columns.
    // nIDItem is the zero-based number, so 2 looks up ID 4002.
    int nIndex = ListBox_Server.FindItemFromID(nIDItem+ID_LIST_ITEM);
    UpdateServerOnListIndex(cServerInfo,nIndex);
  }
  
  /**
   * Rebuilds server data from the stored text. Player counts are not read back. Latency goes
   * through Integer.parseInt, which throws NumberFormatException if the ping text is not a whole
   * number.
   */
  NetServerInfo GetServerInfoID(int nIDItem){
    NetServerInfo cItemInfo = new NetServerInfo();
    cItemInfo.m_sName = ListBox_Server.GetStringItmeID(nIDItem+ID_LIST_ITEM);
    cItemInfo.m_sHostAddr = ListBox_IP.GetStringItmeID(nIDItem+ID_LIST_ITEM);
    cItemInfo.m_sMapName = ListBox_Map.GetStringItmeID(nIDItem+ID_LIST_ITEM);
    cItemInfo.m_nLatency = Integer.parseInt(ListBox_Ping.GetStringItmeID(nIDItem+ID_LIST_ITEM));
    return cItemInfo;
  }
  
  /**
   * Same rebuild as GetServerInfoID, but it reads the item at position nIndex in each column
   * instead of searching by ID.
   */
  NetServerInfo GetServerInfoIndex(int nIndex){
    NetServerInfo cItemInfo = new NetServerInfo();
    cItemInfo.m_sName = ListBox_Server.GetItem(nIndex).sText;
    cItemInfo.m_sHostAddr = ListBox_IP.GetItem(nIndex).sText;
    cItemInfo.m_sMapName = ListBox_Map.GetItem(nIndex).sText;
    cItemInfo.m_nLatency = Integer.parseInt(ListBox_Ping.GetItem(nIndex).sText);
    return cItemInfo;
  }

  /**
   * Each call is combined into bRet, so the value returned is true if any column holds the button.
   */
  boolean IsInList(Button btn_find){
    boolean bRet = false;
    bRet = ListBox_IP.IsInList(btn_find); 
    bRet |= ListBox_Map.IsInList(btn_find); 
    bRet |= ListBox_Ping.IsInList(btn_find);    
    bRet |= ListBox_Players.IsInList(btn_find); 
    bRet |= ListBox_Server.IsInList(btn_find); 
    return bRet;
  }
  
}
