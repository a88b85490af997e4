/**
 * Tracks the weapon a pawn holds in each of two hands and moves ammunition between those weapons
 * and the inventory's ammo counters. UseWeapon is the path that equips a weapon: it returns the
 * outgoing weapon to the inventory, records it as the previous weapon and tells the new weapon
 * which hand it is in. OnRemoveInvObject clears every hand or previous slot that still refers to a
 * removed weapon. Reload and unload change ammo only when GetNetIsOwner is true. The hand slots
 * and hand flags are saved and loaded in one fixed order.
 */
class PawnArmed extends PawnInventory
{
public void OnCreate()
{
	super.OnCreate();

	// Holds one entry per weapon type and is created after the base class's creation has run.
	nWeaponInvIndex = new int[EWeaponType.count];
}

/**
 * Hand 0 is checked first, so a weapon in both hands reports 0. A null argument matches an empty
 * hand, so IsWeaponInHand(null) gives 0 while the right hand is empty.
 */
public int IsWeaponInHand(Weapon weapon)
{
	if (ActiveWeapon[0] == weapon)
		return 0;

	if (ActiveWeapon[1] == weapon)
		return 1;

	return -1;
}

/**
 * iHand must be 0 or 1, because every per-hand array has length 2.
 */
void UseWeapon(Weapon weapon, int iHand)
{
	Weapon curWeapon = ActiveWeapon[iHand];
	// The outgoing weapon goes back into the inventory only if this pawn still owns it.
	if (curWeapon != null && curWeapon.cOwner == this)
		curWeapon.InvObjectInInventory();

	// Equipping a weapon at the same inventory index as the current one keeps the previous record
	// as it was. It changes when either weapon is null or the indexes differ.
	if (ActiveWeapon[iHand] == null || weapon == null)
		PreviousActiveWeapon[iHand] = ActiveWeapon[iHand];
	else if (weapon.m_nInvIndex != ActiveWeapon[iHand].m_nInvIndex)
	{
		PreviousActiveWeapon[iHand] = ActiveWeapon[iHand];
	}

	// A null weapon, or one owned by another object, leaves the hand empty with id -1. Only the
	// second case is logged.
	if (weapon == null || weapon.cOwner != this)
	{
		ActiveWeapon[iHand] = null;
		nActiveWeaponId[iHand] = -1;

		if (weapon != null)
			LogD("ERROR: "+this+" Bron "+weapon+" ma ownera "+weapon.cOwner+" zatem nie moze byc ActiveWeapon!\n");
		return;
	}

	// Hand 0 is the right hand and any other index is the left.
	if (iHand == 0)
	{
		weapon.InvObjectInRightHand();
	}
	else
		weapon.InvObjectInLeftHand();
	ActiveWeapon[iHand] = weapon;
}

void WeaponForceThrow(Weapon cToThrowAway)
{
}

/**
 * The origin is a bone joint position. Weapon type 4 uses a different joint from every other
 * weapon and from null.
 */
public boolean GetFireOriginForWeapon(Weapon weapon, Vector vResult)
{
	if (vResult == null)
		return false;
	if (weapon != null && weapon.GetWeaponType() == 4)
		return GetBoneJointPos((byte) 15, vResult);
	else
		return GetBoneJointPos((byte) 2, vResult);
}

/**
 * The result is the pawn's forward vector, whatever weapon is passed.
 */
public boolean GetFireDirForWeapon(Weapon weapon, Vector vResult, boolean bAddDeviation)
{
	if (vResult == null)
		return false;
	boolean rc = GetForwardVector(vResult);

	return rc;
}

public boolean GetFireDirForWeapon(Weapon weapon, Vector vResult)
{
	return GetFireDirForWeapon(weapon, vResult, true);
}

public boolean GetAimDirForWeapon(Weapon weapon, Vector vResult)
{
	if (vResult == null)
		return false;
	return GetForwardVector(vResult);
}

/**
 * Each visualization query repeats the null check and then delegates to its non-visualization
 * counterpart. A subclass override of the counterpart therefore changes both.
 */
public boolean GetFireOriginVisualizationForWeapon(Weapon weapon, Vector vResult)
{
	if (vResult == null)
		return false;
	return GetFireOriginForWeapon(weapon, vResult);
}

public boolean GetFireDirVisualizationForWeapon(Weapon weapon, Vector vResult)
{
	if (vResult == null)
		return false;
	return GetFireDirForWeapon(weapon, vResult);
}

public boolean GetAimDirVisualizationForWeapon(Weapon weapon, Vector vResult)
{
	if (vResult == null)
		return false;
	return GetAimDirForWeapon(weapon, vResult);
}

/**
 * Adds the amount of every counter whose type matches any of the weapon's ammo types. For example,
 * with weapon types {A, B} and counters A=10, B=5, C=7, the result is 15. The break stops a
 * counter being counted twice if the weapon lists its type twice.
 */
int GetAmmoCountInInventory(Weapon cWeapon)
{
	if (cWeapon == null)
		return 0;

	int iAmmoInInventory = 0;
	int iAmmoTypeCount = cWeapon.GetAmmoTypeCount();
	int iCountersCount = GetAmmoCountersCount();
	for (int iCounterIdx = 0; iCounterIdx < iCountersCount; iCounterIdx++)
	{
		InventoryAmmoCounter cCounter = GetAmmoCounterByIndex(iCounterIdx);
		int iAmmoType = GetAmmoCounterType(iCounterIdx);
		for (int iAmmoIdx = 0; iAmmoIdx < iAmmoTypeCount; iAmmoIdx++)
			if (cWeapon.GetAmmoType(iAmmoIdx) == iAmmoType)
			{
				iAmmoInInventory += cCounter.GetAmount();
				break;
			}
	}

	return iAmmoInInventory;
}

int GetAmmoCountInInventory(int iType)
{
	InventoryAmmoCounter cCounter = FindAmmoCounter(iType);
	if (cCounter != null)
		return cCounter.GetAmount();
	else
		return 0;
}

int GetMaxAmmoCount(int iType)
{
	InventoryAmmoCounter ammoCounter = FindAmmoCounter(iType);
	if (ammoCounter != null)
	{
		return ammoCounter.GetMaxAmount();
	}
	return 0;
}

/**
 * cWeapon must not be null here, because it is dereferenced before the inventory lookup.
 */
int GetAllAmmoCount(Weapon cWeapon)
{
	return cWeapon.GetTotalAmmoCount() + GetAmmoCountInInventory(cWeapon);
}

boolean WeaponReload(int iHand)
{
	return WeaponReload(ActiveWeapon[iHand]);
}

boolean WeaponReload(Weapon curWeapon)
{
	if (curWeapon == null)
		return false;

	// A pawn that is not the network owner reports success without changing any ammo.
	if (!GetNetIsOwner())
		return true;

	boolean bReloaded = false;
	boolean bReloadAtOnce = curWeapon.IsReloadWholeClipAtOnce();
	int iAmmoTypeCount = curWeapon.GetAmmoTypeCount();
	for (int iAmmoIdx = 0; iAmmoIdx < iAmmoTypeCount; iAmmoIdx++)
	{
		int iAmmoType = curWeapon.GetAmmoType(iAmmoIdx);
		InventoryAmmoCounter cCounter = FindAmmoCounter(iAmmoType);
		if (cCounter != null)
		{
			// The missing rounds are capacity minus loaded rounds, and a full slot is skipped.
			// Example: capacity 30, loaded 12, inventory 10 on a whole-clip weapon gives a need of
			// 18, capped to 10, leaving the weapon at 22 and the counter at 0.
			int iAmmoToReload = curWeapon.GetAmmoCapacity(iAmmoIdx) - curWeapon.GetAmmoCount(iAmmoIdx);
			if (iAmmoToReload > 0)
			{
				// A weapon that does not reload the whole clip at once takes one round per call.
				// The loop stops after the first slot that receives a round.
				if (!bReloadAtOnce)
					iAmmoToReload = 1;

				int iAmmoInInventory = cCounter.GetAmount();
				if (iAmmoInInventory > 0)
				{
					if (iAmmoToReload > iAmmoInInventory)
						iAmmoToReload = iAmmoInInventory;

					curWeapon.SetAmmoCount(iAmmoIdx, curWeapon.GetAmmoCount(iAmmoIdx) + iAmmoToReload);

					// The counter loses exactly what the weapon gains, so the total number of
					// rounds is unchanged.
					cCounter.SetAmount(cCounter.GetAmount() - iAmmoToReload);

					bReloaded = true;

					if (!bReloadAtOnce)
						break;
				}
			}
		}
	}

	return bReloaded;
}

boolean WeaponUnload(int iHand)
{
	return WeaponUnload(ActiveWeapon[iHand]);
}

/**
 * Unloading is the reverse of reloading and uses the same whole-clip flag. Example: a single-round
 * weapon with 8 loaded ends with 7 loaded and one more round in the counter, and the loop stops
 * there.
 */
boolean WeaponUnload(Weapon curWeapon)
{
	if (curWeapon == null)
		return false;

	if (!GetNetIsOwner())
		return true;

	boolean bUnloaded = false;
	boolean bUnloadAtOnce = curWeapon.IsReloadWholeClipAtOnce();
	int iAmmoTypeCount = curWeapon.GetAmmoTypeCount();
	for (int iAmmoIdx = 0; iAmmoIdx < iAmmoTypeCount; iAmmoIdx++)
	{
		int iAmmoType = curWeapon.GetAmmoType(iAmmoIdx);
		InventoryAmmoCounter cCounter = FindAmmoCounter(iAmmoType);
		if (cCounter != null)
		{
			int iAmmoToUnload = curWeapon.GetAmmoCount(iAmmoIdx);
			if (iAmmoToUnload > 0)
			{
				if (!bUnloadAtOnce)
					iAmmoToUnload = 1;

				curWeapon.SetAmmoCount(iAmmoIdx, curWeapon.GetAmmoCount(iAmmoIdx) - iAmmoToUnload);
				cCounter.SetAmount(cCounter.GetAmount() + iAmmoToUnload);

				bUnloaded = true;

				if (!bUnloadAtOnce)
					break;
			}
		}
	}

	return bUnloaded;
}

void MessageWeapon(Weapon weapon, int nState)
{
}

/**
 * Points 0 and 1 map to two bone joints. Any other point returns false with vResult untouched.
 */
public boolean GetPointToLookAt(int nPoint, Vector vResult)
{
	if (vResult == null)
		return false;
	switch(nPoint)
	{
	case 0:
		return GetBoneJointPos((byte) 2, vResult);
		
	case 1:
		return GetBoneJointPos((byte) 5, vResult);

	default:
		return false;
	}
}

void PutWeaponInHands( Weapon weapon)
{
	UseWeapon(weapon, 0);
}

Weapon cLastAddedWeapon = null;
void WeaponAddedToInventory(Weapon weapon)
{
	// If several weapons are added before the zero-delay call runs, only the last one stays in
	// this field and is equipped.
	cLastAddedWeapon = weapon;
	CallMethodIn("PutLastAddedWeaponInHands", 0.0f);
}

void PutLastAddedWeaponInHands()
{
	DisableCallMethod("PutLastAddedWeaponInHands");

	// Skipping a weapon already in the right hand avoids sending it back to the inventory and into
	// the hand again.
	if (cLastAddedWeapon != null && cLastAddedWeapon != ActiveWeapon[0])
		UseWeapon(cLastAddedWeapon, 0);
}

boolean GetSniperCameraPos(Vector vResult)
{
	if (vResult == null)
		return false;
	return ActiveWeapon[0].GetPosition(vResult);
}

/**
 * Clearing both active slots and both previous slots keeps a removed weapon from being re-equipped
 * through the previous slot or written by SGSaveChunk.
 */
void OnRemoveInvObject(InvObject cObj)
{
	if (cObj instanceof Weapon)
	{
		if (ActiveWeapon[0] == cObj)
			ActiveWeapon[0] = null;
		if (ActiveWeapon[1] == cObj)
			ActiveWeapon[1] = null;
		if (PreviousActiveWeapon[0] == cObj)
			PreviousActiveWeapon[0] = null;
		if (PreviousActiveWeapon[1] == cObj)
			PreviousActiveWeapon[1] = null;
	}
}

public boolean CanSynchroReins(int iHand)
{
	if (ActiveWeapon[iHand] != null)
		return false;

	// 1 - iHand maps hand 0 to 1 and hand 1 to 0. The check passes only when this hand is empty
	// and the other is empty or holds a single-handed weapon.
	int iOtherHand = 1 - iHand;
	if (ActiveWeapon[iOtherHand] != null && !ActiveWeapon[iOtherHand].IsSingleHanded())
		return false;

	return true;
}

/**
 * The static scratch vectors are shared by every pawn, so their contents are valid only within one
 * PlayWeaponSound call.
 */
static private final Vector l_vTrans = new Vector();
static private final Vector sm_vrOrigin = new Vector();
public float GetWeaponSoundZTranslation(Weapon cWeapon) { return cWeapon.GetSoundZTranslation(); }
int PlayWeaponSound(Weapon cWeapon, String sSoundName, float fMin, float fVol, boolean bLooped)
{
	if (sSoundName == null)
		return 0;

	ControlObject cPlayer = cWeapon;
	if(cPlayer == null)
		cPlayer = this;

	// A looped sound is attached to the weapon, or to the pawn when there is no weapon, and its
	// volume is set after attaching. The returned id is the handle for that sound.
	if (bLooped)
	{
		int iSoundID = cPlayer.AttachSound(sSoundName, fMin);
		SetSoundVolume(iSoundID, fVol);
		return iSoundID;
	}

	if (cWeapon != null)
	{
		// A one-shot weapon sound is placed at the fire origin, converted to the weapon's local
		// space and raised by the weapon's Z translation.
		GetFireOriginVisualizationForWeapon(cWeapon, sm_vrOrigin);
		cWeapon.PointWorldToLocal(sm_vrOrigin, l_vTrans);
		l_vTrans.fZ += GetWeaponSoundZTranslation(cWeapon);
		return cWeapon.AttachOneShotSoundTransMinMaxVol(sSoundName, l_vTrans, fMin, fVol);
	}
	else
		return cPlayer.AttachOneShotSoundMinMaxVol(sSoundName, fMin, fVol);
}

public void SGLoadChunk(FileChunk cParentFC)
{
	FileChunk.Log("[Pawn.SGLoadChunk]\n");
	FileChunk cFC = GameObject.LoadChunk(cParentFC);
	// Only chunk 1131 is read. The base data comes first, then four weapon references and two
	// flags in the order SGSaveChunk writes them. A chunk with any other id is still deleted.
	switch(cFC.GetID())
	{
		case 1131:
			super.SGLoadChunk(cFC);

			ActiveWeapon[0] = (Weapon)cFC.LoadObjectRef();
			PreviousActiveWeapon[0] = (Weapon)cFC.LoadObjectRef();
			ActiveWeapon[1] = (Weapon)cFC.LoadObjectRef();
			PreviousActiveWeapon[1] = (Weapon)cFC.LoadObjectRef();
			m_aWeaponInHand[0] = cFC.LoadBool();
			m_aWeaponInHand[1] = cFC.LoadBool();
			break;
	}

	cFC.delete();
}

public void SGSaveChunk(FileChunk cFCParent)
{
	FileChunk.Log("[Pawn.SGSaveChunk]\n");

	FileChunk cFC = NewChunk(1131, cFCParent);

	// The base data is written inside this chunk before the weapon fields, and this order must
	// match SGLoadChunk.
	super.SGSaveChunk(cFC);

	cFC.SaveObjectRef(ActiveWeapon[0]);
	cFC.SaveObjectRef(PreviousActiveWeapon[0]);
	cFC.SaveObjectRef(ActiveWeapon[1]);
	cFC.SaveObjectRef(PreviousActiveWeapon[1]);
	cFC.SaveBool(m_aWeaponInHand[0]);
	cFC.SaveBool(m_aWeaponInHand[1]);

	cFC.delete();
}

public void SGUpdate()
{
	FileChunk.Log("[Pawn.SGUpdate]\n");

	super.SGUpdate();
}

/**
 * An id of -1 marks a hand that UseWeapon emptied.
 */
int						 nActiveWeaponId[] = { -1, -1 };
boolean					 m_aWeaponInHand[] = new boolean[2];
Weapon					 ActiveWeapon[] = new Weapon[2];
Weapon					 PreviousActiveWeapon[] = new Weapon[2];
int						nWeaponInvIndex[] = null;

}
