public abstract class ConsoleCommandParams extends ConsoleCommand
{
	ConsoleCommandParams()
	{
	}
	
	// *** Stream parameters

	private String m_sStreamParams = null;
	String GetStreamParams()
	{
		return m_sStreamParams;
	}

	// *** Parameters (string)
	
	// Table of parameters passed to command (string)
	private String[] m_aParams = null;
	String[] GetParams()
	{
		return m_aParams;
	}
	void SetParams(String[] aParams)
	{
		m_aParams = aParams;
	}
	int GetParamsCnt()
	{
		return (m_aParams != null) ? m_aParams.length : 0;
	}
	String GetParam(int nParam)
	{
		if (nParam < GetParamsCnt())
			return m_aParams[nParam];
		return null;
	}
	void SetParam(int nParam, String sParam)
	{
		if (nParam < GetParamsCnt())
			m_aParams[nParam] = sParam;
	}

	// Table of everything passed after specified parameter (string)
	private String[] m_aParamsToEnd = null;
	String[] GetParamsToEnd()
	{
		return m_aParamsToEnd;
	}
	void SetParamsToEnd(String[] aParams)
	{
		m_aParamsToEnd = aParams;
	}
	int GetParamsToEndCnt()
	{
		return (m_aParamsToEnd != null) ? m_aParamsToEnd.length : 0;
	}
	String GetParamsToEnd(int nParam)
	{
		if (nParam < GetParamsToEndCnt())
			return m_aParamsToEnd[nParam];
		return null;
	}

	// Everything about parameters
	int m_nMinParams = -1;					// For commands with parameters
	/**
	 * With a positive maximum, the last stored parameter is one word and its to-end entry still
	 * holds the rest of the line.
	 */
	int m_nMaxParams = -1;					// 0 or less - unlimited number of parameters
	private boolean m_bParamsParsed = false;
	

	// *** Clean
	
	// Restore to default values
	void Clean()
	{
		super.Clean();
		// Parameters
		m_sStreamParams = null;
		m_aParams = null;
		m_aParamsToEnd = null;
		m_sWorkParams = null;
		m_bParamsParsed = false;
	}
	
	// *** Init

	// Just set stream parameters
	void InitStreamParams(String sText)
	{
		// This is just the text, from which parameters will be extracted
		String sNameWithPrefix = "/" + GetName();
		// Keeps only the text after "/name", which ParseParams later splits into words.
		m_sStreamParams = NetTools.RemoveWord(sText, sNameWithPrefix);
	}
	
	// This method will initialize object with parameters of another (exists at target,
	// does not exist at source) object
	void Init(ConsoleCommand cCommand)
	{
		super.Init(cCommand);
		// Copies only the raw text; the parsed tables stay empty until ParseParams runs on this
		// object.
		m_sStreamParams = ((ConsoleCommandParams)cCommand).GetStreamParams();
	}

	// *** Pack/UnPack
	
	void Pack(GameObject cMessager)
	{
		super.Pack(cMessager);
		PackParams(cMessager);
	}
	
	void UnPack(GameObject cMessager)
	{
		super.UnPack(cMessager);
		UnPackParams(cMessager);
	}

	void PackParams(GameObject cMessager)
	{
		// Only the raw text goes over the network, so the receiver parses it again.
		cMessager.MessagePackStringBool(m_sStreamParams);
	}
	
	void UnPackParams(GameObject cMessager)
	{
		m_sStreamParams = cMessager.MessageUnPackStringBool(null);
	}

	// *** Execution

	void InitPerform()
	{
		super.InitPerform();
		if (ErrorOccured())
			return;
	
		// Parse parameters
		ParseParams();
		
		// Check number of parameters
		if (m_nMinParams > 0)
		{
			if (GetParamsCnt() < m_nMinParams)
			{
				SetErrorId(17);		// Bad parameters
				return;
			}
		}
	}

	// *** Parameters
	
	// Private methods, use only for parsing!
	private String GetAndRemoveNextParam()
	{
		// Removes the word just read from the work text, so each call moves on one word.
		String sWord = NetTools.GetFirstWord(m_sWorkParams);
		m_sWorkParams = NetTools.RemoveWord(m_sWorkParams, sWord);
		return sWord;
	}
	private String GetFromNextParamToEnd()
	{
		return m_sWorkParams;
	}
	private String m_sWorkParams = null;
	/**
	 * Runs at most once per Clean cycle, guarded by m_bParamsParsed.
	 */
	private void ParseParams()
	{
		// Already parsed
		if (m_bParamsParsed)
			return;

		// Get stream
		m_sWorkParams = GetStreamParams();

		ObjectList cList = new ObjectList();

		// Parse text
		int nParamsCnt = 0;
		do
		{
			// Get the whole string to the end
			String sToEnd = GetFromNextParamToEnd();
		
			// Get next parameter
			String sCurrent = GetAndRemoveNextParam();
			if (!NetTools.IsStringValid(sCurrent))
				break;

			// Store
			cList.Add(sCurrent);
			// Values go in as pairs (word, text to end), so the list size is always even; for
			// example "a b" gives [a, "a b", b, "b"].
			cList.Add(sToEnd);
			
			// Protection for max number of fixed number of parameters
			nParamsCnt++;
			// For commands with unlimited parameters (m_nMaxParams <= 0), no protection
			if ( (m_nMaxParams > 0) && (nParamsCnt >= m_nMaxParams) )
				break;
				
		} while(true);

		// Move collected data to the tables
		m_aParams = new String[cList.GetSize() / 2];
		m_aParamsToEnd = new String[cList.GetSize() / 2];
		for (int i = 0; i < m_aParams.length; i++)
		{
			m_aParams[i] = (String)cList.GetObjectAt(2 * i);
			m_aParamsToEnd[i] = (String)cList.GetObjectAt(2 * i + 1);
		}

		cList.Destroy();
		
		m_bParamsParsed = true;
	}

	// *** Parameters

	// Get parameters (will automatically do any checks if necessary and set error if conversion is incorrect)
	String GetSParam(int nParam)
	{
		// Some error occured
		if (ErrorOccured())
			return null;

		// Get parameter
		String sValue = GetParam(nParam);
		
		// No checks needed
		return sValue;
	}
	int GetIParam(int nParam)
	{
		// Some error occured
		if (ErrorOccured())
			return 0;
	
		// Default value
		String sValue = GetParam(nParam);
	
		// Convert
		int nValue = 0;
		try
		{
			nValue = Integer.parseInt(sValue);
		}
		catch(Exception e)
		{
			SetErrorId(16);		// Wrong parameter
			return nValue;
		}
	
		// "Good"
		return nValue;
	}
	float GetFParam(int nParam)
	{
		// Some error occured
		if (ErrorOccured())
			return 0.0f;
	
		// Default value
		String sValue = GetParam(nParam);
	
		// Convert
		float fValue = 0.0f;
		try
		{
			fValue = Float.parseFloat(sValue);
		}
		catch(Exception e)
		{
			SetErrorId(16);		// Wrong parameter
			return fValue;
		}
	
		// "Good"
		return fValue;
	}

	// *** Checking

	// Return if parameter is string
	boolean CheckSParam(int nParam)
	{
		String sValue = GetParam(nParam);
		if (NetTools.IsStringValid(sValue))
			return true;
		return false;
	}
	// Return if parameter is integer
	boolean CheckIParam(int nParam)
	{
		boolean bOk = true;
		String sValue = GetParam(nParam);
		try
		{
			Integer.parseInt(sValue);
		}
		catch(Exception e)
		{
			bOk = false;
		}
		return bOk;
	}
	// Return if parameter is float
	boolean CheckFParam(int nParam)
	{
		boolean bOk = true;
		String sValue = GetParam(nParam);
		try
		{
			Float.parseFloat(sValue);
		}
		catch(Exception e)
		{
			bOk = false;
		}
		return bOk;
	}

	// *** Info

	// Get network info (for incoming or outgoing command)
	String GetNetInfo()
	{
		return super.GetNetInfo() + " " + GetStreamParams();
	}
}
