import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/**
 * Jobs of the single-player level module (LawmanModuleSingle): the mission ends through
 * act_MissionEnd and GameModeSingle, bosses and their health percent, the countdown timer, and
 * whether saving is allowed. Each test plays the first level of the shipped level list
 * (LevelsSingle.scr: Home, then Murder), in a temp folder, the game's working folder.
 */
class SinglePlayerModuleTest extends WorkDirTest
{
	// --- the level: the game started as the engine's host starts it, a new game of the level
	// list, then the level's module loaded as the engine loads the map ---

	/**
	 * Runs nFrames frames of the engine's loop (clock, due calls, OnFrame, frame-end calls).
	 */
	static void Frames(int nFrames) throws Exception
	{
		for (int i = 0; i < nFrames; i++)
			Frame();
	}

	static LawmanModuleSingle StartLevel(Path cDir) throws Exception
	{
		// Set before anything in the engine reads the working folder.
		System.setProperty("engine.dir", cDir.toString());
		// the levels, the HUD the player is shown with once it joins the game mode, and its textures
		Shipped(cDir, "");
		// a new process: nothing of an earlier game is left in the engine, nor its modules
		ResetEngine();
		// Static modules from an earlier test would otherwise carry into this one.
		LawmanGame.DestroyActiveGameModule();
		GameWithMenu.sm_cMenuModule = null;
		// the save controller idle (and loaded, as the main menu's save listing loads it)
		SGController.nState = SGController._SG_NONE;

		LawmanGame cGame = StartGame();

		GameInitInfoSingle cInfo = new GameInitInfoSingle("Data/LevelsSingle.scr");
		LawmanGame.NewGame(cInfo);
		// cGameInfo is set only after NewGame.
		cGame.cGameInfo = cInfo;

		// the level's module as the engine loads it for the game, then activated
		LawmanModuleSingle cModule = (LawmanModuleSingle)cInfo.LoadCurrentLevel(cGame);
		cModule.Activate();
		// precaching ends and the level starts
		Frames(5);
		return cModule;
	}

	// --- tests ---

	@Test
	void MissionSuccessThroughActMissionEnd() throws Exception
	{
		LawmanModuleSingle cModule = StartLevel(m_cDir);
		GameModeSingle cGameMode = (GameModeSingle)cModule.m_GameMode;
		// The running countdown shows that the mission end stops it: the time reads -1 afterwards.
		cModule.GetCountdownTimer().Start(60.0f);

		act_MissionEnd cEnd = (act_MissionEnd)cModule.CreateObject("act_MissionEnd");
		cEnd.bSuccess = true;
		cEnd.sComment = "&Town_Won&";
		cEnd.Invoke();
		// One frame lets the mission end take effect before the checks.
		Frames(1);

		assertTrue(cGameMode.GetMissionEnded());
		assertTrue(cGameMode.GetMissionSuccessful());
		assertEquals("&Town_Won&", cModule.GetMissionSuccessComment());
		assertEquals(-1.0f, cModule.GetCountdownTimer().GetTimeToFinish());
		// Saving is off once the mission has ended.
		assertFalse(cModule.IsSaveEnabled());
		// the next mission is unlocked, and its level takes over the objects state of this one
		assertTrue(GameModeSingle.IsMissionAvailable("Data/Maps/Hope/Murder01/Murder01.map"));
		// The level's state is saved under its map name, for the next level to take over.
		assertTrue(Files.exists(m_cDir.resolve("out/save/Home01.sav")));
	}

	/**
	 * A mission ends once: a failure is final until DisableMissionEnd (a save loaded after the
	 * end) reopens it, and a success needs a living player.
	 */
	@Test
	void MissionEndsOnceUntilReopened() throws Exception
	{
		LawmanModuleSingle cModule = StartLevel(m_cDir);
		GameModeSingle cGameMode = (GameModeSingle)cModule.m_GameMode;

		act_MissionEnd cEnd = (act_MissionEnd)cModule.CreateObject("act_MissionEnd");
		// With no fields set, the end is a failure with the failure comment filled in.
		cEnd.Invoke();
		assertTrue(cGameMode.GetMissionEnded());
		assertFalse(cGameMode.GetMissionSuccessful());
		assertEquals(Text.Get("&MissionEnd_FailureComment&"), cEnd.sComment);

		// A success after a failure is ignored and sets no comment.
		cGameMode.MissionSuccess("&Town_Won&");
		assertFalse(cGameMode.GetMissionSuccessful());
		assertNull(cModule.GetMissionSuccessComment());

		cModule.DisableMissionEnd();
		assertFalse(cGameMode.GetMissionEnded());
		// After reopening, a success with a dead player is refused and the mission stays open.
		cModule.GetMainPlayer().Die();
		cGameMode.MissionSuccess("&Town_Won&");
		assertFalse(cGameMode.GetMissionEnded());
	}

	/**
	 * The player's death, as the game observer reports it, fails the mission three seconds later;
	 * a success asked for meanwhile is refused.
	 */
	@Test
	void PlayerDeathFailsTheMission() throws Exception
	{
		LawmanModuleSingle cModule = StartLevel(m_cDir);
		GameModeSingle cGameMode = (GameModeSingle)cModule.m_GameMode;
		Being cPlayer = cModule.GetMainPlayer();

		cPlayer.Die();
		Frames(1);
		// Saving is off from the first frame after the death.
		assertFalse(cModule.IsSaveEnabled());
		cGameMode.MissionSuccess("&Town_Won&");
		Frames(70);
		// 71 frames at 0.04 s is 2.84 s, before the three seconds are up. The refused success
		// changed nothing.
		assertFalse(cGameMode.GetMissionEnded());
		Frames(10);
		// 81 frames is 3.24 s, so the failure has now happened.
		assertTrue(cGameMode.GetMissionEnded());
		assertFalse(cGameMode.GetMissionSuccessful());
	}

	/**
	 * A countdown started by InstantCountdownTimerStart fails the mission when it runs out, unless
	 * InstantCountdownTimerStop stopped it.
	 */
	@Test
	void CountdownFailsTheMissionWhenItRunsOut() throws Exception
	{
		LawmanModuleSingle cModule = StartLevel(m_cDir);
		GameModeSingle cGameMode = (GameModeSingle)cModule.m_GameMode;
		InstantCountdownTimerStart cStart = (InstantCountdownTimerStart)cModule.CreateObject("InstantCountdownTimerStart");
		cStart.fTime = 0.5f;

		cStart.Invoke();
		((InstantCountdownTimerStop)cModule.CreateObject("InstantCountdownTimerStop")).Invoke();
		// The stopped countdown runs 20 frames (0.8 s), past its 0.5 s, without ending the
		// mission.
		Frames(20);
		assertFalse(cGameMode.GetMissionEnded());

		cStart.Invoke();
		Frames(10);
		assertFalse(cGameMode.GetMissionEnded());
		// 10 frames of 0.04 s take 0.4 s off 0.5 s, leaving 0.1 s.
		assertEquals(0.1f, cModule.GetCountdownTimer().GetTimeToFinish(), 0.01f);
		Frames(5);
		// 5 more frames (0.2 s) run the countdown out.
		assertTrue(cGameMode.GetMissionEnded());
		assertFalse(cGameMode.GetMissionSuccessful());
	}

	/**
	 * The boss bar shows the health of the first living boss in percent, 0 when all bosses are
	 * dead and nothing (-1) without bosses.
	 */
	@Test
	void BossHealthPercent() throws Exception
	{
		LawmanModuleSingle cModule = StartLevel(m_cDir);
		// Created without InitObject, so the health fields set below are the ones the bar reads.
		NewAI cFirst = (NewAI)cModule.CreateObjectNoInit("NewAIHuman");
		NewAI cSecond = (NewAI)cModule.CreateObjectNoInit("NewAIHuman");
		cFirst.fHealth = 50.0f;
		cFirst.fMaxHealth = 200.0f;
		cSecond.fHealth = 300.0f;
		cSecond.fMaxHealth = 400.0f;
		assertEquals(-1.0f, cModule.GetCurrentBossHealthPercent());

		Boss(cModule, EnumBossAction._ADD, cFirst);
		Boss(cModule, EnumBossAction._ADD, cSecond);
		Boss(cModule, EnumBossAction._ADD, cFirst);
		// cFirst was added twice, yet it counts once: 50/200 = 25%. One removal later leaves no
		// boss.
		assertEquals(25.0f, cModule.GetCurrentBossHealthPercent());
		cFirst.bDead = true;
		// The first living boss is now cSecond: 300/400 = 75%.
		assertEquals(75.0f, cModule.GetCurrentBossHealthPercent());
		cSecond.bDead = true;
		assertEquals(0.0f, cModule.GetCurrentBossHealthPercent());
		Boss(cModule, EnumBossAction._REMOVE, cFirst);
		Boss(cModule, EnumBossAction._REMOVE, cSecond);
		assertEquals(-1.0f, cModule.GetCurrentBossHealthPercent());
	}

	static void Boss(LawmanModuleSingle cModule, int nAction, NewAI cBoss)
	{
		InstantBoss cAction = (InstantBoss)cModule.CreateObject("InstantBoss");
		cAction.eAction = new EnumBossAction(nAction);
		cAction.cBoss = cBoss;
		cAction.Invoke();
	}

	/**
	 * Saving is allowed while the mission runs with a living player and the game allows it; a
	 * quick save asked for when it is not allowed writes nothing.
	 */
	@Test
	void SavingOnlyWhenAllowed() throws Exception
	{
		LawmanModuleSingle cModule = StartLevel(m_cDir);
		assertTrue(cModule.IsSaveEnabled());

		LawmanGame.GetInstance().EnableLoadSave(false);
		assertFalse(cModule.IsSaveEnabled());
		cModule.QuickSave();
		// The refused quick save wrote nothing, so no quick save is active.
		assertNull(MenuSaveLoad.GetActiveQuickSave());

		LawmanGame.GetInstance().EnableLoadSave(true);
		cModule.QuickSave();
		assertNotNull(MenuSaveLoad.GetActiveQuickSave());
	}
}
