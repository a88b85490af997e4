/**
 * Play-animation behavior whose reported animations include the named sequence when one is set.
 */
public class bhv_PlayAnimation extends LawmanBehavior
{
	public AnimsSet cAnimFromSet=null;
	static String cAnimFromSetInfo="f:EDIT;c:PLAY ANIMATION;d:Animation sequence name from enum;";

	public String sAnimName=null;
	static String sAnimNameInfo="f:EDIT;c:PLAY ANIMATION;d:Animation sequence name;";	

	public int nCount=1;
	static String nCountInfo="f:EDIT;c:PLAY ANIMATION;d:Repeat count;";

	public boolean bBackToLastLoop=true;
	static String bBackToLastLoopInfo="f:EDIT;c:PLAY ANIMATION;d:Return to last loop after playing anim;";

    public bhv_PlayAnimation()
    {
    	m_ValidScenarios.SetBit(EditorPlayAnim._ID);		   	
    }
	
	public boolean RequiresStopMove(AIController ai)
	{
		return true;
	}
	
	public String[] GetAnimationsUsed()
	{
		// For example, sAnimName "wave" gives {"N/A (bhv_PlayAnimation)", "wave"}. A null name
		// falls back to the base class's list, and cAnimFromSet is never reported.
		return (sAnimName==null) ? 
				super.GetAnimationsUsed() :
				new String[] {"N/A (bhv_PlayAnimation)",sAnimName};
	}
}
