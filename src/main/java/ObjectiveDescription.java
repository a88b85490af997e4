/**
 * Holds an objective's number, group number, group flag and info text, which is stored as a new
 * String copy.
 */
public class ObjectiveDescription
{
	String m_ObjectiveInfo = null;
	String m_ObjectiveShortInfo = null;	
	int m_iObjectiveNo = 0;
	int m_iObjectiveGroupNo = 0;
	boolean m_bIsGroup = false;
	ObjectiveDescription(int iNo, int iGroupNo, boolean bIsGroup, String objInfo)
	{
		m_iObjectiveNo = iNo;
		m_iObjectiveGroupNo = iGroupNo;
		m_bIsGroup = bIsGroup;
		m_ObjectiveInfo = new String(objInfo);
	}
}
