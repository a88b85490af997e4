// Part of a plain stand-in for the game engine, not the engine: the start.
// Does the engine's part and no more: creates the game class named by the first setting (system
// property engine.game, else a first argument not starting with '-', else LawmanGame) as the engine
// creates objects, calls OnPreInitialize(args) (the game's command line: the arguments, else the
// words of the property engine.args), OnValidateSettings(), OnCreate(), OnInitialize(),
// then the level editor's part (Editor.Start), then runs frames on the virtual clock (the input recording's
// or playback's poll, the running objects' OnODEPreStep, the plain physics step (Bodies), advance the clock and run the due calls, the active
// modules' physics step OnODEUpdate, OnFrame then OnPostUpdate of the running objects, the frame-end calls), delivering each line typed on standard input as the
// engine delivers input, until "exit" is typed, the game exits or the input ends; then closes the windows the
// game's tools opened (the UI editor's), as the end of the engine's process does.
// Each frame also takes and sends what the network has (Net.Poll).
// Input: on a dedicated server a line is a console command (OnNetConsoleCommand); otherwise the lines'
// input is delivered in the order typed, at the start of the frames. A line is typed as keys, one a
// frame as a player types them: each key (OnInputKey with the key's scan code and character) is
// pressed at the start of a frame and released at the start of the next (a shifted character's with
// the left Shift pressed before it and released after it), then Enter, to the object
// holding the exclusive key request, else to every key requester; a line <n> is the one key of scan
// code n (a key with no character: F-keys, the numeric pad), with no Enter; <mouse dx dy> moves the
// mouse (OnInputMouseAxis, axis 0 then 1) and <click n> presses its button of code n (61440 and up;
// OnInputMouseButton) for a frame, to the exclusive mouse requester, else to every one; <hold x>
// presses x (a character's key, or a code of two digits or more: a key's scan code or a mouse
// button's) and keeps it down over the following lines until <release x>. GetKeyState answers the
// keys and buttons down. While a menu takes the pointer, the mouse moves it and the left and right
// buttons go to the window under it (a window that captured the mouse takes those off its own
// windows); a second left press on the same window within the double-click time is a double click.
// The input recording records what is delivered; its playback stands in for it.
package engine;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class Host
{
	static final float FRAME = 0.04f;				// seconds of virtual time per frame
	static final String END = new String("end");	// end of input

	static final String KEYS = "1234567890-=qwertyuiop[]asdfghjkl;'`\\zxcvbnm,./";
	static final String SHIFTED = "!@#$%^&*()_+QWERTYUIOP{}ASDFGHJKL:\"~|ZXCVBNM<>?";
	static final int[] CODES = { 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08, 0x09, 0x0A, 0x0B, 0x0C, 0x0D,
		0x10, 0x11, 0x12, 0x13, 0x14, 0x15, 0x16, 0x17, 0x18, 0x19, 0x1A, 0x1B,
		0x1E, 0x1F, 0x20, 0x21, 0x22, 0x23, 0x24, 0x25, 0x26, 0x27, 0x28, 0x29, 0x2B,
		0x2C, 0x2D, 0x2E, 0x2F, 0x30, 0x31, 0x32, 0x33, 0x34, 0x35 };
	static final int SPACE = 0x39;
	static final int RETURN = 0x1C;
	static final int SHIFT = 0x2A;		// the left Shift
	static final int MOUSE = 61440;		// the first mouse button's code (keys' scan codes are below)
	static final double DOUBLE_CLICK = 0.5;	// the machine's double-click time, seconds

	// The input typed and not yet delivered, in order, each as a recording keeps it (Play); "T code
	// char" a key typed, which ends a frame's input
	static final ArrayDeque<String> sm_lTyped = new ArrayDeque<>();
	static String sm_sRelease;		// the release of the key typed down this frame, delivered at the next
	static final Set<Integer> sm_sDown = new HashSet<>();	// the keys and mouse buttons down
	static float sm_fPointerX, sm_fPointerY;	// the menus' pointer on the screen (from its top left corner)
	static Object sm_cUnder;					// the window under it
	static Object sm_cClicked;					// the window the last left press went to (not one of a double click)
	static double sm_dClicked;					// and when (the clock's absolute time)

	public static void main(String[] aArgs) throws InterruptedException
	{
		// the game's command line: the arguments, else the setting engine.args
		if (aArgs.length == 0 && !System.getProperty("engine.args", "").isBlank())
			aArgs = System.getProperty("engine.args").trim().split("\\s+");
		String sGame = System.getProperty("engine.game");
		if (sGame == null && aArgs.length > 0 && !aArgs[0].startsWith("-"))
		{
			sGame = aArgs[0];
			aArgs = Arrays.copyOfRange(aArgs, 1, aArgs.length);
		}
		if (sGame == null)
			sGame = "LawmanGame";

		Objects.Reset();
		Clock.Reset();
		Space.Reset();
		Object cGame = Objects.Create(sGame, null, false, null);
		if (cGame == null)
			return;
		Natives.Invoke(Natives.FindMethod(cGame.getClass(), "OnPreInitialize", String[].class), cGame, (Object)aArgs);
		Natives.Invoke(Natives.FindMethod(cGame.getClass(), "OnValidateSettings"), cGame);
		Natives.Invoke(Natives.FindMethod(cGame.getClass(), "OnCreate"), cGame);
		Natives.Invoke(Natives.FindMethod(cGame.getClass(), "OnInitialize"), cGame);
		Editor.Start(cGame);

		BlockingQueue<String> cLines = new LinkedBlockingQueue<>();
		Thread cReader = new Thread(() -> Read(cLines), "engine input");
		cReader.setDaemon(true);
		cReader.start();

		while (!Objects.sm_bExit)
		{
			Editor.sm_cFrames.lock();
			Frame();
			Editor.sm_cFrames.unlock();
			String sLine = cLines.poll((long)(FRAME * 1000), TimeUnit.MILLISECONDS);
			if (sLine == END || "exit".equals(sLine))
				break;
			Editor.sm_cFrames.lock();
			if (sLine != null)
				Deliver(sLine);
			Editor.sm_cFrames.unlock();
		}
		Editor.End(cGame);
		Objects.Delete(cGame);
		// the engine's process ends with the game: the windows its tools opened (the UI editor's) close
		for (java.awt.Window cWindow : java.awt.Window.getWindows())
			cWindow.dispose();
	}

	static void Read(BlockingQueue<String> cLines)
	{
		try
		{
			BufferedReader cIn = new BufferedReader(new InputStreamReader(System.in));
			for (String sLine = cIn.readLine(); sLine != null; sLine = cIn.readLine())
				cLines.add(sLine.trim());
		}
		catch (IOException e)
		{
		}
		cLines.add(END);
	}

	static void Frame()
	{
		Input();
		Recording.Poll();
		Net.Poll();
		// the physics step: each running object's pre-step on what the frame before asked, the plain
		// step of the walkers and bodies (with the objects' post-step), the clock, each active module's step
		Each("OnODEPreStep", new Class<?>[] { float.class }, FRAME);
		Bodies.Step(FRAME);
		Clock.Advance(FRAME);
		for (Object cModule : new java.util.ArrayList<>(Objects.sm_sActiveModules))
			Natives.CallByName(cModule, "OnODEUpdate", new Class<?>[] { float.class, float.class }, Clock.GetTime(null), FRAME);
		Each("OnFrame", new Class<?>[0]);
		Each("OnPostUpdate", new Class<?>[0]);
		Clock.FrameEnd();
	}

	// Calls the method on each running object that has it
	static void Each(String sMethod, Class<?>[] aParams, Object... aArgs)
	{
		for (Object cObject : Objects.Live())
		{
			if (Objects.IsRunning(cObject))
				Natives.CallByName(cObject, sMethod, aParams, aArgs);
		}
	}

	static void Deliver(String sLine)
	{
		if (Objects.sm_bDedicated)
		{
			for (Object cObject : Objects.Live())
				Natives.CallByName(cObject, "OnNetConsoleCommand", new Class<?>[] { String.class }, sLine);
			return;
		}
		String[] aWords = sLine.split("[<> ]+");
		if (sLine.matches("<\\d+>"))
			Key(Integer.parseInt(aWords[1]), (char)0);
		else if (sLine.matches("<mouse -?[\\d.]+ -?[\\d.]+>"))
			sm_lTyped.add("M " + aWords[2] + " " + aWords[3]);
		else if (sLine.matches("<click \\d+>"))
			Key(Integer.parseInt(aWords[2]), (char)0);
		else if (sLine.matches("<(hold|release) (\\S|\\d\\d+)>"))
			sm_lTyped.add("K " + (aWords[2].length() > 1 ? Integer.parseInt(aWords[2]) : Code(aWords[2].charAt(0))) + " 0 " + (aWords[1].equals("hold") ? 1 : 0));
		else
		{
			// a shifted character is typed with Shift held: down before its key, up after
			for (char c : sLine.toCharArray())
			{
				if (SHIFTED.indexOf(c) >= 0)
					sm_lTyped.add("K " + SHIFT + " 0 1");
				if (Code(c) >= 0)
					Key(Code(c), c);
				if (SHIFTED.indexOf(c) >= 0)
					sm_lTyped.add("K " + SHIFT + " 0 0");
			}
			Key(RETURN, '\r');
		}
	}

	// The scan code of the key that types c, or -1
	static int Code(char c)
	{
		int nKey = KEYS.indexOf(Character.toLowerCase(c)) >= 0 ? KEYS.indexOf(Character.toLowerCase(c)) : SHIFTED.indexOf(c);
		return c == ' ' ? SPACE : nKey >= 0 ? CODES[nKey] : -1;
	}

	// A key (or mouse button) typed: down for a frame
	static void Key(int nCode, char c)
	{
		sm_lTyped.add("T " + nCode + " " + (int)c);
	}

	// At the start of a frame: the key typed down at the last one released, then the input typed
	// since, up to the next typed key, which stays down this frame
	static void Input()
	{
		if (sm_sRelease != null)
			Put(sm_sRelease);
		sm_sRelease = null;
		while (sm_sRelease == null && !sm_lTyped.isEmpty())
		{
			String sInput = sm_lTyped.poll();
			if (sInput.startsWith("T "))
			{
				sm_sRelease = "K" + sInput.substring(1) + " 0";
				sInput = "K" + sInput.substring(1) + " 1";
			}
			Put(sInput);
		}
	}

	// Input given live: recorded, and delivered unless a recording plays
	static void Put(String sInput)
	{
		if (Recording.Live(sInput))
			Play(sInput);
	}

	// Input as the engine delivers it: "K code char 1" a key (or mouse button, code 61440 and up) down,
	// "K code char 0" up; "M dx dy" the mouse moved (OnInputMouseAxis, axis 0 then 1)
	static void Play(String sInput)
	{
		String[] aWords = sInput.split(" ");
		if (aWords[0].equals("M"))
		{
			for (Object cObject : Objects.Receivers(Objects.sm_cMouseAxisExclusive, Objects.sm_sMouseAxisRequests))
				for (int nAxis = 0; nAxis < 2; nAxis++)
					Natives.CallByName(cObject, "OnInputMouseAxis", new Class<?>[] { int.class, float.class }, nAxis, Float.parseFloat(aWords[1 + nAxis]));
			if (!Shown(Objects.sm_sMouseSprites).isEmpty())
				Pointer(Float.parseFloat(aWords[1]), Float.parseFloat(aWords[2]));
		}
		else
			Press(Integer.parseInt(aWords[1]), aWords[3].equals("1"), (char)Integer.parseInt(aWords[2]));
	}

	// A key or mouse button pressed or released, as the engine delivers it
	static void Press(int nCode, boolean bDown, char c)
	{
		if (bDown)
			sm_sDown.add(nCode);
		else
			sm_sDown.remove(nCode);
		if (nCode < MOUSE)
			Send(nCode, bDown, c);
		else
		{
			for (Object cObject : Objects.Receivers(Objects.sm_cMouseButtonExclusive, Objects.sm_sMouseButtonRequests))
				Natives.CallByName(cObject, "OnInputMouseButton", new Class<?>[] { int.class, int.class }, nCode, bDown ? 1 : 0);
			// the menus' left and right buttons, on the window under the pointer; while a window captures
			// the mouse, on it unless the window under the pointer is one of its own
			Object cTo = Under();
			if (Objects.sm_cMouseCapture != null && !Within(cTo, Objects.sm_cMouseCapture))
				cTo = Objects.sm_cMouseCapture;
			Class<?>[] aAt = { float.class, float.class };
			if (cTo != null && nCode <= MOUSE + 1)
				Natives.CallByName(cTo, (nCode == MOUSE ? "OnLB" : "OnRB") + (bDown ? "Down" : "Up"), aAt, sm_fPointerX, sm_fPointerY);
			// a second left press on the same window within the double-click time is told as a double click
			// too (OnLBDoubleClick); a press after it is a first one again
			if (cTo != null && nCode == MOUSE && bDown)
			{
				boolean bDouble = cTo == sm_cClicked && Clock.sm_dAbsolute - sm_dClicked <= DOUBLE_CLICK;
				if (bDouble)
					Natives.CallByName(cTo, "OnLBDoubleClick", aAt, sm_fPointerX, sm_fPointerY);
				sm_cClicked = bDouble ? null : cTo;
				sm_dClicked = Clock.sm_dAbsolute;
			}
		}
	}

	// The screen a sprite hangs from: the one at the top of its way
	static Object Screen(Object cSprite)
	{
		while (Space.Of(cSprite).m_cParent != null)
			cSprite = Space.Of(cSprite).m_cParent;
		return cSprite;
	}

	// Whether the sprite is the window or one of its own (hangs from it)
	static boolean Within(Object cSprite, Object cWindow)
	{
		for (Object c = cSprite; c != null; c = Space.Of(c).m_cParent)
		{
			if (c == cWindow)
				return true;
		}
		return false;
	}

	// A key to the key requesters, then to the GUI: the sprite that captured the keyboard, else each
	// shown one that processes keys (none while a key request is exclusive)
	static void Send(int nCode, boolean bPressed, char c)
	{
		for (Object cObject : Objects.KeyReceivers())
			Natives.CallByName(cObject, "OnInputKey", new Class<?>[] { int.class, boolean.class, char.class }, nCode, bPressed, c);
		if (Objects.sm_cKeyExclusive != null)
			return;
		for (Object cSprite : Objects.sm_cKbCapture != null ? List.of(Objects.sm_cKbCapture) : Shown(Objects.sm_sKbSprites))
			Natives.CallByName(cSprite, bPressed ? "OnKeyPressed" : "OnKeyReleased", new Class<?>[] { int.class, char.class }, nCode, c);
	}

	// The sprites of the set (those taking keys, or the mouse) that are shown (they and those they hang
	// from) in a running module, on a screen of the set: a screen whose keys or mouse are off (the
	// scripts turn both off under a modal question) passes them to none of its windows
	static List<Object> Shown(Set<Object> sSprites)
	{
		List<Object> lShown = new ArrayList<>();
		for (Object cSprite : sSprites)
		{
			if (Space.Sprite_IsActuallyVisible(cSprite) && Objects.IsRunning(cSprite) && sSprites.contains(Screen(cSprite)))
				lShown.add(cSprite);
		}
		return lShown;
	}

	// The pointer put at x, y, kept on the screen
	static void Point(float fX, float fY)
	{
		sm_fPointerX = Math.max(0, Math.min(Machine.GetScreenWidth(null), fX));
		sm_fPointerY = Math.max(0, Math.min(Machine.GetScreenHeight(null), fY));
	}

	// The mouse moved while a menu takes the pointer (a sprite shown in a running module processes the
	// mouse): the pointer moves; the window it leaves is told (OnMouseLeave), the one it is over then
	// (OnMouseEnter, OnMouseMove)
	static void Pointer(float fDX, float fDY)
	{
		Point(sm_fPointerX + fDX, sm_fPointerY + fDY);
		Object cUnder = Under();
		Class<?>[] aAt = { float.class, float.class };
		if (sm_cUnder != null && sm_cUnder != cUnder)
			Natives.CallByName(sm_cUnder, "OnMouseLeave", aAt, sm_fPointerX, sm_fPointerY);
		if (cUnder != null && sm_cUnder != cUnder)
			Natives.CallByName(cUnder, "OnMouseEnter", aAt, sm_fPointerX, sm_fPointerY);
		sm_cUnder = cUnder;
		int nButtons = (sm_sDown.contains(MOUSE) ? 1 : 0) | (sm_sDown.contains(MOUSE + 1) ? 2 : 0);
		if (cUnder != null)
			Natives.CallByName(cUnder, "OnMouseMove", new Class<?>[] { float.class, float.class, int.class }, sm_fPointerX, sm_fPointerY, nButtons);
	}

	// The window under the pointer: of the shown sprites that process the mouse and hold the pointer,
	// the one on top (a sprite above the one it hangs from; else the higher of the first two that differ
	// on their ways down from the top)
	static Object Under()
	{
		Object cTop = null;
		List<Long> lTop = null;
		for (Object cSprite : Shown(Objects.sm_sMouseSprites))
		{
			Space.Place cPlace = Space.Of(cSprite);
			if (sm_fPointerX < cPlace.m_aPos[0] || sm_fPointerX > cPlace.m_aPos[0] + cPlace.m_aSize[0]
				|| sm_fPointerY < cPlace.m_aPos[1] || sm_fPointerY > cPlace.m_aPos[1] + cPlace.m_aSize[1])
				continue;
			List<Long> lWay = new ArrayList<>();
			for (Object c = cSprite; c != null; c = Space.Of(c).m_cParent)
				lWay.add(0, Objects.Height(c));
			int i = 0;
			while (lTop != null && i < lWay.size() && i < lTop.size() && lWay.get(i).equals(lTop.get(i)))
				i++;
			if (lTop == null || (i < lWay.size() && (i == lTop.size() || lWay.get(i) > lTop.get(i))))
			{
				cTop = cSprite;
				lTop = lWay;
			}
		}
		return cTop;
	}

	static void Reset()
	{
		sm_lTyped.clear();
		sm_sRelease = null;
		sm_sDown.clear();
		sm_fPointerX = sm_fPointerY = 0;
		sm_cUnder = sm_cClicked = null;
	}
}
