/*
 * Tests damage and healing in the Home level: hits go through OnTakeDamage and kits through
 * Execute, and exact health values and the AI controller's state are checked after each step.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * Job "beings take damage and heal": hits reach the player as the engine delivers them
 * (OnTakeDamage), scaled by the level's difficulty; at no health the being dies; a first aid
 * kit picked up heals it.
 */
class BeingDamageTest extends WorkDirTest
{
	/**
	 * Sends fDamage of type nType along +z with every other argument fixed, so the tests vary only
	 * the amount and the type.
	 */
	static void Hit(Pawn cPawn, float fDamage, int nType)
	{
		cPawn.OnTakeDamage(fDamage, 0.0f, null, new Vector(), new Vector(0.0f, 0.0f, 1.0f), -1, nType);
	}

	@Test
	void PlayerIsHurtKilledAndHealed() throws Exception
	{
		LawmanModuleSingle cModule = WorldLevelTest.StartLevel(m_cDir, WorldLevelTest.HOME);
		ArmedPlayerBeing cPlayer = WorldLevelTest.Player(cModule);
		float fMax = cPlayer.fMaxHealth;

		// At the level's starting difficulty the hit comes off unscaled, so 1 - 0.75 leaves a
		// quarter of the maximum.
		Hit(cPlayer, 0.75f * fMax, 2);
		assertEquals(0.25f * fMax, cPlayer.GetHealth());

		FirstAid cKit = WorldLevelTest.Place(cModule, "FirstAid");
		// A kit adds half the maximum, 0.25 to 0.75, and is deleted within 0.1 s; the next kit
		// stops at full health, and at full health a third kit cannot be used.
		cKit.Execute(cPlayer);
		assertEquals(0.75f * fMax, cPlayer.GetHealth());
		WorldLevelTest.Run(0.1f);
		assertTrue(cKit.bDeletedInEngine);
		((FirstAid)WorldLevelTest.Place(cModule, "FirstAid")).Execute(cPlayer);
		assertEquals(fMax, cPlayer.GetHealth());		// no more than full
		FirstAid cSpare = WorldLevelTest.Place(cModule, "FirstAid");
		assertFalse(cSpare.TestInvokeAction(cPlayer, cSpare.GetActionToExecute(cPlayer)));

		Hit(cPlayer, fMax, 2);
		assertEquals(0.0f, cPlayer.GetHealth());
		assertTrue(cPlayer.IsDead());
		assertFalse(cPlayer.IsAlive());
	}

	@Test
	void AIShotToDeathStopsPlayingScenarios() throws Exception
	{
		LawmanModuleSingle cModule = WorldLevelTest.StartLevel(m_cDir, WorldLevelTest.HOME);
		ArmedPlayerBeing cPlayer = WorldLevelTest.Player(cModule);
		NewAI cAI = WorldLevelTest.Place(cModule, "NewAIHuman");
		WorldLevelTest.Run(0.2f);

		// Twice the maximum health kills at once; after that, a second of frames changes neither
		// the controller's task nor its last event.
		cAI.OnTakeDamage(2.0f * cAI.fMaxHealth, 0.0f, cPlayer, new Vector(), new Vector(0.0f, 0.0f, 1.0f), -1, 2);

		assertTrue(cAI.IsDead());
		assertTrue(cAI.m_Controller.IsDead());
		Task cLast = cAI.m_Controller.GetCurrTask();
		int nEvent = cAI.m_Controller.m_nLastEvent;
		WorldLevelTest.Run(1.0f);
		assertEquals(cLast, cAI.m_Controller.GetCurrTask());
		assertEquals(nEvent, cAI.m_Controller.m_nLastEvent);
	}

	@Test
	void DifficultyScalesHitsButNotFallsAndTinyHitsAreIgnored() throws Exception
	{
		LawmanModuleSingle cModule = WorldLevelTest.StartLevel(m_cDir, WorldLevelTest.HOME);
		LawmanGame.SetDiffLevel(LawmanGame.DIFF_EASY);		// the level's Easy block: hits count half
		ArmedPlayerBeing cPlayer = WorldLevelTest.Player(cModule);
		float fMax = cPlayer.fMaxHealth;

		// On Easy a type 2 hit of 100 costs 50, a type 8 hit costs the full 100, and a hit of 1.5
		// costs nothing.
		Hit(cPlayer, 100.0f, 2);
		assertEquals(fMax - 50.0f, cPlayer.GetHealth());
		Hit(cPlayer, 100.0f, 8);
		assertEquals(fMax - 150.0f, cPlayer.GetHealth());
		Hit(cPlayer, 1.5f, 2);
		assertEquals(fMax - 150.0f, cPlayer.GetHealth());
		cPlayer.fDamageThreshold = 60.0f;
		// 100 is above the threshold of 60, yet nothing comes off, so the threshold is tested
		// against the halved 50.
		Hit(cPlayer, 100.0f, 2);
		assertEquals(fMax - 150.0f, cPlayer.GetHealth());
	}
}
