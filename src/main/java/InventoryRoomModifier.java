/**
 * Pairs a command byte with a placeholder inventory entry that holds the target type, name and
 * amount. It crosses the network as four ints in fixed order: command, type, amount, then a class
 * GUID for the name, where 0 means no name.
 */
public class InventoryRoomModifier {
	byte m_Command = 0;
	InventoryObjectInfo m_Object = new InventoryObjectInfo(-1, null, 0);

	InventoryRoomModifier(byte command, int type, String name, int iAmount) {
		m_Command = command;
		m_Object.m_iType = type;
		m_Object.m_Name = name;
		m_Object.m_iAmount = iAmount;
	}

	InventoryRoomModifier(byte command, int type, String name) {
		m_Command = command;
		m_Object.m_iType = type;
		m_Object.m_Name = name;
		m_Object.m_iAmount = 0;
	}

	InventoryRoomModifier(NetDataContainer cContainer) {
		m_Command = (byte) cContainer.UnPackInt();
		m_Object.m_iType = cContainer.UnPackInt();
		m_Object.m_iAmount = cContainer.UnPackInt();
		int nObjectNameId = cContainer.UnPackInt();
		// Only positive ids are resolved; zero or a negative id leaves the name null.
		m_Object.m_Name = (nObjectNameId > 0 ? GameObject.GetClassByGUID(nObjectNameId) : null);
	}

	void PackToContainer(NetDataContainer cContainer) {
		cContainer.PackInt(m_Command);
		cContainer.PackInt(m_Object.m_iType);
		cContainer.PackInt(m_Object.m_iAmount);
		int nObjectNameId = (m_Object.m_Name != null ? GameObject.GetClassGUID(m_Object.m_Name) : 0);
		cContainer.PackInt(nObjectNameId);
	}
}
