import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Job "the multiplayer screens and player profiles": the game started as engine.Host starts it, with
 * the shipped Data/, past the media check (as if the disc had been found), then driven by clicks on
 * the shipped layouts: Multiplayer opens the net menu, whose screens open with every element their
 * code looks up; profiles are created, chosen, renamed and deleted on their screens, and an empty or
 * an existing name is refused; the shipped net maps chosen on Create game make the server's map list;
 * a list clicked by the pointer takes the typed Up and Down; a server name typed in Server settings
 * is saved as typed, capitals and all.
 */
class NetScreensTest extends WorkDirTest
{
	MenuMain m_cMain;

	@BeforeEach
	void StartPastTheMediaCheck() throws Exception
	{
		// Files.walk yields a directory before its contents, so each copy finds its parent folder
		// already made.
		try (Stream<Path> cFiles = Files.walk(Path.of("Data")))
		{
			for (Path cFile : (Iterable<Path>)cFiles::iterator)
			{
				if (Files.isDirectory(cFile))
					Files.createDirectories(m_cDir.resolve(cFile.toString()));
				else
					Files.copy(cFile, m_cDir.resolve(cFile.toString()));
			}
		}
		InputStream cStdIn = System.in;
		// The console input main reads: 200 empty lines, then exit, so main returns to the test
		// instead of waiting on the real stdin.
		System.setIn(new ByteArrayInputStream(("\n".repeat(200) + "exit\n").getBytes()));
		try
		{
			engine.Host.main(new String[] { "-nomovieview" });
		}
		finally
		{
			// Restored even when main throws, so later tests read the real stdin.
			System.setIn(cStdIn);
		}
		m_cMain = (MenuMain)GameWithMenu.sm_cMenuModule.GetUI(MainMenuModule._UI_MAIN);
		// what GameUserInterface.OnYesFromDlg does once the media check finds the disc
		m_cMain.DisableCallMethod("AutoCDCheck");
		m_cMain.m_cYesNoDlg.Hide();
		GameWithMenu.sm_cMenuModule.ReleaseYesNoDlg(m_cMain);
		m_cMain.m_bYesNoDlgVisible = false;
		// Every test starts on the net main menu, screen 16.
		Press(m_cMain, "ID_MULTIPLAYER");
	}

	static GameUserInterface Screen()
	{
		return GameWithMenu.sm_cMenuModule.GetCurrentUI();
	}

	// A click on the element sId/sChild... of the current screen, then the frames that run its command
	static GameUserInterface Press(UIWindow cScreen, String sPath) throws Exception
	{
		UIWindow cElem = cScreen;
		// A path such as "ID_PROFILE/ID_BTN_RIGHT" goes down one child element per part.
		for (String sId : sPath.split("/"))
			cElem = cElem.GetElem(sId);
		Click(cElem);
		Frame();
		Frame();
		return Screen();
	}

	// Text typed into an edit box and Enter (command 3), as the edit sends it
	static void Type(GameUserInterface cScreen, String sEdit, String sText) throws Exception
	{
		UIEdit cEdit = (UIEdit)cScreen.GetElem(sEdit).GetElem("ID_EDIT");
		cEdit.SetText(sText);
		cEdit.m_cSupervisor.OnUICommand(cEdit, 3);
		Frame();
	}

	String Nick(String sProfile) throws Exception
	{
		return Files.readString(m_cDir.resolve("out/Profiles/" + sProfile + "/Profile.scr"));
	}

	@Test
	void NetScreensOpenWithEveryElementTheyLookUp() throws Exception
	{
		GameUserInterface cNetMain = Screen();
		assertEquals(16, MainMenuModule.m_nCurUI);
		// Each row holds pairs of a button and the screen number it opens, pressed in order from
		// the net main menu. Every row ends back on 16, so the next row starts there.
		String[][] aOpen = {
			{ "ID_BTN_PLAYER_PROFILE", "22", "ID_BTN_NEW_PROFILE", "23", "ID_BTN_BACK", "22", "ID_BTN_BACK", "16" },
			{ "ID_BTN_PLAYER_SETTINGS", "50", "ID_BTN_CANCEL", "16" },
			{ "ID_BTN_CREATE_LAN", "17", "ID_SERVER_SETTINGS", "44", "ID_CANCEL", "17", "ID_BACK", "16" },
			{ "ID_BTN_CREATE_INTERNET", "18", "ID_BACK", "16" },
			{ "ID_BTN_JOIN_LAN", "19", "ID_BACK", "16" },
			{ "ID_BTN_JOIN_INTERNET", "20", "ID_BACK", "16" } };
		for (String[] aPath : aOpen)
		{
			for (int i = 0; i < aPath.length; i += 2)
			{
				GameUserInterface cScreen = Press(Screen(), aPath[i]);
				// The failure message names the button that led to the wrong screen.
				assertEquals(Integer.parseInt(aPath[i + 1]), MainMenuModule.m_nCurUI, aPath[i]);
				AssertFound(cScreen);
			}
		}
		// the map settings of a map (opened from Create game's selected map) and the join screen
		// (opened by ServerJoiner)
		for (int nUI : new int[] { 24, 21 })
		{
			// No button on the screens above opens these two, so they are shown by number.
			GameWithMenu.sm_cMenuModule.ShowUI(nUI);
			Frame();
			AssertFound(Screen());
		}
		assertEquals(8, ((MenuNetGameModeSettings)GameWithMenu.sm_cMenuModule.GetUI(MainMenuModule._UI_NET_GAMEMODE_SETTINGS)).m_aUIEdit.length);
		// Going back to the net main menu reuses the same screen object; it is not built again.
		assertSame(cNetMain, GameWithMenu.sm_cMenuModule.GetUI(MainMenuModule._UI_NET_MAIN));
	}

	// Every element the screen's code keeps is there, and each composite element found its own parts
	static void AssertFound(GameUserInterface cScreen) throws Exception
	{
		// These fields are left out of the null check. Every other non-static field whose type is
		// a UIWindow, or an array of one, must be set.
		List<String> aState = List.of("m_cSelectedButton", "m_cUICommandSender", "m_cUICurrentFocus", "m_aUISelect", "m_aUISlider");
		// Stops below GameUserInterface, so only the fields of the screen's own classes are
		// checked.
		for (Class<?> cClass = cScreen.getClass(); cClass != GameUserInterface.class; cClass = cClass.getSuperclass())
		{
			for (Field cField : cClass.getDeclaredFields())
			{
				if (Modifier.isStatic(cField.getModifiers()) || aState.contains(cField.getName()))
					continue;
				cField.setAccessible(true);
				Object cValue = cField.get(cScreen);
				if (UIWindow.class.isAssignableFrom(cField.getType()))
					AssertFound(cScreen + "." + cField.getName(), (UIWindow)cValue);
				else if (cField.getType().isArray() && UIWindow.class.isAssignableFrom(cField.getType().getComponentType()))
				{
					// An array field must itself be non-null, and each of its items is checked.
					for (Object cItem : (Object[])cValue)
						AssertFound(cScreen + "." + cField.getName(), (UIWindow)cItem);
				}
			}
		}
	}

	static void AssertFound(String sName, UIWindow cElem)
	{
		assertNotNull(cElem, sName);
		if (cElem instanceof UIListBox cList)
			assertTrue(cList.WasLoadedOk(), sName);
		if (cElem instanceof UIOptionsControl cControl)
			assertNotNull(cControl.m_cLabel, sName);
		if (cElem instanceof UIOptionsControlEdit cEdit)
			assertNotNull(cEdit.m_cEdit, sName);
		if (cElem instanceof UIOptionsControlSelect cSelect)
			assertTrue(cSelect.m_cBtnLeft != null && cSelect.m_cBtnRight != null && cSelect.m_cOption != null, sName);
	}

	@Test
	void ProfilesCreatedChosenRenamedAndDeleted() throws Exception
	{
		MenuNetPlayerProfile cProfiles = (MenuNetPlayerProfile)Press(Screen(), "ID_BTN_PLAYER_PROFILE");
		// Only the default profile exists so far, and that one is never deleted, so Delete starts
		// disabled.
		assertTrue(cProfiles.m_cDeleteProfileButton.m_bDisabled);

		GameUserInterface cNew = Press(cProfiles, "ID_BTN_NEW_PROFILE");
		Type(cNew, "ID_PROFILE_NAME", "Bob");
		assertSame(cProfiles, Press(cNew, "ID_BTN_ADD_PROFILE"));
		// The list shows names in lower case ("Bob" shows as "bob"), while the folder keeps "Bob".
		assertEquals("bob", cProfiles.m_cProfiles.GetSelected().stringValue());
		// A new profile starts with the nick "Player".
		assertEquals("Player", cProfiles.m_cEditPlayerName.GetText());
		assertFalse(cProfiles.m_cDeleteProfileButton.m_bDisabled);

		// a new nick, Enter: saved in the profile
		Type(cProfiles, "ID_PLAYER_NAME", "Kid");
		assertTrue(Nick("Bob").contains("Nick(\"Kid\")"));

		// choosing the other profile with the list's arrows shows that profile's nick; Back saves
		// it under its own name and makes it the current one
		Press(cProfiles, "ID_PROFILE/ID_BTN_RIGHT");
		// From bob, Right reaches defaultprofile.
		assertEquals("defaultprofile", cProfiles.m_cProfiles.m_cOption.GetText());
		assertEquals("Player", cProfiles.m_cEditPlayerName.GetText());
		Press(cProfiles, "ID_PROFILE/ID_BTN_LEFT");
		assertEquals("Kid", cProfiles.m_cEditPlayerName.GetText());
		Press(cProfiles, "ID_PROFILE/ID_BTN_RIGHT");
		Press(cProfiles, "ID_BTN_BACK");
		assertTrue(Nick("Bob").contains("Nick(\"Kid\")") && Nick("DefaultProfile").contains("Nick(\"Player\")"));
		assertTrue(NetPlayerProfile.IsCurrentDefaultProfile());

		// deleted after its question, which names it
		Press(Screen(), "ID_BTN_PLAYER_PROFILE");
		// Back made the default profile current, so Left is needed to reach bob again.
		Press(cProfiles, "ID_PROFILE/ID_BTN_LEFT");
		Press(cProfiles, "ID_BTN_DELETE_PROFILE");
		assertEquals("Delete the profile bob?", cProfiles.m_cYesNoDlg.m_cQuestion.m_sLocalizedText);
		Press(cProfiles.m_cYesNoDlg, "ID_YES");
		assertFalse(Files.exists(m_cDir.resolve("out/Profiles/Bob")));
		// Only the default profile is left.
		assertEquals(1, cProfiles.m_cProfiles.GetOptionsCount());
		assertEquals("Player", cProfiles.m_cEditPlayerName.GetText());
	}

	// The map names a list of the Create game screen shows
	static List<String> Maps(UIListBox cList)
	{
		List<String> aNames = new java.util.ArrayList<>();
		for (int i = 0; i < cList.GetItemCount(); i++)
			aNames.add(Text.Get(cList.GetItem(i).GetData().toString()));
		return aNames;
	}

	@Test
	void ShippedNetMapsChosenOnCreateGameMakeTheServersMapList() throws Exception
	{
		MenuNetCreateGame cCreate = (MenuNetCreateGame)Press(Screen(), "ID_BTN_CREATE_LAN");
		assertEquals(List.of("Canyon [Death match]", "Canyon [Team game]", "Town [Death match]"), Maps(cCreate.m_cAvailableMaps));

		// each map moved to the selected list as a double click on it moves it
		for (String sMap : new String[] { "Town [Death match]", "Canyon [Death match]" })
		{
			// The index is looked up again for each map, because moving one shifts the rows of the
			// available list.
			UIButton cItem = cCreate.m_cAvailableMaps.GetItem(Maps(cCreate.m_cAvailableMaps).indexOf(sMap));
			cCreate.m_cAvailableMaps.SetSelection(cItem);
			cCreate.OnUICommand(cItem, 1);
		}
		Press(cCreate, "ID_BACK");
		Press(Screen(), "ID_BTN_CREATE_LAN");
		// After Back and reopening, the selected list keeps the order the maps were moved in. The
		// available list keeps only what is left.
		assertEquals(List.of("Town [Death match]", "Canyon [Death match]"), Maps(cCreate.m_cSelectedMaps));
		assertEquals(List.of("Canyon [Team game]"), Maps(cCreate.m_cAvailableMaps));

		// the server's start reads that list, each map with its game type's part of its .trk
		NetGameInitInfo cServer = NetGameInitInfo.GetOnServer();
		assertEquals(2, cServer.GetNetLevelsManager().GetLevelsCnt());
		NetLevelContent cFirst = (NetLevelContent)cServer.GetNetLevelsManager().GetCurrent();
		// The level name is stored in lower case, while the selection path keeps its case.
		assertEquals("data/mapsnet/Town/Town.map", cFirst.sLevelName);
		assertEquals(List.of("Data/MapsNet/Town/Town_DM.sel"), cFirst.GetObjectsSelections());
		assertEquals("Every man for himself: the most frags wins.", Text.Get(cFirst.GetModeInfo()));
	}

	@Test
	void AClickedListTakesUpAndDown() throws Exception
	{
		UIListBox cMaps = ((MenuNetCreateGame)Press(Screen(), "ID_BTN_CREATE_LAN")).m_cAvailableMaps;
		MenuOptionsTest.ClickAt(cMaps.GetItem(1));		// the pointer's click on the second row
		assertEquals(1, cMaps.GetSelection());
		Type("<208>");		// Down
		Frame();
		Frame();
		// Down moves the selection one row, from 1 to 2; Up moves it back.
		assertEquals(2, cMaps.GetSelection());
		Type("<200>");		// Up
		Frame();
		Frame();
		assertEquals(1, cMaps.GetSelection());
	}

	@Test
	void ServerNameTypedIsSavedAsTyped() throws Exception
	{
		MenuNetServerSettings cSettings = (MenuNetServerSettings)Press(Press(Screen(), "ID_BTN_CREATE_LAN"), "ID_SERVER_SETTINGS");
		MenuOptionsTest.ClickAt(cSettings.m_cName.m_cEdit);
		// One Backspace per character of the current name, so the edit is empty before typing.
		for (int i = cSettings.m_cName.GetEditValue().length(); i > 0; i--)
			Type("<14>");		// Backspace
		Type("Dusty Gulch");
		for (int i = 0; i < 40; i++)		// the keys typed, a frame each
			Frame();
		Press(cSettings, "ID_OK");
		String sSaved = Files.readString(m_cDir.resolve("out/Profiles/DefaultProfile/ServerSettings.scr"));
		// On failure the message shows the whole saved file.
		assertTrue(sSaved.contains("ServerName(\"Dusty Gulch\")"), sSaved);
	}

	@Test
	void EmptyOrExistingProfileNameRefused() throws Exception
	{
		GameUserInterface cNew = Press(Press(Screen(), "ID_BTN_PLAYER_PROFILE"), "ID_BTN_NEW_PROFILE");
		// Nothing typed: the name is empty.
		Press(cNew, "ID_BTN_ADD_PROFILE");
		// A refused name keeps the New profile screen, 23, open.
		assertEquals(23, MainMenuModule.m_nCurUI);
		assertEquals("This is not a valid profile name.", cNew.m_cYesNoDlg.m_cQuestion.m_sLocalizedText);
		Press(cNew.m_cYesNoDlg, "ID_OK");

		// The folder is DefaultProfile, yet the lower-case name is still refused as existing.
		Type(cNew, "ID_PROFILE_NAME", "defaultprofile");
		Press(cNew, "ID_BTN_ADD_PROFILE");
		assertEquals(23, MainMenuModule.m_nCurUI);
		assertEquals("A profile named defaultprofile already exists.", cNew.m_cYesNoDlg.m_cQuestion.m_sLocalizedText);
		try (Stream<Path> cProfiles = Files.list(m_cDir.resolve("out/Profiles")))
		{
			// Nothing was created: the default profile's folder is the only one.
			assertEquals(1, cProfiles.filter(Files::isDirectory).count());
		}
	}
}
