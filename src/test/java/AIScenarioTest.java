import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Job "the AI plays scenarios": an AI placed in the level chooses a scenario, queues its tasks
 * closed by a terminator, performs them one after another and, when the terminator is reached,
 * chooses the next scenario.
 */
class AIScenarioTest extends LevelPlayerTest
{
	AIController m_cAI;

	@BeforeEach
	void PlaceAI() throws Exception
	{
		NewAI cMesh = WorldLevelTest.Place(m_cModule, "NewAIHuman");
		m_cAI = cMesh.m_Controller;
	}

	@Test
	void AIPerformsAScenarioAndChoosesTheNextAtItsTerminator() throws Exception
	{
		WorldLevelTest.Run(0.15f);

		assertNotNull(m_cAI.GetCurrScenario());
		assertNotNull(m_cAI.GetCurrTask());
		List<?> lTasks = m_cAI.GetTaskList().aTasksList;
		assertTrue(lTasks.get(lTasks.size() - 1) instanceof TaskTerminator);
		assertEquals(AIEvents._EV_START, m_cAI.m_nLastEvent);

		WorldLevelTest.Run(0.3f);		// the tasks of the scenario end (animations take no time here)
		assertEquals(AIEvents._EV_SCENARIO_END, m_cAI.m_nLastEvent);
		assertNotNull(m_cAI.GetCurrTask());
	}

	// A hide with no end condition ends at once; its timer then leaves the next waypoint alone
	@Test
	void AnEndedHideDoesNotMoveTheAIOnLater() throws Exception
	{
		Waypoint cFar = Path(0.0f, 5000.0f, Path(0.0f, 9000.0f, null));
		Waypoint cHideout = Path(0.0f, 0.0f, cFar);
		bhv_Hide cHide = (bhv_Hide)m_cModule.CreateObjectNoInit("bhv_Hide");
		cHide.fTime = 1.0f;
		cHide.InitObject();
		cHideout.aBehaviors = new Behavior[] { cHide };
		NewAIHuman cNPC = (NewAIHuman)m_cModule.CreateObjectNoInit("NewAIHuman");
		cNPC.cWaypoint = cHideout;
		cNPC.InitObject();

		WorldLevelTest.Run(0.5f);
		assertSame(cFar, cNPC.m_Controller.GetCurrWaypoint());
		WorldLevelTest.Run(1.0f);				// past the hide's time, the far waypoint not reached
		assertSame(cFar, cNPC.m_Controller.GetCurrWaypoint());
	}

	// A rider whose waypoint's motion is a horse chase (no target) rides there at its speed, a gallop
	@Test
	void ARiderChasesToHisWaypointAtItsSpeed() throws Exception
	{
		Horse cHorse = SaddledHorse(1000.0f);
		Waypoint cWaypoint = Path(0.0f, 9000.0f, null);
		cWaypoint.cMotion = new mt_HorseChase();
		NewAIHuman cRider = (NewAIHuman)m_cModule.CreateObjectNoInit("NewAIHuman");
		cRider.SetPosition(0.0f, 0.0f, 1000.0f);
		cRider.cHorse = cHorse;
		cRider.cWaypoint = cWaypoint;
		cRider.InitObject();

		WorldLevelTest.Run(1.0f);
		assertEquals(Horse._STATE_GALLOP, cHorse.m_iSpeedKeyState);
	}

	@Test
	void TheHighestPriorityWinsAndTiesGoByProbability()
	{
		BitVector cAllowed = new BitVector();
		cAllowed.SetBit(ThrowGrenade._ID);		// probability 2
		cAllowed.SetBit(LookAroundAlarmed._ID);	// probability 1
		cAllowed.SetBit(RunAway._ID);			// priority 30
		assertEquals(RunAway._ID, m_cAI.GetTheBestScenario(cAllowed));

		cAllowed.ClearBit(RunAway._ID);
		GameObject.ResetRandom(1);
		int nGrenade = 0;
		for (int i = 0; i < 300; i++)
		{
			int nChosen = m_cAI.GetTheBestScenario(cAllowed);
			assertTrue(nChosen == ThrowGrenade._ID || nChosen == LookAroundAlarmed._ID);
			if (nChosen == ThrowGrenade._ID)
				nGrenade++;
		}
		assertTrue(nGrenade > 170 && nGrenade < 230, "grenade chosen " + nGrenade + " of 300");

		assertEquals(-1, m_cAI.GetTheBestScenario(new BitVector()));
		Scenario cGrenade = m_cAI.GetScenario(ThrowGrenade._ID);
		Scenario cLook = m_cAI.GetScenario(LookAroundAlarmed._ID);
		try
		{
			cGrenade.m_fProbability = 0.0f;
			cLook.m_fProbability = 0.0f;
			assertEquals(-1, m_cAI.GetTheBestScenario(cAllowed));	// none can be drawn
		}
		finally
		{
			cGrenade.m_fProbability = 2.0f;
			cLook.m_fProbability = 1.0f;
		}
		assertNull(m_cAI.GetScenario(Scenario._NUM_OF_SCENARIOS));
	}

	@Test
	void BreakingAScenarioRemovesItsTasksButKeepsCleaningOnes()
	{
		m_cAI.BreakScenario(true);
		m_cAI.GetTaskList().aTasksList.clear();
		Task cFirst = new Task();
		Task cCleaning = new Task();
		Task cNextScenario = new Task();
		m_cAI.AddTask(cFirst);
		m_cAI.AddCleaningTask(cCleaning);
		m_cAI.AddTask(new TaskTerminator());
		m_cAI.AddTask(cNextScenario);

		assertTrue(m_cAI.PerformNextTask());
		assertSame(cFirst, m_cAI.GetCurrTask());
		m_cAI.BreakScenario(false);

		assertNull(m_cAI.GetCurrTask());
		assertEquals(List.of(cCleaning, cNextScenario), m_cAI.GetTaskList().aTasksList);
		m_cAI.Notify(100);
		m_cAI.Notify(100);
		assertSame(cNextScenario, m_cAI.GetCurrTask());
		assertFalse(m_cAI.PerformNextTask());
		assertNull(m_cAI.GetCurrTask());
	}
}
