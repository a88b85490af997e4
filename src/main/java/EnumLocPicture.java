//////////////////////////////////////////////////////////////////////////
//	Description : which picture should be used for presenting this location on compass?
//////////////////////////////////////////////////////////////////////////
public class EnumLocPicture extends Enum
	{
	EnumLocPicture(int nVal) {	super(nVal); }

	/**
	 * Values come in groups of four: 4n is picture n+1, and 4n+1 to 4n+3 add a, b or c. 24 is
	 * picture 7 with no variants.
	 */
	public static int _1 = 0;
	public static int _1a = 1;
	public static int _1b = 2;
	public static int _1c = 3;
	public static int _2 = 4;
	public static int _2a = 5;
	public static int _2b = 6;
	public static int _2c = 7;
	public static int _3 = 8;
	public static int _3a = 9;
	public static int _3b = 10;
	public static int _3c = 11;
	public static int _4 = 12;
	public static int _4a = 13;
	public static int _4b = 14;
	public static int _4c = 15;
	public static int _5 = 16;
	public static int _5a = 17;
	public static int _5b = 18;
	public static int _5c = 19;
	public static int _6 = 20;
	public static int _6a = 21;
	public static int _6b = 22;
	public static int _6c = 23;
	public static int _7 = 24;

	/**
	 * Rebuilds the name from the value. Value / 4 + 1 gives the number and value % 4 picks the
	 * letter: 13 gives 13/4+1 = 4 and 13%4 = 1, so "4a", and 24 gives "7". A negative remainder
	 * matches no case, so no letter is added.
	 */
	String GetStringValue()
		{
		String s = "";
		s = s + new Integer(GetValue() / 4 + 1);

		switch(GetValue() % 4)
			{
			case 0:
				break;
			case 1:
				s = s + "a";
				break;
			case 2:
				s = s + "b";
				break;
			case 3:
				s = s + "c";
				break;
			}

		return s;
		}
	}
