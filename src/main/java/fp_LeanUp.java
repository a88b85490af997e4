/**
 * Uses fp_Lean's behaviour, replacing five base animation names; the peek base stays
 * "LeanUp_Peek".
 */
public class fp_LeanUp extends fp_Lean
{
	fp_LeanUp()
	{
		m_sHiddenPosAnimNameOriginal = "D_Stand";
		m_sLeanStartAnimNameOriginal = "H_Stand";
		m_sLeanEndAnimNameOriginal = "D_Stand";
		m_sLeanIdleAnimNameOriginal = "H_Stand";
		m_sLeanFireAnimNameOriginal = "H_Stand";
	}
	
}
