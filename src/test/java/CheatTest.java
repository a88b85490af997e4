import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;


import org.junit.jupiter.api.Test;

/**
 * Jobs "a developer key changes the game" and "the cheat action on level start": with
 * UseDeveloperKeys in the developer's debugconf.scr the slow-down key (scan code 69), typed as the
 * engine delivers keys, slows the level's clock to a tenth and typed again brings it back;
 * -callcheataction N (as the debug config's CallCheatActionOnLevelStart(N)) calls the cheat menu's
 * action N (its key's scan code) when the level started by -level starts.
 */
class CheatTest extends WorkDirTest
{
	/**
	 * These are the scan codes of the slow-down key and the space bar.
	 */
	static final int KEY_SLOWDOWN = 69, KEY_SPACE = 0x39;
	/**
	 * 19 is the cheat menu's key scan code for giving the rifle.
	 */
	static final int CHEAT_GIVE_RIFLE = 19;

	// A key typed as the engine types it: pressed to the key requesters at the next frame, released at the one after
	static void Type(int nCode) throws Exception
	{
		// 0 means the key types no character.
		Type(nCode, (char)0);
	}

	@Test
	void SlowDownKeySlowsTheLevelsClock() throws Exception
	{
		Shipped(m_cDir, "");
		Write("debugconf.scr", "UseDeveloperKeys()\n");
		LawmanModule cModule = InputRecordPlayTest.Start(m_cDir, "-level", "home1");
		Type(KEY_SPACE);									// the loading screen's "press a key"
		WorldLevelTest.Run(2.0f);

		Type(KEY_SLOWDOWN);
		WorldLevelTest.Run(0.08f);							// down a frame, then up
		assertEquals(0.1f, cModule.TimerGetSpeedUp());
		float fStart = cModule.GetTime();
		WorldLevelTest.Run(1.0f);
		// One second at a tenth of the speed advances the clock by 0.1 s.
		assertEquals(0.1f, cModule.GetTime() - fStart, 0.01f);

		Type(KEY_SLOWDOWN);
		WorldLevelTest.Run(0.08f);
		fStart = cModule.GetTime();
		WorldLevelTest.Run(1.0f);
		// Back at normal speed, one second advances the clock by about one.
		assertEquals(1.0f, cModule.GetTime() - fStart, 0.05f);
	}

	@Test
	void CheatActionGivesTheRifleOnLevelStart() throws Exception
	{
		Shipped(m_cDir, "");
		ArmedPlayerBeing cPlayer = (ArmedPlayerBeing)InputRecordPlayTest.Start(m_cDir, "-level", "home1").GetMainPlayer();
		// Without the option, the rifle slot stays empty.
		assertNull(cPlayer.GetWeaponBySlotType(EInventorySlotType._SLOT_RIFLE));

		cPlayer = (ArmedPlayerBeing)InputRecordPlayTest.Start(m_cDir, "-level", "home1", "-callcheataction", "" + CHEAT_GIVE_RIFLE).GetMainPlayer();
		assertEquals("WeaponRifleWinchester", cPlayer.GetWeaponBySlotType(EInventorySlotType._SLOT_RIFLE).getClass().getName());
	}
}
