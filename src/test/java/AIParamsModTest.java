import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * Job "difficulty modifies the AI": the difficulty blocks of the level script become AI params
 * modifiers, applied to every AI created in the level at the game's difficulty.
 */
class AIParamsModTest extends WorkDirTest
{
	/**
	 * Only the Normal block applies at the game's default difficulty, and Hard's 0.9 must not
	 * reach the AI.
	 */
	static final String LEVEL = "Normal()\n{\n\tAccuracyMult(0.5)\n\tFiringTimeMult(2.0)\n"
		+ "\tMaxGrenadesNumber(3)\n\tAIDuelShotDevMul(1.5)\n}\n"
		+ "Hard()\n{\n\tAccuracyMult(0.9)\n}\n"
		+ "LevelMap(\"Test.map\")\n{\n}\n";

	// The level Test.map, its start properties LEVEL
	LawmanModuleSingle StartLevel() throws Exception
	{
		// Test_StartProp.scr holds the start properties of Test.map, so it must be written before
		// the level starts.
		Write("Test_StartProp.scr", LEVEL);
		return WorldLevelTest.StartLevel(m_cDir, "Test.map");
	}

	@Test
	void TheLevelsDifficultyModifiersApplyToItsAI() throws Exception
	{
		LawmanModuleSingle cModule = StartLevel();
		assertEquals(LawmanGame.DIFF_NORMAL, LawmanGame.GetDiffLevel());

		NewAI cAI = WorldLevelTest.Place(cModule, "NewAIHuman");

		assertEquals(0.5f, cAI.mod_fAccuracyMult);
		assertEquals(2.0f, cAI.mod_fFiringTimeMult);
		assertEquals(3, cAI.mod_nMaxGrenadesNumber);
		assertEquals(1.5f, cAI.mod_fDuelShotDevMul);
	}

	@Test
	void LaterModifiersOverrideEarlierOnesAndAnAIMayIgnoreThem() throws Exception
	{
		LawmanModuleSingle cModule = StartLevel();
		WorldLevelTest.Place(cModule, "NewAIHuman");
		// This modifier is added after the level's own, so the next AI gets 0.25 instead of 0.5.
		NewAI.AddModifier(new AIModAccuracyMult(0.25f));	// a mission's own modifier

		NewAI cAI = WorldLevelTest.Place(cModule, "NewAIHuman");
		NewAI cDeaf = (NewAI)cModule.CreateObjectNoInit("NewAIHuman");
		// Set before InitObject, this makes the AI keep its neutral values, 1.0 and 0.
		cDeaf.bUseParamsModifiers = false;
		cDeaf.InitObject();

		assertEquals(0.25f, cAI.mod_fAccuracyMult);
		assertEquals(2.0f, cAI.mod_fFiringTimeMult);
		assertEquals(1.0f, cDeaf.mod_fAccuracyMult);
		assertEquals(0, cDeaf.mod_nMaxGrenadesNumber);
	}
}
