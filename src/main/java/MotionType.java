/**
 * Base for motion types carrying a bCritical flag, read by IsCritical and written by SetCritical;
 * bCriticalInfo describes the flag as an editor checkbox.
 */
public abstract class MotionType extends GameObject implements ICritical
{
 	public boolean bCritical = true;
 	static String bCriticalInfo = "f:EDIT;e:CHECKBOX;c:MOTIONTYPE;d:Can current MotionType be interrupted (and resumed later);";
 	
 	
 	public boolean IsCritical()
 	{
 		return bCritical;
 	}
 	public void SetCritical(boolean bCritical)
 	{
 		this.bCritical = bCritical;
 	}
}
