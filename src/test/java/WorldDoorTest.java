import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * Job "doors": the player uses a door of the level (the trigger's Execute, as the use key does);
 * an unlocked door starts opening away from the player and closes by itself once nobody stands
 * near it, a locked one stays shut until unlocked. The swing itself is the engine's physics.
 */
class WorldDoorTest extends LevelPlayerTest
{

	DoorRequiredUse PlaceDoor(boolean bLocked)
	{
		DoorRequiredUse cDoor = (DoorRequiredUse)m_cModule.CreateObjectNoInit("DoorRequiredUse");
		cDoor.m_sMeshName = "Data/Meshes/Door.3da";
		cDoor.bLocked = bLocked;
		cDoor.InitObject();
		return cDoor;
	}

	@Test
	void DoorOpensAwayFromThePlayerAndClosesWhenNobodyIsNear() throws Exception
	{
		DoorRequiredUse cDoor = PlaceDoor(false);
		// From in front at z +100 the door swings with a negative motor velocity; from behind at z
		// -100 it swings with a positive one.
		m_cPlayer.SetPosition(0.0f, 0.0f, 100.0f);

		cDoor.Execute(m_cPlayer);
		assertTrue(cDoor.IsOpened());
		assertTrue(cDoor.m_fJointMotorVelocity < 0.0f);		// clockwise

		// Half a second past the auto-close time, with the player still at the door.
		WorldLevelTest.Run(cDoor.fTimeToAutoClose + 0.5f);
		assertFalse(cDoor.m_bDoorWantToClose);				// the player still stands in it
		m_cPlayer.SetPosition(0.0f, 0.0f, 1000.0f);
		boolean bClosing = false;							// asked of the door's next physics step
		// Up to 25 frames for the door to notice that nobody is near.
		for (int i = 0; i < 25 && !bClosing; i++)
		{
			Frame();
			bClosing = cDoor.m_bDoorWantToClose;
		}
		assertTrue(bClosing);
	}

	@Test
	void LockedDoorStaysShutUntilUnlockedAndOpensTheOtherWayFromBehind() throws Exception
	{
		DoorRequiredUse cDoor = PlaceDoor(true);
		assertTrue(cDoor.IsLocked());
		m_cPlayer.SetPosition(0.0f, 0.0f, -100.0f);

		cDoor.Execute(m_cPlayer);
		assertFalse(cDoor.IsOpened());

		cDoor.ToggleLockUnlock();
		cDoor.Execute(m_cPlayer);
		assertTrue(cDoor.IsOpened());
		assertTrue(cDoor.m_fJointMotorVelocity > 0.0f);		// counter-clockwise

		cDoor.Execute(m_cPlayer);							// used again: it closes
		assertTrue(cDoor.m_bDoorWantToClose);
		// Locked while closing, the door locks once shut; unlocking cancels that.
		cDoor.Lock();
		assertTrue(cDoor.m_bLockAfterClose);
		cDoor.Unlock();
		assertFalse(cDoor.m_bLockAfterClose);
	}
}
