import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.management.ManagementFactory;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.AfterEach;

/**
 * Two game processes on this machine: a dedicated server started as a user starts it (engine.Host
 * -dedicated, in its own process and folder, its port named by the setting engine.port, its console
 * typed at), other games started alike where a job needs them (-autoplayer: they join and spawn by
 * themselves), and this game started with -join 127.0.0.1:PORT past its media check.
 */
abstract class NetTwoGamesTest extends WorkDirTest
{
	static final int LIMIT = 120;		// seconds an answer of the other games may take at most, even on a slow machine
	/**
	 * Each test sets its own port before starting any game.
	 */
	String PORT = "26413";
	String m_sMap = "LevelMapNet(\"data/mapsnet/Town/Town.map\",\"DM\")";

	Process m_cServer;
	final List<Process> m_lGames = new ArrayList<>();
	/**
	 * A StringBuffer, because a reader thread appends to it while the test searches it.
	 */
	final StringBuffer m_cServerLog = new StringBuffer();
	PrintStream m_cConsole;

	@AfterEach
	void StopServer() throws Exception
	{
		// Cleared, so a later test's game in this process does not take this port.
		System.clearProperty("engine.port");
		for (Process cGame : m_lGames)
		{
			// Each game is ended and waited for, so none outlives its test.
			cGame.destroy();
			cGame.waitFor();
		}
	}

	// The dedicated server, in its own folder with the shipped data and the maps the user chose
	void StartServer(String sAdmins) throws Exception
	{
		Path cDir = m_cDir.resolve("server");
		Shipped(cDir, "");
		Path cMaps = cDir.resolve("out/Profiles/DefaultProfile/Maps.scr");
		Files.createDirectories(cMaps.getParent());
		// The map list holds m_sMap as its only entry.
		Files.writeString(cMaps, "!LevelMapNet(s,s)\n" + m_sMap + "\n");
		if (sAdmins != null)
			Files.writeString(cMaps.resolveSibling("ServerAdmins.scr"), sAdmins);
		m_cServer = Start(cDir, m_cServerLog, "-dedicated");
		m_cConsole = new PrintStream(m_cServer.getOutputStream(), true);
		// The server is taken as ready once its log shows this line.
		Wait(() -> m_cServerLog.indexOf("[PrecacheNet.StartGame]") >= 0, LIMIT);
	}

	// A game process started as a user starts it (engine.Host with the arguments) in its folder, its output kept in cLog
	Process Start(Path cDir, StringBuffer cLog, String... aArgs) throws Exception
	{
		List<String> lCommand = new ArrayList<>();
		lCommand.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
		// The JVM's -javaagent arguments are passed on, so the child JVMs run with the same agents
		// as this one.
		for (String sArg : ManagementFactory.getRuntimeMXBean().getInputArguments())
		{
			if (sArg.startsWith("-javaagent"))
				lCommand.add(sArg);
		}
		// engine.dir gives the process its folder and engine.port its port; it runs on this test's
		// class path.
		lCommand.addAll(List.of("-Dengine.dir=" + cDir, "-Dengine.port=" + PORT, "-cp", System.getProperty("java.class.path"), "engine.Host"));
		lCommand.addAll(List.of(aArgs));
		// Error output is merged, so one reader keeps all of it.
		Process cProcess = new ProcessBuilder(lCommand).redirectErrorStream(true).start();
		m_lGames.add(cProcess);
		Thread cReader = new Thread(() ->
		{
			try (BufferedReader cIn = new BufferedReader(new InputStreamReader(cProcess.getInputStream())))
			{
				// Appends every line until the stream ends. An error ending the stream, such as
				// the process being destroyed, is ignored.
				for (String sLine = cIn.readLine(); sLine != null; sLine = cIn.readLine())
					cLog.append(sLine).append('\n');
			}
			catch (Exception e)
			{
			}
		});
		// A daemon thread, so it never keeps the JVM alive.
		cReader.setDaemon(true);
		cReader.start();
		return cProcess;
	}

	// The net characters' properties, shipped in the working folder
	static void Characters(Path cDir) throws Exception
	{
		Files.createDirectories(cDir);
		try (DirectoryStream<Path> cFiles = Files.newDirectoryStream(Path.of("."), "Net*Properties.scr"))
		{
			for (Path cFile : cFiles)
				Files.copy(cFile, cDir.resolve(cFile.getFileName().toString()));
		}
	}

	// Frames of this game until the condition holds, at most nSeconds of real time (a bound the other
	// games' answers keep to even on a slow machine; the frames go at the engine's pace or faster)
	static void Wait(BooleanSupplier cCondition, int nSeconds) throws Exception
	{
		// The condition is checked first, so if it already holds, no frame runs.
		for (long nEnd = System.nanoTime() + nSeconds * 1000000000L; !cCondition.getAsBoolean() && System.nanoTime() < nEnd; )
		{
			LevelStartTest.Frames(1);
			// The sleep gives the other processes time between this game's frames.
			Thread.sleep(20);
		}
	}

	// Types a line at the server's console and waits for the answer
	String Type(String sLine, String sAnswer) throws Exception
	{
		// Only output after this point counts, so an earlier identical answer is not taken.
		int nFrom = m_cServerLog.length();
		m_cConsole.println(sLine);
		Wait(() -> m_cServerLog.indexOf(sAnswer, nFrom) >= 0, LIMIT);
		return m_cServerLog.substring(nFrom);
	}

	// This game started with the arguments and -join, until it runs the server's level (precached) with its own player
	LawmanModuleNet Join(String... aArgs) throws Exception
	{
		Shipped(m_cDir, "");
		DefaultProfile();
		// Set before the game is created, so the game joins on this port.
		System.setProperty("engine.port", PORT);
		LawmanGame.DestroyActiveGameModule();
		LawmanGame cGame = (LawmanGame)engine.Objects.CreateObjectNoInit(null, "LawmanGame");
		List<String> lArgs = new ArrayList<>(List.of(aArgs));
		lArgs.addAll(List.of("-join", "127.0.0.1:" + PORT));
		// The steps a game goes through as it starts, in that order.
		cGame.OnPreInitialize(lArgs.toArray(new String[0]));
		cGame.OnValidateSettings();
		cGame.OnCreate();
		cGame.OnInitialize();
		Wait(() -> Session.sm_LocalPlayer != null && ((LawmanModuleNet)LawmanGame.GetActiveGameModule()).m_bPrecached, LIMIT);
		return (LawmanModuleNet)LawmanGame.GetActiveGameModule();
	}
}
