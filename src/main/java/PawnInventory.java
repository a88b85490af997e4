/*
 * Gives a pawn an inventory made of an ordered list of typed slots that hold InvObjects, plus four
 * fixed ammo counters indexed by ammo type. OnCreate runs InitInventory, which builds the counters
 * and then the fourteen default slots. Most lookups scan the slot list from the front and return
 * the first match, so slot order decides which slot wins. Items enter through AddInvObject, which
 * takes them from a previous owner, routes ammo into counters and otherwise picks or checks a
 * slot; RemoveInvObject and the slot-switch methods move them out again or between slots. The drop
 * helpers reuse shared static vectors, and SGSaveChunk and SGLoadChunk write and read the
 * counters, the slots and the inventory hand in the same order.
 */
import java.util.ArrayList;

class PawnInventory extends Pawn {

    //////////////////////////////////////////////////////////////////////////
    //  Inventory

    static String PawnInventoryInfo = "f:REPLICATE;";

    /**
     * Pawn Inventory set of slots
     * <p>
     * Default inventory slots there are:
     * - pistol slots (right, left)
     * - rifle slot
     * - dynamite slots (0 - 4)
     * - whip slot
     * - bow slot
     * - ammo slot
     * - hands slot
     * - left hand slot
     * - right hand slot
     * Slot order is important,
     * place more important slots closer to front of the array because search method is running always from front
     */
    private ArrayList m_aInvSlots = new ArrayList(14);

    InvObject m_aInvSlotsObjects[] = new InvObject[14];

    // ammo counters, indexed by ammo type
    private InventoryAmmoCounter ammoCounters[] = null;

    /**
     * Pawn current inventory hand state
     * See also: SetInventoryHand(), GetInventoryHand()
     */
    public int m_iInventoryHand = -1;

    //....................................................................

    void InitInventory() {
        // Counters are built before slots. Slots are appended here, so they get indices 0 to 13 in
        // the order InitSlots adds them.
        CreateAmmoCounters();
        InitSlots();
    }

    //....................................................................

    public void OnCreate() {
        super.OnCreate();
        // The parent's OnCreate runs first, then the inventory is built. Calling InitInventory
        // again would append a second set of slots after the first.
        InitInventory();
    }


    //....................................................................

    public void OnDestroy() {
        // Held items are scheduled for Anihilate only when GetRole() returns 4. Each one runs at
        // frame end rather than at once, and empty slots are skipped.
        super.OnDestroy();

        // anihilate the invobjects...
        if (GetRole() == 4) {
            for (int i = 0; i < GetSlotsCount(); i++) {
                InventorySlot cSlot = GetSlotByIndex(i);
                if (cSlot != null) {
                    InvObject cInvObj = cSlot.getItem();
                    if (cInvObj != null)
                        cInvObj.CallOnFrameEnd("Anihilate");
                }
            }
        }
    }

    //....................................................................

    float fThrowDist
            = 50.0f;  //from center, range for dropping an invObject to world

    /**
     * These scratch vectors are shared by every instance and overwritten on each call. The result
     * must be read from vResult, not from them.
     */
    private static final Vector sm_vrStart = new Vector();
    private static final Vector sm_vrEnd = new Vector();
    private static final Vector sm_vrShiftDir = new Vector();

    public boolean ComputeDroppingPosition(Vector vResult) {
        if (vResult == null) return false;

        // The probe starts 100 units above the pawn and reaches fThrowDist units along its forward
        // vector. For example, a pawn at (0,0,0) facing +Z probes from (0,100,0) to (0,100,50).
        GetPosition(sm_vrStart);
        sm_vrStart.fY += 100.0f;
        sm_vrEnd.Set(sm_vrStart);
        GetForwardVector(sm_vrShiftDir);
        sm_vrShiftDir.Mul(fThrowDist);
        sm_vrEnd.Add(sm_vrShiftDir);

        Collision col;
        col = TraceObjectsExclude(sm_vrStart, sm_vrEnd, this);
        sm_vrStart.Set(sm_vrEnd);
        // The second probe goes straight down from the forward point to the terrain height there.
        // The final point is then raised 7.5 units, so terrain at 20 gives a drop Y of 27.5.
        sm_vrEnd.fY = TerrainHeight(sm_vrEnd.fX, sm_vrEnd.fZ);
        col = TraceObjectsExclude(sm_vrStart, sm_vrEnd, this);
        sm_vrEnd.fY += 7.5;
        return vResult.SetIfNotNull(sm_vrEnd);
    }

    //...................................................................

    private static final Vector sm_vrEllipsoid = new Vector();
    private static final Vector sm_vrPos = new Vector();

    boolean ComputePhysicsDropPosition(Vector vResult, byte iInvSlotType) {
        if (vResult == null) return false;

        // The point sits forward by the mean of the ellipsoid's X and Z extents and is raised by
        // three quarters of its Y extent. For example, an ellipsoid of (40,90,60) gives 50 units
        // forward and 67.5 up.
        GetEllipsoid(sm_vrEllipsoid);
        sm_vrPos.Set(GetForwardVectorVolatile());
        sm_vrPos.Mul((sm_vrEllipsoid.fX + sm_vrEllipsoid.fZ) * 0.5f);
        sm_vrPos.Add(GetPositionVectorVolatile());
        sm_vrPos.Add(GetUpVectorVolatile().MulStatic(sm_vrEllipsoid.fY * 0.75f));
        return vResult.SetIfNotNull(sm_vrPos);
    }

    //...................................................................

    private static final Vector sm_vrLinVel = new Vector();

    boolean ComputePhysicsDropSpeed(Vector vResult, int iInvSlotType) {
        if (vResult == null) return false;

        // X and Z are random values in 0.4 to 0.8 scaled by fPhDropHSpeed. Mul also scales the old
        // fY, but fY is overwritten next with fPhDropVSpeed times 1.1 to 1.5.
        vResult.fX = RandomFloat(0.4f, 0.8f);
        vResult.fZ = RandomFloat(0.4f, 0.8f);
        vResult.Mul(fPhDropHSpeed);
        vResult.fY = fPhDropVSpeed * RandomFloat(1.1f, 1.5f);
        return true;
    }

    //...................................................................//...................................................................

    //////////////////////////////////////////////////////////////////////////
    //  Ammo

    public int nAmmoPistol = 0;
    static String nAmmoPistolInfo = "f:S_NOTOWNER_REPLICATE|C_OWNER_REPLICATE;";
    int nAmmoShotgun = 0;
    static String nAmmoShotgunInfo = "f:S_NOTOWNER_REPLICATE|C_OWNER_REPLICATE;";
    int nAmmoRifle = 0;
    static String nAmmoRifleInfo = "f:S_NOTOWNER_REPLICATE|C_OWNER_REPLICATE;";
    int nAmmoArrow = 0;
    static String nAmmoArrowInfo = "f:S_NOTOWNER_REPLICATE|C_OWNER_REPLICATE;";

    void CreateAmmoCounters() {
        // The array position is the ammo type: 0 rifle, 1 shotgun, 2 pistol, 3 arrow, each counter
        // constructed with 99. FindAmmoCounter, the four-argument AddAmmo, and save and load all
        // depend on this order.
        ammoCounters = new InventoryAmmoCounter[4]; //TODO: use constants for this 4
        ammoCounters[0] = new InventoryAmmoCounterRifle(this, 99);
        ammoCounters[1] = new InventoryAmmoCounterShotgun(this, 99);
        ammoCounters[2] = new InventoryAmmoCounterPistol(this, 99);
        ammoCounters[3] = new InventoryAmmoCounterArrow(this, 99);
    }

    /**
     * The ammo type doubles as the array index, and out-of-range or negative types give null.
     * Every counter method here needs CreateAmmoCounters to have run; before that, ammoCounters is
     * null and reading its length throws.
     */
    public InventoryAmmoCounter FindAmmoCounter(int type) {
        if (type >= 0 && type < ammoCounters.length) {
            return ammoCounters[type];
        } else {
            return null; //for wrong ammo types
        }
    }

    /**
     * An unknown type reads as zero ammo rather than failing.
     */
    public int GetAmmoCount(int type) {
        if (type >= 0 && type < ammoCounters.length) {
            return ammoCounters[type].GetAmount();
        }
        return 0;
    }

    public int GetAmmoCountersCount() {
        return ammoCounters.length;
    }

    InventoryAmmoCounter GetAmmoCounterByIndex(int i) {
        if (i >= 0 && i < ammoCounters.length)
            return ammoCounters[i];
        return null;
    }

    /**
     * Because the counter index equals the ammo type, a valid index comes back unchanged and any
     * other value gives -1.
     */
    public int GetAmmoCounterType(int i) {
        if (i >= 0 && i < ammoCounters.length)
            return i;
        return -1;
    }

    /**
     * Every counter is reset to zero. Ammo objects held in slots are left as they are.
     */
    public void ClearAmmoCounters() {
        for (int i = 0; i < ammoCounters.length; i++) {
            ammoCounters[i].SetAmount(0);
        }
    }

    //..............................................................

    /**
     * Find an inventory invobject according to the slot type
     * Find first invobject occured in slots of given type.
     */
    public InvObject GetInvObjectBySlotType(int iSlotType) {
        // The scan runs in slot order, so among several slots of one type the earliest filled one
        // wins. Empty slots of the matching type are passed over.
        for (int i = 0; i < m_aInvSlots.size(); i++) {
            InventorySlot cSlot = (InventorySlot) m_aInvSlots.get(i);
            if (cSlot.getType() == iSlotType) {
                if (cSlot.getItem() != null)
                    return cSlot.getItem();
            }
        }

        return null;
    }

    //..............................................................

    /**
     * Find a weapon invobject according to the slot type
     * Find first invobject of a type Weapon occured in slots of given type.
     */
    public Weapon GetWeaponBySlotType(int iSlotType) {
        for (int i = 0; i < m_aInvSlots.size(); i++) {
            InventorySlot cSlot = (InventorySlot) m_aInvSlots.get(i);
            if (cSlot.getType() == iSlotType) {
                // instanceof is false for null, so empty slots and non-weapon items are skipped
                // alike.
                if (cSlot.getItem() instanceof Weapon)
                    return (Weapon) cSlot.getItem();
            }
        }

        return null;
    }

    //..............................................................

    /**
     * Find invslot according to invslot type
     * Find first invslot of given type.
     */
    public InventorySlot GetSlotByType(int iSlotType) {
        // The slot is returned even when it is empty. With the default layout, type 4 always
        // yields Dynamite_Slot0.
        for (int i = 0; i < m_aInvSlots.size(); i++) {
            InventorySlot cSlot = (InventorySlot) m_aInvSlots.get(i);

            if (cSlot.getType() == iSlotType)
                return cSlot;
        }

        return null;
    }

    //..............................................................

    /**
     * Find inventory objects according to the slot type
     */
    public InvObject[] GetInvObjectsBySlotType(int iSlotType) {
        InvObject acInvObjs[] = null;
        // Two passes: the first counts matches to size the array exactly, and the second fills it
        // in slot order. No match gives null rather than an empty array, so callers must check for
        // null.
        int iInvObjsCount = GetInvObjectsBySlotTypeCount(iSlotType);
        if (iInvObjsCount == 0) return null;

        acInvObjs = new InvObject[iInvObjsCount];

        // The count is reused as the write position for the fill pass.
        iInvObjsCount = 0;
        for (int i = 0; i < m_aInvSlots.size(); i++) {
            InventorySlot cSlot = (InventorySlot) m_aInvSlots.get(i);
            if (cSlot.getType() == iSlotType) {
                if (cSlot.getItem() != null) {
                    acInvObjs[iInvObjsCount] = cSlot.getItem();
                    iInvObjsCount++;
                }
            }
        }

        return acInvObjs;
    }

    //..............................................................

    /**
     * Find objects count according to the slot type
     */
    public int GetInvObjectsBySlotTypeCount(int iSlotType) {
        int iInvObjsCount = 0;

        for (int i = 0; i < m_aInvSlots.size(); i++) {
            InventorySlot cSlot = (InventorySlot) m_aInvSlots.get(i);
            if (cSlot.getType() == iSlotType) {
                if (cSlot.getItem() != null)
                    iInvObjsCount++;
            }
        }

        return iInvObjsCount;
    }

    //..............................................................

    /**
     * Find weapons according to the slot type
     */
    public Weapon[] GetWeaponsBySlotType(int iSlotType) {
        Weapon acWeapons[] = null;
        // The count and the fill use the same instanceof test, so the returned array is always
        // filled to its full length.
        int iWeaponsCount = GetWeaponsBySlotTypeCount(iSlotType);
        if (iWeaponsCount == 0) return null;

        acWeapons = new Weapon[iWeaponsCount];

        iWeaponsCount = 0;
        for (int i = 0; i < m_aInvSlots.size(); i++) {
            InventorySlot cSlot = (InventorySlot) m_aInvSlots.get(i);
            if (cSlot.getType() == iSlotType) {
                if (cSlot.getItem() instanceof Weapon) {
                    acWeapons[iWeaponsCount] = (Weapon) cSlot.getItem();
                    iWeaponsCount++;
                }
            }
        }

        return acWeapons;
    }

    //..............................................................

    /**
     * Finds weapons count according to the given invslot type
     */
    public int GetWeaponsBySlotTypeCount(int iSlotType) {
        int iWeaponsCount = 0;

        for (int i = 0; i < m_aInvSlots.size(); i++) {
            InventorySlot cSlot = (InventorySlot) m_aInvSlots.get(i);
            if (cSlot.getType() == iSlotType) {
                if (cSlot.getItem() instanceof Weapon)
                    iWeaponsCount++;
            }
        }

        return iWeaponsCount;
    }

    //..............................................................

    /**
     * Find invslots according to the slot type
     */
    public InventorySlot[] GetSlotsByType(int iSlotType) {
        InventorySlot aSlots[] = null;
        // This follows the same count-then-fill scheme, but empty slots count here because only
        // the type is compared.
        int iSlotsCount = GetSlotsByTypeCount(iSlotType);
        if (iSlotsCount == 0) return null;

        aSlots = new InventorySlot[iSlotsCount];

        iSlotsCount = 0;
        for (int i = 0; i < m_aInvSlots.size(); i++) {
            InventorySlot cSlot = (InventorySlot) m_aInvSlots.get(i);
            if (cSlot.getType() == iSlotType) {
                aSlots[iSlotsCount] = cSlot;
                iSlotsCount++;
            }
        }

        return aSlots;
    }

    //..............................................................

    /**
     * Find invslots count according to the slot type
     */
    public int GetSlotsByTypeCount(int iSlotType) {
        int iSlotsCount = 0;

        for (int i = 0; i < m_aInvSlots.size(); i++) {
            InventorySlot cSlot = (InventorySlot) m_aInvSlots.get(i);
            if (cSlot.getType() == iSlotType)
                iSlotsCount++;
        }

        return iSlotsCount;
    }

    //..............................................................

    public InvObject GetInvObjectBySlotIndex(int iIdx) {
        // An out-of-range index and an empty slot both give null.
        InventorySlot cSlot = GetSlotByIndex(iIdx);
        if (cSlot == null) return null;
        return cSlot.getItem();
    }

    //..............................................................

    public Weapon GetWeaponBySlotIndex(int iIdx) {
        InvObject cInvObj = GetInvObjectBySlotIndex(iIdx);
        // A null object and a non-weapon item both fail the instanceof test and give null.
        if (!(cInvObj instanceof Weapon)) return null;
        return (Weapon) cInvObj;
    }

    //..............................................................

    public InventorySlot GetSlotByIndex(int iIdx) {
        if (iIdx >= 0 && iIdx < m_aInvSlots.size())
            return (InventorySlot) m_aInvSlots.get(iIdx);
        return null;
    }

    //..............................................................

    public int GetSlotIndex(InvObject cInvObject) {
        // Slots are compared by identity. A null argument returns -1 at once; otherwise null would
        // match the first empty slot.
        if (cInvObject == null) return -1;
        for (int i = 0; i < m_aInvSlots.size(); i++) {
            InventorySlot cSlot = (InventorySlot) m_aInvSlots.get(i);
            if (cSlot.getItem() == cInvObject) return i;
        }
        return -1;
    }

    //..............................................................

    /*
      Find a slot where this item would fit
    */
    private InventorySlot GetProperSlotForItem(InvObject cInvObj) {
        InventorySlot cSlot;
        byte[] aProperSlots = null;

        // 0 = right hand, 1 = left hand; any other value allows every slot
        int iInvHand = GetInventoryHand();
        // Hand 0 limits the search to the right-hand slot types and hand 1 to the left-hand ones.
        // The initial value of -1 searches every slot.
        if (iInvHand == 0)
            aProperSlots = EInventorySlotType.aPlayerRightHandSlots;
        else if (iInvHand == 1)
            aProperSlots = EInventorySlotType.aPlayerLeftHandSlots;

        // The first slot in list order whose type is allowed and whose CanInsertItem accepts the
        // item wins, so earlier slots take priority.
        for (int i = 0; i < m_aInvSlots.size(); i++) {
            cSlot = (InventorySlot) m_aInvSlots.get(i);
            if (aProperSlots != null) {
                if (!BeingTools.IsValueInArray(cSlot.getType(), aProperSlots))
                    continue;
            }
            if (cSlot.CanInsertItem(cInvObj))
                return cSlot;
        }
        return null;
    }


    //-------------------------------------------------------------------------
    //  void InitSlots()
    //!
    //! Initialize the players invslots
    //!
    //-------------------------------------------------------------------------

    protected void InitSlots() {
        // Order sets the indices: right pistol 0, left pistol 1, rifle 2, dynamite 3 to 7, whip 8,
        // bow 9, ammo 10, hands 11, left hand 12, right hand 13. Index and type differ; for
        // example, the right hand slot has type 11 but index 13.
        AddSlot(new InventorySlot(this, (byte) 1, "Right_Pistol_Slot"));
        AddSlot(new InventorySlot(this, (byte) 2, "Left_Pistol_Slot"));

        AddSlot(new InventorySlot(this, (byte) 0, "Rifle_Slot"));

        AddSlot(new InventorySlot(this, (byte) 4, "Dynamite_Slot0"));
        AddSlot(new InventorySlot(this, (byte) 4, "Dynamite_Slot1"));
        AddSlot(new InventorySlot(this, (byte) 4, "Dynamite_Slot2"));
        AddSlot(new InventorySlot(this, (byte) 4, "Dynamite_Slot3"));
        AddSlot(new InventorySlot(this, (byte) 4, "Dynamite_Slot4"));

        AddSlot(new InventorySlot(this, (byte) 3, "Whip_Slot"));
        AddSlot(new InventorySlot(this, (byte) 5, "Bow_Slot"));
        AddSlot(new InventorySlot(this, (byte) 6, "Ammo_Slot"));
        AddSlot(new InventorySlot(this, (byte) 7, "Hands_Slot"));
        AddSlot(new InventorySlot(this, (byte) 12, "Left_Hand_Slot"));
        AddSlot(new InventorySlot(this, (byte) 11, "Right_Hand_Slot"));
    }

    //..............................................................

    public void AddSlot(InventorySlot cSlot) {
        // The index is read before adding, so the first slot gets 0 and each slot's index equals
        // its list position.
        int nIndex = m_aInvSlots.size();
        m_aInvSlots.add(cSlot);
        cSlot.SetIndex(nIndex);
    }

    public int GetSlotsCount() {
        return m_aInvSlots.size();
    }

    //..............................................................

    /*
      Manipulates items between two invslots
    */
    public boolean SwitchItemsBetweenSlots(InventorySlot cSlot1, InventorySlot cSlot2) {
        return SwitchItemsBetweenSlots(cSlot1, cSlot2, false);
    }

    //..............................................................

    public boolean SwitchItemsBetweenSlots(InventorySlot cSlot1, InventorySlot cSlot2, boolean bTestOnly) {
        // A missing slot fails. Swapping a slot with itself succeeds and changes nothing.
        if (cSlot1 == null || cSlot2 == null) return false;
        if (cSlot1 == cSlot2) return true;

        int iSlot1 = cSlot1.getType();
        int iSlot2 = cSlot2.getType();
        InvObject cItem1 = cSlot1 != null ? cSlot1.getItem() : null;
        InvObject cItem2 = cSlot2 != null ? cSlot2.getItem() : null;

        // hand slots (12 = left, 11 = right) accept any item
        if (iSlot2 != 12 &&
                iSlot2 != 11 &&
                cItem1 != null &&
                !cItem1.FitsInventorySlot(iSlot2)) return false;

        // This is the same check in the other direction: slot 1 must accept item 2 unless slot 1
        // is a hand slot. An empty side is never checked, so moving into an empty slot tests only
        // the incoming item.
        if (iSlot1 != 12 &&
                iSlot1 != 11 &&
                cItem2 != null &&
                !cItem2.FitsInventorySlot(iSlot1)) return false;

        // In test mode the method reports whether the swap passes the fit checks and changes
        // nothing.
        if (bTestOnly) return true;

        // Both slots are updated first; then each item is tagged with the type of the slot it now
        // sits in, and an empty side gets no tag.
        cSlot1.setItem(cItem2);
        cSlot2.setItem(cItem1);

        if (cItem1 != null)
            cItem1.SetSlot(cSlot2.getType());
        if (cItem2 != null)
            cItem2.SetSlot(cSlot1.getType());

        return true;
    }

    //..............................................................

    public boolean MoveItemToSlotBySlotIndex(InvObject cInvObj, int iIdx) {
        return MoveItemToSlotBySlotIndex(cInvObj, iIdx, false);
    }

    //..............................................................

    public boolean MoveItemToSlotBySlotIndex(InvObject cInvObj, int iIdx, boolean bTestOnly) {
        // The item is swapped with whatever the target slot holds. If cInvObj sits in no slot, the
        // source is null and the call fails.
        InventorySlot cSlot1 = FindSlotUsedByObject(cInvObj);
        InventorySlot cSlot2 = GetSlotByIndex(iIdx);
        return SwitchItemsBetweenSlots(cSlot1, cSlot2, bTestOnly);
    }

    //..............................................................

    public boolean MoveItemToSlotByType(InvObject cInvObj, int iSlotType) {
        return MoveItemToSlotByType(cInvObj, iSlotType, false);
    }

    //..............................................................

    public boolean MoveItemToSlotByType(InvObject cInvObj, int iSlotType, boolean bTestOnly) {
        InventorySlot cSlot1 = FindSlotUsedByObject(cInvObj);
        // The target is the first slot of that type even when a later slot of the same type is
        // empty, so a move to type 4 always aims at Dynamite_Slot0.
        InventorySlot cSlot2 = GetSlotByType(iSlotType);
        return SwitchItemsBetweenSlots(cSlot1, cSlot2, bTestOnly);
    }

    //..............................................................

    public InventorySlot FindSlotUsedByObject(InvObject cObj) {
        for (int i = 0; i < m_aInvSlots.size(); i++) {
            if (((InventorySlot) m_aInvSlots.get(i)).getItem() == cObj)
                return (InventorySlot) m_aInvSlots.get(i);
        }
        return null;
    }

    //..............................................................

    /*
      A negative iSlotIdx lets a fitting slot be chosen for this item,
      otherwise the item goes to the given slot if it fits there.
    */
    public boolean AddInvObject(InvObject cInvObj, int iSlotIdx, boolean bTestOnly) {
        // An item this pawn already owns counts as success with no change. In real mode the item
        // is first removed from its previous owner; in test mode that owner is left untouched.
        if (cInvObj.cOwner != null) {
            if (cInvObj.cOwner == this) return true;

            if (cInvObj.cOwner != null && !bTestOnly) {
                cInvObj.cOwner.RemoveInvObject(cInvObj);
            }
        }

        // 1 = ammo category
        if (cInvObj.m_nInvType == 1) {
            // Ammo is always accepted in test mode. Otherwise a null result from AddAmmo means the
            // ammo was absorbed and the object disposed; a leftover object falls through and is
            // placed like any other item.
            if (bTestOnly) return true;
            if (AddAmmo((Ammo) cInvObj) == null)
                return true;
        }

        InventorySlot cSlot = null;
        // A negative index takes the first allowed, accepting slot for the inventory hand. A
        // non-negative index takes that exact slot only if ItemFits passes, and an out-of-range
        // index gives no slot.
        if (iSlotIdx < 0)
            cSlot = GetProperSlotForItem(cInvObj);
        else {
            cSlot = GetSlotByIndex(iSlotIdx);
            if (cSlot != null) {
                if (!cSlot.ItemFits(cInvObj))
                    cSlot = null;
            }
        }

        if (cSlot != null) {
            if (bTestOnly) return true;
            // The slot takes the item, and the item then records the slot type and this pawn as
            // its owner.
            cSlot.setItem(cInvObj);
            cInvObj.SetSlot(cSlot.getType());
            cInvObj.SetOwner(this);
            return true;
        }

        return false;
    }

    //..............................................................

    /*
      Removes cInvObj from the invlist. (Does not destroy it!!!)
    */
    public boolean RemoveInvObject(InvObject cInvObj) {
        // Only the current owner can remove the item. The object is detached from its slot but
        // stays alive.
        if (cInvObj.cOwner != this) return false;

        InventorySlot cSlot = FindSlotUsedByObject(cInvObj);

        if (cSlot != null) {
            cSlot.setItem(null);
            // A slot type of -1 marks the item as being outside any slot.
            cInvObj.SetSlot((byte) -1);
            cInvObj.OnRemoveFromInventory();
            // unregister the InvObject
            if (cInvObj.cOwner instanceof Being) {
                if (!cInvObj.bDeletedInEngine) {
                    if (!cInvObj.cOwner.bDeletedInEngine) {
                        cInvObj.ModifyInteraction(cInvObj.cOwner, true);
                    }
                    cInvObj.CallMethodIn("UnregisterInInteractionMap", 5.0f);
                }
            }
            // The owner is cleared only after the unregistration steps, which still read cOwner.
            // OnRemoveInvObject is notified last.
            cInvObj.SetOwner(null);
            OnRemoveInvObject(cInvObj);
            return true;
        }

        return false;
    }

    //..............................................................

    Ammo AddAmmo_Lawman(Ammo cAmmo) {
        // This pours incoming ammo into slotted ammo objects of the same eAmmoType, each taking up
        // to its free capacity. For example, a stack with capacity 50 holding 40 takes 10 of 25
        // incoming, and the remaining 15 try the next stack. Fully absorbed ammo is detached and
        // annihilated and null is returned; otherwise the same object comes back with its reduced
        // count.
        Ammo ammo = null;
        for (int i = 0; i < GetSlotsCount(); i++) {
            InventorySlot slot = GetSlotByIndex(i);
            if (slot != null) {
                InvObject cObj = slot.getItem();
                if (cObj != null) {
                    if (cObj.m_nInvType == 1) {
                        ammo = (Ammo) cObj;
                        if (ammo.eAmmoType == cAmmo.eAmmoType) {
                            int nSpace = ammo.nCapacity - ammo.nCount;
                            if (nSpace > 0) {
                                if (nSpace >= cAmmo.nCount) {
                                    ammo.nCount += cAmmo.nCount;
                                    cAmmo.nCount = 0;
                                    cAmmo.DetachFromParent();
                                    cAmmo.Anihilate();
                                    return null;
                                } else {
                                    ammo.nCount += nSpace;
                                    cAmmo.nCount -= nSpace;
                                }
                            }
                        }
                    }
                }
            }
        }
        return cAmmo;
    }

    /**
     * Each counter is filled to its own maximum.
     */
    void GiveAllAmmo() {
        for (int i = 0; i < ammoCounters.length; i++) {
            ammoCounters[i].SetAmount(ammoCounters[i].GetMaxAmount());
        }
    }

    void RemoveAllAmmo() {
        for (int i = 0; i < ammoCounters.length; i++) {
            ammoCounters[i].SetAmount(0);
        }
    }

    //..............................................................

    Ammo AddAmmo(Ammo cAmmo) {

        // When a counter exists, the ammo object is always detached and destroyed after filling,
        // even if the counter was full or took only part. For example, max 99, holding 90, pickup
        // 20 adds 9, and the other 11 go with the destroyed object. Pending Anihilate calls are
        // disabled before a new one is scheduled with zero delay.
        InventoryAmmoCounter cCounter = FindAmmoCounter(cAmmo.eAmmoType);
        if (cCounter != null) {
            int freeSpace = cCounter.GetMaxAmount() - cCounter.GetAmount();
            if (freeSpace > 0) {
                if (freeSpace >= cAmmo.nCount) {
                    cCounter.SetAmount(cCounter.GetAmount() + cAmmo.nCount);
                    cAmmo.nCount = 0;
                } else {
                    cCounter.SetAmount(cCounter.GetAmount() + freeSpace);
                    cAmmo.nCount -= freeSpace;
                }
            }

            cAmmo.DetachFromParent();
            cAmmo.DisableCallMethod("Anihilate");
            cAmmo.CallMethodIn("Anihilate", 0.0f);
            return null;
        }

        // no counter for this ammo type, fall back to ammo objects in slots
        CrashLogWarning("[Inventory.AddAmmo] Unable to add ammo!");
        // This is reached only for types without a counter, meaning any type outside 0 to 3.
        return AddAmmo_Lawman(cAmmo);
    }

    //..............................................................

    boolean AddAmmo(Weapon cWeapon, boolean bTestOnly) {
        // Ammo stored in the weapon moves into the matching counters, one weapon ammo slot at a
        // time, and each move takes the smaller of the weapon's count and the counter's free
        // space. For example, 30 rounds against 20 free space leaves 10 in the weapon. Test mode
        // returns true at the first type that could take any ammo.
        if (cWeapon == null) return false;

        boolean bAdded = false;
        int iAmmoTypeCount = cWeapon.GetAmmoTypeCount();
        int iAmmoIdx;

        for (iAmmoIdx = 0; iAmmoIdx < iAmmoTypeCount; iAmmoIdx++) {
            int iAmmoCount = cWeapon.GetAmmoCount(iAmmoIdx);
            if (iAmmoCount > 0) {
                int eAmmoType = cWeapon.GetAmmoType(iAmmoIdx);

                InventoryAmmoCounter cCounter = FindAmmoCounter(eAmmoType);
                if (cCounter != null) {
                    int iFreeSpace = cCounter.GetMaxAmount() - cCounter.GetAmount();
                    if (iFreeSpace > 0) {
                        int iAmmoToTake = Math.min(iAmmoCount, iFreeSpace);
                        if (bTestOnly) return true;
                        cWeapon.SetAmmoCount(iAmmoIdx, iAmmoCount - iAmmoToTake);
                        cCounter.SetAmount(cCounter.GetAmount() + iAmmoToTake);
                        bAdded = true;
                    }
                }
            }
        }

        // The pickup sound plays once after all types are handled, and only on the network owner.
        if (bAdded && GetNetIsOwner()) {
            PlaySound2D("Data/Sounds/PickupAmmo");
        }

        return bAdded;
    }

    //..............................................................

    public void AddAmmo(int iDiffPistolAmmo, int iDiffRifleAmmo,
                        int iDiffShotgunAmmo, int iDiffArrowAmmo) {
        // counter indices: 0 = rifle, 1 = shotgun, 2 = pistol, 3 = arrow
        AddAmmo(2, iDiffPistolAmmo);
        AddAmmo(0, iDiffRifleAmmo);
        AddAmmo(1, iDiffShotgunAmmo);
        AddAmmo(3, iDiffArrowAmmo);

        // Any nonzero delta, including a negative one, plays the pickup sound on the owner.
        if ((iDiffPistolAmmo != 0 || iDiffRifleAmmo != 0 || iDiffShotgunAmmo != 0 || iDiffArrowAmmo != 0) &&
                GetNetIsOwner()) {
            PlaySound2D("Data/Sounds/PickupAmmo");
        }
    }

    //..............................................................

    public void AddAmmo(int iAmmoType, int iDiffAmmo) {
        // The signed delta is added without any clamping in this method. Unknown types are
        // ignored.
        InventoryAmmoCounter cAmmoCounter = FindAmmoCounter(iAmmoType);
        if (cAmmoCounter != null)
            cAmmoCounter.SetAmount(cAmmoCounter.GetAmount() + iDiffAmmo);
    }


    //-------------------------------------------------------------------------
    //  int SetInventoryHand(int iHand)
    //!
    //! SetInventoryHand method acts upon the
    //! Inventory Hand used for pickup, and
    //! inventory management.
    //!
    //-------------------------------------------------------------------------
    public int SetInventoryHand(int iHand) {
        // The previous hand is returned. The stored value is used by GetProperSlotForItem to
        // restrict slot choice.
        int iPrevInventoryHand = m_iInventoryHand;

        // Save Passed Parameter
        m_iInventoryHand = iHand;

        // Return Previous
        return iPrevInventoryHand;
    } // SetInventoryHand


    //-------------------------------------------------------------------------
    //  int GetInventoryHand()
    //!
    //! Get Current m_iInventoryHand State.
    //!
    //-------------------------------------------------------------------------
    public int GetInventoryHand() { return m_iInventoryHand; }

    /**
     * Saving and loading
     */

    //............//............//............//............//............

    //  A loading procedure for an object.
    public void SGLoadChunk(FileChunk cParentFC) {
        FileChunk.Log("[Pawn.SGLoadChunk]\n");
        // Load the chunk data. Load the main chunk in the file.
        FileChunk cFC = GameObject.LoadChunk(cParentFC);

        // The data is read in exactly the order SGSaveChunk writes it: one int per counter, a slot
        // count, that many slot references, then the hand. A chunk whose ID is not 1130 is
        // skipped, leaving the inventory as it was.
        if (cFC.GetID() == 1130) {
            // Call the parent's LoadChunk() method to load the inherited class data.
            super.SGLoadChunk(cFC);

            //ammo...
            int iNumCounters = GetAmmoCountersCount();
            // The number of ints read comes from the live counter array, so it must match the
            // number of counters present when the chunk was saved.
            for (int i = 0; i < iNumCounters; i++) {
                int ammoAmount = cFC.LoadInt();
                InventoryAmmoCounter counter = GetAmmoCounterByIndex(i);
                counter.SetAmount(ammoAmount);
            }

            //slots
            int iNumSlots = cFC.LoadInt();
            if (m_aInvSlots == null) {
                m_aInvSlots = new ArrayList();
            } else {
                // The existing slots are dropped and replaced by the loaded references in saved
                // order, which keeps slot priority.
                m_aInvSlots.clear();
            }
            for (int i = 0; i < iNumSlots; i++) {
                InventorySlot cSlot = (InventorySlot) cFC.LoadObjectRef();
                m_aInvSlots.add(cSlot);
            }

            m_iInventoryHand = cFC.LoadInt();
        }

        // Delete this chunk.
        cFC.delete();
    }

    //............//............//............//............//............

    //  A saving procedure for an object.
    public void SGSaveChunk(FileChunk cFCParent) {
        FileChunk.Log("[Pawn.SGSaveChunk]\n");
        // create the main chunk for this class.
        FileChunk cFC = NewChunk(1130, cFCParent);

        // Call the parent's SaveChunk() to save the inherited class data.
        super.SGSaveChunk(cFC);

        //ammo
        int iNumCounters = GetAmmoCountersCount();
        // Counter amounts are written in index order with no count prefix, unlike the slots, which
        // are preceded by their number.
        for (int i = 0; i < iNumCounters; i++) {
            InventoryAmmoCounter counter = GetAmmoCounterByIndex(i);
            cFC.SaveInt(counter.GetAmount());
        }

        //slots
        int iNumSlots = GetSlotsCount();
        cFC.SaveInt(iNumSlots);
        for (int i = 0; i < iNumSlots; i++) {
            cFC.SaveObjectRef(((InventorySlot) (m_aInvSlots.get(i))));
        }

        // The hand is written last because SGLoadChunk reads it after the slot references.
        cFC.SaveInt(m_iInventoryHand);

        // Delete this chunk.
        cFC.delete();
    }

    //............//............//............//............//............

    public void SGUpdate() {
        // This adds nothing beyond the parent's update.
        super.SGUpdate();
    }
} // PawnInventory
