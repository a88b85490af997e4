/**
 * Inventory key card item that sets its mesh, inventory slot, type and display text.
 */
public class Key extends InvObjectInst {
	Key() {
		m_sMeshName		= "Data/Meshes/Equipment/karta.3DA";
		m_nInvIndex		= 512;
		m_nInvType		= 4;
		sName					= "&E_N_KEYCARD&";
	}
}
