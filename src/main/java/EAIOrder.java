/**
 * Orders of a tactical group to its AIs (AITacticalGroup, SkyNet.GetOrder): 0 none, 1 cover,
 * 2 flank, 3 reload.
 */
public class EAIOrder
{
	static String toString(int nOrder)
	{
		switch (nOrder)
		{
		case 0:
			return "NONE";
		case 1:
			return "COVER";
		case 2:
			return "FLANK";
		case 3:
			return "RELOAD";
		}
		// Any other value still prints with its number, so 7 gives UNKNOWN(7).
		return "UNKNOWN(" + nOrder + ")";
	}
}
