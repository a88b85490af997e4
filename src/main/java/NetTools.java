/*
 * Static helpers for network text: splitting "host:port" addresses, packing dotted IPv4 strings
 * into numbers and back, and spotting private ranges. Other helpers fill "%s" placeholders in
 * message templates, pull words out of typed command lines, and turn booleans into localized
 * yes/no or on/off labels through Text.Get. IsLANAddress relies on the byte layout that
 * IPString2Int builds and IP2String reverses. Errors are logged through GameObject rather than
 * thrown.
 */
import java.io.IOException;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.util.StringTokenizer;

public class NetTools
{
	
	static boolean IsStringValid(String sText)
	{
		if (sText != null && sText.length()>0) return true;
		return false;
	} // if IsStringValid

	static int GetPortFromAddress(String sAddress)
	{
		int nPort = -1;
		// Only the first colon counts, so "host:7777" gives 7777. An address without a colon gives
		// -1, and a non-numeric port is logged and also gives -1.
		int nColonPos = sAddress.indexOf(":");
		if (nColonPos > -1)
		{
			String sPort = sAddress.substring(nColonPos+1);
			try
			{
				nPort = Integer.parseInt(sPort);
			} // try
			catch (Exception e)
			{
				GameObject.CrashLogError("Blad parsowania numeru portu "+sPort);
			} // catch Exception
		} // if
		
		return nPort;
	} // GetPortFromAddress
	
	static String GetHostAddrFromAddress(String sAddress)
	{
		String sHostAddr = sAddress;
		int nColonPos = sAddress.indexOf(":");
		if (nColonPos > -1)
		{
			sHostAddr = sAddress.substring(0, nColonPos);
		} // if
	    return sHostAddr;
	} // GetHostAddrFromAddress
	
	static int IPString2Int(String sIP)
	{
		int nIP = 0;
		if (sIP != null)
		{
			StreamTokenizer st = new StreamTokenizer(new StringReader(sIP));
			// All characters become separators, then digits are made word characters. Each run of
			// digits therefore arrives as one word token in sval, and dots or any other characters
			// only split octets.
			st.whitespaceChars(0,255);
    		st.ordinaryChars('0','9');
    		st.wordChars('0','9');
			try
			{
				st.nextToken();
				while (st.ttype != StreamTokenizer.TT_EOF)
				{
					String s = st.sval;
					try
					{
						// A digit run too large for int throws here, and the catch resets the
						// whole value to 0; later tokens keep accumulating from there.
						int i = Integer.parseInt(s);
						nIP = (nIP<<8)+i;
					} // try
					catch (NumberFormatException e) { nIP=0; }
					st.nextToken();
				} // while
				return nIP;
			} // try
			catch (IOException ioe) {}
		} // if 
		
		return nIP;
	} // IPString2Int
	 
	static long IPString2Long(String sIP)
	{
		long nIP = 0L;
		if (sIP != null)
		{
			StreamTokenizer st = new StreamTokenizer(new StringReader(sIP));
			st.whitespaceChars(0,255);
    		st.ordinaryChars('0','9');
    		st.wordChars('0','9');
			try
			{
				st.nextToken();
				while (st.ttype != StreamTokenizer.TT_EOF)
				{
					String s = st.sval;
					try
					{
						long i = Long.parseLong(s);
						nIP = nIP*1000+i;
					} // try
					catch (NumberFormatException e) { nIP=0; }
					st.nextToken();
				} // while
				return nIP;
			} // try
			catch (IOException ioe) {}
		} // if 
		
		return nIP;
	} // IPString2Long

	static String IP2String(int nIP)
	{
		return Integer.toString((nIP>>24) & 0x000000FF) + "." + Integer.toString((nIP>>16) & 0x000000FF) + "." + Integer.toString((nIP>>8) & 0x000000FF) + "." + Integer.toString((nIP>>0) & 0x000000FF);
	} // IP2String
	
	static boolean IsLANAddress(String sIP)
	{
		int nIP = IPString2Int(sIP);
		int nIP1 = (nIP>>24) & 0x000000FF;
		int nIP2 = (nIP>>16) & 0x000000FF;
		// Only the first two octets are tested. An unparseable string packs to 0, so it counts as
		// an Internet address.
		boolean bRet = nIP1 == 10 ||    // 10.*.*.*
			           nIP1 == 127 ||   // localhost
			           (nIP1 == 172 && (nIP2 >= 16 && nIP2 <= 31)) ||  // 172.16-31.*.*
			           (nIP1 == 192 && nIP2 == 168); // 192.168.*.*
		return bRet;
	} // IsLANAddress

	static boolean IsInternetAddress(String sIP)
	{
		return !IsLANAddress(sIP);
	} // IsInternetAddress
	
	static boolean CheckIfIsIPCorrect(String sAddress)
	{
		return true;
	} // CheckIfIsIPCorrect
	static String sm_sNameSubstring = "%s";
	static String MixString( String sMain, String sName )
	{		
		String sNameSubstring = sm_sNameSubstring;
		// The plain "%s" is searched first, and only when it is absent are "%0s" through "%8s"
		// tried in numeric order. MixString("%1s vs %0s", "A") therefore gives "%1s vs A".
		int nBegin = sMain.indexOf(sNameSubstring);
		if (nBegin < 0)
		{
			// try numbered placeholders such as %0s .. %8s
			for (int i=0; i<9; i++)
			{
				sNameSubstring = sm_sNameSubstring.substring(0,1)+i+sm_sNameSubstring.substring(1);
				nBegin = sMain.indexOf(sNameSubstring);
				if (nBegin >= 0)
				{
					break;
				} // if
			} // for
		} // if
		if (nBegin < 0)
		{
			GameObject.LogD(" substring not found in "+sMain+"\n");
			return sMain; // not found
		} // if
		int nEnd = nBegin + sNameSubstring.length();
		return sMain.substring(0,nBegin) + (sName) + sMain.substring(nEnd);
	} // MixString
	
	static String MixString( String sMain, String sName1, String sName2 )
	{		
		// Each call fills the first remaining placeholder, so names go in left to right for "%s"
		// templates and in index order for numbered ones. Once no placeholder is left, the
		// template passes through unchanged.
		String sTmp = MixString(sMain, sName1);
		return MixString(sTmp, sName2);
	} // MixString

	static String MixString( String sMain, String sName1, String sName2, String sName3 )
	{		
		String sTmp = MixString(sMain, sName1, sName2);
		return MixString(sTmp, sName3);
	} // MixString

	static String MixString( String sMain, int nParam1 )
	{
		return MixString(sMain, Integer.toString(nParam1));
	} // MixString

	static String MixString( String sMain, int nParam1, int nParam2 )
	{
		return MixString(sMain, Integer.toString(nParam1), Integer.toString(nParam2));
	} // MixString

	static String MixString( String sMain, int nParam1, int nParam2, int nParam3 )
	{
		return MixString(sMain, Integer.toString(nParam1), Integer.toString(nParam2), Integer.toString(nParam3));
	} // MixString
	
    static String MixString( String sMain, int[] aParams )
	{
		String sRet = sMain;
		if (aParams != null)
		{
			for (int i=0; i<aParams.length; i++)
			{
				sRet = MixString(sRet, Integer.toString(aParams[i]));
			} // for
			return sRet;
		} // if
		return sRet;
	} // MixString

	static String MixString( String sMain, String[] aParams )
	{
		String sRet = sMain;
		if (aParams != null)
		{
			for (int i=0; i<aParams.length; i++)
			{
				sRet = MixString(sRet, aParams[i]);
			} // for
			return sRet;
		} // if
		return sRet;
	} // MixString

	static String Bool2YesNo(boolean bVal)
	{
		return bVal?Text.Get("&MenuYes&"):Text.Get("&MenuNo&");
	} // Bool2YesNo

	static String Bool2SmallYesNo(boolean bVal)
	{
		return Bool2YesNo(bVal).toLowerCase();
	} // Bool2SmallYesNo

	static String Bool2OnOff(boolean bVal)
	{
		return bVal?Text.Get("&NetMsg_OptionOn&"):Text.Get("&NetMsg_OptionOff&");
	} // Bool2OnOff

	static String Bool2SmallOnOff(boolean bVal)
	{
		return Bool2OnOff(bVal).toLowerCase();
	} // Bool2SmallOnOff

	static String GetTextWithoutPrefix(String sTypedText, String sPrefix)
	{
		// Because returnDelims is true, a leading space is itself the first token and will not
		// match the prefix. "/kick Bob" with prefix "/" returns "kick", and a bare "/" returns
		// null.
		StringTokenizer cTokenizer = new StringTokenizer(sTypedText, " ", true);
		if (cTokenizer.hasMoreTokens())
		{
			String sText = cTokenizer.nextToken();
			if (sText != null)
			{
				if (sText.startsWith(sPrefix))
				{
					int nBegin = sText.indexOf(sPrefix);
					int nEnd = nBegin + sPrefix.length();
					sText = sText.substring(nEnd);
					if (sText != null && sText.length() > 0)
					{
						return sText;
					} // if
				} // if
			} // if
		} // if cTokenizer.hasMoreTokens
		return null;
	} // GetTextWithoutPrefix
	
	static String RemoveWord(String sText, String sWord)
	{
		if (sText != null && sWord != null)
		{
			boolean bRemoveBrackets = false;
			// Both strings are passed through GameObject.TextToUpperCase for the search, while the
			// returned text keeps its original letters.
			int nBegin = GameObject.TextToUpperCase(sText).indexOf(GameObject.TextToUpperCase(sWord));
			int nEnd = nBegin + sWord.length();
			// When text follows the word, the end moves one character further so the separator
			// goes too: removing "bob" from "kick Bob now" gives "kick now".
			if (sText.length() > nEnd) nEnd++;
			if (nBegin > 0 && sText.startsWith("\""))
			{
				bRemoveBrackets = true;
				nBegin--;
			} // if
			if (nBegin < 0)
			{
				GameObject.LogD(" substring "+sWord+" not found in "+sText+"\n");
				return null; // not found
			} // if
			return sText.substring(0,nBegin) + sText.substring(nEnd);
		} // if
		return null;
	} // RemoveWord
	
	static String GetFirstWord(String sText)
	{
		if (sText != null)
		{
			int nSafety = 100;
			int nBegin = -1;
			// Leading spaces are dropped one at a time, and nSafety caps the loop at about a
			// hundred passes.
			while  ((nBegin = sText.indexOf(" ")) == 0)
			{
				if (nSafety-- < 0) break;
				sText = sText.substring(nBegin+1);
			} // while
			int nEndPos = -1;
			// After an opening quote, the text up to the closing quote is returned, so "\"Big
			// Bob\" hi" gives Big Bob. With no closing quote, or no space, the rest of the text
			// comes back.
			if (sText.startsWith("\""))
			{
				sText = sText.substring(1);
				nEndPos = sText.indexOf("\"");
			} // if
			else
			{
				nEndPos = sText.indexOf(" ");
			} // else
			if (nEndPos > 0)
			{
				return sText.substring(0, nEndPos);
			} // if
			return sText;
		} // if
		return null;
	} // GetFirstWord
	
} // class NetTools
