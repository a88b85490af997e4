/**
 * Condition that returns the logical AND of the entries in aAND. A null array or a null entry
 * counts as true. The older condition1 and condition2 fields are not read by EvaluateInternal, so
 * the result comes from aAND alone.
 */
public class cnd_AND extends Condition
{				
	cnd_AND()
	{
		sEditorComment = "Condition exaluates logical AND of two given conditions";
	}
	
	public Condition condition1 = null;
	static String condition1Info = "f:EXPOSE;e:ADVANCED;d:First evaluated condition (if null evaluates as true)<DEPRECATED>;";
	public Condition condition2 = null;
	static String condition2Info = "f:EXPOSE;e:ADVANCED;d:Second evaluated condition (if null evaluates as true)<DEPRECATED>;";
	public Condition[] aAND = null;
	static String aANDInfo = "f:EDIT;e:EXPANDABLE;d:array of evaluated conditions(if null evaluates as true);";
	
	//---------------------------------------------------------------------------
	//	EvaluateInternal
	//---------------------------------------------------------------------------
	boolean EvaluateInternal()
	{	
		// Starts at true, so a null or empty array gives true.
		boolean bValue = true;
		if (aAND != null)
		{
			for (int i=0; i<aAND.length; i++)
				bValue &= aAND[i] == null ? true : aAND[i].Evaluate();
		}
		return bValue;
	}
}
