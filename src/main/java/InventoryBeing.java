/**
 * Manages a player being's inventory: it fills it with start items, weapons and ammo, empties it
 * on death, destruction and clear, and forces chosen weapons into hands. Reset runs
 * InitPlayerInventory and then InitPlayerAmmo. In a net game, NetGameInitInventory hands out the
 * replicated weapons and then asks ForceNetDefaultWeaponsInHands to place the default left and
 * right weapons; DelayedForceNetDefaultWeaponsInHands retries that every 0.1 seconds until it
 * succeeds, and Clear cancels it. Items are created by class name, and any the inventory refuses
 * are annihilated through a scheduled call and reported as null. ClearPlayerInventory acts only
 * when GetRole() is 4, and InitPlayerInventory only when it is at least 4, while
 * ForceWeaponInHand(int, Weapon) has an empty body here.
 */
public class InventoryBeing extends PlayerBeing
{

	/**
	 * When true, InitPlayerInventory gives a WeaponHands weapon first, but only on the
	 * single-player path where no saved object state was carried over from the previous level.
	 */
	protected boolean m_bAddWeaponHandsOnInit = true;
	
	//---------------------------------------------------------------------------------
	//--------------------------------------------------------		
	//---------------------------------------------------------------------------------
	public void OnPostCreate()
	{
		super.OnPostCreate();
		
	}
	
	//---------------------------------------------------------------------------------
	//--------------------------------------------------------		
	//---------------------------------------------------------------------------------
	public void OnDestroy()
	{
		super.OnDestroy();
		
		// Only the networked authority empties the inventory on destruction, and with true it
		// annihilates every item, the active weapons included.
		if( IsNetGame() && IsRoleAuthority() )
		{
			ClearPlayerInventory( true );
		}
	}

	/**
	 * Clear
	 */
	//--------------------------------------------------------------
	public void Clear(){
	//--------------------------------------------------------------
		super.Clear();
		RemoveAllAmmo();
		ClearPlayerInventory( true );
		
		// Cancels any pending retry scheduled by DelayedForceNetDefaultWeaponsInHands; without
		// this the retry would keep rescheduling itself every 0.1 seconds against the emptied
		// inventory.
		DisableCallMethod( "DelayedForceNetDefaultWeaponsInHands" );
	}	
	
	//--------------------------------------------------------------
	// Reset
	//--------------------------------------------------------------
	public void Reset(){

		super.Reset();
		InitPlayerInventory();
		InitPlayerAmmo();
		
	}	
	


	//------------------------------------------------
	//--------------------------------------------------------
	public void Die()
	{
		// Read before super.Die() so the block below runs only on the change from alive to dead,
		// not when Die is called again on a being that is already dead.
		boolean bWasDead = bDead;
		
		super.Die();

		if( bDead && !bWasDead )
		{
			// With false, every item is thrown away but only those that are neither
			// ActiveWeapon[0] nor ActiveWeapon[1] are annihilated, so the weapons in hand are
			// kept.
			if( IsNetGame() )
			{
				//remove all that is in possession of the player
				ClearPlayerInventory( false );
				
				//switch the owner to the first person camera
				if( GetNetIsOwner() )
				{
					m_Module.SetCamera(ECamera._FPP_VIEW);
				}
			}
		}
		
	}
	
	
	//execute throw away action on item in inventory
	//--------------------------------------------------------
	public void ExecuteThrowAway( InvObject cInvObject )
	{
		if( cInvObject == null )
			return;
		
		// Null items are ignored; the work is done by the item's Execute with this being and
		// action code 36, the same pattern the two hand moves below use with 40 and 41.
		cInvObject.Execute( this, 36 );
	}

	//execute move to right hand action on item in inventory
	//--------------------------------------------------------
	public void ExecuteMoveToRightHand( InvObject cInvObject )
	{
		if( cInvObject == null )
			return;
		
		cInvObject.Execute( this, 40 );
	}
	
	//execute move to left hand action on item in inventory
	//--------------------------------------------------------
	public void ExecuteMoveToLeftHand( InvObject cInvObject )
	{
		if( cInvObject == null )
			return;
		
		cInvObject.Execute( this, 41 );
	}

	//--------------------------------------------------------
	void ClearPlayerInventory( boolean bAnihilateAll ){
	//--------------------------------------------------------
		//authority only
		if( GetRole() != 4 )
			return;
		
		// GetSlotsCount() is read again on each pass; missing slots and empty slots are skipped.
		for( int ix = 0; ix < GetSlotsCount(); ix++ )
		{
			InventorySlot cSlot = GetSlotByIndex( ix );
			
			if( cSlot == null )
				continue;
				
			InvObject cInvObj = cSlot.getItem();
			
			if( cInvObj == null )
				continue;
			
			// && binds tighter than ||, so this is bAnihilateAll || (not ActiveWeapon[0] and not
			// ActiveWeapon[1]). Example: with false, the item held as ActiveWeapon[0] is thrown
			// away but kept, while a spare weapon in another slot is thrown away and annihilated.
			boolean bAnihilate = bAnihilateAll || cInvObj != ActiveWeapon[0] &&
												   cInvObj != ActiveWeapon[1];

			//NOTE: throw away the objects
			ExecuteThrowAway( cInvObj );

			if( bAnihilate )
				cInvObj.Anihilate();
		}
			
		// Runs after the loop whether or not any slot held an item.
		ClearAmmoCounters();
	}
	
	/**
	 * StartWithWeaponLHand++
	 * StartWithWeaponRHand++
	 */
	//--------------------------------------------------------------
	void InitPlayerInventory() {
		GameInitInfo	cGameInitInfo = null;

		// instanceof is false for null, so a missing init info also ends the call here.
		if (m_Module.cGameInitInfo instanceof GameInitInfo )
			cGameInitInfo = m_Module.cGameInitInfo;
		else
			return;

		if( GetRole() < 4 )
			return;
			
		// Start items are given only in a single-player game that did not carry saved object state
		// over from the previous level.
		if( !cGameInitInfo.IsSavedObjectsStateOnPrevLevel() && !IsNetGame() )
		{

			if( m_bAddWeaponHandsOnInit ){
				Weapon cWeapon = (Weapon) CreateObject( "WeaponHands" );
				cWeapon.AddToInventory( this );
			}
			
			// Only the main player receives the level's start items and weapons; other beings get
			// at most the WeaponHands weapon.
			if( m_Module.GetMainPlayer() == this ){
				// add start items
				java.lang.String	sStartWeaponLHand = cGameInitInfo.cLevels.GetCurrent().sStartWithWeaponLHand;
				java.lang.String	sStartWeaponRHand = cGameInitInfo.cLevels.GetCurrent().sStartWithWeaponRHand;
				java.util.Vector	aItems        	  = cGameInitInfo.cLevels.GetCurrent().aStartItems;
				
				if( aItems != null ){
					java.lang.String	sName = null;

					for( int i = 0; i < aItems.size(); i++ ){
						sName = (java.lang.String) aItems.elementAt(i);
						if( sName != null ){
							// AddItemToInventory returns null on failure, which the instanceof
							// test rejects. A name equal to both start-hand names is forced into
							// hand 1 and then hand 0.
							InvObject cObj = AddItemToInventory( sName );

							if( cObj instanceof Weapon ){
								if( sStartWeaponLHand != null && sName.equals( sStartWeaponLHand ) ){
									ForceWeaponInHand( 1, (Weapon) cObj );//put weapon in left hand
								}
								
								if( sStartWeaponRHand != null && sName.equals( sStartWeaponRHand ) ){
									ForceWeaponInHand( 0, (Weapon) cObj );//put weapon in right hand
								}
							}
						} 
					}
				}
				
				// starting weapons with special parameters
				java.util.Vector aWeapons = cGameInitInfo.cLevels.GetCurrent().aStartWeapons;
				
				// Each entry here is a LevelContent.WeaponParams whose bFineQuality sets the
				// quality passed to GiveWeapon; hand placement matches names the same way as for
				// aStartItems.
				if( aWeapons != null ){
					java.lang.String				sName = null;
					Weapon 							cWeapon;
					boolean							bFine = false;
					LevelContent.WeaponParams	 cWpnParams;

					for( int i = 0; i < aWeapons.size(); i++ ){
						cWpnParams = (LevelContent.WeaponParams) aWeapons.elementAt(i);
						sName      = cWpnParams.sWeaponClassName;
						bFine      = cWpnParams.bFineQuality;

						if( sName != null ){
							cWeapon = GiveWeapon( sName, bFine );
							if( cWeapon != null ){
								if( sStartWeaponLHand != null && sName.equals( sStartWeaponLHand ) ){
									ForceWeaponInHand( 1, cWeapon );//put weapon in left hand
								}
								
								if( sStartWeaponRHand != null && sName.equals( sStartWeaponRHand ) ){
									ForceWeaponInHand( 0, cWeapon );//put weapon in right hand
								}
							}
						} 
					}
				}
			}

		}
		
	}

	//--------------------------------------------------------
	public void InitPlayerAmmo()
	{ 
		//ammos
		NetAmmoInfo cAmmo;
		// Each valid replicated ammo entry goes through AddAmmoToInventory, so amounts are capped
		// at a counter's free space and types without a counter add nothing.
		int nAmmos = m_Properties.GetNetAmmoCount();

		for( int i = 0; i < nAmmos; i++ )
		{
			cAmmo = m_Properties.GetNetAmmo( i );

			if( cAmmo.IsValid() )
				AddAmmoToInventory( cAmmo.GetType() , cAmmo.GetAmount() );
		}
	}
	
	//--------------------------------------------------------
	public void NetGameInitInventory()
	{
		//--------------------replicated weapons----------------------
		
		//give weapons
		int nWeapons = m_Properties.GetNetWeaponsCount();
		
		for( int i = 0; i < nWeapons; i++ )
		{
			String sName = m_Properties.GetNetWeapon( i );
			
			// Any name with this prefix takes the dynamite stick from the objects manager; all
			// other names are fetched as replicated fire weapons.
			if( sName.startsWith("WeaponDynamite") )
				AddDynamiteToInventoryNet();
			else
				AddWeaponToInventoryNet( sName );
		}
			
		// The result is not checked here; DelayedForceNetDefaultWeaponsInHands is the variant that
		// retries on failure.
		ForceNetDefaultWeaponsInHands();
	}
	
	//--------------------------------------------------------
	public boolean ForceWeaponInHand( String sWeaponClass, int nHand )
	{
		// The slot type excluded from the search is 1 when forcing hand 1 and 2 when forcing hand
		// 0; any other hand value leaves -1, so no slot is excluded.
		int nErrorSlot = -1;
		
		if( nHand == 1 ) nErrorSlot = 1;
		if( nHand == 0 ) nErrorSlot = 2;

		
		for( int ix = 0; ix < GetSlotsCount(); ix++ )
		{
			InventorySlot cSlot = GetSlotByIndex( ix );

			if( cSlot == null )
				continue;

			InvObject cInvObj = cSlot.getItem();
				
			// Replicated weapons match on their net type string and other weapons on their fully
			// qualified Java class name; a null or non-weapon item never matches.
			boolean bWeaponMatch = false;
			
			//try to force network replicated weapon
			if( cInvObj instanceof WeaponFireNet )
				bWeaponMatch = ((WeaponFireNet)cInvObj).GetNetTypeString().equals( sWeaponClass );
				
			//try to force non network replicated weapon
			else
			if( cInvObj instanceof Weapon )
			{
				bWeaponMatch = cInvObj.getClass().getName().equals( sWeaponClass );
			}
			
			//try to find weapon with this class in inventory
			if( cInvObj instanceof Weapon )
			if( bWeaponMatch )
			{
				//skip the weapon in the excluded slot
				if( cSlot.getType() == nErrorSlot )
					continue;
					
				// The first matching weapon outside the excluded slot is used, and later slots are
				// not examined.
				ForceWeaponInHand( nHand, (Weapon) cInvObj );
				return true;
			}
		}
		
		return false;
	}
	
	//--------------------------------------------------------
	public boolean ForceNetDefaultWeaponsInHands()
	{
		boolean bWeaponInHand = false;

		String sDefaultWeaponL = m_Properties.GetNetDefaultWeaponL();
		String sDefaultWeaponR = m_Properties.GetNetDefaultWeaponR();
				
		// Having nothing to place counts as success, which also stops the delayed retry chain.
		if( sDefaultWeaponR == null && sDefaultWeaponL == null )
			return true;

		if( sDefaultWeaponR == null && 
		    sDefaultWeaponL != null )
		{
			// A lone left default is moved to the right, so a single default weapon always goes to
			// hand 0.
			sDefaultWeaponR = sDefaultWeaponL;
			sDefaultWeaponL = null;
		}
		
		if( sDefaultWeaponL == null )
		{
			bWeaponInHand = ForceWeaponInHand( sDefaultWeaponR, 0 );
		}
		else
		{
			bWeaponInHand  = ForceWeaponInHand( sDefaultWeaponL, 1 );
			// &= does not short-circuit, so both hands are tried even if the left one fails, and
			// the result is true only when both were found. Example: left found and right missing
			// gives true & false = false.
			bWeaponInHand &= ForceWeaponInHand( sDefaultWeaponR, 0 );
		}

		return bWeaponInHand;
	}
	

	//--------------------------------------------------------
	public void DelayedForceNetDefaultWeaponsInHands()
	{
		if( !ForceNetDefaultWeaponsInHands() )
        {
			 // Reschedules itself every 0.1 seconds until both defaults are found; Clear ends the
			 // chain with DisableCallMethod.
			 CallMethodIn("DelayedForceNetDefaultWeaponsInHands", 0.1f );
        }
    }
	
	
	//---------------------------------------------------------------------------------
	//---------------------------------------------------------------------------------
	InvObject AddItemToInventory( String sItemClass )
	{
		InvObject cObj;
		
		
		cObj = (InvObject) CreateObject( sItemClass );
		if( cObj != null )
		{
			// When the inventory refuses the object, it is annihilated through a call scheduled
			// with zero delay and the caller gets null; a null from CreateObject is logged
			// instead.
			if( !cObj.AddToInventory( this ) )
			{
				cObj.CallMethodIn( "Anihilate" , 0.0f );
				cObj = null;
			}
		}
		else 
		{
			CrashLogError( "[ArmedPlayerBeing.AddItemToInventory] <" + sItemClass + "> no such class!" );
		}
		
		return cObj;
		
	}	
	
	//---------------------------------------------------------------------------------
	//---------------------------------------------------------------------------------
	InvObject AddWeaponToInventoryNet( String sItemClass )
	{
		WeaponFire cObj;
		
		// Replicated fire weapons come from the objects manager rather than CreateObject, and a
		// refused weapon is annihilated the same way as in AddItemToInventory.
		cObj = m_Module.m_GameMode.m_ObjectsManager.GetWeaponFireNet( sItemClass );
		
		if( cObj != null )
		{
			if( !cObj.AddToInventory( this ) )
			{
				cObj.CallMethodIn( "Anihilate" , 0.0f );
				cObj = null;
			}
		}
		else 
		{
			CrashLogError( "[ArmedPlayerBeing.AddItemToInventory] <" + sItemClass + "> no such class!" );
		}
		
		return cObj;
	}
	
	
	//---------------------------------------------------------------------------------
	//---------------------------------------------------------------------------------
	InvObject AddDynamiteToInventoryNet()
	{
		WeaponDynamiteStick cObj;
		
		// A null from the objects manager is returned without logging, unlike the other two add
		// methods.
		cObj = m_Module.m_GameMode.m_ObjectsManager.GetWeaponDynamite();
				
		if( cObj != null )
		{
			if( !cObj.AddToInventory( this ) )
			{
				cObj.CallMethodIn( "Anihilate" , 0.0f );
				cObj = null;
			}
		}
		
		return cObj;
	}
	
	
	//-----------------------------------------------------------
	void AddAmmoToInventory( byte eAmmoType, int nAmmoCount ) 
	//-----------------------------------------------------------
	{
		//add ammo to the counter
		InventoryAmmoCounter cCounter = FindAmmoCounter( eAmmoType );
		
		if( cCounter != null )
		{
			// Example: with max 50 and current 40, adding 25 gives freeSpace 10, so the counter is
			// set to 50; adding 5 sets it to 45. A full counter or a type without a counter stays
			// unchanged.
			int freeSpace = cCounter.GetMaxAmount() - cCounter.GetAmount();
			
			if( freeSpace > 0 )
			{
				if( freeSpace >= nAmmoCount )
				{
					cCounter.SetAmount( cCounter.GetAmount() + nAmmoCount );
					nAmmoCount = 0;
				}
				else
				{
					cCounter.SetAmount( cCounter.GetAmount() + freeSpace );
					nAmmoCount = nAmmoCount - freeSpace;
				}
			}
		}
	}
	
	/**
	 * Gives the weapon with the given class name to the player in fine quality.
	 * Returns null when the weapon can't be created or added to the inventory.
	 */
	//-----------------------------------------------------------------------------
	Weapon GiveWeapon( String sWeapon )
	//-----------------------------------------------------------------------------
	{
		return GiveWeapon( sWeapon, true );
	}

	//-----------------------------------------------------------------------------
	Weapon GiveWeapon( String sWeapon, boolean	bFine )
	//-----------------------------------------------------------------------------
	{
		Weapon	cWeapon;

		// A null from CreateObject returns before any quality is set or anything is added.
		cWeapon = (Weapon) CreateObject( sWeapon );

		if( cWeapon == null )
			return null;

		cWeapon.SetQuality( bFine );

		//----------------------------------------------------

		if( !GiveWeapon( cWeapon ) )
		{
			// A refused weapon is annihilated through a zero-delay scheduled call and null is
			// returned, as in AddItemToInventory.
			cWeapon.CallMethodIn( "Anihilate", 0.0f );

			cWeapon = null;
		}
		
		return cWeapon;
	}
	
	
	
	//-----------------------------------------------------------------------------
	protected boolean GiveWeapon( Weapon weapon )
	//-----------------------------------------------------------------------------
	{
		// Because this is protected, subclasses can replace how a created weapon is accepted;
		// GiveWeapon(String, boolean) decides from this result whether to annihilate.
		return ( weapon.AddToInventory( this ) );
	}
	
	//-----------------------------------------------------------------------------
	public void ForceWeaponInHand( int iHand, Weapon DesiredWeapon )
	//-----------------------------------------------------------------------------
	{}

	/**
	 * Try to find slot, where specific weapon can be inserted.
	 */
	//-----------------------------------------------------------------------------
	public int GetWeaponChangeSlot( Weapon cWeapon, int iHand )
	//-----------------------------------------------------------------------------
	{
		if( cWeapon == null )
			return -1;

		// Hands are 0 and 1; any other value, a null weapon or visible subtitles give -1, meaning
		// no slot.
		if( ( iHand != 0 ) &&
			( iHand != 1 ) )
			return -1;

		if( AreSubtitlesVisible() )
			return -1;

		int	aiHandSlots[][] = new int [ 2 ][];

		// candidate slots for each hand
		aiHandSlots[0] = new int []{ 0, 1, 3, 4, 5 };
		// Because CanReplaceWeapon returns true here, hand 0 yields slot 0 and hand 1 yields slot
		// 2 unless a subclass overrides that check.
		aiHandSlots[1] = new int []{ 2 };

		for( int i = 0; i < aiHandSlots[iHand].length; i++ )
		{
			int ISlot = aiHandSlots[iHand][i];

			if( CanReplaceWeapon( cWeapon, ISlot ) )
				return ISlot;
		}

		return -1;
	}
	
	//--------------------------------------------------------
	public boolean CanReplaceWeapon( Weapon cNewWeapon, int iWeaponSlot )
	{
		return true;
	}
	
	/**
	 * Shared result buffer for GetSlotWeaponChangeDesc: every call overwrites and returns this
	 * same array, so a caller that keeps it sees the text of the latest call.
	 */
	String []sText = new String[3];
	
	//========================================================
	public String[] GetSlotWeaponChangeDesc( Weapon cWeapon, int iSlot )
	//========================================================
	{
		// Indexed by slot 0 to 5; each entry is the input action whose bound key name is quoted in
		// the prompt.
		int aiSlotActions[] = { 21,
							    22,
							    23,     
							    25,	
							    24,	
							    26 
							  };
								
		// This check comes before cWeapon is used, so an out-of-range slot returns null even when
		// the weapon is null.
		if( iSlot < 0 || iSlot >= aiSlotActions.length )
			return null;
		
		InputSettings cInputSettings = LawmanGame.GetSettings().GetInputSettings();
		
		
		//press
		sText[0] = Text.Get( "&PressKeyToTakeWeapon1&" );
		
		sText[1] = "'" + cInputSettings.GetInputSetting( aiSlotActions[iSlot] ).GetName() + "'";
		
		sText[2] = Text.Get( "&PressKeyToTakeWeapon2&" );
		sText[2] += Text.Get( cWeapon.sName );
		
		// Only slot 1 adds the right-hand suffix and only slot 2 the left-hand one; other slots
		// end with the weapon name.
		if( iSlot == 1 )
			sText[2] += Text.Get( "&PressKeyToTakeWeapon3IntoHandRight&" );
		else
		if( iSlot == 2 )
			sText[2] += Text.Get( "&PressKeyToTakeWeapon3IntoHandLeft&" );
			
		return sText;
	}
	//--------------------------------------------------------
	void ItemNotTakenToInventory( InvObject obj )
	{
		super.ItemNotTakenToInventory( obj );
		
		//match subtitles weapon offer
		if( obj instanceof Weapon )
		{
			Weapon cWeapon = (Weapon)obj;
			// After the base handling, a weapon that could not be taken is passed to
			// SetTouchedWeaponNearby.
			SetTouchedWeaponNearby( cWeapon );
		}
	}

	/**
	 * Give All Weapons
	 */
	//--------------------------------------------------------------
	void GiveAllWeapons() {
	//--------------------------------------------------------------
		GiveSchofield();
		// Called twice, so two separate Schofield pistols are created and offered to the
		// inventory.
		GiveSchofield();
		GiveWinchester();
		GiveWhip();
		GiveBow();
		GiveDynamite();
		
		GiveAllAmmo();
	}
	
	//--------------------------------------------------
	public void GiveNetWeapon()
	//--------------------------------------------------
	{
		GiveWeapon( "WeaponFireNet" );
	}

	/**
	 * Give Cogswell
	 */
	//--------------------------------------------------------------
	public void GiveCogswell() {
	//--------------------------------------------------------------
		GiveWeapon("WeaponPistolCogswell");
	}

	public void GiveDerringer() {
		GiveWeapon("WeaponPistolDerringer");
	}
	
	public void GiveFrontier() {
		GiveWeapon("WeaponPistolFrontier");
	}
	
	public void GiveLemant() {
		GiveWeapon("WeaponPistolLemant");
	}

	public void GivePeacemaker() {
		GiveWeapon("WeaponPistolPeacemaker");
	}

	public void GiveSchofield() {
		GiveWeapon ( "WeaponPistolSchofield" );
	}
	
	public void GiveVolcanic() {
		GiveWeapon("WeaponPistolVolcanic");
	}
	
	public void GiveWalker() {
		GiveWeapon("WeaponPistolWalker");
	}

	public void GiveRifle() {
		// Gives the same weapon class as GiveWinchester.
		GiveWeapon( "WeaponRifleWinchester" );
	}
	
	public void GiveWinchester() {
		GiveWeapon( "WeaponRifleWinchester" );
	}

	public void GiveWinchesterScope() { 
		GiveWeapon("WeaponRifleWinchesterScope");
	}
	
	public void GiveRemington() {
		GiveWeapon("WeaponRifleRemington");
	}
	
	public void GiveRemingtonSawOff() {
		GiveWeapon("WeaponRifleRemingtonSawOff");
	}
	
	public void GiveDynamite() {
		GiveWeapon("WeaponDynamiteStick");
	}
	
	public void GiveBible() {
		GiveWeapon("WeaponBible");
	}
	
	public void GiveWhip() {
		GiveWeapon("WeaponWhip");
	}
	
	public void GiveBow() {
		GiveWeapon("WeaponBow");
	}
	
	//--------------------------------------------------
	public void SGSaveChunk( FileChunk cFCParent )
	//--------------------------------------------------
	{        
		FileChunk.Log( "[InventoryBeing.SGSaveChunk]" + '\n' );
        // Wraps the base class data in a child chunk with id 1125; SGLoadChunk checks for that
        // same id, so the two must change together.
        FileChunk cFC = NewChunk( 1125, cFCParent );
        super.SGSaveChunk( cFC );

		// finish
        cFC.delete();
	}
	
	//--------------------------------------------------
	public void SGLoadChunk( FileChunk cParentFC )
	//--------------------------------------------------
	{
		FileChunk.Log( "[InventoryBeing.SGLoadChunk]" + '\n' );
		FileChunk cFC = GameObject.LoadChunk( cParentFC );

		// A chunk with another id is skipped without calling the base loader, but it is still
		// released below.
		if( cFC.GetID() == 1125 )
			super.SGLoadChunk( cFC );

		cFC.delete();
	}
	

	//--------------------------------------------------
	public void SGUpdate()
	//--------------------------------------------------
	{
		FileChunk.Log( "[InventoryBeing.SGUpdate]" + '\n' );
		super.SGUpdate();
	}
	
}
