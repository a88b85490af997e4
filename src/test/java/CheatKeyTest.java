import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Method;

import org.junit.jupiter.api.Test;

/**
 * Job "a developer key changes the game": with UseDeveloperKeys in the developer's debugconf.scr,
 * the slow-down key (scan code 69), typed as the engine delivers keys, slows the level's clock to a
 * tenth, and typed again brings it back.
 */
class CheatKeyTest extends WorkDirTest
{
	static final int KEY_SLOWDOWN = 69;

	// A key typed as the engine types it: pressed and released to the key requesters
	static void Type(int nCode) throws Exception
	{
		Method cKey = Class.forName("engine.Host").getDeclaredMethod("Key", int.class, char.class);
		cKey.setAccessible(true);
		cKey.invoke(null, nCode, (char)0);
	}

	@Test
	void SlowDownKeySlowsTheLevelsClock() throws Exception
	{
		Write("debugconf.scr", "UseDeveloperKeys()\n");
		LawmanModuleSingle cModule = WorldLevelTest.StartLevel(m_cDir, WorldLevelTest.LEVEL);

		Type(KEY_SLOWDOWN);
		assertEquals(0.1f, cModule.TimerGetSpeedUp());
		float fStart = cModule.GetTime();
		WorldLevelTest.Run(1.0f);
		assertEquals(0.1f, cModule.GetTime() - fStart, 0.01f);

		Type(KEY_SLOWDOWN);
		fStart = cModule.GetTime();
		WorldLevelTest.Run(1.0f);
		assertEquals(1.0f, cModule.GetTime() - fStart, 0.05f);
	}
}
