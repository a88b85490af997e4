/**
 * Text placement flags of a sprite (SetTextPosFlags, Tools.ShowInfo ...), combined with |, and the
 * font style flags of Fonts.AddFont.
 */
public class ESpriteText extends Enum
{
	ESpriteText(int nVal) { super(nVal); }

	/**
	 * Each flag is a single bit, so flags combine without overlap: CENTER is 0x02 | 0x10 = 0x12.
	 */
	public static final int HORIZ_LEFT		= 0x01;
	public static final int HORIZ_MIDDLE	= 0x02;
	public static final int HORIZ_RIGHT		= 0x04;
	public static final int VERT_TOP		= 0x08;
	public static final int VERT_MIDDLE		= 0x10;
	public static final int VERT_BOTTOM		= 0x20;
	public static final int MULTILINE		= 0x40;

	public static final int CENTER			= HORIZ_MIDDLE | VERT_MIDDLE;
	public static final int TOP_LEFT		= HORIZ_LEFT | VERT_TOP;

	// font styles
	public static final int STYLE_BOLD		= 1;
}
