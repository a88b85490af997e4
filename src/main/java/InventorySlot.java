/**
 * Describes one slot of a pawn's inventory by type and name, while the item itself lives in the
 * pawn's m_aInvSlotsObjects array at this slot's index. With no pawn or an index of -1, the slot
 * reads as empty and ignores writes. Insertion needs the item to fit the slot type and the slot to
 * be empty. Save and load use one fixed field order.
 */
public class InventorySlot implements ISaveGame {
	protected byte m_nType = -1;
	protected String m_sName = "";
	protected PawnInventory m_cPawn = null;
	protected int m_nIndex = -1;

	InventorySlot() {
	}

	InventorySlot(PawnInventory pawn, byte nType, String sName) {
		m_cPawn = pawn;
		m_nIndex = -1;
		m_nType = nType;
		m_sName = sName;
	}

	public void SGLoadChunk(FileChunk cParentFC) {
		FileChunk.Log("[InventorySlot.SGLoadChunk]" + "\n");
		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		if (cFC.GetID() == 0x067b) {
			m_cPawn = (PawnInventory) cFC.LoadObjectRef();
			// Pawn and index are loaded before the item because setItem stores through them;
			// loading the item first would drop it.
			m_nIndex = cFC.LoadInt();
			setItem((InvObject) cFC.LoadObjectRef());
			m_nType = (byte) cFC.LoadInt();
			m_sName = cFC.LoadString();
		}
		// The chunk is deleted even when its id does not match, and the fields then keep their
		// previous values.
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent) {
		FileChunk.Log("[InventorySlot.SGSaveChunk]" + "\n");
		FileChunk cFC = GameObject.NewChunk(0x067b, cFCParent);
		cFC.SaveObjectRef(m_cPawn);
		cFC.SaveInt(m_nIndex);
		cFC.SaveObjectRef(getItem());
		cFC.SaveInt(m_nType);
		cFC.SaveString(m_sName);
		cFC.delete();
	}

	public void SGUpdate() {
	}

	public InvObject getItem() {
		return ((m_cPawn != null && m_nIndex != -1) ? m_cPawn.m_aInvSlotsObjects[m_nIndex] : null);
	}

	public void setItem(InvObject item) {
		if (m_cPawn != null && m_nIndex != -1)
			m_cPawn.m_aInvSlotsObjects[m_nIndex] = item;
	}

	public byte getType() {
		return m_nType;
	}

	public String getName() {
		return m_sName;
	}

	public boolean isEmpty() {
		return (getItem() == null);
	}

	public boolean CanInsertItem(InvObject invObj) {
		return (ItemFits(invObj) && isEmpty());
	}

	public boolean ItemFits(InvObject invObj) {
		return invObj.FitsInventorySlot(getType());
	}

	public boolean InsertItem(InvObject cItem) {
		// CanInsertItem calls a method on the item, so the null check has to come first.
		if (cItem == null)
			return false;

		if (CanInsertItem(cItem)) {
			cItem.SetSlot(getType());
			setItem(cItem);
			return true;
		} else
			return false;
	}

	public void SetIndex(int index) {
		m_nIndex = index;
	}

	public int GetIndex() {
		return m_nIndex;
	}
}
