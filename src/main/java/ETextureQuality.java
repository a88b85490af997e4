/**
 * Texture quality levels run from DONT_CARE at 1 to HIGH at 5, and no level uses 0.
 */
public class ETextureQuality {
	static final int DONT_CARE = 1;
	static final int VERY_LOW = 2;
	static final int LOW = 3;
	static final int NORMAL = 4;
	static final int HIGH = 5;
}
