/*
 * Checks that a texts file of Name("text") lines makes every known &ID& in a string resolve to its
 * text. The first test goes through the game's start-up and an interface load, and the others call
 * Text.FromFile and Text.Get directly. SetUp writes the shared Data/texts.scr before each test,
 * using WorkDirTest's Write.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Job "localised texts": the game reads its texts at start (LawmanGame.OnPreInitialize,
 * Text.FromFile) and every "&ID&" in a shown text is replaced by its text (Text.Get, UIStatic).
 */
class TextLocalizeTest extends WorkDirTest
{
	/**
	 * Root object used only to create the game and the module by class name.
	 */
	GameObject m_cEngine = new GameObject();

	@BeforeEach
	void SetUp() throws Exception
	{
		Write("Data/texts.scr", """
			GameName("Lawman")
			MenuTitle("Main menu")
			DifficultyLevel("Difficulty")
			Hard("hard")
			""");
	}

	@Test
	void TextsReadAtStartShowInAMenu() throws Exception
	{
		Write("title.scr", """
			Interface("ID_UI")
			{
				Static("UIStatic", "ID_TITLE", "Specific")
				{
					Text("&MenuTitle& - &GameName&")
				}
				Static("UIStatic", "ID_DOUBLE", "Specific")
				{
					Text("&&MenuTitle&&")
				}
			}
			""");
		// Created without init, so that the only start-up step run is OnPreInitialize, given an
		// empty parameter array.
		LawmanGame cGame = (LawmanGame)m_cEngine.CreateObjectNoInit("LawmanGame");
		cGame.OnPreInitialize(new String[0]);
		Module.fonts = new LawmanFonts();
		Module.fonts.LoadFonts();
		Module cModule = (Module)m_cEngine.CreateObject("Module");
		GameUserInterface cUI = (GameUserInterface)cModule.CreateObject("GameUserInterface");

		cUI.Load(cModule, "title.scr", true);

		assertEquals("Main menu - Lawman", ((UIStatic)cUI.GetElem("ID_TITLE")).m_sLocalizedText);
		// Doubled ampersands around an ID still resolve: "&&MenuTitle&&" gives "Main menu" with no
		// ampersands left.
		assertEquals("Main menu", ((UIStatic)cUI.GetElem("ID_DOUBLE")).m_sLocalizedText);
		cModule.delete();
	}

	@Test
	void EachKnownIdReplacedUnknownOnesKept()
	{
		Text.FromFile("Data/texts.scr");

		assertEquals("Difficulty: hard", Text.Get("&DifficultyLevel&: &Hard&"));
		assertEquals("&Nope& hard", Text.Get("&Nope& &Hard&"));
		// An unknown ID keeps both its ampersands, and a known ID written right after it is still
		// found.
		assertEquals("&Nope&hard", Text.Get("&Nope&&Hard&"));
		// A lone ampersand with no ID behind it leaves the text as it is.
		assertEquals("Tom & Jerry", Text.Get("Tom & Jerry"));
		assertEquals("no ids", Text.Get("no ids"));
		assertNull(Text.Get(null));
	}

	@Test
	void LaterFileOverridesAMissingFileChangesNothing() throws Exception
	{
		Write("Data/more.scr", "Hard(\"very hard\")\n");
		Text.FromFile("Data/texts.scr");

		// more.scr replaces Hard's text, and the missing none.scr leaves every loaded text in
		// place, so GameName still comes from texts.scr.
		Text.FromFile("Data/more.scr");
		Text.FromFile("Data/none.scr");

		assertEquals("very hard", Text.Get("&Hard&"));
		assertEquals("Lawman", Text.Get("&GameName&"));
	}
}
