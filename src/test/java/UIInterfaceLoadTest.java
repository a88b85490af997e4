/*
 * Loads interface .scr files into a module's screens and checks the window tree that results:
 * which elements exist, which pattern each one copied its colours from, and how screen fields and
 * supervisors link to elements. Patterns are matched by kind, or by name through "Regular.<name>",
 * and a pattern declared inside a control serves only that control's elements. Elements with no
 * matching pattern, and screens whose file is missing, end up absent from the tree.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Job "a menu loaded from its .scr file": the menu module builds a screen by class name and loads
 * its interface file into a window tree (UIWindow.Load and the element keywords), with the
 * patterns the file declares copied into the elements that name them.
 */
class UIInterfaceLoadTest extends WorkDirTest
{
	/**
	 * Created fresh before each test, and every screen in the test is created through it.
	 */
	Module m_cModule;

	@BeforeEach
	void SetUp()
	{
		// as the game does at start (LawmanGame.InitFonts)
		Module.fonts = new LawmanFonts();
		// Fonts must be in place before the module and its screens are created.
		Module.fonts.LoadFonts();
		m_cModule = (Module)new GameObject().CreateObject("Module");
	}

	// An interface file with a menu-button pattern and the given elements
	static String Interface(String sElements)
	{
		// The pattern's checked colour (1, 0.5, 0) lets tests spot a plain "Regular" menu button
		// by its Y of 0.5.
		return "Interface(\"ID_UI\")\n{\n"
			+ "Button(\"UIMenuButton\", \"MenuButton\", \"\", \"Pattern\")\n{\nFont(\"TextFont\")\nTextCheckedColor(1, 0.5, 0)\n}\n"
			+ sElements + "}\n";
	}

	// A screen of class sClass loaded from sFile, as MainMenuModule.LoadUI loads its screens
	GameUserInterface Load(String sClass, String sFile)
	{
		GameUserInterface cUI = (GameUserInterface)m_cModule.CreateObject(sClass);
		cUI.m_sFileName = sFile;
		// The file name is set on the screen first, because this Load overload takes only the
		// module and 0.
		cUI.Load(m_cModule, 0);
		return cUI;
	}

	@Test
	void MainMenuLoadedByTheMenuModule() throws Exception
	{
		Shipped(m_cDir, "menu/scr");
		MainMenuModule cMenuModule = (MainMenuModule)new GameObject().CreateObjectNoInit("MainMenuModule");

		// GetUI is the only call made; the screen it returns is already inited, with its fields
		// bound to elements of the loaded tree.
		MenuMain cMain = (MenuMain)cMenuModule.GetUI(MainMenuModule._UI_MAIN);

		assertTrue(cMain.m_bInited);
		UIWindow cMenu = cMain.GetElem("ID_MENU");
		assertTrue(cMenu instanceof UIMenu);
		assertSame(cMenu, cMain.m_cMenuMain);
		assertSame(cMenu, cMain.m_cNewGame.m_wndParent);
		assertSame(cMenu, cMain.m_cMultiplayer.m_cSupervisor);
		assertTrue(cMain.m_cGameVersion instanceof UIStatic);
		assertTrue(cMain.m_vMembers.contains(cMain.GetElem("ID_QUIT")));
	}

	@Test
	void PatternsChosenByNameAndByKind() throws Exception
	{
		Write("named.scr", Interface("""
			Button("UIMenuButton", "Green", "", "Pattern")
			{
				Font("TextFont")
				TextCheckedColor(0, 1, 0)
			}
			Button("UIMenuButton", "ID_NAMED", "", "Regular.Green")
			Button("UIMenuButton", "ID_STANDARD", "", "Regular")
			Button("UIMenuButton", "ID_UNKNOWN", "", "Regular.Blue")
			"""));

		GameUserInterface cUI = Load("GameUserInterface", "named.scr");

		// "Regular.Green" takes the Green pattern's Y of 1 and plain "Regular" the MenuButton
		// pattern's 0.5. "Regular.Blue" names no pattern, so no element is built, and the Green
		// pattern itself is not an element.
		assertEquals(1.0f, ((UIButton)cUI.GetElem("ID_NAMED")).m_vCheckedTxtColor.fY);
		assertEquals(0.5f, ((UIButton)cUI.GetElem("ID_STANDARD")).m_vCheckedTxtColor.fY);
		assertNull(cUI.GetElem("ID_UNKNOWN"));
		assertNull(cUI.GetElem("Green"));
	}

	@Test
	void PatternsOfAnEnclosingControlOnlyServeItsElements() throws Exception
	{
		Write("panel.scr", Interface("""
			ControlObject("UIControlObject", "ID_PANEL", "Specific")
			{
				Button("UIButton", "Button", "", "Pattern")
				{
					Font("TextFont")
					TextCheckedColor(0, 0, 1)
				}
				Button("UIMenuButton", "MenuButton", "", "Pattern")
				{
					Font("TextFont")
					TextCheckedColor(0, 0.25, 1)
				}
				Button("UIButton", "ID_INSIDE", "", "Regular")
				Menu("UIMenu", "ID_SUBMENU", "Specific")
				{
					MenuButton("UIMenuButton", "ID_SUB", "", "", "Regular")
				}
			}
			Button("UIButton", "ID_OUTSIDE", "", "Regular")
			"""));

		GameUserInterface cUI = Load("GameUserInterface", "panel.scr");

		UIWindow cPanel = cUI.GetElem("ID_PANEL");
		// Inside the panel, its own patterns apply: ID_INSIDE gets Z 1 and the submenu's ID_SUB
		// gets Y 0.25. ID_OUTSIDE, a UIButton with no top-level Button pattern, is not built.
		assertSame(cPanel, cUI.GetElem("ID_INSIDE").m_cSupervisor);
		assertEquals(1.0f, ((UIButton)cUI.GetElem("ID_INSIDE")).m_vCheckedTxtColor.fZ);
		assertEquals(0.25f, ((UIButton)cUI.GetElem("ID_SUB")).m_vCheckedTxtColor.fY);
		assertNull(cUI.GetElem("ID_OUTSIDE"));
	}

	@Test
	void EditBuiltFromTheButtonPatternWhenNoEditPattern() throws Exception
	{
		Write("edit.scr", """
			Interface("ID_UI")
			{
				Edit("UIEdit", "ID_NO_PATTERN", "", "Regular")
				Button("UIButton", "Button", "", "Pattern")
				{
					Font("TextFont")
					TextCheckedColor(0, 0, 1)
				}
				Edit("UIEdit", "ID_EDIT", "", "Regular")
				{
					TextEditColor(1, 1, 0)
				}
				Edit("UIEdit", "ID_OWN", "", "Specific")
			}
			""");

		GameUserInterface cUI = Load("GameUserInterface", "edit.scr");

		// ID_NO_PATTERN comes before any Button pattern and is not built. ID_EDIT's checked colour
		// reads Y 1 and Z 0, matching its own TextEditColor(1, 1, 0) rather than the pattern's (0,
		// 0, 1), and the edit joins the screen's members.
		assertNull(cUI.GetElem("ID_NO_PATTERN"));
		UIEdit cEdit = (UIEdit)cUI.GetElem("ID_EDIT");
		assertEquals(1.0f, cEdit.m_vCheckedTxtColor.fY);
		assertEquals(0.0f, cEdit.m_vCheckedTxtColor.fZ);
		assertTrue(cUI.GetElem("ID_OWN") instanceof UIEdit);
		assertTrue(cUI.m_vMembers.contains(cEdit));
	}

	@Test
	void MissingFileLoadsNothing()
	{
		// Neither the first load through the file name nor the second through Load's return value
		// finds a file; the screen stays uninited with no child windows.
		GameUserInterface cUI = Load("GameUserInterface", "Data\\Menu\\Scr\\None.scr");

		assertFalse(cUI.Load(m_cModule, "none.scr", true));
		assertFalse(cUI.m_bInited);
		assertTrue(cUI.m_vChildWindows.isEmpty());
	}

	@Test
	void HiddenElementsStayHiddenAfterInit() throws Exception
	{
		Write("hidden.scr", Interface("""
			Static("UIStatic", "ID_SHOWN", "Specific")
			Static("UIStatic", "ID_HIDDEN", "Specific")
			{
				Hidden()
			}
			Static("UIStatic", "ID_OFF", "Specific")
			{
				Visible(0)
			}
			"""));

		GameUserInterface cUI = Load("GameUserInterface", "hidden.scr");

		assertTrue(cUI.GetElem("ID_SHOWN").IsVisible());
		// Hidden() and Visible(0) both keep an element hidden through the init that Load runs.
		assertFalse(cUI.GetElem("ID_HIDDEN").IsVisible());
		assertFalse(cUI.GetElem("ID_OFF").IsVisible());
	}
}
