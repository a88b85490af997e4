// Part of a plain stand-in for the game engine, not the engine: input recording and playback to a file.
// The file is text, named as the game names it (relative to the working folder): its first line is
// the additional text given to EnableInputRecording (the level to start), then for each poll of the
// input (one a frame, at its start) a line "P n", the input delivered since the poll before (as
// Host.Play takes it: "K code char 1" a key or mouse button down, "... 0" up, "M dx dy" the mouse
// moved) and the values the game saved in its OnInputRecord ("I n", "F f"). Playing it back, each poll
// delivers its input as the engine delivers input (live input is ignored meanwhile) and calls the
// game's OnInputPlay, whose InputRecordLoad* read back the values; at the end of the file the playback
// stops.
package engine;

import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Recording
{
	static final int FILE = 1;			// the handle the game is told of

	static String sm_sRecording;		// the file being recorded, or null
	static List<String> sm_lPlaying;	// the lines still to play, or null
	static int sm_nPoll;
	static final StringBuilder sm_cPoll = new StringBuilder();		// recording: this poll's lines
	static final ArrayDeque<String> sm_lValues = new ArrayDeque<>();	// playing: this poll's values

	// Input given live (its line in the file): recorded while recording; false while playing (the
	// recorded input stands in for the live one)
	static boolean Live(String sInput)
	{
		if (sm_sRecording != null)
			sm_cPoll.append(sInput).append('\n');
		return sm_lPlaying == null;
	}

	// One poll of the input, at the start of a frame
	static void Poll()
	{
		Object cGame = Game();
		Class<?>[] aParams = { int.class, int.class, int.class };
		int nNow = (int)(Clock.GetAbsoluteTime(null) * 1000);
		if (sm_sRecording != null)
		{
			sm_nPoll++;
			String sKeys = sm_cPoll.toString();
			sm_cPoll.setLength(0);
			sm_cPoll.append("P ").append(sm_nPoll).append('\n').append(sKeys);
			if (cGame != null)
				Natives.CallByName(cGame, "OnInputRecord", aParams, FILE, sm_nPoll, nNow);
			Files.Append(sm_sRecording, sm_cPoll.toString());
			sm_cPoll.setLength(0);
		}
		else if (sm_lPlaying != null)
		{
			if (sm_lPlaying.isEmpty() || !sm_lPlaying.get(0).startsWith("P "))
			{
				sm_lPlaying = null;
				Logs.Print("[engine] input playback ended\n");
				return;
			}
			sm_nPoll = Integer.parseInt(sm_lPlaying.remove(0).substring(2).trim());
			sm_lValues.clear();
			while (!sm_lPlaying.isEmpty() && !sm_lPlaying.get(0).startsWith("P "))
			{
				String sLine = sm_lPlaying.remove(0);
				if (sLine.startsWith("K ") || sLine.startsWith("M "))
					Host.Play(sLine);
				else if (sLine.indexOf(' ') > 0)
					sm_lValues.add(sLine.substring(sLine.indexOf(' ') + 1));
			}
			if (cGame != null)
				Natives.CallByName(cGame, "OnInputPlay", aParams, FILE, sm_nPoll, nNow);
		}
	}

	// The game object (the engine calls the input callbacks on it)
	static Object Game()
	{
		Class<?> cGame = Natives.ScriptClass(null, "Game");
		java.lang.reflect.Field cField = cGame != null ? Natives.FindField(cGame, "sm_cSingleton") : null;
		try
		{
			return cField != null ? cField.get(null) : null;
		}
		catch (IllegalAccessException e)
		{
			throw new IllegalStateException(e);
		}
	}

	// --- natives ---

	// Records the input from now on to sInputFile, its first line sText; fFPS is the frame loop's own
	public static void Game_EnableInputRecording(Object cThis, String sInputFile, float fFPS, String sText)
	{
		Files.Write(sInputFile, ((sText != null ? sText : "") + "\n").getBytes(StandardCharsets.UTF_8));
		sm_sRecording = sInputFile;
		sm_lPlaying = null;
		sm_nPoll = 0;
		sm_cPoll.setLength(0);
	}

	// Plays the input of sInputFile back from now on
	public static void Game_EnableInputPlaying(Object cThis, String sInputFile, float fFPS)
	{
		byte[] aData = Files.Read(sInputFile);
		if (aData == null)
		{
			Logs.Print("[engine] no input file " + sInputFile + "\n");
			return;
		}
		List<String> lLines = new ArrayList<>(Arrays.asList(new String(aData, StandardCharsets.UTF_8).split("\n")));
		lLines.remove(0);
		sm_lPlaying = lLines;
		sm_sRecording = null;
		sm_nPoll = 0;
	}

	// The additional text of a recorded input file (its first line), or null with no such file
	public static String Game_ReadAdditionalTextFromInputFile(Object cThis, String sInputFile)
	{
		byte[] aData = Files.Read(sInputFile);
		return aData != null ? new String(aData, StandardCharsets.UTF_8).split("\n", 2)[0] : null;
	}

	public static void GameObject_InputRecordSaveInt(Object cThis, int nValue)		{ if (sm_sRecording != null) sm_cPoll.append("I ").append(nValue).append('\n'); }
	public static void GameObject_InputRecordSaveFloat(Object cThis, float fValue)	{ if (sm_sRecording != null) sm_cPoll.append("F ").append(fValue).append('\n'); }
	public static int GameObject_InputRecordLoadInt(Object cThis)					{ String s = sm_lValues.poll(); return s != null ? Integer.parseInt(s) : 0; }
	public static float GameObject_InputRecordLoadFloat(Object cThis)				{ String s = sm_lValues.poll(); return s != null ? Float.parseFloat(s) : 0; }

	// A fatal error of the game: logged, and the game ends
	public static void Game_CrashExit(Object cThis, String sMessage)
	{
		Logs.Print(sMessage);
		Objects.sm_bExit = true;
	}
}
