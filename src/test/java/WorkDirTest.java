import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * A test with its own temporary folder as the game's working folder (engine.dir) while it runs,
 * for the tests whose jobs read and write files there; with the engine stand-in's own steps
 * (engine.Host and the others keep them to their package) and a click as the engine delivers it.
 */
abstract class WorkDirTest
{
	/**
	 * JUnit gives each test a fresh folder and deletes it afterwards, so no file is carried from
	 * one test to the next.
	 */
	@TempDir
	Path m_cDir;

	@BeforeEach
	void EnterWorkDir()
	{
		System.setProperty("engine.dir", m_cDir.toString());
	}

	@AfterEach
	void LeaveWorkDir()
	{
		// Cleared after each test, so nothing later reads a folder that JUnit has deleted.
		System.clearProperty("engine.dir");
	}

	// A file of the working folder, written with its folders
	Path Write(String sName, String sText) throws Exception
	{
		Path cFile = m_cDir.resolve(sName);
		Files.createDirectories(cFile.getParent());
		// Files.writeString returns the file's path, which DefaultProfile turns into the profile
		// folder.
		return Files.writeString(cFile, sText);
	}

	// A folder of the shipped data (the repository's Data/), copied into the working folder
	static void Shipped(Path cDir, String sFolder) throws Exception
	{
		// Relative to the JVM's working folder (the repository), not to engine.dir.
		Path cFrom = Path.of("Data").resolve(sFolder);
		try (var cFiles = Files.walk(cFrom))
		{
			for (Path cFile : (Iterable<Path>)cFiles::iterator)
			{
				// Keeps the path under Data: Data/Maps/x.map lands at cDir/Data/Maps/x.map.
				// Files.walk lists a folder before its contents, so each file's folder exists
				// before it is copied.
				Path cTo = cDir.resolve("Data").resolve(Path.of("Data").relativize(cFile).toString());
				if (Files.isDirectory(cFile))
					Files.createDirectories(cTo);
				else
					Files.copy(cFile, cTo, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}

	// The default player profile (nick Sheriff), the current one while there is no other; returns its folder
	Path DefaultProfile() throws Exception
	{
		return Write("out/Profiles/DefaultProfile/Profile.scr", "!Nick(s)\n\nNick(\"Sheriff\")\n").getParent();
	}

	// A step of the engine stand-in: sMethod of engine.sClass (Objects/Clock/Space Reset, Host Frame)
	static void Engine(String sClass, String sMethod) throws Exception
	{
		Method cMethod = Class.forName("engine." + sClass).getDeclaredMethod(sMethod);
		cMethod.setAccessible(true);
		cMethod.invoke(null);
	}

	// A new process: the engine stand-in keeps no object, call or place of an earlier game
	static void ResetEngine() throws Exception
	{
		Engine("Objects", "Reset");
		Engine("Clock", "Reset");
		Engine("Space", "Reset");
	}

	// The game class created and started as engine.Host starts it, with the command line aArgs
	static LawmanGame StartGame(String... aArgs) throws Exception
	{
		LawmanGame cGame = (LawmanGame)engine.Objects.CreateObjectNoInit(null, "LawmanGame");
		cGame.OnPreInitialize(aArgs);
		cGame.OnValidateSettings();
		cGame.OnCreate();
		cGame.OnInitialize();
		return cGame;
	}

	// One frame of the engine stand-in: due calls, OnFrame, frame-end calls
	static void Frame() throws Exception
	{
		Engine("Host", "Frame");
	}

	// A line typed to the engine's host, as its start delivers it (its keys one a frame from the next)
	static void Type(String sLine) throws Exception
	{
		Method cDeliver = Class.forName("engine.Host").getDeclaredMethod("Deliver", String.class);
		cDeliver.setAccessible(true);
		cDeliver.invoke(null, sLine);
	}

	// A key (scan code and character) typed as the start types it: down at the next frame, up at the one after
	static void Type(int nCode, char c) throws Exception
	{
		Method cKey = Class.forName("engine.Host").getDeclaredMethod("Key", int.class, char.class);
		cKey.setAccessible(true);
		cKey.invoke(null, nCode, c);
	}

	// A click as the engine delivers it: button down and up on the button's state
	static void Click(UIWindow cButton)
	{
		// Only a button in its idle state can be clicked this way: any other state throws
		// ClassCastException.
		UIButton.Idle cState = (UIButton.Idle)cButton.CurrentState;
		cState.OnLBDown(0, 0);
		cState.OnLBUp(0, 0);
	}
}
