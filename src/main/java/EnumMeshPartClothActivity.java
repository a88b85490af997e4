/** cloth modifies mesh nearby? */
public class EnumMeshPartClothActivity extends Enum
	{
	EnumMeshPartClothActivity(int v){super(v);}

	/**
	 * Cloth takes effect while alive (1), while dead (2) or always (3).
	 */
	public static int LIVE = 1;
	public static int DEAD = 2;
	public static int ALWAYS = 3;
	};
