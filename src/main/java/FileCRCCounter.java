/**
 * One range of a file whose CRC32 is counted: the file name and the first and last byte of the
 * range, as WishListCounter and WishList hand them on.
 */
public class FileCRCCounter
{
	String	m_sFileName	= null;
	int		m_iStartPos	= 0;
	int		m_iEndPos	= 0;

	public void Set(String sFileName, int iStartPos, int iEndPos)
	{
		m_sFileName	= sFileName;
		m_iStartPos	= iStartPos;
		m_iEndPos	= iEndPos;
	}

	/**
	 * CRC32 of the range, as GameObject.FileCRC32 counts it for the map files of save games.
	 */
	public int Count()
	{
		// Call Set first; until then the name is null and the range runs from 0 to 0.
		return GameObject.FileCRC32(m_sFileName, m_iStartPos, m_iEndPos);
	}
}
