/**
 * Log of the master client. It runs on its own threads, so it writes to standard output and not
 * through the engine. A message is written when its level is at most sm_nLevel (1 errors ...
 * 5 every statement).
 */
class MCLog
{
	/**
	 * The default of 1 prints errors only.
	 */
	static int sm_nLevel = 1;

	static void MessageLn(int nLevel, String sText)
	{
		// Level 0 always prints, and setting sm_nLevel to 5 also prints every statement sent.
		if (nLevel <= sm_nLevel)
			System.out.println("[MasterClient] " + sText);
	}
}
