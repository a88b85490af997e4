/**
 * Holds voices in a java.util.Vector and gives each one its list index as an id when it is added.
 * Lookup checks bounds and returns null for an out-of-range index.
 */
public class VoiceManagerBase
{
	private java.util.Vector m_aList = null;

	VoiceManagerBase()
	{
		m_aList = new java.util.Vector();
	}

	void Add(NetVoice cVoice)
	{
		if(cVoice instanceof NetVoice)
		{
			m_aList.addElement(cVoice);
			cVoice.SetId(m_aList.indexOf(cVoice));
		}
	}

	int GetSize() { return m_aList.size(); }

	NetVoice Get(int i)
	{
		if( i >= 0 && i < m_aList.size() )
		{
			if(m_aList.elementAt(i) instanceof NetVoice)
			{
				return (NetVoice) m_aList.elementAt(i);
			}
		}
		return null;
	}

	java.util.Vector GetList() { return m_aList; }
}
