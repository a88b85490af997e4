//----------------------------------------------------------------------------------------
//----------------------------------------------------------------------------------------
class NodeInfo
{
	/**
	 * Pair of fight nodes, both null until a caller assigns them.
	 */
	FightNode			cStartNode		= null;
	FightNode			cEndNode		= null;
}
