import java.util.ArrayList;

/**
 * List of the file ranges (FileCRCCounter) a WishListCounter counts, by index.
 */
public class WishList
{
	ArrayList	m_aQuestions = new ArrayList();

	/**
	 * The number of entries: valid indices run from 0 to this value minus one.
	 */
	public int GetQuestionMaxIdx()
	{
		return m_aQuestions.size();
	}

	/**
	 * Null for an index outside the list.
	 */
	public FileCRCCounter GetQuestion(int iIdx)
	{
		if (iIdx < 0 || iIdx >= m_aQuestions.size())
			return null;
		return (FileCRCCounter)m_aQuestions.get(iIdx);
	}
}
