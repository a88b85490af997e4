import java.util.ArrayList;

/**
 * Edit that remembers the texts confirmed with Enter; while editing, Up and Down step back and
 * forth through them (after the newest comes an empty line again) instead of moving the focus.
 */
public class UIEditWithHistory extends UIEdit
{
	ArrayList	m_aHistory		= new ArrayList();
	/**
	 * The value m_aHistory.size() stands for the empty line after the newest entry. With ["a",
	 * "b"] at 2: Up gives "b", Up "a", Up stays "a"; Down gives "b", Down "".
	 */
	int			m_nHistoryPos	= 0;

	void OnKeyEnter()
	{
		// Stored before the command goes out: the supervisor may clear the text on command 3.
		if( m_bActive && m_sEditText.length() > 0 )
			m_aHistory.add( m_sEditText );
		// Enter and Escape both reset the position, so the next Up starts at the newest entry.
		// Repeated texts are all stored.
		m_nHistoryPos = m_aHistory.size();
		super.OnKeyEnter();
	}

	void OnKeyEscape()
	{
		m_nHistoryPos = m_aHistory.size();
		super.OnKeyEscape();
	}

	void OnKeyUp()
	{
		if( m_nHistoryPos > 0 )
		{
			--m_nHistoryPos;
			m_sEditText = (String)m_aHistory.get( m_nHistoryPos );
		}
		BreakInputProcessing();
	}

	void OnKeyDown()
	{
		if( m_nHistoryPos < m_aHistory.size() )
		{
			++m_nHistoryPos;
			if( m_nHistoryPos < m_aHistory.size() )
				m_sEditText = (String)m_aHistory.get( m_nHistoryPos );
			else
				m_sEditText = "";
		}
		BreakInputProcessing();
	}
}
