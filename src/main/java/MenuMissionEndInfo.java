/**
 * Carries the title and comment strings that MenuMissionEnd.Show copies into its two labels.
 */
class MenuMissionEndInfo {
	String 	m_sTitle = null;
	String 	m_sComment = null;

	//--------------------------------------------------------------------------------------------------------------------------------------------------
	MenuMissionEndInfo(String sTitle, String sComment)
	{
		m_sTitle = sTitle;
		m_sComment = sComment;
	}
};
