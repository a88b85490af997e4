//////////////////////////////////////////////////////////////////////////
//	Description : LawmanActor's behavior as target for player
//////////////////////////////////////////////////////////////////////////
/*local*/class EnumActiveTargetForPlayer extends Enum
	{
	/**
	 * Values start at 1, so 0 does not name any behavior.
	 */
	public static final int _ACTIVE_TARGET = 1;// = player will not attack this enemy until he attacks player/friends
	public static final int _INACTIVE_TARGET = 2;
	/**
	 * The effective target state follows the current conflict side.
	 */
	public static final int _CONFLICT_SIDE_DECIDES = 3; // = will be passive or active depending on current conflict side

	EnumActiveTargetForPlayer(int v){super(v);}
	}
