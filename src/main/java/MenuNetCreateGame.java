/**
 * Lets the host choose which network maps a game will use by moving levels between an available
 * list and a selected list, then saves that choice and starts a server. Show loads both lists from
 * a NetLevelsManager that is initialised from the current profile's maps file. UI commands and
 * list notifications funnel into UpdateButtons, which keeps the highlight consistent across both
 * lists and enables or disables Start and Map Settings. Each handler that leaves the screen writes
 * the selected list back through the same manager first.
 */
public class MenuNetCreateGame extends GameUserInterface{
	UIListBox m_cAvailableMaps=null;
	UIListBox m_cSelectedMaps=null;
	UIButton m_cBtnStartGame=null;
	UIButton m_cBtnMapSettings=null;
	
	NetLevelsManager m_cNetLevelsManager=new NetLevelsManager();
	
	boolean m_bInternetGame=false;

	public MenuNetCreateGame(){
        m_sFileName="data/menu/scr/NetCreateGame.scr";
	}

	public void OnInit(){
		super.OnInit();
		m_cAvailableMaps=(UIListBox)GetElem("ID_AVAILABLE_MAPS");
		m_cSelectedMaps=(UIListBox)GetElem("ID_SELECTED_MAPS");
		m_cBtnStartGame=(UIButton)GetElem("ID_START_GAME");
		m_cBtnMapSettings=(UIButton)GetElem("ID_MAP_SETTINGS");
		ProcessCapturedMouseMove(false);
	}
	
	public void Show(){
		super.Show();
		// The lists and buttons are fetched in OnInit, so nothing is loaded until the base reports
		// it is initialised.
		if (!m_bInited) return;
		// The saved map list is re-read on every Show, so levels saved from other screens appear
		// here.
		m_cNetLevelsManager.Init(NetPlayerProfile.GetCurrentMapsFileName());
		LoadMapLists();
		UpdateButtons();
		// m_cLevel is set only by OnClickBtnMapSettings, so a non-null value marks a trip to the
		// settings screen.
		if (m_cLevel!=null){
			// Returning from the map settings screen: restore the edited level's selection
			if (MainMenuModule.m_nPrevUI==24){
				SetSelection(m_cLevel);
				UpdateButtons();
				m_cLevel=null;
			}
		}
	}
	
	void OnUICommand(UIWindow cSender,int nCommand){
		super.OnUICommand(cSender, nCommand);
		// Command 1 from a list item button is treated as a double click, which moves that level
		// to the other list.
		if (nCommand==1){
			if (cSender.m_sId.equals("ID_BUTTON") && cSender instanceof UIButton) OnDbClickBtn((UIButton)cSender);
		}
		if (nCommand==8){
			UpdateButtons();
		}
		if (nCommand==0){
			// Handlers run at frame end and are looked up by name, so these strings must match the
			// method names below exactly.
			if (cSender.m_sId.equals("ID_START_GAME")) CallOnFrameEnd("OnClickBtnStartGame");
			else if (cSender.m_sId.equals("ID_MAP_SETTINGS")) CallOnFrameEnd("OnClickBtnMapSettings");
			else if (cSender.m_sId.equals("ID_SERVER_SETTINGS")) CallOnFrameEnd("OnClickBtnServerSettings");
			else if (cSender.m_sId.equals("ID_BACK")) CallOnFrameEnd("OnClickBtnBack");
		}
	}
	
	void OnUINotify(UIWindow cSender,int nEvent){
		super.OnUINotify(cSender, nEvent);
		// Event 3 from either list moves the shared highlight to that list's selected button.
		if (nEvent==3){
			if (cSender==m_cSelectedMaps) SetSelection(m_cSelectedMaps.GetSelected());
			else if (cSender==m_cAvailableMaps) SetSelection(m_cAvailableMaps.GetSelected());
			UpdateButtons();
		}
	}
	
	void OnKeyEscape(){
		OnClickBtnBack();
	}
	
	void OnKeyEnter(){
		UIButton cSelected=GetSelectedButton();
		UIListBox cList=GetListFromSelected(cSelected);
		// Enter moves a level only when the list holding the highlighted item has focus.
		if (cSelected!=null && cList!=null && cList.m_bFocus){
			SwitchBetweenAvailableAndSelected(cSelected);		
		}
	}
	
	UIButton m_cSelectedButton=null;

	void UpdateButtons(){
		m_cSelectedButton=UpdateSelection();
		// Start needs at least one selected map; Map Settings needs a highlighted level in either
		// list.
		m_cBtnStartGame.SetDisabled(m_cSelectedMaps.GetItemCount()<=0);
		m_cBtnMapSettings.SetDisabled(m_cSelectedButton==null);
	}
	
	UIButton UpdateSelection(){
		UIButton cButton=GetSelectedButton();
		SetSelection(cButton);
		return cButton;
	}
	
	UIButton GetSelectedButton(){
		// The selected list wins when both lists report a selection.
		if (m_cSelectedMaps.GetSelected()!=null) return m_cSelectedMaps.GetSelected();
		else return m_cAvailableMaps.GetSelected();
	}
	
	UIListBox GetListFromSelected(UIButton cButton){
		if (m_cSelectedMaps.GetIndexOf(cButton)!=-1) return m_cSelectedMaps;
		else if (m_cAvailableMaps.GetIndexOf(cButton)!=-1) return m_cAvailableMaps;
		else return null;
	}
	
	void SetSelection(UIButton cButton){
		m_cSelectedMaps.SetSelection(cButton);
		m_cAvailableMaps.SetSelection(cButton);
	}
	
	/**
	 * Matches by NetLevelContent.Equals and searches the selected list first, so a level present
	 * in both is highlighted there.
	 */
	void SetSelection(NetLevelContent cLevel){
		int nIndex=FindLevelInList(m_cSelectedMaps, cLevel);
		if (nIndex!=-1){
			m_cSelectedMaps.SetSelection(nIndex);
		} else {
			nIndex=FindLevelInList(m_cAvailableMaps, cLevel);
			if (nIndex!=-1) m_cAvailableMaps.SetSelection(nIndex);
		}
	}
	
	void OnClickBtnStartGame(){
		// Saving happens even when no map is selected; the server starts only if at least one map
		// was saved.
		int nSelectedMaps=SaveSelectedMaps();
		if (nSelectedMaps>0) ServerCreator.Start(m_bInternetGame);
	}
	
	void OnDbClickBtn(UIButton cButton){
		SwitchBetweenAvailableAndSelected(cButton);
	}
	
	void SwitchBetweenAvailableAndSelected(UIButton cButton){
		// Buttons whose data is not a level are ignored.
		NetLevelContent cLevel=(cButton.GetData() instanceof NetLevelContent)?(NetLevelContent)cButton.GetData():null;
		if (cLevel==null) return;
		if (m_cAvailableMaps.GetSelected()==cButton){
			int nIndex=m_cAvailableMaps.GetSelection();
			RemoveFromAvailableList(cLevel);
			// Selected levels are appended in the order they are chosen, while levels returned to
			// the available list are re-inserted in name order.
			AddToSelectedList(cLevel);
			// Keeps the highlight near its old spot: with 5 items and index 4 removed, min(4, 3)
			// picks the new last item; if the list is now empty, min(0, -1) gives -1 and nothing
			// is selected.
			nIndex=Math.min(nIndex, m_cAvailableMaps.GetItemCount()-1);
			if (nIndex>-1) m_cAvailableMaps.SetSelection(nIndex);
		} else if (m_cSelectedMaps.GetSelected()==cButton){
			int nIndex=m_cSelectedMaps.GetSelection();
			RemoveFromSelectedList(cLevel);
			AddToAvailableList(cLevel);
			nIndex=Math.min(nIndex, m_cSelectedMaps.GetItemCount()-1);
			if (nIndex>-1) m_cSelectedMaps.SetSelection(nIndex);
		}
		UpdateButtons();
	}
	
	/**
	 * Level being edited on the map settings screen, kept so Show can reselect it on return.
	 */
	NetLevelContent m_cLevel=null;
	
	void OnClickBtnMapSettings(){
		if (m_cSelectedButton==null) return;
		if (!(m_cSelectedButton.m_cData instanceof NetLevelContent)) return;
		// Saves first so the settings screen and the reload in Show both see the current
		// selection.
		SaveSelectedMaps();
		m_cLevel=(NetLevelContent)m_cSelectedButton.m_cData;
		LawmanGame.sm_cMenuModule.ShowUI(MainMenuModule._UI_NET_GAMEMODE_SETTINGS, m_cLevel);
	}
	
	void OnClickBtnServerSettings(){
		SaveSelectedMaps();
		// The internet flag is passed on so the server settings screen knows which kind of game is
		// being set up.
		LawmanGame.sm_cMenuModule.ShowUI(MainMenuModule._UI_NET_SERVER_SETTINGS, new Boolean(m_bInternetGame));
	}
	
	void OnClickBtnBack(){
		SaveSelectedMaps();
		LawmanGame.sm_cMenuModule.ShowUI(MainMenuModule._UI_NET_MAIN);		
	}
	
	/**
	 * The available list must load first, because LoadSelectedMapList removes each selected level
	 * from it.
	 */
	void LoadMapLists(){
		LoadAvailableMapList();
		LoadSelectedMapList();
	}
	
	void LoadAvailableMapList(){
		ClearAvailableMapList();
		java.util.Vector vLevels=GetAvailableLevels();
		if (vLevels!=null){
			for(int i=0;i<vLevels.size();i++) AddToAvailableList((NetLevelContent)vLevels.get(i));
		}
	}
	
	void LoadSelectedMapList(){
		ClearSelectedMapList();
		java.util.Vector vLevels=GetUserLevels();
		if (vLevels!=null){
			for(int i=0;i<vLevels.size();i++) AddToSelectedList((NetLevelContent)vLevels.get(i));
		}
		// Removes each already selected level from the available list, so no level appears in both
		// lists.
		for(int i=0;i<m_cSelectedMaps.GetItemCount();i++){
			NetLevelContent cLevel=(NetLevelContent)m_cSelectedMaps.GetItem(i).GetData();
			RemoveFromAvailableList(cLevel);
		}
	}
	
	/**
	 * Returns the number of levels saved, in the selected list's display order.
	 */
	private int SaveSelectedMaps(){
		java.util.Vector aLevels=new java.util.Vector();
		for(int i=0;i<m_cSelectedMaps.GetItemCount();i++){
			NetLevelContent cLevel=(NetLevelContent)m_cSelectedMaps.GetItem(i).GetData();
			aLevels.add(cLevel);
		}
		SaveUserLevels(aLevels);
		return aLevels.size();
	}
	
	private void RemoveFromAvailableList(NetLevelContent cLevel){
		RemoveFromList(m_cAvailableMaps, cLevel);
	}
	
	private void RemoveFromSelectedList(NetLevelContent cLevel){
		RemoveFromList(m_cSelectedMaps, cLevel);
	}
	
	private void AddToAvailableList(NetLevelContent cLevel){
		AddToListSortedAscending(m_cAvailableMaps, cLevel);
	}
	
	private void AddToSelectedList(NetLevelContent cLevel){
		AddToList(m_cSelectedMaps, cLevel);
	}
	
	private void RemoveFromList(UIListBox cList,NetLevelContent cLevel){
		int nIndex=FindLevelInList(cList, cLevel);
		if (nIndex>-1) cList.RemoveItem(nIndex);
	}
	
	private void AddToList(UIListBox cList,NetLevelContent cLevel){
		if (cList!=null && cLevel!=null) cList.AddItem(cLevel.toString(), cLevel);
	}
	
	/**
	 * Inserts before the first item whose name sorts after the new one. For example, with "Alpha"
	 * and "Dock" present, "Canyon" goes in at index 1; a name equal to an existing one goes after
	 * it, because the test is strictly greater than zero.
	 */
	private void AddToListSortedAscending(UIListBox cList, NetLevelContent cLevel){
		if (cList==null || cLevel==null) return;
		String sLevelName=cLevel.toString();
		for(int i=0;i<cList.GetItemCount();i++){
			UIButton cElem=cList.GetItem(i);
			NetLevelContent cElemLevel=(NetLevelContent)cElem.m_cData;
			String sElemLevelName=cElemLevel.toString();
			if (sElemLevelName.compareTo(sLevelName)>0){
				cList.InsertItem(cLevel.toString(), cLevel, i);
				return;
			}
		}
		//No item sorts after it, append it at the end
		cList.AddItem(cLevel.toString(), cLevel);
	}	
	
	private void ClearAvailableMapList(){
		m_cAvailableMaps.Clear();
	}
	
	private void ClearSelectedMapList(){
		m_cSelectedMaps.Clear();
	}
	
	/**
	 * Returns -1 for a null level, a null list or no match, so callers can test for > -1.
	 */
	private int FindLevelInList(UIListBox cList,NetLevelContent cLevel){
		if (cLevel==null) return -1;
		if (cList!=null){
			for(int i=0;i<cList.GetItemCount();i++){
				UIButton cButton=cList.GetItem(i);
				if (cButton!=null && (cButton.m_cData instanceof NetLevelContent) && cLevel.Equals((NetLevelContent)cButton.m_cData)) return i;
			}
			return -1;
		}
		return -1;
	}
	
	private java.util.Vector GetAvailableLevels(){
		if (m_cNetLevelsManager==null) return null;
		return m_cNetLevelsManager.GetAvailableLevels();
	}
	
	private java.util.Vector GetUserLevels(){
		if (m_cNetLevelsManager==null) return null;
		return m_cNetLevelsManager.GetLevels();
	}	
	
	private void SaveUserLevels(java.util.Vector aLevels){
		if (m_cNetLevelsManager==null) return;
		// The shared manager is re-initialised with this list before saving, so its contents now
		// reflect the selected list rather than the file read in Show.
		m_cNetLevelsManager.Init(aLevels);
		m_cNetLevelsManager.Save();
	}
}
