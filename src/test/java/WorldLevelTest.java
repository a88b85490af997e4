import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/**
 * Job "start a level": the game started as the engine starts it, a map opened as the editor's
 * game mode opens one (its start properties script read by the game, its module created with the
 * game as creator, the player placed on the map taken as the level's player): the player gets the
 * level's start items. The shipped level Home is the one opened (its start properties: the
 * difficulty levels' multipliers and its start items).
 * The start of a level here is shared by the Inventory, Being, AI and World tests; the engine's
 * own steps (starting afresh, running a frame) are those of the stand-in's engine.Host.
 */
class WorldLevelTest extends WorkDirTest
{
	static final String HOME = "Data/Maps/Hope/Home01/Home01.map";

	// The engine starts afresh (as engine.Host does) working in cDir, creates and initialises the
	// game, then opens the map sMap of cDir (the shipped levels copied there), its start properties
	// the script beside it (NAME_StartProp.scr)
	static LawmanModuleSingle StartLevel(Path cDir, String sMap) throws Exception
	{
		// a new process: no level or AI of an earlier game
		System.setProperty("engine.dir", cDir.toString());
		// the HUD's textures, read at the start
		Shipped(cDir, "menu/uidef");
		// Static state of an earlier test's game (its active module, the AI count) outlives that
		// test in the same JVM, so it is cleared before the engine reset.
		LawmanGame.DestroyActiveGameModule();
		NewAI.m_nInstances = 0;
		ResetEngine();
		LawmanGame cGame = StartGame();
		// in the editor's game mode (IsGameInEditor) the game plays no intro; the stand-in answers
		// false there, so the intro it started is taken away
		GameWithMenu.sm_cIntroModule.delete();
		GameWithMenu.sm_cIntroModule = null;
		// Set before the start properties are read, which hold a multiplier per difficulty level.
		LawmanGame.SetDiffLevel(LawmanGame.DIFF_NORMAL);

		Shipped(cDir, "Maps");
		// the HUD the level's player is shown with
		Shipped(cDir, "menu/hud");
		cGame.OnPreLoadLevelInGIEMode(sMap);
		// the map: its module linked to its creator, its objects (a player), the module created,
		// then the objects post-created
		LawmanModuleSingle cModule = (LawmanModuleSingle)cGame.CreateObjectNoInit("LawmanModuleSingle");
		// Linked to its creator before any object of the map is created in it.
		cModule.OnCreateCreator(cGame.GetThisID());
		cModule.CreateObject("ArmedPlayerBeing");
		cModule.InitObject();
		cModule.Activate();
		return cModule;
	}

	// The level's player
	static ArmedPlayerBeing Player(LawmanModuleSingle cModule)
	{
		return (ArmedPlayerBeing)cModule.GetMainPlayer();
	}

	// An object of the map, created in the module (the stand-in post-creates it as the engine does)
	@SuppressWarnings("unchecked")
	static <T extends GameObject> T Place(Module cModule, String sClass)
	{
		// An unchecked cast: a wrong T fails with ClassCastException at the caller's assignment,
		// not here.
		return (T)cModule.CreateObject(sClass);
	}

	// Runs the engine's frames for about fSeconds of game time
	static void Run(float fSeconds) throws Exception
	{
		// One frame per 0.04 s: Run(1.0f) makes 25 frames, or 26 when the float sum falls just
		// below 1.
		for (float f = 0; f < fSeconds; f += 0.04f)
			Engine("Host", "Frame");
	}

	@Test
	void PlayerGetsTheStartItemsOfTheLevel() throws Exception
	{
		LawmanModuleSingle cModule = StartLevel(m_cDir, HOME);

		ArmedPlayerBeing cPlayer = Player(cModule);

		// Script classes are in the default package, so getName gives the bare class name.
		assertEquals("WeaponPistolSchofield", cPlayer.GetWeaponBySlotType(EInventorySlotType._SLOT_PISTOL_RIGHT).getClass().getName());
		assertEquals("WeaponHands", cPlayer.GetWeaponBySlotType(EInventorySlotType._SLOT_HANDS).getClass().getName());
		assertSame(cPlayer, cPlayer.GetWeaponBySlotType(EInventorySlotType._SLOT_PISTOL_RIGHT).cOwner);
		assertSame(cPlayer.GetWeaponBySlotType(EInventorySlotType._SLOT_PISTOL_RIGHT), cPlayer.GetDesiredWeapon(0));
	}
}
