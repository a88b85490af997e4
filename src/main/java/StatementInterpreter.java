/**
 * The statements of the master-server protocol, and the dispatch of an incoming one to its
 * Method_ handler. A statement nobody handles is ignored; MClientStatementInterpreter overrides
 * the handlers the master client acts on.
 */
public abstract class StatementInterpreter
{
	// Statements sent by the client
	static final int C_AUTHORIZE_ME		= 20;	// game type; answered by S_YOUR_ID
	/**
	 * These numbers are the protocol's values; the servers on the other end use the same ones.
	 */
	static final int C_CDKEY			= 25;	// ID, encrypted CD key; answered by S_AUTHORIZED, S_KEY_IN_USE or S_INVALID_KEY
	static final int C_BYE				= 30;	// ID; ends the session
	static final int C_GC_ACTIVITY		= 40;	// client ID, client PID, game type; answered by S_GC_ACTIVITY
	static final int C_NEW_GAME			= 50;	// port, flags, game type, version; answered by S_GAME_CREATED
	static final int C_CLOSE_GAME		= 55;	// port
	static final int C_GET_GS_LIST		= 60;	// message number, game type; answered by S_GS_LIST
	static final int C_I_AM_ACTIVE		= 100;	// ID (AS) or port (GLS)

	// Statements sent by the authorization servers (AS) and game list servers (GLS)
	static final int S_YOUR_ID			= 21;	// ID, key modulus and exponent, both encrypted with the common key
	/**
	 * Answers sit just above their request: C_CDKEY 25 is answered by 26 to 28, and 20, 40, 50, 60
	 * and 100 by 21, 41, 51, 61 and 101.
	 */
	static final int S_AUTHORIZED		= 26;
	static final int S_KEY_IN_USE		= 27;	// host using the key
	static final int S_INVALID_KEY		= 28;	// reason
	static final int S_GC_ACTIVITY		= 41;	// client ID, client PID, active
	static final int S_GAME_CREATED		= 51;
	static final int S_GS_LIST			= 61;	// message number, end of list, count, (address, port) * count
	static final int S_AS_FOUND			= 70;
	static final int S_GLS_FOUND		= 71;
	static final int S_FREE_ANSWER		= 80;	// answer
	static final int S_RU_ACTIVE		= 101;	// ID

	/**
	 * Only server statements are dispatched; client statement numbers and unknown ones fall to
	 * default and are dropped.
	 */
	void InterpretStatement(int nStatement)
	{
		switch (nStatement)
		{
			case S_YOUR_ID: Method_S_YOUR_ID(); break;
			case S_AUTHORIZED: Method_S_AUTHORIZED(); break;
			case S_KEY_IN_USE: Method_S_KEY_IN_USE(); break;
			case S_INVALID_KEY: Method_S_INVALID_KEY(); break;
			case S_GC_ACTIVITY: Method_S_GC_ACTIVITY(); break;
			case S_GAME_CREATED: Method_S_GAME_CREATED(); break;
			case S_GS_LIST: Method_S_GS_LIST(); break;
			case S_AS_FOUND: Method_S_AS_FOUND(); break;
			case S_GLS_FOUND: Method_S_GLS_FOUND(); break;
			case S_FREE_ANSWER: Method_S_FREE_ANSWER(); break;
			case S_RU_ACTIVE: Method_S_RU_ACTIVE(); break;
			default: break;
		}
	}

	/**
	 * Empty by default, so a subclass overrides only the statements it acts on.
	 */
	protected void Method_S_YOUR_ID() {}
	protected void Method_S_AUTHORIZED() {}
	protected void Method_S_KEY_IN_USE() {}
	protected void Method_S_INVALID_KEY() {}
	protected void Method_S_GC_ACTIVITY() {}
	protected void Method_S_GAME_CREATED() {}
	protected void Method_S_GS_LIST() {}
	protected void Method_S_AS_FOUND() {}
	protected void Method_S_GLS_FOUND() {}
	protected void Method_S_FREE_ANSWER() {}
	protected void Method_S_RU_ACTIVE() {}
}
