import org.junit.jupiter.api.BeforeEach;

/**
 * The level that -level home1 starts from the shipped data, started afresh for each test as the
 * engine starts it (its loading screen passed with a key), and its player, for the tests of what
 * goes on in a level.
 */
abstract class LevelPlayerTest extends WorkDirTest
{
	LawmanModuleSingle m_cModule;
	ArmedPlayerBeing m_cPlayer;

	@BeforeEach
	void StartLevel() throws Exception
	{
		Shipped(m_cDir, "");
		m_cModule = (LawmanModuleSingle)InputRecordPlayTest.Start(m_cDir, "-level", "home1");
		CheatTest.Type(0x39);		// the loading screen's "press a key"
		WorldLevelTest.Run(2.0f);
		m_cPlayer = (ArmedPlayerBeing)m_cModule.GetMainPlayer();
	}

	// A waypoint of the map at (fX, 0, fZ), leading to cNext
	Waypoint Path(float fX, float fZ, Waypoint cNext)
	{
		Waypoint cWaypoint = (Waypoint)m_cModule.CreateObjectNoInit("Waypoint");
		cWaypoint.SetPosition(fX, 0.0f, fZ);
		cWaypoint.cNext = cNext;
		cWaypoint.InitObject();
		return cWaypoint;
	}

	// A saddled horse of the map at (0, 0, fZ)
	Horse SaddledHorse(float fZ)
	{
		Horse cHorse = (Horse)m_cModule.CreateObjectNoInit("Horse");
		cHorse.SetPosition(0.0f, 0.0f, fZ);
		cHorse.bSaddled = true;
		cHorse.InitObject();
		return cHorse;
	}
}
