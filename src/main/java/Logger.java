/**
 * Logging for the editor-side classes that are not GameObjects; the engine writes the text as it
 * does for GameObject.LogLine and GameObject.CrashLog.
 */
public class Logger
{
	/**
	 * The engine implements these, so they work only where its native library is loaded.
	 */
	static native void LogLine(String sText);
	static native void CrashLog(String sText);
}
