/**
 * Supplies left-lean base animation names and disables tracking; the peek name stays the inherited
 * "LeanUp_Peek".
 */
public class fp_LeanLeft extends fp_LeanHorizontal
{
	fp_LeanLeft()
	{
		m_sHiddenPosAnimNameOriginal = "LeanLeft_Hide";
		m_sLeanStartAnimNameOriginal = "LeanLeft_Start";
		m_sLeanEndAnimNameOriginal = "LeanLeft_End";
		m_sLeanIdleAnimNameOriginal = "LeanLeft_Idle";
		m_sLeanFireAnimNameOriginal = "LeanLeft_Fire";
		bTrackPlayer = false;
	}
}
