/*
** External class for showing info to player after mission complete.
*/

public class MenuMissionEnd extends GameUserInterface
{
	/**
	 * Show writes into these three labels, so OnInit must have run first.
	 */
	UIStatic m_cTitle = null;
	UIStatic m_cComment = null;
	UIStatic m_cKey = null;


	//--------------------------------------------------------------------------------------------------------------------------------------------------
	MenuMissionEnd()
	{
		m_sFileName = "data/menu/scr/MissionEnd.scr";
		// This screen shows no cursor, background, movie or music of its own.
		m_bShowCursor = false;
		m_bShowBackground = false;
		m_bShowBackgroundMovie = false;
		m_bPlayBackgroundMusic = false;
	}

	//--------------------------------------------------------------------------------------------------------------------------------------------------
	public void OnInit()
	{
		super.OnInit();

		m_cTitle = (UIStatic)GetElem("ID_TITLE");
		m_cComment = (UIStatic)GetElem("ID_COMMENT");
		m_cKey = (UIStatic)GetElem("ID_KEY");
	}

	//--------------------------------------------------------------------------------------------------------------------------------------------------
	public void Show(Object cObj)
	{
		// Only a MenuMissionEndInfo argument refreshes the texts; any other object leaves the
		// earlier texts in place, and the base Show runs either way.
		if (cObj instanceof MenuMissionEndInfo)
		{
			MenuMissionEndInfo cInfo = (MenuMissionEndInfo)cObj;

			m_cTitle.SetText(cInfo.m_sTitle);
			m_cComment.SetText(cInfo.m_sComment);

			// 1 is the escape key, 57 the space key
			String sKey = String.valueOf(Text.Get("&MissionEnd_Press&"));
			// The hint reads as the press text, the Escape key name, " - ", the quit text, ", ",
			// the Space key name, " - ", the continue text, and a closing period.
			sKey += GetKeyName(EKey._ESCAPE) + " - " + Text.Get("&MissionEnd_QuitToMenu&");
			sKey += ", " + GetKeyName(EKey._SPACE) + " - " + Text.Get("&MissionEnd_Continue&") + ".";
			m_cKey.SetText(sKey);
		}
		super.Show(cObj);
	}
}
