/**
 * Connection status codes ordered by severity, from 0 for OK to 3 for critical error.
 */
public class EnumConnectionStatus extends Enum
	{
	public static final int _OK = 0;
	public static final int _WARNING = 1;
	public static final int _ERROR = 2;
	public static final int _CRITICAL_ERROR = 3;

	EnumConnectionStatus(int v){super(v);}
	}
