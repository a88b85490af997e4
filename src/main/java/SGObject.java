/**
 * Save-game record for one object: its ID, class and object names and two flags, built either from
 * a live object or from loaded values, in which case no object is attached.
 */
class SGObject implements Comparable
{
	int nID = -1;	
	GameObject cObj = null;
	String sClassName = null;
	String sObjectName = null;
	boolean bActiveOnModule = false;	// object active_on_module value 
	boolean bGridIndependent=false;
	
	SGObject( GameObject obj )
	{
		cObj = obj;
		nID = cObj.GetUniqueID();
		bActiveOnModule = obj.IsActiveOnModule();
		bGridIndependent = false;
		// Grid independence exists only on ControlObject, so other objects keep false.
		if ( obj instanceof ControlObject )
		{
			 bGridIndependent = ( ( ControlObject ) obj ).IsGridIndependent();
		}
		
		// A module always gets ID 0 instead of its unique ID.
		if ( cObj instanceof Module )
		{
			nID = 0;	
		}
		
		sClassName = cObj.getClass().getName();
		sObjectName = cObj.GetName();
		if ( sClassName == null )
		{
			GameObject.CrashLogError("[SGObject.Save] sClassName = null");
		}
	}

	SGObject( int id, String className, String objectName, boolean bActive, boolean bGrid )
	{
		nID = id;
		cObj = null;
		bActiveOnModule = bActive;
		bGridIndependent = bGrid;
		
		if ( className == null )
		{
			GameObject.CrashLogError(  "[SGObject.Load] className = <null>" );
		}
		sClassName = new String( className );

		sObjectName = objectName;
		if ( sClassName == null )
		{
			GameObject.CrashLogError(  "[SGObject.Load] sClassName = <null>" );
		}
	}

	public int compareTo( Object o )
	{
		SGObject obj = ( SGObject ) o;
		return ( nID == obj.nID ? 1 : 0 );
	}
}
