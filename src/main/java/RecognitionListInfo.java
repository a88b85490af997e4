import java.util.ArrayList;

/**
 * A list of possible enemies to recognise and the index of the next one to check, so that each
 * recognition update goes on where the last one stopped.
 */
public class RecognitionListInfo
{
	ArrayList	m_List		= null;
	/**
	 * Starts at 0, the first entry of m_List.
	 */
	int			m_iListNdx	= 0;

	RecognitionListInfo(ArrayList list)
	{
		m_List = list;
	}
}
