import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class MenuStartLevel extends MenuSelectDiffLevel
{

	// Constants
	static final String _MAPS_DIR = "Data/Maps/";
	static final String sm_sCustomMap = "CustomMap";

	MenuStartLevel()
  {
		m_sFileName = "data\\menu\\scr\\StartLevel.scr";

  }
  
	int m_iActiveButton = -1;
	ArrayList vCustomMapScripts = new ArrayList();

	String[] m_cBitmapsFile = null;
	String[] m_cLevelSriptFile = null;
	UIListBox m_cListBox = null;
	UIMenuButton m_cOk = null;

	public void OnInit()
	{
		super.OnInit();

		m_cListBox = (UIListBox)GetElem("ID_LIST_BOX");
		m_cOk = (UIMenuButton)GetElem( "ID_OK" );

		FindAvailableMaps();

		ShowLevels();

	}

	/**
	 * Collects every "*_StartProp.scr" under the maps folder, keeps those allowed in the menu, and
	 * sorts them by level index, then by case-insensitive file name.
	 */
	void FindAvailableMaps()
	{
		vCustomMapScripts.clear();

		// Find maps
		String[] aMapName = FSFile._search( _MAPS_DIR, "*_StartProp.scr", true );

		// With no search result the list stays empty.
		if ( aMapName == null )
		{
			aMapName = new String[0];
		}

		for (int i = 0; i < aMapName.length; i++)
		{
			if (ShouldBeInMenu(aMapName[i]))
    	{
				vCustomMapScripts.add(aMapName[i]);
			}
		}

		// Sort maps by level index, then by file name

		if ( vCustomMapScripts.size() > 1)
		{

			Object[] aMapsToSort = vCustomMapScripts.toArray();

			class MapIndexComparator implements Comparator
			{
				public int compare(Object o1, Object o2)
				{
					int iIndex1 = GetMapIndex((String)o1);
					int iIndex2 = GetMapIndex((String)o2);

					if ( iIndex1 == iIndex2 )
					{
						// Same map index: compare file names
						String name1 = findName((String)o1);
						String name2 = findName((String)o2);
						return String.CASE_INSENSITIVE_ORDER.compare(name1, name2);
					}

					if ( iIndex1 > iIndex2 )
					{
						return (1);
					}
					return -1;
				}

				private int GetMapIndex(String sMapScript)
				{
					if ( sMapScript != null )
					{
                                            // Builds a LevelContent for each comparison, so
                                            // sorting reads map scripts repeatedly.
                                            LevelContent level = new LevelContent(sMapScript);
                                            return level.iLevelIndex;
                                        }
					return -1;
				}

				private String findName(String name)
				{
					if (name != null)
					{
						int nameStartPos =
						Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));

						name = name.substring(nameStartPos+1);
					}

					return name;
				}

			}

			Arrays.sort( aMapsToSort, new MapIndexComparator() );

			vCustomMapScripts.clear();
			for (int i = 0; i < aMapsToSort.length; i++)
			{
				vCustomMapScripts.add(aMapsToSort[i]);
			}
		}

		// At least one slot is allocated, so index 0 exists in the arrays even when no map was
		// found.
		int nMapsCnt = Math.max( 1, vCustomMapScripts.size() );

		// Create memory for file names
		m_cLevelSriptFile = new String[nMapsCnt];
		m_cBitmapsFile = new String[nMapsCnt];
	}

	private boolean ShouldBeInMenu(String sMapScript)
	{
		if ( sMapScript != null )
		{
			// When sub-levels are shown every script is listed; otherwise the level's own flag
			// decides.
			if ( LawmanGame.ms_bShowSubLevels )
			{
				// All parts are shown
				return true;
			}
			else
			{
                            LevelContent level =new LevelContent(sMapScript);
                            return level.bShowInMenuSelectLevel;
			}
		}

		return false;
	}
    
	/**
	 * Load available levels from script and activate buttons
	 */
	void ShowLevels()
	{
		m_iActiveButton = -1;
		String sMapScript = null;
		// The list position i becomes the button id, indexing both file-name arrays and the list
		// box in step.
		for (int i = 0; i < vCustomMapScripts.size() && i < vCustomMapScripts.size(); i++)
		{
			sMapScript = (String)vCustomMapScripts.get(i);

			LevelContent level =new LevelContent(sMapScript);

			ActivateNewButton(level.GetLevelTitle(), sMapScript, i);
		}

	}

	/**
	 *
	 * @param sText - Text of the button
	 * @param sLevelScriptFile - File with level parameters
	 * @param iButton -  ID of the button
	 */
	void ActivateNewButton(String sText, String sLevelScriptFile, int iButton)
	{
		sText = TextToUpperCase(Text.Get(sText));

		m_cLevelSriptFile[iButton] = new String(sLevelScriptFile);

		// Init new game from the file
		// Check if single player game info
		if ( !(LawmanGame.ms_cCurGameInitInfo instanceof GameInitInfoSingle) )
		{
			LawmanGame.ms_cCurGameInitInfo = new GameInitInfoSingle();
		}

		// Init single player game
		GameInitInfo cGameInfo = LawmanGame.ms_cCurGameInitInfo;
		cGameInfo.cLevels.Init(sLevelScriptFile);

		cGameInfo.cLevels.Restart();

		// Take the picture of the first level
		String sBitmapToShow = cGameInfo.cLevels.GetNextLevelBackgroundPicture();

		m_cBitmapsFile[iButton] = new String(sBitmapToShow);

		m_cListBox.AddItem(sText, cGameInfo);

		// Only the first added level becomes active and has its picture shown.
		if (m_iActiveButton == -1)
		{
			// Active button is not set yet
			OnSetButton(iButton);
		}

	}

	/**
	 *
	 * @param sPicture - Picture to show
	 */
	void ShowPicture(String sPicture)
	{
		if ( (m_sLastPicture == null) ||
			!m_sLastPicture.equals(sPicture) )
		{
			// Reset rotation, when different image file
			m_fPictureRotation = 3.0f * RandomInt(1, 3) *
				((RandomInt(100) > 50)?(1):(-1));

			m_sLastPicture = sPicture;
		}

		GameWithMenu.sm_cBkgModule.HidePictureSmall();
		// A null picture only hides the current small picture.
		if (sPicture == null) return;
		GameWithMenu.sm_cBkgModule.ShowPictureSmall( sPicture  );
	}

	String m_sLastPicture = null;
	float m_fPictureRotation = 0.0f;

	/**
	 *
	 * @param nID - ID of the button
	 */
	void OnSetButton(int nID)
	{
		m_iActiveButton = nID;
		ShowPicture(m_cBitmapsFile[nID]);
	}

	/**
	 * Return selected level script file
	 */
	String GetSelectedLevel()
	{
		int nButton = m_cListBox.GetSelection();
		if ( nButton < 0 )
		{
			// With nothing selected the first level is loaded; the arrays always have at least
			// slot 0.
			nButton = 0; // select first level
		}

		return m_cLevelSriptFile[nButton];
	}

	/**
	 * UI Callback for OK button
	 */
	void OnOk()
	{
		// With no level found there is nothing to start.
		if ( GetSelectedLevel() == null ) return;
		ShowMenuDiffLevel();
	}

	/**
	 * UI Callback for Back button
	 */
	void OnBack()
	{
		LawmanGame.sm_cMenuModule.ShowUI( MainMenuModule._UI_MAIN );
	}

	void OnUICommand(UIWindow cSender,int nCommand)
	{
		super.OnUICommand(cSender, nCommand);

		if( nCommand == 0 ||
		    nCommand == 1)
		{
			if ( cSender.m_sId.equals("ID_BACK") )
			{
				OnBack();
			}
			else if ( cSender.m_sId.equals("ID_OK") )
			{
				CallOnFrameEnd("OnOk");
			}
			else if ( cSender.m_sId.equals("ID_BUTTON") )
			{
				int nButton = m_cListBox.GetSelection();
				ShowPicture(m_cBitmapsFile[nButton]);


				// Command 1 on the list also confirms, the same as pressing OK.
				if ( nCommand == 1 )
				{
					CallOnFrameEnd("OnOk");
				}
			}
		}

	}


	/**
	 * Cut string "ID_" end return end numeric value
	 */
	int GetButtonId(String sId)
	{
		String sNumber = "";
		if (sId != null && sId.startsWith("ID_"))
		{
			// Everything after "ID_" must be an integer, or parseInt throws; ids without the
			// prefix give 0.
			sNumber = sId.substring(3, sId.length());
		}

		int nID = 0; // by default return 0
		if (sNumber.length() > 0)
		{
			nID = Integer.parseInt(sNumber);
		}

		return nID;
	}

	void OnUINotify(UIWindow cSender, int nEvent)
	{
		super.OnUINotify(cSender, nEvent);

		// Event 3 updates the picture from the current list selection.
		if (nEvent == 3)
		{
			int nButton = m_cListBox.GetSelection();
			ShowPicture(m_cBitmapsFile[nButton]);
		}
	}


	/**
	 * Process ESC key pressed
	 */
	void OnKeyEscape()
	{
		if (IsMenuDiffLevelVisible())
		{
			OnBackFromDiffLevel();
		}
		else
		{
			OnBack();
		}
	}

	/**
	 * Callback from difficulty level menu, when Start button is pressed
	 */
	void OnSelectDiffLevel()
	{
		LoadLevel();
	}

	/**
	 * Reset menu selection to default
	 */
	void SetMenuMainDefaultSelection()
	{
		if ( m_cOk != null && m_cOk.IsVisible() )
		{
			m_cOk.SetFocus(true);
		}
	}

	/**
	 * Start fade out and call LoadLevelFade method afterwards
	 */
	void LoadLevel()
	{
		GetFadeOutWnd().StartFadeOut(this,"LoadLevelFade", false);
	}

	/**
	 * Called when the fade-out ends; starts the selected level with fresh single-player init info.
	 */
	void LoadLevelFade()
	{
		String sSelectedLevel = GetSelectedLevel();
		GameInitInfoSingle cGameInitInfo = new GameInitInfoSingle(sSelectedLevel);

		LawmanGame.GetInstance().ExecuteMap(cGameInitInfo);
	}

}
