/**
 * Side from which a being gets in or out of a seat (SeatInfo.m_iAnimType): from the right side the
 * approach point lies on the object's right, otherwise on its left.
 */
public class EGetInOutAnimType
{
	/**
	 * Any value but _RIGHT_SIDE, _UNKNOWN included, puts the approach on the left.
	 */
	static final int _UNKNOWN		= 0;
	static final int _RIGHT_SIDE	= 1;
}
