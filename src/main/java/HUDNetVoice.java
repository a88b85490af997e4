/*
 * Runs a two-level voice-message menu in a list box that the number keys drive. Show takes
 * exclusive keyboard input, looks up the back action and lists the voice groups that have voices.
 * Choosing a group lists its voices, up to nine per page plus a "0." row that continues the
 * paging. Choosing a voice sends it through GameMode and closes the menu, and Hide releases the
 * keyboard and notifies GameMode.
 */
import java.util.ArrayList;

public class HUDNetVoice extends HUDComponent
{
	UIListBox m_cListBox = null;
	UIListBoxScrollBar m_cListBoxScrollBar = null;
	
	
	public void OnInit()
	{
		super.OnInit();
		
		m_cListBox = (UIListBox) GetElem("ID_LIST_BOX");		
		
		m_cListBoxScrollBar = (UIListBoxScrollBar) m_cListBox.GetElem("ID_SCROLL");
		// The scroll bar stays hidden, and the ten rows match the ten number keys that select
		// items 0..9.
		m_cListBoxScrollBar.SetVisible(false);
		
		int nCapacity = 10;
		m_cListBox.SetCapacity(nCapacity);
	}
	
	
	public void Show() 
	{
		super.Show();
		
		ProcessKb(true);
		RegisterKeyRequestExclusive();
		
		{
			InputController cInputController = LawmanGame.GetInputController();
			// The back action is fetched again each time the menu opens; when it is null, only
			// Escape closes the menu.
			m_cActionBack = cInputController.GetInputAction(45);
		}
		
		ShowGroupsVoices();
	}
	
	public void Hide() 
	{ 
		super.Hide();
		
		ProcessKb(false);
		UnregisterKeyRequestExclusive();
		
		if (GameMode.cSingleton != null)
		{
			GameMode.cSingleton.OnDeactivateHUDVoice();
		}
	}
	
	void OnInputKey(int nKeyCode, boolean bKeyState, char nKeyAscii) 
	{
		if (bKeyState)
		{
			if (nKeyCode == EKey._ESCAPE) CallOnFrameEnd("OnEscape");
			
			if (m_cActionBack != null && m_cActionBack.CanTranslate(InputAction._INPUT_DEVICE_KEYBOARD, nKeyCode, bKeyState)) 
				CallOnFrameEnd("OnEscape");
			
			// Number keys 1..0 select list items 0..9
			if (nKeyCode >= EKey._1 && nKeyCode <= EKey._0)
			{
				// For example, key 3 minus key 1 gives index 2, the third row.
				int nItem = nKeyCode - EKey._1;
				
				if (m_cListBox.GetItem(nItem) != null)
				{
					UIButton cItem = m_cListBox.GetItem(nItem);
					
					if (cItem.GetData() instanceof HudVoiceItem)
					{
						ItemSelected((HudVoiceItem) cItem.GetData());
					}
				}
			}
		}
	}
	
	void OnEscape() { Hide(); }


	int m_nLevel = 0;
	int m_nMode = 0;
	InputAction m_cActionBack = null;
	
	final static String _LINE_PREFIX = " ";

	void ShowGroupsVoices()
	{
		if (m_cListBox == null) return;
		
		m_cListBox.Clear();
		
		int nAdded = 0;
		
		// Empty groups are skipped, so the labels count only added groups: if group 0 is empty and
		// group 1 has voices, group 1 is labelled "1.".
		for (int i = 0; i < 5; i++)
		{
			ArrayList cList = GameMode.cSingleton.GetVoices(i);
			
			if (cList != null && cList.size() >= 1)
			{
				HudVoiceItemGroup cItem = new HudVoiceItemGroup(i);

				String sLabel = _LINE_PREFIX + (String.valueOf(nAdded + 1)) + ". " + cItem.GetGroupName();
				m_cListBox.AddItem(sLabel, cItem);
				
				nAdded++;
			}
		}
	}
	
	/**
	 * With cLast null, voices are listed from the start; otherwise they are skipped up to and
	 * including cLast. Twelve voices give a first page of 1..9 plus "0. more", and the second page
	 * lists the last three voices.
	 */
	void ShowVoices(int nGroup, NetVoice cLast)
	{
		m_cListBox.Clear();
		
		if (GameMode.cSingleton != null)
		{
			ArrayList cList = GameMode.cSingleton.GetVoices(nGroup);
			
			NetVoice cLastAdded = null;
			int nAdded = 0;
			
			for (int i = 0; i < cList.size(); i++)
			{
				if (cList.get(i) instanceof NetVoice)
				{
					NetVoice cVoice = (NetVoice)cList.get(i);
					
					if (cLast == null)
					{
						if (nAdded >= 9)
						{
							HudVoiceItemMore cItem = new HudVoiceItemMore(nGroup, cLastAdded);
							
							String sLabel = _LINE_PREFIX + "0." + " " + " (" + Text.Get("&NetVoiceMore&") + ")";
							m_cListBox.AddItem(sLabel, cItem);

							return;
						}
						
						HudVoiceItemVoice cItem = new HudVoiceItemVoice(cVoice);
						
						String sLabel = _LINE_PREFIX + (String.valueOf(nAdded + 1)) + ". " + cItem.GetVoiceName();
						m_cListBox.AddItem(sLabel, cItem);
						
						nAdded++;
						cLastAdded = cVoice;
					}
					else if (cLast == cVoice)
					{
						// Listing continues after the last voice shown on the previous page
						cLast = null;
					}
				}
			}
		}
	}
	
	void ItemSelected(HudVoiceItem cItem)
	{
		switch (cItem.GetType())
		{
		// Type 0 is a group row, 1 a voice row and 2 a "more" row that carries the last voice
		// already shown.
		case 0: { ShowVoices(cItem.GetGroup(), null); } break;				
		case 1: { VoiceSelected(cItem.GetVoice()); } break;
		case 2: { ShowVoices(cItem.GetGroup(), cItem.GetVoice()); } break;
		}		
	}
	
	void VoiceSelected(NetVoice cVoice)
	{
		if (GameMode.cSingleton != null)
			GameMode.cSingleton.LocalEventVoiceMessage(cVoice);
		
		// Closing goes through Hide, which also tells GameMode the voice HUD was deactivated.
		OnEscape();
	}
}
