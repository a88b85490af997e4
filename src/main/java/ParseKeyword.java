/**
 * One keyword of a parsed script (.scr) file: a name with its parameters, the next keyword on the
 * same level (m_cNext) and the first keyword of its block (m_cChild). GameObject.ParseFile and
 * ParseFileDef hand back the first keyword of the file. The accessors follow
 * ConsoleCommandParams: a missing parameter reads as null, a missing or unreadable number as 0.
 */
public class ParseKeyword
{
	String		m_sName		= null;
	String[]	m_asParams	= null;

	public ParseKeyword m_cNext		= null;
	public ParseKeyword m_cChild	= null;

	public ParseKeyword(String sName, String[] asParams)
	{
		m_sName = sName;
		m_asParams = asParams;
	}

	String GetName()
	{
		return m_sName;
	}

	// Keyword names are compared without regard to case
	boolean Equals(String sName)
	{
		// A keyword without a name equals nothing, not even a null name.
		if (m_sName == null || sName == null)
			return false;
		return m_sName.equalsIgnoreCase(sName);
	}

	ParseKeyword GetNext()
	{
		return m_cNext;
	}

	ParseKeyword GetChild()
	{
		return m_cChild;
	}

	int GetParamsCnt()
	{
		return (m_asParams != null) ? m_asParams.length : 0;
	}

	String GetSParam(int nParam)
	{
		if (nParam >= 0 && nParam < GetParamsCnt())
			return m_asParams[nParam];
		return null;
	}

	// The parameter looked up in the localised strings (see Text)
	String GetSParamLocalized(int nParam)
	{
		return Text.Get(GetSParam(nParam));
	}

	int GetIParam(int nParam)
	{
		int nValue = 0;
		try
		{
			// A missing parameter throws on trim and reads as 0, just as "1.5" or "0x10" do.
			nValue = Integer.parseInt(GetSParam(nParam).trim());
		}
		catch(Exception e)
		{
			return 0;
		}
		return nValue;
	}

	float GetFParam(int nParam)
	{
		float fValue = 0.0f;
		try
		{
			// Takes whatever Float.parseFloat takes, e.g. "2", "2.5f" or "1e3"; anything else
			// reads 0.0.
			fValue = Float.parseFloat(GetSParam(nParam).trim());
		}
		catch(Exception e)
		{
			return 0.0f;
		}
		return fValue;
	}

	// Releases the whole tree from this keyword on: its block and the keywords after it
	void delete()
	{
		ParseKeyword cKey = this;
		// Walks the m_cNext chain in a loop and recurses only into blocks, so stack depth follows
		// nesting, not the length of a level.
		while (cKey != null)
		{
			if (cKey.m_cChild != null)
				cKey.m_cChild.delete();
			cKey.m_cChild = null;
			ParseKeyword cNext = cKey.m_cNext;
			cKey.m_cNext = null;
			cKey = cNext;
		}
	}
}
