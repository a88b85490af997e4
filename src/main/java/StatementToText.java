/**
 * Names of the master-server protocol statements, for the logs.
 */
class StatementToText
{
	/**
	 * Gives the name of a statement constant from StatementInterpreter. A statement added there
	 * needs its own case here too, or its log entry reads UNKNOWN.
	 */
	String GetText(int nStatement)
	{
		// The cases compile only because the constants are static final ints, and no two may share
		// a value, since Java rejects duplicate case labels.
		switch (nStatement)
		{
			// Statements the client sends come first.
			case StatementInterpreter.C_AUTHORIZE_ME: return "C_AUTHORIZE_ME";
			case StatementInterpreter.C_CDKEY: return "C_CDKEY";
			case StatementInterpreter.C_BYE: return "C_BYE";
			case StatementInterpreter.C_GC_ACTIVITY: return "C_GC_ACTIVITY";
			case StatementInterpreter.C_NEW_GAME: return "C_NEW_GAME";
			case StatementInterpreter.C_CLOSE_GAME: return "C_CLOSE_GAME";
			case StatementInterpreter.C_GET_GS_LIST: return "C_GET_GS_LIST";
			case StatementInterpreter.C_I_AM_ACTIVE: return "C_I_AM_ACTIVE";
			// Statements from the authorization and game list servers follow.
			case StatementInterpreter.S_YOUR_ID: return "S_YOUR_ID";
			case StatementInterpreter.S_AUTHORIZED: return "S_AUTHORIZED";
			case StatementInterpreter.S_KEY_IN_USE: return "S_KEY_IN_USE";
			case StatementInterpreter.S_INVALID_KEY: return "S_INVALID_KEY";
			case StatementInterpreter.S_GC_ACTIVITY: return "S_GC_ACTIVITY";
			case StatementInterpreter.S_GAME_CREATED: return "S_GAME_CREATED";
			case StatementInterpreter.S_GS_LIST: return "S_GS_LIST";
			case StatementInterpreter.S_AS_FOUND: return "S_AS_FOUND";
			case StatementInterpreter.S_GLS_FOUND: return "S_GLS_FOUND";
			case StatementInterpreter.S_FREE_ANSWER: return "S_FREE_ANSWER";
			case StatementInterpreter.S_RU_ACTIVE: return "S_RU_ACTIVE";
			// Any other number keeps its value in the log, so 99 gives "UNKNOWN(99)".
			default: return "UNKNOWN(" + nStatement + ")";
		}
	}
}
