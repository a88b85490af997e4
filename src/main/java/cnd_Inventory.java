/*
 * Condition that is true when the main player's inventory holds every required item. aItemTypes
 * asks for items by class, with repeats meaning a count, and aItems asks for exact instances.
 * OnCreate stores the single-player module and collapses aItemTypes into one class-and-count
 * NumInst per distinct class. EvaluateInternal checks each class count, then each instance, by
 * scanning the player's slots through that module. Its results depend on OnCreate having run
 * first.
 */
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class cnd_Inventory extends Condition
{
	public cnd_Inventory()
	{
		sEditorComment = "Condition checks if there is specified item in player's inventory";
		aItemTypes = null;
		aItems = null;
		aItemTypesNum = null;
	}

	public InvObject[]		aItemTypes;
	static 			String 	aItemTypesInfo = "f:EDIT;e:EXPANDABLE;d:Array of item classes;";
	public InvObjectInst[]		aItems;
	static 			String 	aItemsInfo = "f:EDIT;e:EXPANDABLE;d:Array of items;";
	
	/**
	 * Filled only by OnCreate. It stays null when aItemTypes is null, and the class checks are
	 * then skipped.
	 */
	protected NumInst[] aItemTypesNum;
	
  /**
   * Set in OnCreate; while it is null, every slot scan finds nothing.
   */
  LawmanModuleSingle cModule;

	//=======================================================================
	//	Helper class: item class and the number of items of it required
	//=======================================================================
	
	public class NumInst
	{
		/**
		 * NumInst pairs a class with how many items of it are needed.
		 */
		public Class clss = null;
		public int n = 0;
		/**
		 * Used while counting, before the class is known; clss is filled in afterwards from the
		 * map key.
		 */
		public NumInst(int n)
		{
			this.n = n;
		}
		public NumInst(Class clss, int n)
		{
			this.clss = clss;
			this.n = n;
		}
	}
	
	//-------------------------------------------------------------------------------------
	public void OnCreate()
	{
		// On a non-single-player module the cast fails and cModule stays null, and the inventory
		// checks find no item.
		try
		{
		  cModule = (LawmanModuleSingle)this.GetModule();
		}
		catch(Exception e)
		{
		  CrashLogInfo("[cnd_Inventory.OnCreate] ");
		  if(e instanceof ClassCastException)
		  {
		    CrashLogInfo("Condition used on non single player module\n");
		  }
		}
	    if (this.aItemTypes != null)
	    {
	        // Keyed by runtime class, so entries of the same class share one counter.
	        HashMap cTypesMap = new HashMap();
	        for (int i=0; i<aItemTypes.length;i++)
	        {
	            InvObject obj = aItemTypes[i];
	            if (obj != null)
	            {
	                Class clss = obj.getClass();
	                NumInst val = (NumInst)cTypesMap.get(clss);
	                if (val!=null)
	                {
	                    // A repeated class adds to its counter. For example, two entries of one
	                    // class and one of another give counts 2 and 1.
	                    val.n += 1;
	                }
	                else cTypesMap.put(clss, new NumInst(1));
	            }
	        }
	        Set cTypesSet = cTypesMap.keySet();
            // The array has one slot per distinct class. HashMap iteration order is unspecified,
            // and it only sets the order in which the checks run.
            aItemTypesNum = new NumInst[cTypesSet.size()];
	        Iterator iter = cTypesSet.iterator();
	        int i=0;
	        while (iter.hasNext())
	        {
	            Class clss = (Class)iter.next();
	            NumInst num = (NumInst)cTypesMap.get(clss);
	            num.clss = clss;
	            aItemTypesNum[i++] = num;
	        }
	    }
	}
	
	

	//---------------------------------------------------------------------------
	//	EvaluateInternal
	//---------------------------------------------------------------------------
	boolean EvaluateInternal()
	{
		if (aItemTypesNum != null)
		{
		    for (int i=0; i<aItemTypesNum.length;i++)
		        if (!CheckIsInInventory(aItemTypesNum[i].clss, aItemTypesNum[i].n))
		            return false;
		}
        // Reached only after every class count is met.
        if (aItems != null)
        {
        	for ( int i=0; i<aItems.length; i++ ) {
        		InvObject	cInvObj = aItems[ i ];
        		// A null entry in aItems never matches a slot, because CheckIsInInventory skips
        		// null slots, so it makes the condition false.
        		if ( CheckIsInInventory ( cInvObj ) == false ) {
		            return false;
						}
				}
			return true;
        }		
		return true;
	}
	boolean CheckIsInInventory(Class cItemClass, int nCount)
	{
		// A zero count or a missing class asks for nothing and passes at once.
		if (nCount == 0 || cItemClass == null)
			return true;
		
		// A null cModule stops the loop before it starts, so the method returns false.
		for (int i=0; cModule != null && i < cModule.GetMainPlayer().GetSlotsCount(); i++)
        {
			InvObject cInvObj = cModule.GetMainPlayer().GetInvObjectBySlotIndex(i);
		    		    
			// isAssignableFrom also counts subclasses of the required class.
			if (cInvObj != null && cItemClass.isAssignableFrom(cInvObj.getClass()))
			    if (--nCount == 0) return true;
		}	
		return false; //item not found
	}

	boolean CheckIsInInventory( InvObject cInvObjToCheck )
	{
		for ( int i=0; cModule != null && i < cModule.GetMainPlayer().GetSlotsCount(); i++ )
		{
			InvObject cInvObj = cModule.GetMainPlayer().GetInvObjectBySlotIndex(i);
			// Compares by reference, so only that exact instance passes, not another object equal
			// to it.
			if ( cInvObj != null && cInvObj == cInvObjToCheck ) {
				return true;
			}
		}
		return false; //item not found
	}
	
	
}
