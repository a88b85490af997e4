/*
 * Builds one interface from a generated .scr file holding a menu, a radio group, a three-row list
 * box, an option selector and a slider with ten dot buttons. Each test then drives one control by
 * clicks, key presses and frames and checks its selection, focus, visibility and disabled arrows.
 * SetUp writes the file, installs the fonts, creates a fresh module, loads the interface into it,
 * and TearDown deletes that module.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Jobs of the menus' controls, loaded from a .scr file as the menus load them: a radio group
 * (UIRadioGroup, the spawn points), a list box (UIListBox, the save slots), an option with arrows
 * (UIOptionsControlSelect) and a ten-step slider (UIOptionsControlSlider).
 */
class UIControlsTest extends WorkDirTest
{
	/**
	 * Arrow-key scan codes passed to OnKeyPressed and OnKeyReleased; KEY_UP and KEY_DOWN equal
	 * UIChatEditTest's 0xC8 and 0xD0.
	 */
	static final int KEY_LEFT = 203, KEY_RIGHT = 205, KEY_UP = 200, KEY_DOWN = 208;

	Module m_cModule;
	GameUserInterface m_cUI;

	@BeforeEach
	void SetUp() throws Exception
	{
		// The ten dots ID_DOT_0 to ID_DOT_9 are appended after the text block, which leaves the
		// slider's block open, so they land inside the slider; the trailing "}\n}\n" then closes
		// the slider and the interface.
		String sDots = "";
		for (int i = 0; i < 10; i++)
			sDots += "Button(\"UIButton\", \"ID_DOT_" + i + "\", \"\", \"Regular\")\n";
		// The Button and MenuButton patterns come first, so that the "Regular" elements below have
		// a pattern of their kind to be built from.
		Write("controls.scr", """
			Interface("ID_UI")
			{
				Button("UIButton", "Button", "", "Pattern")
				{
					Font("TextFont")
				}
				Button("UIMenuButton", "MenuButton", "", "Pattern")
				{
					Font("TextFont")
				}
				Menu("UIMenu", "ID_MENU", "Specific")
				{
					MenuButton("UIMenuButton", "ID_FIRST", "", "", "Regular")
					MenuButton("UIMenuButton", "ID_HIDDEN", "", "", "Regular")
					MenuButton("UIMenuButton", "ID_DISABLED", "", "", "Regular")
					MenuButton("UIMenuButton", "ID_LAST", "", "", "Regular")
				}
				ControlObject("UIRadioGroup", "ID_SPAWNPOINTS", "Specific")
				{
					Button("UIRadioButton", "ID_SPAWN_BTN_0", "", "Regular.Button")
					Button("UIRadioButton", "ID_SPAWN_BTN_1", "", "Regular.Button")
					Button("UIRadioButton", "ID_SPAWN_BTN_2", "", "Regular.Button")
				}
				ControlObject("UIListBox", "ID_SAVES", "Specific")
				{
					ListBoxCapacity(3)
					ControlObject("UIControlObject", "ID_LIST", "Specific")
					{
						Button("UIMenuButton", "ID_BUTTON", "", "Regular")
					}
				}
				Button("UIOptionsControlSelect", "ID_TEAM", "", "Specific")
				{
					Static("UIStatic", "ID_LABEL", "Specific")
					Button("UIButton", "ID_BTN_LEFT", "", "Regular")
					Button("UIButton", "ID_OPTION", "", "Regular")
					Button("UIButton", "ID_BTN_RIGHT", "", "Regular")
				}
				Button("UIOptionsControlSlider", "ID_VOLUME", "", "Specific")
				{
					Static("UIStatic", "ID_LABEL", "Specific")
					Static("UIStatic", "ID_SLIDER", "Specific")
					Button("UIButton", "ID_BTN_LEFT", "", "Regular")
					Button("UIButton", "ID_BTN_RIGHT", "", "Regular")
			""" + sDots + "}\n}\n");
		// Fonts are installed in the static Module.fonts before the module and interface are
		// created, as in the other interface tests.
		Module.fonts = new LawmanFonts();
		Module.fonts.LoadFonts();
		m_cModule = (Module)new GameObject().CreateObject("Module");
		m_cUI = (GameUserInterface)m_cModule.CreateObject("GameUserInterface");
		m_cUI.Load(m_cModule, "controls.scr", true);
	}

	@AfterEach
	void TearDown()
	{
		m_cModule.delete();
	}

	/**
	 * ID_LABEL, ID_BTN_LEFT and ID_BTN_RIGHT appear under both ID_TEAM and ID_VOLUME, so child
	 * lookups go through the named parent.
	 */
	UIWindow Elem(String sParent, String sId)
	{
		return m_cUI.GetElem(sParent).GetElem(sId);
	}

	@Test
	void MenuFocusFollowsTheArrowKeysPastHiddenAndDisabledButtons()
	{
		UIMenu cMenu = (UIMenu)m_cUI.GetElem("ID_MENU");
		UIMenuButton cFirst = (UIMenuButton)m_cUI.GetElem("ID_FIRST");
		UIMenuButton cLast = (UIMenuButton)m_cUI.GetElem("ID_LAST");
		// With the two middle buttons hidden or disabled, Down from ID_FIRST lands on ID_LAST,
		// Down again wraps to ID_FIRST, and Up wraps back to ID_LAST.
		m_cUI.GetElem("ID_HIDDEN").Hide();
		((UIButton)m_cUI.GetElem("ID_DISABLED")).SetDisabled(true);
		cFirst.SetFocus(true);

		cMenu.OnKeyPressed(KEY_DOWN, (char)0);
		assertTrue(cLast.m_bFocus);
		assertFalse(cFirst.m_bFocus);
		assertSame(cLast, cMenu.m_cCurrMember);
		cMenu.OnKeyPressed(KEY_DOWN, (char)0);
		assertTrue(cFirst.m_bFocus);
		cMenu.OnKeyPressed(KEY_UP, (char)0);
		assertTrue(cLast.m_bFocus);
	}

	@Test
	void RadioGroupKeepsOneButtonChecked()
	{
		UIRadioGroup cGroup = (UIRadioGroup)m_cUI.GetElem("ID_SPAWNPOINTS");
		// No button is checked before the first click, so the index is -1.
		assertEquals(-1, cGroup.GetCheckedIndex());

		Click(m_cUI.GetElem("ID_SPAWN_BTN_2"));
		assertEquals(2, cGroup.GetCheckedIndex());
		Click(m_cUI.GetElem("ID_SPAWN_BTN_1"));

		assertEquals(1, cGroup.GetCheckedIndex());
		assertFalse(((UIButton)m_cUI.GetElem("ID_SPAWN_BTN_2")).m_bChecked);
	}

	@Test
	void ListBoxItemClickedIsTheSelection() throws Exception
	{
		UIListBox cList = (UIListBox)m_cUI.GetElem("ID_SAVES");
		// Five items in a list of capacity 3: rows 0 to 2 are shown, while 3 and 4 are hidden and
		// inactive. One frame runs before the clicks.
		for (int i = 0; i < 5; i++)
			cList.AddItem("Save " + i, Integer.valueOf(i));
		Frame();

		Click(cList.GetItem(0));
		Click(cList.GetItem(1));

		assertEquals(1, cList.GetSelection());
		assertFalse(cList.GetItem(0).m_bChecked);
		assertEquals(Integer.valueOf(1), cList.GetSelected().m_cData);
		assertTrue(cList.GetItem(2).IsVisible());
		assertFalse(cList.GetItem(3).IsVisible());
		assertFalse(cList.GetItem(3).m_bActive);
	}

	@Test
	void ListBoxKeysMoveTheSelectionAndScrollToIt() throws Exception
	{
		UIListBox cList = (UIListBox)m_cUI.GetElem("ID_SAVES");
		for (int i = 0; i < 5; i++)
			cList.AddItem("Save " + i, null);
		Frame();
		Click(cList.GetItem(1));

		// From selection 1, two Downs reach 3, one row past the first page (0 to 2), so after a
		// frame the first visible row becomes 1 and row 0 is hidden.
		cList.OnKeyPressed(KEY_DOWN, (char)0);
		cList.OnKeyPressed(KEY_DOWN, (char)0);
		Frame();

		assertEquals(3, cList.GetSelection());
		assertEquals(1, cList.nFirstVisible);
		assertTrue(cList.GetItem(3).IsVisible());
		assertFalse(cList.GetItem(0).IsVisible());

		// The first Down reaches 4, the last item, and the second leaves the selection there.
		cList.OnKeyPressed(KEY_DOWN, (char)0);
		cList.OnKeyPressed(KEY_DOWN, (char)0);
		assertEquals(4, cList.GetSelection());
		cList.OnKeyPressed(KEY_UP, (char)0);
		assertEquals(3, cList.GetSelection());
	}

	@Test
	void ListBoxScrollsNoFurtherThanItsLastPage() throws Exception
	{
		UIListBox cList = (UIListBox)m_cUI.GetElem("ID_SAVES");
		for (int i = 0; i < 5; i++)
			cList.AddItem("Save " + i, null);
		// Four scroll-downs stop at 2 (five items minus three rows); removing item 4 leaves four,
		// so the last page starts at 1.
		for (int i = 0; i < 4; i++)
			cList.OnScrollDown();
		assertEquals(2, cList.nFirstVisible);

		cList.RemoveItem(4);

		assertEquals(1, cList.nFirstVisible);
		assertEquals(4, cList.GetItemCount());
	}

	@Test
	void OptionArrowsStopAtTheEndsUnlessCycling() throws Exception
	{
		UIOptionsControlSelect cTeam = (UIOptionsControlSelect)m_cUI.GetElem("ID_TEAM");
		cTeam.AddOption("Blue", Integer.valueOf(0));
		cTeam.AddOption("Red", Integer.valueOf(1));

		// The first click moves from Blue (0) to Red (1); the second changes nothing, and the
		// right arrow is disabled at the end.
		Click(Elem("ID_TEAM", "ID_BTN_RIGHT"));
		Click(Elem("ID_TEAM", "ID_BTN_RIGHT"));
		assertEquals(1, cTeam.GetSelected().intValue());
		assertTrue(((UIButton)Elem("ID_TEAM", "ID_BTN_RIGHT")).m_bDisabled);

		// With cycling on, clicking the option itself steps from the last option back to the
		// first.
		cTeam.SetCycleOptions(true);
		Click(Elem("ID_TEAM", "ID_OPTION"));

		assertEquals(0, cTeam.GetSelected().intValue());
	}

	@Test
	void OptionKeyHeldStepsUntilReleased() throws Exception
	{
		UIOptionsControlSelect cTeam = (UIOptionsControlSelect)m_cUI.GetElem("ID_TEAM");
		for (int i = 0; i < 5; i++)
			cTeam.AddOption("Team " + i, Integer.valueOf(i));
		cTeam.SetFocus(true);

		// The press steps once at once (0 to 1), holding through 8 frames adds one more step (2),
		// and after the release 20 frames add none.
		cTeam.OnKeyPressed(KEY_RIGHT, (char)0);
		assertEquals(1, cTeam.GetSelected().intValue());
		for (int i = 0; i < 8; i++)
			Frame();
		assertEquals(2, cTeam.GetSelected().intValue());
		cTeam.OnKeyReleased(KEY_RIGHT, (char)0);
		for (int i = 0; i < 20; i++)
			Frame();

		assertEquals(2, cTeam.GetSelected().intValue());
	}

	@Test
	void SliderStepsBetweenNoneAndTen()
	{
		UIOptionsControlSlider cVolume = (UIOptionsControlSlider)m_cUI.GetElem("ID_VOLUME");

		// Dot 7, counting from zero, gives value 8 and leaves the dots above it unchecked. Four
		// right clicks go 9, 10, 10, 10 and disable the right arrow; at 0 the left arrow is
		// disabled and clicking it keeps 0.
		Click(Elem("ID_VOLUME", "ID_DOT_7"));
		assertEquals(8, cVolume.GetValue());
		assertTrue(((UIButton)Elem("ID_VOLUME", "ID_DOT_7")).m_bChecked);
		assertFalse(((UIButton)Elem("ID_VOLUME", "ID_DOT_8")).m_bChecked);

		for (int i = 0; i < 4; i++)
			Click(Elem("ID_VOLUME", "ID_BTN_RIGHT"));
		assertEquals(10, cVolume.GetValue());
		assertTrue(((UIButton)Elem("ID_VOLUME", "ID_BTN_RIGHT")).m_bDisabled);

		cVolume.SetValue(0);
		assertTrue(((UIButton)Elem("ID_VOLUME", "ID_BTN_LEFT")).m_bDisabled);
		Click(Elem("ID_VOLUME", "ID_BTN_LEFT"));
		assertEquals(0, cVolume.GetValue());
	}
}
