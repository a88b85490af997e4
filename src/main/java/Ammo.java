/**
 * Inventory item holding a count of one ammo type, up to a capacity. For action ids 10, 37, 38 and
 * 39 in test-only mode, it answers whether the executor holds less of that ammo type than its
 * maximum; other requests go to the parent. Die hides and deactivates the item and marks it
 * exploded, after which server verification of actions on it fails. In role 4, Die also messages
 * clients to run Die. The count travels in MSG_CLIENT_COUNT and in the additional data, and is
 * saved after the parent data in chunk 1133. It fits slot types 6 and 10.
 */
public class Ammo extends InvObjectInst
{
	byte			eAmmoType		= 2;
	public int		nCapacity		= 100;
	static String	nCapacityInfo	= "f:EDIT;c:AMMO;d:Max ammo;";
	public int		nCount			= 100;
	static String	nCountInfo		= "f:EDIT;c:AMMO;d:Start ammo;";

	Ammo() {
		m_sMeshName = "Data/Meshes/Equipment/Pocisk.3DA";
		m_sIconTexId = "Ammo";
		m_nInvType = 1;
		sName = "Generic Ammo";
		sObjTakenSound = "Data/Sounds/PickupAmmo";
	}

	boolean InvokeAction(Actor cExecutor, int nAction, boolean bTestOnly) {
		// pickup-like actions are only allowed while the inventory can hold more ammo
		if ((nAction == 10 || nAction == 37 || nAction == 38 || nAction == 39) && bTestOnly) {
			Being cBeing = (Being)cExecutor;
			int nInvAmmo = cBeing.GetAmmoCountInInventory(eAmmoType);
			int nMaxInvAmmo = cBeing.GetMaxAmmoCount(eAmmoType);
			if(nInvAmmo < nMaxInvAmmo)
				return true;
			return false;
		}
		return super.InvokeAction(cExecutor, nAction, bTestOnly);
	}

	boolean m_bExploded = false;
	static final int MSG_CLIENT_EXPLODE = 50;
	static final int MSG_CLIENT_COUNT = 51;

	public void Die() {
		super.Die();
		EnableRendering(false);
		DeactivateOnModuleAlways();
		m_bExploded = true;
		if(GetRole() == 4)
			MsgSendClientExplode();
	}

	boolean ServerVerifyActionExecute(Actor cExecutor, float fMaxDistance) {
		if(super.ServerVerifyActionExecute(cExecutor, fMaxDistance) && m_bExploded == false)
			return true;
		return false;
	}

	public void OnMessage() {
		switch(MessageGetId()) {
			case MSG_CLIENT_EXPLODE:
				LogD(" MSG_CLIENT_EXPLODE\n");
				MsgRecvClientExplode();
				break;
			case MSG_CLIENT_COUNT:
				LogD(" MSG_CLIENT_COUNT\n");
				MsgRecvClientCount();
				break;
			default:
				super.OnMessage();
				break;
		}
	}

	void MsgSendClientExplode() {
		MessageNew(MSG_CLIENT_EXPLODE);
		MessageSend();
	}

	void MsgRecvClientExplode() {
		MessageEnd();
		Die();
	}

	void MsgSendClientCount() {
		MessageNew(MSG_CLIENT_COUNT);
		PackCount();
		MessageSend();
	}

	void MsgRecvClientCount() {
		UnPackCount();
		MessageEnd();
	}

	void PackAdditionalData() {
		PackCount();
	}

	void UnPackAdditionalData() {
		UnPackCount();
	}

	void PackCount() {
		MessagePackInt(nCount);
	}

	void UnPackCount() {
		nCount = MessageUnPackInt();
	}

	public void SGLoadChunk(FileChunk cParentFC) {
		FileChunk.Log("[Ammo.SGLoadChunk]\n");
		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		if(cFC.GetID() == 1133) {
			super.SGLoadChunk(cFC);
			nCount = cFC.LoadInt();
		}
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent) {
		FileChunk.Log("[Ammo.SGSaveChunk]\n");
		FileChunk cFC = NewChunk(1133, cFCParent);
		super.SGSaveChunk(cFC);
		cFC.SaveInt(nCount);
		cFC.delete();
	}

	public boolean FitsInventorySlot(int nSlotType) {
		if(nSlotType == 6 || nSlotType == 10)
			return true;
		return false;
	}

}
