/*
 * Keeps a room's list of inventory entries keyed by type and name, merging amounts into an
 * existing entry instead of adding a duplicate. Each Get*Array call builds a fresh list in three
 * steps. It applies the given modifiers to the stored entries (type 0 ones, type 1 ones, or every
 * other type), then runs DisableObjects over all modifiers, then collects the matching stored
 * entries. Modifier effects therefore stay in m_Objects after the call. The default-amount methods
 * pass through to each entry's own RememberDefaultAmount and ApplyDefaultAmount.
 */
import java.util.Vector;

public class InventoryRoom {
	InventoryRoom m_InventoryRoom = null;
	/**
	 * Entries owned by this room; the lists returned by the Get*Array methods hold these same
	 * objects, not copies, so edits through a returned entry show here.
	 */
	Vector m_Objects = new Vector(10);

	InventoryRoom() {
		m_InventoryRoom = this;
	}

	/**
	 * Linear scan that returns the first entry whose type and name both match, or null when none
	 * does.
	 */
	static InventoryObjectInfo FindObject(Vector objects, int iType, String name) {
		for (int i = 0; i < objects.size(); i++) {
			InventoryObjectInfo obj = (InventoryObjectInfo) objects.elementAt(i);
			if (obj.m_iType == iType && obj.m_Name.equals(name))
				return obj;
		}
		return null;
	}

	InventoryObjectInfo FindObject(int iType, String name) {
		return FindObject(m_Objects, iType, name);
	}

	/**
	 * Matches on name alone, so if the same name exists under two types, the entry added earlier
	 * wins.
	 */
	static InventoryObjectInfo FindObject(Vector objects, String name) {
		for (int i = 0; i < objects.size(); i++) {
			InventoryObjectInfo obj = (InventoryObjectInfo) objects.elementAt(i);
			if (obj.m_Name.equals(name))
				return obj;
		}
		return null;
	}

	InventoryObjectInfo FindObject(String name) {
		return FindObject(m_Objects, name);
	}

	/**
	 * Only type, name and amount are copied out of obj; obj itself is never stored, so a
	 * modifier's placeholder object stays separate from the room's entries.
	 */
	void AddObject(InventoryObjectInfo obj) {
		AddObject(obj.m_iType, obj.m_Name, obj.m_iAmount);
	}

	/**
	 * Amounts for an existing (type, name) pair accumulate on one entry: calls with amounts 3 and
	 * then 2 leave a single entry that received ChangeAmount(3) and then ChangeAmount(2).
	 */
	void AddObject(int iType, String sName, int iAmount) {
		InventoryObjectInfo infoObj = FindObject(iType, sName);
		if (infoObj != null)
			infoObj.ChangeAmount(iAmount);
		else {
			// A new entry is linked back to this room and appended only after its amount is set;
			// the window hook runs only for newly created entries.
			infoObj = new InventoryObjectInfo(iType, sName, this);
			infoObj.ChangeAmount(iAmount);
			m_Objects.addElement(infoObj);

			AddObjectToInventoryWindow(infoObj);
		}
	}

	/**
	 * Does nothing here; it is called once for each newly created entry.
	 */
	void AddObjectToInventoryWindow(InventoryObjectInfo infoObj) {
	}

	/**
	 * Applies every command-4 modifier to the stored entry with the same name, whatever its type;
	 * a modifier with no matching entry is skipped.
	 */
	void DisableObjects(Vector mods) {
		for (int i = 0; i < mods.size(); i++) {
			InventoryRoomModifier mod = (InventoryRoomModifier) mods.elementAt(i);
			if (mod.m_Command == 4) {
				InventoryObjectInfo info = FindObject(mod.m_Object.m_Name);
				if (info != null)
					info.Modify(mod);
			}
		}
	}

	void FillWeaponsInfo(Vector weaponsList, Vector mods) {
		if (mods != null) {
			//обработка модификаторов комнаты
			for (int i = 0; i < mods.size(); i++) {
				InventoryRoomModifier mod = (InventoryRoomModifier) mods.elementAt(i);

				// Only type 0 modifiers are handled in this pass. An existing entry is modified; a
				// missing one is created only for commands 1 and 2, and any other command is
				// dropped.
				if (mod.m_Object.m_iType == 0) {
					InventoryObjectInfo info = FindObject(0, mod.m_Object.m_Name);
					if (info != null)
						info.Modify(mod);
					else if (mod.m_Command == 1)
						AddObject(mod.m_Object);
					else if (mod.m_Command == 2)
						AddObject(mod.m_Object);
				}
			}
			// Runs after the type pass, so entries that pass just created can also be matched by
			// name.
			DisableObjects(mods);
		}

		// Collected after the modifiers have run, so the list reflects their effects; with null
		// mods the method goes straight to this loop.
		for (int i = 0; i < m_Objects.size(); i++) {
			InventoryObjectInfo roomObj = (InventoryObjectInfo) m_Objects.elementAt(i);

			if (roomObj.m_iType == 0)
				weaponsList.addElement(roomObj);
		}
	}

	void FillAmmoInfo(Vector ammoList, Vector mods) {
		if (mods != null) {
			//обработка модификаторов комнаты
			for (int i = 0; i < mods.size(); i++) {
				InventoryRoomModifier mod = (InventoryRoomModifier) mods.elementAt(i);

				// Same flow as FillWeaponsInfo, but for type 1 entries.
				if (mod.m_Object.m_iType == 1) {
					InventoryObjectInfo info = FindObject(1, mod.m_Object.m_Name);
					if (info != null)
						info.Modify(mod);
					else if (mod.m_Command == 1)
						AddObject(mod.m_Object);
					else if (mod.m_Command == 2)
						AddObject(mod.m_Object);
				}
			}
			DisableObjects(mods);
		}

		for (int i = 0; i < m_Objects.size(); i++) {
			InventoryObjectInfo roomObj = (InventoryObjectInfo) m_Objects.elementAt(i);

			if (roomObj.m_iType == 1)
				ammoList.addElement(roomObj);
		}
	}

	void FillEquipInfo(Vector equipList, Vector mods) {
		if (mods != null) {
			//обработка модификаторов комнаты
			for (int i = 0; i < mods.size(); i++) {
				InventoryRoomModifier mod = (InventoryRoomModifier) mods.elementAt(i);

				// Every type other than 0 and 1 lands here, so the three Fill methods together
				// cover all types.
				if ((mod.m_Object.m_iType != 0) && (mod.m_Object.m_iType != 1)) {
					InventoryObjectInfo info = FindObject(mod.m_Object.m_iType, mod.m_Object.m_Name);
					if (info != null)
						info.Modify(mod);
					else if (mod.m_Command == 1)
						AddObject(mod.m_Object);
					else if (mod.m_Command == 2)
						AddObject(mod.m_Object);
				}
			}
			DisableObjects(mods);
		}

		for (int i = 0; i < m_Objects.size(); i++) {
			InventoryObjectInfo roomObj = (InventoryObjectInfo) m_Objects.elementAt(i);

			if ((roomObj.m_iType != 0) && (roomObj.m_iType != 1))
				equipList.addElement(roomObj);
		}
	}


	/**
	 * Each call returns a new Vector, but the modifiers change the stored entries, so calling
	 * again with the same mods applies them again.
	 */
	Vector GetCurrentWeaponArray(Vector mods) {
		Vector aWeaponList = new Vector();
		FillWeaponsInfo(aWeaponList, mods);
		return aWeaponList;
	}

	Vector GetCurrentAmmoArray(Vector mods) {
		Vector aAmmoList = new Vector();
		FillAmmoInfo(aAmmoList, mods);
		return aAmmoList;
	}

	Vector GetCurrentEquipmentArray(Vector mods) {
		Vector aEquipList = new Vector();
		FillEquipInfo(aEquipList, mods);
		return aEquipList;
	}

	void AmountChanged() {
	}

	/**
	 * Drops every entry without touching the entries themselves or calling the window hook.
	 */
	void Clean() {
		m_Objects.removeAllElements();
	}

	void Restart(Vector aInvMods) {
	}

	void RememberDefaultAmounts() {
		for (int i = 0; i < m_Objects.size(); i++) {
			// The instanceof check skips any element that is not an InventoryObjectInfo instead of
			// failing the cast.
			if (m_Objects.elementAt(i) instanceof InventoryObjectInfo)
				((InventoryObjectInfo) m_Objects.elementAt(i)).RememberDefaultAmount();
		}
	}

	void ApplyDefaultAmounts() {
		for (int i = 0; i < m_Objects.size(); i++) {
			if (m_Objects.elementAt(i) instanceof InventoryObjectInfo)
				((InventoryObjectInfo) m_Objects.elementAt(i)).ApplyDefaultAmount();
		}
	}
}
