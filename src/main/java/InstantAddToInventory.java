/**
 * Adds each listed inventory item to a Pawn's inventory, then runs either the success or the
 * failure action chain. Around the loop it temporarily overrides the global
 * InvObject.s_bDisableAllSounds flag and, unless eInvHand is _LEAVE, the target's inventory hand.
 * Both are restored only after the chain has run, so the chosen actions still see the overridden
 * state.
 */
public class InstantAddToInventory extends InstantAction
{
	public InstantAddToInventory()
	{
		sEditorComment = "Adds given objects to targets inventory";
	}
	
    public Pawn               cTarget      = null; /*BROWSE_OBJECT*/
    static String             cTargetInfo = "f:EDIT;e:BROWSE_OBJECT;d:Object with destination inventory;";
    public InvObjectInst[]    aItemsToAdd  = null; /*List*/
    static String             aItemsToAddInfo = "f:EDIT;e:EXPANDABLE|BROWSE_OBJECT;d:Items from module to add to inventory;";
	
    public Action[]      aOnSuccess     = null;  /*clue-list*/
    static String             aOnSuccessInfo  = "f:EDIT;e:EXPANDABLE;d:Actions performed when all items are successfully added;";
    public Action[]      aOnFailure     = null;  /*clue-list*/
    static String             aOnFailureInfo  = "f:EDIT;e:EXPANDABLE;d:Actions performed when at least one object can't fit in inventory;";
	
    public boolean            bSilent = false;
    static String             bSilentInfo = "f:EDIT;e:CHECKBOX;d:If true do not play weapon sounds;";
    public EnumInvHand        eInvHand = new EnumInvHand(EnumInvHand._LEAVE);
    static String             eInvHandInfo = "f:EDIT;e:ADVANCED;d:Hand to take weapon;";

    //--------------------------------------------------------------------------
    public void Invoke()
    {
        if(     aItemsToAdd == null
             || cTarget  == null )
            return;

		// The sound switch is static and global, so its prior value is saved here and written back
		// at the end.
		boolean bWeaponDisableAllSounds = InvObject.s_bDisableAllSounds;
			InvObject.s_bDisableAllSounds = bSilent;
	
    	// -1 is a placeholder; it is handed back to SetInventoryHand only when the hand was
    	// actually changed.
    	int iPrevInvHand = -1;
    	if( eInvHand.GetValue() != EnumInvHand._LEAVE )
        	iPrevInvHand = cTarget.SetInventoryHand( eInvHand.GetValue() );

		boolean bSuccess = true;
		InvObjectInst cItem = null;
		for( int i = 0; i < aItemsToAdd.length; i++ )
		{
			cItem = aItemsToAdd[i];
			if( cItem != null )
			{
				cItem.Appear( null );
				cItem.Execute( cTarget );
				// An item counts as added only if Execute left its cOwner as the target. If one of
				// three items ends up unowned, bSuccess becomes false and aOnFailure runs. Null
				// entries are skipped and count as neither success nor failure.
				bSuccess &= (cItem.cOwner == cTarget);
			}
		}

		InvokeActionChain( bSuccess ? aOnSuccess : aOnFailure );

        // Runs after the chain, so actions in aOnSuccess or aOnFailure still use the chosen hand
        // and sound setting.
        if( eInvHand.GetValue() != EnumInvHand._LEAVE )
            cTarget.SetInventoryHand( iPrevInvHand );

    	InvObject.s_bDisableAllSounds = bWeaponDisableAllSounds;
    }
}
