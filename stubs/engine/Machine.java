// Part of a plain stand-in for the game engine, not the engine: what the engine tells of the machine.
// There is no disc drive: GetMediaDrive always answers -1, so the game's media check stays in force.
// The system language is English.
package engine;

public class Machine
{
	public static int GetMediaDrive(Object cThis, boolean bCDOnly)	{ return -1; }

	public static String GetLocale(Object cThis)		{ return "English_United States"; }
	public static String GetLocaleID(Object cThis)		{ return "En"; }
	public static String GetRegionID(Object cThis)		{ return ""; }

	// Letters in upper case as the system language writes them
	public static String TextToUpperCase(Object cThis, String sText)	{ return sText != null ? sText.toUpperCase(java.util.Locale.ENGLISH) : null; }
}
