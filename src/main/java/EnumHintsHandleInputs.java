/**
 * Which hint inputs get handled: all, none, only the required ones, or all except the required
 * ones.
 */
class EnumHintsHandleInputs extends Enum
	{
	public static final int _ALL = 0;
	public static final int _NONE = 1;
	public static final int _REQUIRED_ONLY = 2;
	public static final int _WITHOUT_REQUIRED = 3;

	EnumHintsHandleInputs(int n) { super(n); }
	}
