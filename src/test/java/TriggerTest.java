import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Jobs "a trigger fires its actions when its condition holds" (Trigger), "a cyclic trigger repeats
 * its actions, then ends" (TriggerCyclic) and "an actor executes a trigger object" (TriggerObject):
 * the objects are placed in a level module as the engine places them and run by the stand-in's
 * frames on its virtual clock.
 */
class TriggerTest extends ScriptingLevelTest
{
	@Test
	void FiresItsActionsOnceWhenItsConditionHolds() throws Exception
	{
		sensor_Track cGate = SwitchedOff();
		sensor_Track cLamp = Switch();
		Place("Trigger", (Trigger c) ->
		{
			c.cCondition = IsOn(cGate);
			c.aActions = new Action[] { TurnOff(cLamp) };
		});

		// The gate is off, so the condition fails for a whole second and the lamp stays on.
		Run(1);
		assertTrue(cLamp.IsEnabled());

		cGate.Enable();
		Run(0.2f);
		assertFalse(cLamp.IsEnabled());

		cLamp.Enable();
		Run(1);
		assertTrue(cLamp.IsEnabled());		// nTimes 1: fired once only
	}

	/**
	 * A trigger of the level -level home1 starts (placed as its map's objects are, before the level's
	 * start writes the restart point) fires after a quick save (F5); the save's load (F8), then Restart
	 * after the player's death (the in-game menu's), give back its count and its polling: it fires again.
	 */
	@Test
	void FiredAfterASaveFiresAgainAfterItsLoadAndAfterRestart(@TempDir Path cDir) throws Exception
	{
		// The engine works in the temporary directory; the property is cleared in finally so later
		// tests use the default.
		System.setProperty("engine.dir", cDir.toString());
		try
		{
			WorkDirTest.Shipped(cDir, "");
			WorkDirTest.ResetEngine();
			// The save controller's state is static, so it is set back to _SG_NONE before this
			// start.
			SGController.nState = SGController._SG_NONE;
			WorkDirTest.StartGame("-level", "home1");
			LevelStartTest.Until(() -> LawmanGame.GetActiveGameModule() != null, 100);
			// The running level becomes m_cModule before the gate, lamp and trigger below are
			// made.
			LawmanModuleSingle cLevel = (LawmanModuleSingle)(m_cModule = LawmanGame.GetActiveGameModule());
			sensor_Track cGate = SwitchedOff();
			sensor_Track cLamp = Switch();
			Trigger cTrigger = Place("Trigger", (Trigger c) ->
			{
				c.cCondition = IsOn(cGate);
				c.aActions = new Action[] { TurnOff(cLamp) };
			});
			Run(4);						// the level starts
			CheatTest.Type(0x39);		// the loading screen's key
			Run(2);
			CheatTest.Type(0x3F);		// F5
			Run(0.2f);

			// Round 0 fires after the save, round 1 after F8 loads it, and round 2 after Restart
			// following the death.
			for (int i = 0; i < 3; i++)
			{
				// The save was made before the first firing, so the load and the restart must each
				// give back a count of 1.
				assertEquals(1, cTrigger.nTimes, "round " + i);
				cLamp.Enable();
				cGate.Enable();
				Run(0.2f);
				assertFalse(cLamp.IsEnabled(), "round " + i);
				if (i == 2)
					break;
				if (i == 0)
					CheatTest.Type(0x42);		// F8
				else
				{
					cLevel.GetMainPlayer().Die();		// the mission failed: Restart asks nothing
					LevelStartTest.Until(() -> cLevel.GetMissionEnded(), 150);
					MenuInGame cMenu = LevelStartTest.InGameMenu();
					cMenu.OnUICommand(cMenu.GetElem("ID_RESTART"), 0);
				}
				// Before the next round, wait until the menu has closed and the count is back to
				// 1.
				LevelStartTest.Until(() -> !GameWithMenu.sm_cMenuModule.m_bActive && cTrigger.nTimes == 1, 200);
			}
		}
		finally
		{
			System.clearProperty("engine.dir");
		}
	}

	@Test
	void TimesCountDownAndNegativeTimesNeverRunOut() throws Exception
	{
		sensor_Track cTwice = Switch();
		sensor_Track cAlways = Switch();
		Trigger cCounted = Place("Trigger", (Trigger c) ->
		{
			c.nTimes = 2;
			c.cCondition = IsOn(cTwice);
			c.aActions = new Action[] { TurnOff(cTwice) };
		});
		Place("Trigger", (Trigger c) ->
		{
			c.nTimes = -1;
			c.cCondition = IsOn(cAlways);
			c.aActions = new Action[] { TurnOff(cAlways) };
		});

		for (int i = 0; i < 3; i++)
		{
			cTwice.Enable();
			cAlways.Enable();
			Run(0.2f);
			// With nTimes 2, rounds 0 and 1 fire; round 2 finds 0 left, so the switch stays on.
			// With -1, every round fires.
			assertEquals(i >= 2, cTwice.IsEnabled(), "round " + i);
			assertFalse(cAlways.IsEnabled(), "round " + i);
		}
		// The count stops at 0 and does not go negative.
		assertEquals(0, cCounted.nTimes);
	}

	@Test
	void DisabledTriggerWaitsAndEnablingChecksAtOnce() throws Exception
	{
		sensor_Track cLamp = Switch();
		Trigger cTrigger = Place("Trigger", (Trigger c) ->
		{
			// This trigger has no condition; with nTimes -1 it fires whenever it is enabled.
			c.bEnabled = false;
			c.nTimes = -1;
			c.aActions = new Action[] { TurnOff(cLamp) };
		});
		Run(1);
		assertTrue(cLamp.IsEnabled());

		cTrigger.Enable();
		assertFalse(cLamp.IsEnabled());		// "check now", not a check interval later

		// Disabling stops it even though nTimes -1 never runs out.
		cTrigger.Disable();
		cLamp.Enable();
		Run(1);
		assertTrue(cLamp.IsEnabled());
	}

	@Test
	void CyclicTriggerRunsItsCyclesThenItsEndActions() throws Exception
	{
		sensor_Track cCycleLamp = Switch();
		sensor_Track cEndLamp = Switch();
		TriggerCyclic cCyclic = Place("TriggerCyclic", (TriggerCyclic c) ->
		{
			c.nCyclicTimes = 3;
			// With min and max both 1, every cycle lasts exactly 1 s.
			c.fMinCycleTime = 1;
			c.fMaxCycleTime = 1;
			c.aCyclicActions = new Action[] { TurnOff(cCycleLamp) };
			c.aEndActions = new Action[] { TurnOff(cEndLamp) };
		});
		// The 0.1 s offset keeps each Run(1) below from ending exactly on a cycle boundary.
		Run(0.1f);

		for (int i = 0; i < 4; i++)
		{
			cCycleLamp.Enable();
			Run(1);
			// Cycles 0 to 2 turn off the cycle lamp; in the fourth, the end actions run instead
			// and the trigger disables itself.
			assertEquals(i == 3, cCycleLamp.IsEnabled(), "cycle " + i);
			assertEquals(i < 3, cEndLamp.IsEnabled(), "cycle " + i);
		}
		assertFalse(cCyclic.IsEnabled());
	}

	@Test
	void CyclicTriggerEndsEarlyWhenItsEndConditionHolds() throws Exception
	{
		sensor_Track cGate = SwitchedOff();
		sensor_Track cEndLamp = Switch();
		TriggerCyclic cCyclic = Place("TriggerCyclic", (TriggerCyclic c) ->
		{
			// With a 5 s cycle, no cycle comes due during the test, so only the end condition can
			// end it.
			c.fMinCycleTime = 5;
			c.fMaxCycleTime = 5;
			c.cEndCondition = IsOn(cGate);
			c.aEndActions = new Action[] { TurnOff(cEndLamp) };
		});
		Run(1);
		assertTrue(cEndLamp.IsEnabled());

		cGate.Enable();
		Run(0.2f);
		assertFalse(cEndLamp.IsEnabled());
		assertFalse(cCyclic.IsEnabled());
	}

	@Test
	void ActorExecutingATriggerObjectRunsItsExecuteActions() throws Exception
	{
		sensor_Track cExecuteLamp = Switch();
		sensor_Track cStopLamp = Switch();
		Actor cPlayer = Place("Actor", (Actor c) -> {});
		ExplosiveSpecialPlace cPlace = Place("ExplosiveSpecialPlace", (ExplosiveSpecialPlace c) ->
		{
			c.nOnExecuteTimes = 1;
			c.aOnExecute = new Action[] { TurnOff(cExecuteLamp) };
			c.aOnStopExecute = new Action[] { TurnOff(cStopLamp) };
		});

		cPlace.StartExecution(cPlayer);
		assertFalse(cExecuteLamp.IsEnabled());
		cPlace.StopExecute(cPlayer);
		assertFalse(cStopLamp.IsEnabled());

		cExecuteLamp.Enable();
		cPlace.StartExecution(cPlayer);
		assertTrue(cExecuteLamp.IsEnabled());	// nOnExecuteTimes used up
	}
}
