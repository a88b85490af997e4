/**
 * States of a running server, as set through GameObject.SetServerState:
 * 1 created (map loading), 2 level running, 3 level finished with a next level to come,
 * 4 game over, 5 closing.
 */
public class EServerState extends Enum
{
	static final int _CREATED = 1;
	static final int _GAME_OVER = 4;

	EServerState(int nValue)
	{
		super(nValue);
	}

	/**
	 * New players may join from the server's creation until the game is over.
	 */
	static boolean IsJoiningEnabled(int nState)
	{
		// States 1 to 3 allow joining; 4, 5 and any value below 1 do not.
		return (nState >= _CREATED) && (nState < _GAME_OVER);
	}

	static boolean IsGameOver(int nState)
	{
		return nState == _GAME_OVER;
	}
}
