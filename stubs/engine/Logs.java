// Part of a plain stand-in for the game engine, not the engine: the logs.
// Every log of the scripts (Log*, CrashLog) goes to standard output; LogFile appends to a real file.
// The engine's own console (ExecuteConsoleCommand) has no commands here: it logs each command it is given.
package engine;

public class Logs
{
	static synchronized void Print(String sText)
	{
		System.out.print(sText);
		System.out.flush();
	}

	public static void Log(Object cThis, String sText)		{ Print(sText); }
	public static void LogR(Object cThis, String sText)		{ Print(sText); }
	public static void LogD(Object cThis, String sText)		{ Print(sText); }
	public static void LogDL(Object cThis, String sText)	{ Print(sText + "\n"); }
	public static void LogLine(Object cThis, String sText)	{ Print(sText + "\n"); }
	public static void CrashLog(Object cThis, String sText)	{ Print(sText); }

	public static void ExecuteConsoleCommand(Object cThis, String sCommand)
	{
		Print("[console] " + sCommand + "\n");
	}

	public static void LogFile(Object cThis, String sFileName, String sText)
	{
		Files.Append(sFileName, sText);
	}
}
