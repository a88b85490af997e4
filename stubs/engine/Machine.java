// Part of a plain stand-in for the game engine, not the engine: what the engine tells of the machine.
// There is no disc drive: GetMediaDrive always answers -1, so the game's media check stays in force.
// The system language is English; the screen is 800 x 600; the keyboard is a US one.
package engine;

public class Machine
{
	public static int GetMediaDrive(Object cThis, boolean bCDOnly)	{ return -1; }

	public static String GetLocale(Object cThis)		{ return "English_United States"; }
	public static String GetLocaleID(Object cThis)		{ return "En"; }
	public static String GetRegionID(Object cThis)		{ return ""; }

	// Letters in upper case as the system language writes them
	public static String TextToUpperCase(Object cThis, String sText)	{ return sText != null ? sText.toUpperCase(java.util.Locale.ENGLISH) : null; }

	// The screen: 800 x 600, the size the menus are laid out for
	public static int GetScreenWidth(Object cThis)		{ return 800; }
	public static int GetScreenHeight(Object cThis)		{ return 600; }

	// The keyboard (US layout): the character a key types unshifted, 0 for none; the key's name
	public static char GetKeyAscii(Object cThis, int nKey)
	{
		if (nKey == Host.SPACE)
			return ' ';
		for (int i = 0; i < Host.CODES.length; i++)
		{
			if (Host.CODES[i] == nKey)
				return Host.KEYS.charAt(i);
		}
		return 0;
	}

	public static String GetKeyName(Object cThis, int nKey)
	{
		switch (nKey)
		{
			case 0x01:	return "Esc";
			case 0x0E:	return "Backspace";
			case 0x0F:	return "Tab";
			case 0x1C:	return "Enter";
			case 0x39:	return "Space";
		}
		char c = GetKeyAscii(cThis, nKey);
		return c != 0 ? String.valueOf(Character.toUpperCase(c)) : "Key " + nKey;
	}
}
