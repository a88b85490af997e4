/*
 * Orders PlayerState objects by ascending m_iStateID, puts null before any non-null state and
 * treats two nulls as equal.
 */
import java.util.Comparator;

public class StateComparator implements Comparator
{
	public int compare(Object o1, Object o2)
	{
		PlayerState State1 = (PlayerState)o1, 
		            State2 = (PlayerState)o2;

		if (State1 == null && State2 == null)
		{
			return 0;
		}
		if (State1 == null)
		{
			return -1;
		}
		if (State2 == null)
		{
			return 1;
		}
		if (State1.m_iStateID < State2.m_iStateID)
		{
			return -1;
		}
		if (State1.m_iStateID > State2.m_iStateID)
		{
			return 1;
		}

		return 0;
	}
}
