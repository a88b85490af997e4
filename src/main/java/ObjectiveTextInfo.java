/**
 * A line of objective text with a grayed flag, compared by text and flag, and joined with other
 * lines into newline-ended text.
 */
public class ObjectiveTextInfo
{
	String m_sText = "";
	boolean m_bGrayed = false; 
	ObjectiveTextInfo(String sText)
	{
		m_sText = sText;
	}

	ObjectiveTextInfo(String sText, boolean bGrayed)
	{
		this(sText);
		m_bGrayed = bGrayed;
	}

	boolean Equals(ObjectiveTextInfo cTest)
	{
		if(cTest == null)
			return false;
		
		// Null text makes Equals false, even against another null text.
		if(m_sText == null)
			return false;

		if( m_sText.equals(cTest.m_sText) && (m_bGrayed == cTest.m_bGrayed) )
			return true;
		else
			return false;
	}

	static String ArrayInfo2String(ObjectiveTextInfo[] aObjectives)
	{
		String sObjectives = "";
		if(aObjectives != null)
		{
			for(int i=0; i < aObjectives.length; i++)
			{
				sObjectives += aObjectives[i].m_sText + "\n";
			};
			return sObjectives;
		}
		return sObjectives;
	}
}
