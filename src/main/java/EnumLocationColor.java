//////////////////////////////////////////////////////////////////////////
//	Description : which color should be used for presenting this location on compass?
//////////////////////////////////////////////////////////////////////////
public class EnumLocationColor extends Enum
	{
	EnumLocationColor(int n){super(n);}

	public static int _DEFAULT = 0;
	public static int _RED = 1;
	public static int _GREEN = 2;
	public static int _BLUE = 3;
	public static int _YELLOW = 4;
	public static int _GOLD_SACK = 5;
	public static int _X_MARK = 6;

	/**
	 * The array is assigned when declared and is final, so this returns its length, 7.
	 */
	static int GetTexturesCnt()
		{
		return (sm_aTextures != null ? sm_aTextures.length : 0);
		}
	/**
	 * Indexed by color value, so the entries must stay in the order of the constants. Both 0
	 * (default) and 1 (red) map to the red pointer.
	 */
	static final String sm_aTextures[] =
		{
		"Pointer_Red",
		"Pointer_Red",
		"Pointer_Green",
		"Pointer_Blue",
		"Pointer_Yellow",
		"Pointer_GoldSack",
		"Pointer_Xmark"
		};

	/**
	 * A color out of range, such as -1 or 7, returns null instead of throwing.
	 */
	static String GetTextureName(int nColor)	{	return (nColor >= 0 && nColor < GetTexturesCnt() ? sm_aTextures[nColor] : null);	}
	static String GetTextureName(EnumLocationColor eColor) { return GetTextureName(eColor.GetValue()); };
	}
