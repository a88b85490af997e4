import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Job "save and load a game": a single-player level saved (SGController, SGObject,
 * SGObjectsRepository) into a real chunk file and loaded back, the objects restored through their
 * own SGSaveChunk / SGLoadChunk; then the rules the loading rests on.
 */
class SaveGameTest extends WorkDirTest
{
	@AfterEach
	void TearDown()
	{
		FileChunk.bSaveActive = true;
	}

	LawmanModuleSingle StartLevel() throws Exception
	{
		return SinglePlayerModuleTest.StartLevel(m_cDir);
	}

	// The level's countdown started (30 s, "&Hurry&"), then the level saved to Save01.sav
	static String SaveRunningTimer(LawmanModuleSingle cModule)
	{
		cModule.GetCountdownTimer().Start(30.0f, "&Hurry&", null);
		String sSave = SGController.GetSaveDir() + "Save01.sav";
		cModule.SaveGameTo(sSave);
		return sSave;
	}

	@Test
	void QuickSaveAndQuickLoad() throws Exception
	{
		LawmanModuleSingle cModule = StartLevel();
		CountdownTimer cTimer = cModule.GetCountdownTimer();
		cTimer.Start(30.0f, "&Hurry&", null);

		cModule.QuickSave();
		String sSave = MenuSaveLoad.GetActiveQuickSave();
		assertNotNull(sSave);

		cTimer.Stop();
		cModule.QuickLoad();

		assertSame(cModule, LawmanGame.GetActiveGameModule());
		assertSame(cTimer, cModule.GetCountdownTimer());
		assertEquals("&Hurry&", cTimer.GetTextToDisplay());
		assertEquals(30.0f, cTimer.GetTimeToFinish(), 0.001f);
		assertEquals(sSave, cModule.sSaveGameName);
	}

	/**
	 * A saved object that is gone when the save is loaded is created again from its class name;
	 * an object that the save does not hold is removed.
	 */
	@Test
	void LoadRecreatesMissingObjectsAndRemovesNewOnes() throws Exception
	{
		LawmanModuleSingle cModule = StartLevel();
		CountdownTimer cTimer = cModule.GetCountdownTimer();
		String sSave = SaveRunningTimer(cModule);

		cTimer.delete();
		CountdownTimer cNew = (CountdownTimer)cModule.CreateObject("CountdownTimer");
		LawmanGame.LoadLevel(sSave);

		CountdownTimer cLoaded = cModule.GetCountdownTimer();
		assertNotSame(cTimer, cLoaded);
		assertNotSame(cNew, cLoaded);
		assertFalse(cLoaded.bDeletedInEngine);
		assertEquals("&Hurry&", cLoaded.GetTextToDisplay());
		assertTrue(cNew.bDeletedInEngine);
	}

	/**
	 * The objects state a won level saves for the next one: an object keeps its offset from the
	 * level end marker as its offset from the next level's start marker.
	 */
	@Test
	void StateOfThePreviousLevelKeepsTheOffsetFromItsMarker() throws Exception
	{
		LawmanModuleSingle cModule = StartLevel();
		LevelsManager cLevels = LawmanGame.ms_cCurGameInitInfo.cLevels;
		cLevels.GetCurrent().sSaveObjectsFile = "State.sav";
		((ControlObject)cModule.CreateObject("MarkerLevelEnd")).SetPosition(10, 0, 0);
		Being cPlayer = cModule.GetMainPlayer();
		cPlayer.SetPosition(12, 1, 3);
		cModule.SaveObjectsState();

		// the next level (Murder01) takes it over
		cLevels.SetCurrentIndex(1);
		cLevels.GetCurrent().bLoadObjectsStateFromFile = true;
		cLevels.GetCurrent().sLoadObjectsFile = "State.sav";
		((ControlObject)cModule.CreateObject("MarkerLevelStart")).SetPosition(100, 0, 0);
		cModule.LoadPrevLevelObjectsState();

		Vector vPos = cPlayer.GetPositionVectorVolatile();
		assertArrayEquals(new float[] { 102, 1, 3 }, new float[] { vPos.fX, vPos.fY, vPos.fZ }, 0.01f);
	}

	/**
	 * Objects that are no game objects (the player's camera shakers) are saved in the repository
	 * and come back as new objects of their class, one for each saved object.
	 */
	@Test
	void PlainObjectsComeBackFromTheRepository() throws Exception
	{
		LawmanModuleSingle cModule = StartLevel();
		ArmedPlayerBeing cPlayer = (ArmedPlayerBeing)cModule.GetMainPlayer();
		CameraShaker cShaker = cPlayer.m_acCameraShakers[0];
		cShaker.m_fPositionAMin = 7.5f;
		cPlayer.m_acCameraShakers[1] = cShaker;
		cModule.QuickSave();

		cModule.QuickLoad();

		CameraShaker cLoaded = cPlayer.m_acCameraShakers[0];
		assertNotSame(cShaker, cLoaded);
		assertEquals(7.5f, cLoaded.m_fPositionAMin);
		assertSame(cLoaded, cPlayer.m_acCameraShakers[1]);
		assertNotNull(cLoaded.m_cSpringX);
	}

	/** The level's module comes back from a save in the state it was saved in. */
	@Test
	void LoadPutsTheModuleBackInItsSavedState() throws Exception
	{
		LawmanModuleSingle cModule = StartLevel();
		cModule.SetState("Idle");
		cModule.QuickSave();
		cModule.SetState("MovieState");

		cModule.QuickLoad();

		assertSame(LawmanModule.Idle.class, cModule.CurrentState.getClass());
	}

	/**
	 * A burning torch (as an AI carries it) keeps its light's size through a quick save and load.
	 */
	@Test
	void TorchLightKeepsItsSize() throws Exception
	{
		LawmanModuleSingle cModule = StartLevel();
		Torch cTorch = (Torch)cModule.CreateObjectNoInit("Torch");
		cTorch.bLighted = true;
		cTorch.SetMeshName("torch.msh");
		cTorch.InitObject();
		Vector vScale = new Vector();
		cTorch.cLight.GetScale(vScale);
		cModule.QuickSave();

		cModule.QuickLoad();

		Vector vLoaded = new Vector();
		cTorch.cLight.GetScale(vLoaded);
		assertEquals(vScale.fX, vLoaded.fX, 0.01f);
	}

	/**
	 * The restart point: a level started fresh writes it, every save keeps a copy of it beside
	 * itself (.dat), and loading a save makes that copy the restart point again.
	 */
	@Test
	void RestartPointFollowsTheLoadedSave() throws Exception
	{
		LawmanModuleSingle cModule = StartLevel();
		Path cRestart = m_cDir.resolve(SGController.GetRestartFilePath());
		byte[] aLevelStart = Files.readAllBytes(cRestart);
		String sSave = SGController.GetSaveDir() + "Save01.sav";
		cModule.SaveGameTo(sSave);
		assertArrayEquals(aLevelStart, Files.readAllBytes(m_cDir.resolve(sSave + ".dat")));

		Files.delete(cRestart);
		LawmanGame.LoadLevel(sSave);
		assertArrayEquals(aLevelStart, Files.readAllBytes(cRestart));
		assertTrue(Files.exists(m_cDir.resolve(SGController.GetRestartFilePath() + ".lev")));
	}

	@Test
	void LoadRefusesOtherVersionsAndCallsOutOfOrder() throws Exception
	{
		LawmanModuleSingle cModule = StartLevel();
		CountdownTimer cTimer = cModule.GetCountdownTimer();
		String sSave = SaveRunningTimer(cModule);
		cTimer.Stop();
		SGController cSG = SGController.inst;

		assertEquals(SGController._SAVE_OK, cSG.IsValidSaveVersion(sSave, LawmanModuleSingle._SAVE_VERSION_NUMBER));
		assertEquals(SGController._WRONG_SAVE_VERSION_NUMBER, cSG.IsValidSaveVersion(sSave, 2));
		assertFalse(Files.exists(m_cDir.resolve(sSave + ".temp")));
		Files.writeString(m_cDir.resolve("out/save/Empty.sav"), "");
		assertEquals(SGController._DECOMPRESSION_FAILED, cSG.IsValidSaveVersion("out/save/Empty.sav", 1));

		// Load needs PreLoad first; a second PreLoad before the Load is refused
		cSG.Load(sSave, cModule);
		assertNull(cTimer.GetTextToDisplay());
		assertEquals(SGController._SAVE_OK, cSG.PreLoad(sSave, null));
		assertEquals(SGController._PRELOAD_FAILED, cSG.PreLoad(sSave, null));
		cSG.Load(sSave, cModule);
		assertEquals("&Hurry&", cTimer.GetTextToDisplay());
	}

	/**
	 * The value formats of FileChunk through a real chunk file: nulls, empty values, tables with
	 * empty slots, objects created by class name, and writes switched off.
	 */
	@Test
	void ChunkValuesRoundTrip() throws Exception
	{
		LogItem cItem = new LogItem("&Note&", 0.5f);
		LogItem[] aTable = { new LogItem("&First&"), null };

		FileChunk cFile = GameObject.NewFile("values.chunk");
		FileChunk cFC = GameObject.NewChunk(7, cFile);
		cFC.SaveString(null);
		cFC.SaveString("");
		cFC.SaveVector(null);
		cFC.SaveIntArray(null);
		cFC.SaveFloatArray(new float[] { 1.5f });
		cFC.SaveObject(cItem);
		cFC.SaveObjectsTable(aTable);
		cFC.SetActive(false);
		cFC.SaveInt(99);
		cFC.SetActive(true);
		cFC.SaveInt(5);
		cFC.delete();
		cFile.delete();

		LogItem[] aLoaded = { new LogItem(), null };
		FileChunk cIn = GameObject.OpenFile("values.chunk");
		FileChunk cLoad = GameObject.LoadChunk(cIn);
		assertEquals(7, cLoad.GetID());
		assertNull(cLoad.LoadString());
		assertEquals("", cLoad.LoadString());
		assertNull(cLoad.LoadVector());
		assertNull(cLoad.LoadIntArray());
		assertArrayEquals(new float[] { 1.5f }, cLoad.LoadFloatArray());
		LogItem cItemLoaded = (LogItem)cLoad.LoadObject(null, null);
		assertNotSame(cItem, cItemLoaded);
		assertEquals("&Note&", cItemLoaded.m_sText);
		assertEquals(0.5f, cItemLoaded.m_fAlpha);
		cLoad.LoadObjectsTable(aLoaded);
		assertEquals("&First&", aLoaded[0].m_sText);
		assertNull(aLoaded[1]);
		assertEquals(5, cLoad.LoadInt());
		assertEquals(0, cLoad.GetDataToRead());
		cLoad.delete();
		cIn.delete();
	}
}
