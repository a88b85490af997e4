import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.HeadlessException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;

/**
 * Job "the UI editor": the game started as engine.Host starts it with -uieditor, in a copy of the
 * shipped Data/; the menu editor's window built as MainMenuModule has it built (where there is no
 * display, the window can't open: its pane and list are built all the same); a menu file opened,
 * an element of it chosen, a position and a size changed in the pane and applied, then another file
 * opened; of two elements of one id, the one chosen is the one Apply moves.
 */
class MenuEditorTest extends WorkDirTest
{
	@Test
	void ApplyLaysTheInterfaceOutAgainAndKeepsItShown() throws Exception
	{
		MenuEditorApp cApp = StartEditor(this);
		cApp.Open("Data/menu/scr/YesNoDlg.scr");
		UserInterface cUI = cApp.m_cUI;
		// The choice is made by the id's place in the list.
		cApp.m_swElements.setSelectedIndex(Items(cApp.m_swElements).indexOf("ID_FRAME"));
		UIWindow cFrame = cUI.GetElem("ID_FRAME");
		assertEquals("0.25", cApp.m_swProps.m_swLogicPosX.getText());
		cApp.m_swProps.m_swLogicPosX.setText("0.3");
		cApp.m_swProps.m_swLogicSizeY.setText("0.5");
		cApp.Apply();

		Vector vPos = new Vector(), vSize = new Vector();
		cFrame.GetPos(vPos);
		cFrame.GetSize(vSize);
		// A logic position is a fraction of the screen: 0.3 gives 0.3 × width in pixels, within
		// half a pixel.
		assertEquals(0.3f * GameObject.GetScreenWidth(), vPos.fX, 0.5f);
		assertEquals(0.5f * GameObject.GetScreenHeight(), vSize.fY, 0.5f);
		assertTrue(cUI.IsVisible() && cFrame.IsVisible());

		// the lists name the elements of the file open now, and of no other
		cApp.Open("Data/menu/scr/GameMark.scr");
		assertEquals(List.of("ID_GAME_MARK", "ID_INFO"), Items(cApp.m_swElements));
		assertEquals(List.of("ID_INFO"), Items(cApp.m_swProps.m_swElemAsParentForPositioningX));
		assertEquals(List.of("ID_INFO"), Items(cApp.m_swProps.m_swElemAsParentForSizingY));

		// a file with no layout: nothing to list
		cApp.Open("Data/menu/scr/Credits.scr");
		assertEquals(List.of(), Items(cApp.m_swElements));
	}

	// Main.scr has a button ID_BTN_EASY in each difficulty menu: the second one chosen is the one Apply moves
	@Test
	void ApplyMovesTheElementChosenOfTwoOfOneId() throws Exception
	{
		MenuEditorApp cApp = StartEditor(this);
		cApp.Open("Data/menu/scr/Main.scr");
		List<UIWindow> lEasy = new ArrayList<>();
		for (Object cWnd : cApp.m_cUI.GetAllChildren())
			if ("ID_BTN_EASY".equals(((UIWindow)cWnd).m_sId))
				lEasy.add((UIWindow)cWnd);
		assertEquals(2, lEasy.size());
		Vector vFirst = new Vector(), vSecond = new Vector(), vPos = new Vector();
		lEasy.get(0).GetPos(vFirst);
		lEasy.get(1).GetPos(vSecond);

		// lastIndexOf picks the second of the two ID_BTN_EASY entries.
		cApp.m_swElements.setSelectedIndex(Items(cApp.m_swElements).lastIndexOf("ID_BTN_EASY"));
		cApp.m_swProps.m_swLogicPosY.setText("0.5");
		cApp.Apply();

		lEasy.get(1).GetPos(vPos);
		assertEquals(vSecond.fY + 0.36f * 0.7f * GameObject.GetScreenHeight(), vPos.fY, 0.5f);
		lEasy.get(0).GetPos(vPos);
		// Tolerance 0: the first button must not move at all.
		assertEquals(vFirst.fY, vPos.fY, 0.0f);
	}

	// a name of no file opens nothing and leaves the game's frames running; Main.scr opens after it
	@Test
	void OpenOfNoFileLeavesTheFramesRunning() throws Exception
	{
		MenuEditorApp cApp = StartEditor(this);
		// The name is misspelt on purpose, so no such file exists.
		cApp.Open("Data/menu/scr/Mian.scr");
		assertFalse(GameObject.IsGameRenderingBlocked());
		assertEquals(List.of(), Items(cApp.m_swElements));

		cApp.Open("Data/menu/scr/Main.scr");
		assertFalse(GameObject.IsGameRenderingBlocked());
		assertEquals(List.of("ID_MAIN", "ID_GAME_VERSION", "ID_MENU"), Items(cApp.m_swElements).subList(0, 3));
		assertTrue(cApp.m_cUI.IsVisible());
	}

	// The game started with -uieditor in a copy of the shipped Data/, and the menu editor its menu module
	// makes, its window built (where there is no display, it can't open: its pane and list are built all the same)
	static MenuEditorApp StartEditor(WorkDirTest cTest) throws Exception
	{
		CopyData(cTest);
		ResetEngine();
		StartGame("-uieditor");
		// Up to 1000 frames for the menu module to appear. The loop stops as soon as it exists.
		for (int i = 0; i < 1000 && GameWithMenu.sm_cMenuModule == null; i++)
			Frame();
		MenuEditorApp cApp = new MenuEditorApp();
		cApp.SetModule(GameWithMenu.sm_cMenuModule);
		try
		{
			// Without a display this throws. The tests use only the pane and the lists, so they go
			// on.
			cApp.CreateFrame();
		}
		catch (HeadlessException e)
		{
		}
		return cApp;
	}

	// The shipped Data/ copied into the test's working folder
	static void CopyData(WorkDirTest cTest) throws Exception
	{
		try (Stream<Path> cFiles = Files.walk(Path.of("Data")))
		{
			// Files.copy without REPLACE_EXISTING throws if the file is already there, so a folder
			// is filled once.
			for (Path cFile : (Iterable<Path>)cFiles.filter(Files::isRegularFile)::iterator)
			{
				// resolve keeps the "Data/" prefix, so the copies land under m_cDir/Data.
				Files.createDirectories(cTest.m_cDir.resolve(cFile).getParent());
				Files.copy(cFile, cTest.m_cDir.resolve(cFile));
			}
		}
	}

	static List<String> Items(JComboBox cBox)
	{
		List<String> lItems = new ArrayList<>();
		for (int i = 0; i < cBox.getItemCount(); i++)
			lItems.add(cBox.getItemAt(i).toString());
		return lItems;
	}
}
