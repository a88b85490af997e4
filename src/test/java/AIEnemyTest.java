import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

/**
 * Job "an enemy notices the player and shoots at him": an NPC of the side against the player,
 * placed on the map facing him 10 m away with its pistol, sees him (he is lit by the level's light
 * and in its view cone), takes him for its enemy and, its pistol turned on him, fires; the engine's
 * frames do the rest. An NPC placed with a skin that has hats wears one.
 */
class AIEnemyTest extends LevelPlayerTest
{
	@Test
	void EnemyNoticesThePlayerAndShootsAtHim() throws Exception
	{
		NewAIHuman cEnemy = (NewAIHuman)m_cModule.CreateObjectNoInit("NewAIHuman");
		cEnemy.cConflictSide = new EnumConflictSide(EnumConflictSide._COUNTER_PLAYER);
		cEnemy.SetPosition(0.0f, 0.0f, 1000.0f);
		cEnemy.SetDir(new Vector(0.0f, 0.0f, -1.0f));
		cEnemy.InitObject();
		AIController cAI = cEnemy.m_Controller;
		Weapon cPistol = cEnemy.ActiveWeapon[0];
		int nAmmo = cPistol.GetAmmoCount(0);

		WorldLevelTest.Run(1.0f);
		assertNull(cAI.GetActiveEnemy());				// not yet recognised
		for (int i = 0; i < 200 && cPistol.GetAmmoCount(0) == nAmmo; i++)
			Frame();

		assertSame(m_cPlayer, cAI.GetActiveEnemy());
		assertEquals(nAmmo - 1, cPistol.GetAmmoCount(0));
	}

	// An NPC placed with a skin that AiHats.scr lists wears that skin's hat
	@Test
	void NPCOfASkinWithAHatWearsIt() throws Exception
	{
		NewAIHuman cNPC = (NewAIHuman)m_cModule.CreateObjectNoInit("NewAIHuman");
		cNPC.SetSkinName("Default");
		cNPC.InitObject();
		assertEquals("data/characters/man/cowboys/caps/Cowboy_Cap_M3.3DA", cNPC.m_cHat.GetMeshName());
		assertSame(cNPC, cNPC.m_cHat.m_cOwner);
	}
}
