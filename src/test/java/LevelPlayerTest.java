import org.junit.jupiter.api.BeforeEach;

/**
 * The plain level of WorldLevelTest, started afresh for each test as the engine starts it, and its
 * player, for the tests of what goes on in a level.
 */
abstract class LevelPlayerTest extends WorkDirTest
{
	LawmanModuleSingle m_cModule;
	ArmedPlayerBeing m_cPlayer;

	@BeforeEach
	void StartLevel() throws Exception
	{
		m_cModule = WorldLevelTest.StartLevel(m_cDir, WorldLevelTest.LEVEL);
		m_cPlayer = WorldLevelTest.Player(m_cModule);
	}
}
