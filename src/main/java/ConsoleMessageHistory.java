public class ConsoleMessageHistory
{
	final static int _HISTORY_SIZE = 20;

	// Table of latest texts
	private String[] m_sTexts = new String[_HISTORY_SIZE];
	
	// Current text at history (0 = most recent)
	// Always presents number of last returned text
	private int m_nCurrent = -1;
	
	// Reset history state
	void Reset()
	{
		m_nCurrent = -1;
	}

	// Add text to the start of table
	void Add(String sText)
	{
		// Shifts entries down until it reaches an empty slot or an earlier copy of sText, so
		// duplicates collapse to the front; once 20 entries are full, the oldest is dropped.
		String sCurrent = sText;
		String sNext = null;
		// Put text at the beginning, move all other texts
		for (int i = 0; i < m_sTexts.length; i++)
		{
			sNext = m_sTexts[i];
			m_sTexts[i] = sCurrent;
			if (sNext == null)
				break;
			// Stop when moved text is same like last text
			if (sNext.compareTo(sText) == 0)
				break;
			sCurrent = sNext;
		}
		
		// Reset
		Reset();
	}

	// Return text at specified position (0 = most recent)
	String Get(int i)
	{
		if ((i >= 0) && (i < m_sTexts.length))
			return m_sTexts[i];
		return null;
	}

	// Return text at previous position
	String GetPrevious()
	{
		// Get next text
		String sText = Get(m_nCurrent + 1);
		// Move to next position
		if (sText != null)
			m_nCurrent++;
		return sText;
	}

	// Return text at next position
	String GetNext()
	{
		// Get next text
		String sText = Get(m_nCurrent - 1);
		// Move to next position
		if (sText != null)
			m_nCurrent--;

		return sText;
	}
}
