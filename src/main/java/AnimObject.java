/**
 * Abstract game object carrying editable animation settings, each paired with a static ...Info
 * string of tagged options. GetAnimationsUsed returns a placeholder label followed by sAnimName,
 * or the superclass result when no name is set.
 */
public abstract class AnimObject extends GameObject
{
	public AnimsSet cAnimFromSet = null;	static String cAnimFromSetInfo = "f:EDIT;d:Animation sequence name from enum;";
	public String sAnimName = null;			static String sAnimNameInfo = "f:EDIT;d:Animation name;";
	public int nTimes = 1;					static String nTimesInfo = "f:EDIT;d:How many times has this animation to be played;";
	public Action[] aActions = null;		static String aActionsInfo = "f:EDIT;e:EXPANDABLE;d:Actions executed before playing animation;";
	
	public String[] GetAnimationsUsed()
	{
		if(sAnimName == null)return super.GetAnimationsUsed();
		return new String[]{"N/A (AnimObject)", sAnimName};
	}
}
