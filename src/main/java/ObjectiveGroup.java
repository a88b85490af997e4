/**
 * A group entry in the objectives list, built as a sub-objective that carries its group number.
 * RecalculatePosition draws the info text at both indents and the given Y, and returns 0 when the
 * entry cannot show or has no sprite text or no text.
 */
public class ObjectiveGroup extends SingleObjective
{
	ObjectiveGroup(int iObjectiveNo, int iObjectiveGroupNo, String Info, String ShortInfo)
	{
		super(iObjectiveNo, Info, ShortInfo, false);
		m_iObjectiveGroupNo = iObjectiveGroupNo;

		m_bIsSubObjective = true;
		
	}

	
	private final static Vector sm_vrTextExtent = new Vector();
	float RecalculatePosition(float fPositionY, Vector vWindowSize)
	{
		if( !CanShow() )
			return 0.f;

		if(m_SpriteText == null || m_ObjectiveInfo.length() == 0)
			return 0.f;

		m_SpriteText.SetSize(vWindowSize);
		m_SpriteText.SetRelativePos(Vector.GiveTemp(
									ObjectivesManager._TEXT_INDENT_X + ObjectivesManager._TEXT_SUB_INDENT_X, fPositionY, 0.f)); 
		
		m_SpriteText.GetTextExtent(m_ObjectiveInfo, sm_vrTextExtent);
		// The result is the text height plus the vertical indent; the incoming Y only places the
		// text.
		fPositionY = sm_vrTextExtent.fY;
		fPositionY += ObjectivesManager._TEXT_INDENT_Y;

		m_SpriteText.DisplayText(m_ObjectiveInfo);

		return fPositionY;
	}
}
