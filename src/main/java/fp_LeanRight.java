/**
 * Supplies right-lean base animation names, including peek; tracking stays off from
 * fp_LeanHorizontal's constructor.
 */
public class fp_LeanRight extends fp_LeanHorizontal
{
	fp_LeanRight()
	{
		m_sHiddenPosAnimNameOriginal = "LeanRight_Hide";
		m_sLeanStartAnimNameOriginal = "LeanRight_Start";
		m_sLeanEndAnimNameOriginal = "LeanRight_End";
		m_sLeanIdleAnimNameOriginal = "LeanRight_Idle";
		m_sLeanFireAnimNameOriginal = "LeanRight_Fire";
		m_sLeanPeekAnimNameOriginal = "LeanRight_Peek";
	}
}
