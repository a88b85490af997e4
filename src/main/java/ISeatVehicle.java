/**
 * ISeatVehicle interface. Object that can get in/out pawns.
 * 
 * @see SeatInfo
 */
public interface ISeatVehicle {
	/**
	 * Get first free seat
	 * 
	 * @param iType
	 *            Seat type
	 * @return SeatInfo or null if there is no free seat
	 */
	SeatInfo GetFirstFreeSeat(int iType);

	/**
	 * Get checked position to get out
	 * 
	 * @param pSeatInfo
	 *            Seat to checks pos
	 * @param vResult
	 *            Where to load result position
	 * @return true if check was successfull
	 */
	boolean GetCheckedPosToGetOut(SeatInfo pSeatInfo, Vector vResult);

	/**
	 * Get all seats
	 * 
	 * @return all seats array
	 */
	SeatInfo[] GetSeats();

	/**
	 * Called when pawn gets in to the vehicle
	 * 
	 * @param pSeatInfo
	 *            Info about his position in vehicle
	 * @param pPawn
	 *            Pawn that got in
	 */
	void PawnGotIn(SeatInfo pSeatInfo, Pawn pPawn);

	/**
	 * Called when pawn gets out from the vehicle
	 * 
	 * @param pSeatInfo
	 *            Info about his position in vehicle
	 * @param pPawn
	 *            Pawn that got out
	 */
	void PawnGotOut(SeatInfo pSeatInfo, Pawn pPawn);

	/**
	 * Turn off all passengers collision.
	 */
	void TurnOffPassengersCollisions();

	/**
	 * Turn on all passengers collision.
	 */
	void TurnOnPassengersCollisions();
}
