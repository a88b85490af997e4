/**
 * Fade choice: 0 means none, 1 fades out and 2 fades in.
 */
class EnumFadeInOut extends Enum
	{
	EnumFadeInOut(int n)
		{
		super(n);
		}

	public static int _NONE = 0;
	public static int _FADE_OUT = 1;
	public static int _FADE_IN = 2;
	}
