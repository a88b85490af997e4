import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * Job "an enemy notices the player and shoots at him": an NPC of the side against the player,
 * placed on the map facing him 10 m away with its pistol, sees him (he is lit by the level's light
 * and in its view cone), takes him for its enemy and, its pistol turned on him, fires; the engine's
 * frames do the rest. The hits lower the player's health by the difficulty of the level's start
 * script; two such enemies (a pistol's six rounds each) shoot him dead and the mission fails.
 * An NPC placed with a skin that has hats wears one; one placed with default items gets each group.
 */
class AIEnemyTest extends LevelPlayerTest
{
	// An NPC against the player, placed on the map fX to his side, 10 m away, facing him
	NewAIHuman Enemy(float fX)
	{
		// CreateObjectNoInit lets the side, position and direction be set before InitObject reads
		// them.
		NewAIHuman cEnemy = (NewAIHuman)m_cModule.CreateObjectNoInit("NewAIHuman");
		cEnemy.cConflictSide = new EnumConflictSide(EnumConflictSide._COUNTER_PLAYER);
		// 1000 units on z is the 10 m of the job, and fX moves the NPC sideways.
		cEnemy.SetPosition(fX, 0.0f, 1000.0f);
		// Facing -z turns the NPC toward the player, so he is in its view cone.
		cEnemy.SetDir(new Vector(0.0f, 0.0f, -1.0f));
		cEnemy.InitObject();
		return cEnemy;
	}

	@Test
	void EnemiesNoticeThePlayerAndShootHimDead() throws Exception
	{
		NewAIHuman cEnemy = Enemy(0.0f);
		// A second enemy is needed because one pistol's six rounds alone need not kill the player.
		Enemy(100.0f);
		AIController cAI = cEnemy.m_Controller;
		Weapon cPistol = cEnemy.ActiveWeapon[0];
		int nAmmo = cPistol.GetAmmoCount(0);
		float fHealth = m_cPlayer.GetHealth();

		// One second of frames is too short for the player to be recognised.
		WorldLevelTest.Run(1.0f);
		assertNull(cAI.GetActiveEnemy());				// not yet recognised
		// Frames run until the first shot leaves the pistol, 200 at most.
		for (int i = 0; i < 200 && cPistol.GetAmmoCount(0) == nAmmo; i++)
			Frame();

		assertSame(m_cPlayer, cAI.GetActiveEnemy());
		// Exactly one round has been fired when the loop stops.
		assertEquals(nAmmo - 1, cPistol.GetAmmoCount(0));
		for (int i = 0; i < 200 && m_cPlayer.GetHealth() == fHealth; i++)
			Frame();
		assertTrue(m_cPlayer.GetHealth() < fHealth);
		// Up to 1000 frames leave time for both enemies' hits to land.
		for (int i = 0; i < 1000 && m_cPlayer.IsAlive(); i++)
			Frame();
		assertTrue(m_cPlayer.IsDead());
		// Four seconds give the mission time to end after the death.
		WorldLevelTest.Run(4.0f);
		assertTrue(m_cModule.GetMissionEnded());
		assertFalse(m_cModule.m_GameMode.GetMissionSuccessful());
	}

	// An NPC whose first waypoint's motion is a melee attack on a group of NPCs takes a member of the
	// group for its active enemy
	@Test
	void MeleeAttackOnAGroupTakesAMemberForTheEnemy() throws Exception
	{
		NewAIHuman cTarget = Enemy(0.0f);
		AIGroup cGroup = (AIGroup)m_cModule.CreateObjectNoInit("AIGroup");
		cGroup.aMembers = new NewAI[] { cTarget };
		cGroup.InitObject();
		mt_MeleeAttack cAttack = new mt_MeleeAttack();
		cAttack.aTargets = new IDestroyTarget[] { cGroup };
		Waypoint cWaypoint = (Waypoint)m_cModule.CreateObjectNoInit("Waypoint");
		cWaypoint.SetPosition(0.0f, 0.0f, 500.0f);
		cWaypoint.cMotion = cAttack;
		cWaypoint.InitObject();
		NewAIHuman cNPC = (NewAIHuman)m_cModule.CreateObjectNoInit("NewAIHuman");
		cNPC.cConflictSide = new EnumConflictSide(EnumConflictSide._PRO_PLAYER);
		cNPC.SetPosition(0.0f, 0.0f, 300.0f);
		cNPC.SetDir(new Vector(0.0f, 0.0f, -1.0f));		// its back to the group: the attack's start names the enemy
		cNPC.cWaypoint = cWaypoint;
		cNPC.InitObject();

		// Frames run until the group member appears among the NPC's enemies, 50 at most.
		for (int i = 0; i < 50 && cNPC.m_Controller.m_aEnemies.get(cTarget) == null; i++)
			Frame();

		assertSame(cTarget, cNPC.m_Controller.GetActiveEnemy());
	}

	// An NPC placed with a skin that AiHats.scr lists wears that skin's hat
	@Test
	void NPCOfASkinWithAHatWearsIt() throws Exception
	{
		NewAIHuman cNPC = (NewAIHuman)m_cModule.CreateObjectNoInit("NewAIHuman");
		cNPC.SetSkinName("Default");
		cNPC.InitObject();
		// This is the hat AiHats.scr lists for the Default skin.
		assertEquals("data/characters/man/cowboys/caps/Cowboy_Cap_M3.3DA", cNPC.m_cHat.GetMeshName());
		// The hat's owner points back at the NPC that wears it.
		assertSame(cNPC, cNPC.m_cHat.m_cOwner);
	}

	// An NPC placed with default items in two groups, each sure to come, gets both
	@Test
	void NPCWithDefaultItemsGetsEachGroup() throws Exception
	{
		NewAIHuman cNPC = (NewAIHuman)m_cModule.CreateObjectNoInit("NewAIHuman");
		// %100 makes each group certain, so the test needs no fixed random seed.
		cNPC.sDefaultItems = "WeaponKnife %100, WeaponHatchet %100";
		cNPC.InitObject();
		String sItems = "";
		for (int i = 0; i < cNPC.GetSlotsCount(); i++)
			if (cNPC.GetInvObjectBySlotIndex(i) != null)
				sItems += cNPC.GetInvObjectBySlotIndex(i).getClass().getName() + " ";
		// The trailing space keeps a class name from matching the start of a longer one.
		assertTrue(sItems.contains("WeaponKnife "), sItems);
		assertTrue(sItems.contains("WeaponHatchet "), sItems);
	}
}
