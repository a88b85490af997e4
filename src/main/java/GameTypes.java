/**
 * Defines integer game-type codes whose upper 16 bits identify the game and whose lowest bit marks
 * a demo, as IsDemo and IsTheSameGame read them, plus a lookup from code to display name.
 * GameTypeList lists each defined code. IsTheSameGame compares only the upper halves, so a demo
 * and its full game count as the same game.
 */
public class GameTypes
{
	final static int GAME_CHROME				= 0x00010000;
	final static int GAME_CHROME_DEMO			= 0x00010001;
	final static int GAME_CHROME_DEDICATED_1_2_2 = 0x00010100;
	final static int GAME_EXPAND_RALLY			= 0x00020000;
	final static int GAME_EXPAND_RALLY_DEMO		= 0x00020001;
	final static int GAME_CHESS_3000			= 0x00030000;
	final static int GAME_CHESS_3000_DEMO		= 0x00030001;
	final static int GAME_COJ					= 0x00050000;
	final static int GAME_COJ_DEMO				= 0x00050001;

	final static int[] GameTypeList = { 
		GAME_CHROME,
		GAME_CHROME_DEMO,
		GAME_CHROME_DEDICATED_1_2_2,
		GAME_EXPAND_RALLY,
		GAME_EXPAND_RALLY_DEMO,
		GAME_CHESS_3000,
		GAME_CHESS_3000_DEMO,
		GAME_COJ,
		GAME_COJ_DEMO
	};

	static boolean IsDemo(int GameType)
	{
		// Only bit 0 is tested: 0x00010001 has it set and is a demo, while 0x00010100 has it clear
		// and is not.
		if((GameType & 1) == 1)
			return true;
		else
			return false;
	}

	static boolean IsTheSameGame(int GameType1, int GameType2)
	{
		// For example 0x00020000 and 0x00020001 both mask to 0x00020000 and match, while
		// 0x00030000 does not.
		if((GameType1 & 0xffff0000) == (GameType2 & 0xffff0000))
			return true;
		else
			return false;
	}

	public static String GetGameName(int GameType)
	{
		// Any code not matched exactly by a case below, including one with extra bits set, returns
		// this default string.
		String type = "unkwnown";

		switch(GameType)
		{
			case GAME_CHROME:
				type = "Chrome";
				break;
			case GAME_CHROME_DEMO:
				type = "Chrome Demo";
				break;
			case GAME_CHROME_DEDICATED_1_2_2:
				type= "Chrome Dedicated";
				break;
			case GAME_EXPAND_RALLY:
				type = "Expand Rally";
				break;
			case GAME_EXPAND_RALLY_DEMO:
				type = "Expand Rally Demo";
				break;
			case GAME_CHESS_3000:
				type = "Chess 3000";
				break;
			case GAME_CHESS_3000_DEMO:
				type = "Chess 3000 Demo";
				break;
			case GAME_COJ:
				type = "Call of Juarez";
				break;
			case GAME_COJ_DEMO:
				type = "Call of Juarez Demo";
				break;
		}
		return type;	
	}
}
