/**
 * State of one door or drawer of a Locker: nState is 0 closed, 1 open, 2 opening or 3 closing;
 * the two animation IDs are those of the door's "open" and "close" sequences.
 */
class LockerDoorState
{
	/**
	 * A new door starts closed (0).
	 */
	int		nState			= 0;
	int		nOpenAnimID		= -1;
	int		nCloseAnimID	= -1;
}
