/**
 * Collision category of a LawmanASP; LawmanASP.SetupPhysics turns it into ODE category and
 * collide bits.
 */
public class EASPCategory extends Enum
{
	EASPCategory(int nVal) { super(nVal); }

	/**
	 * The numbers are the values handed on, so each must stay unique.
	 */
	public static final int NORMAL		= 0;
	public static final int TINY		= 1;
	public static final int TRANSPARENT	= 2;
	public static final int FAMILY		= 3;
}
