import java.util.HashMap;

/**
 * Localised strings. FromFile reads a table of "ID("text")" keywords from a script file; Get
 * replaces each "&ID&" in a string with the text for that ID. An ID that is not in the table stays
 * as it is (with its ampersands), so a result still starting with "&" marks a missing text.
 */
public class Text
{
	/**
	 * ID to text. FromFile only adds to it, so a later file or a repeated ID replaces the earlier
	 * text.
	 */
	static HashMap sm_cTexts = new HashMap();

	static void FromFile(String sFileName)
	{
		ParseKeyword cRoot = GameObject.ParseFile(sFileName);
		if (cRoot == null)
		{
			GameObject.CrashLogWarning("[Text.FromFile] No file " + sFileName + "\n");
			return;
		}
		for (ParseKeyword cKey = cRoot; cKey != null; cKey = cKey.GetNext())
		{
			String sText = cKey.GetSParam(0);
			if (cKey.GetName() != null && sText != null)
				sm_cTexts.put(cKey.GetName(), sText);
		}
		cRoot.delete();
	}

	static String Get(String sText)
	{
		if (sText == null)
			return null;

		StringBuffer sResult = new StringBuffer();
		int nPos = 0;
		while (true)
		{
			int nStart = sText.indexOf('&', nPos);
			int nEnd = (nStart >= 0) ? sText.indexOf('&', nStart + 1) : -1;
			if (nEnd < 0)
				break;
			// The ID lies between the two ampersands: with "Hi &NAME&!" and NAME mapped to "Bob",
			// the ID is "NAME" and the result "Hi Bob!".
			String sLocalized = (String)sm_cTexts.get(sText.substring(nStart + 1, nEnd));
			if (sLocalized == null)
			{
				// unknown ID: kept with its opening '&'; the closing one may start the next ID
				sResult.append(sText.substring(nPos, nEnd));
				nPos = nEnd;
			}
			else
			{
				sResult.append(sText.substring(nPos, nStart)).append(sLocalized);
				nPos = nEnd + 1;
			}
		}
		// The tail after the last pair, including a lone '&', is copied unchanged.
		sResult.append(sText.substring(nPos));
		return sResult.toString();
	}
}
