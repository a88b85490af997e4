/**
 * Seat role an AI asks for when it gets into a vehicle (ISeatVehicle.GetFirstFreeSeat).
 * SeatInfo.m_iRole is -1 when unset; the driver's seat is role 0.
 */
public class EnumGetInType extends Enum
	{
	EnumGetInType(int n)
		{
		super(n);
		}

	/**
	 * Equals SeatInfo.m_iRole of the driver's seat; -1 marks a role that is unset.
	 */
	public static int _DRIVER = 0;
	}
