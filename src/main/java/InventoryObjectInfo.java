/**
 * Holds one inventory entry's type, name and amount, with an optional owning InventoryRoom.
 * Amounts change through Modify, which applies a command from an InventoryRoomModifier, or through
 * ChangeAmount, which also notifies the room. RememberDefaultAmount and ApplyDefaultAmount save
 * and restore a snapshot of the amount.
 */
public class InventoryObjectInfo
{
	int m_iType = -1;
	java.lang.String m_Name = null;
	int m_iAmount = 0;
	int m_iDefaultAmount = 0;
	boolean m_bDisabled = false;
	InventoryRoom	m_cInventoryRoom = null;
		
	InventoryObjectInfo( int iType, java.lang.String name, int iAmount ){
		m_iType = iType;
		m_Name = name;
		m_iAmount = iAmount;
		m_cInventoryRoom = null;
	}

	InventoryObjectInfo( int iType, java.lang.String sName, InventoryRoom cRoom ){
		m_iType = iType;
		m_Name = sName;
		m_iAmount = 0;
		m_cInventoryRoom = cRoom;
	}
	
	/**
	 * Copies only type, name and amount; the room stays null, so ChangeAmount on the copy notifies
	 * no room.
	 */
	InventoryObjectInfo( InventoryObjectInfo obj ){
		m_iType = obj.m_iType;
		m_Name = obj.m_Name;
		m_iAmount = obj.m_iAmount;
		m_cInventoryRoom = null;
	}
	
	void Modify( InventoryRoomModifier mod ){
		switch( mod.m_Command ){
			// Command 1 adds the modifier object's amount with no lower clamp.
			case	1:
				m_iAmount += mod.m_Object.m_iAmount;
				break;

			case	2:
				m_iAmount = mod.m_Object.m_iAmount;
				if( m_iAmount < 0 )
					m_iAmount = 0;
			case	4:
				m_bDisabled = true;
				break;

			// Command 3 subtracts and clamps at zero. Example: amount 3 minus 5 gives 0.
			case	3:
				m_iAmount -= mod.m_Object.m_iAmount;
				if( m_iAmount < 0 )
					m_iAmount = 0;
				break;
			default:
				break;
		}
	}

	/**
	 * Clamps at zero before notifying the room, so the room sees the clamped value; Modify does
	 * not notify it.
	 */
	void ChangeAmount( int iAmountChange ){
		m_iAmount += iAmountChange;
		if( m_iAmount < 0 ) {
            m_iAmount = 0;
        }
		if( m_cInventoryRoom != null ) {
            m_cInventoryRoom.AmountChanged();
        }
	}
	
        @Override
	public java.lang.String toString(){
		return new java.lang.StringBuffer().append( "Type:").append( m_iType ).append( ", name:").append( m_Name ).append( ", amount:").append( m_iAmount ).toString();
	}	
	
	/**
	 * Remember Default Amount
	 */
	//--------------------------------------------------------------
	void RememberDefaultAmount() {
	//--------------------------------------------------------------
		m_iDefaultAmount = m_iAmount;
	}
	
	/**
	 * Apply Default Amount
	 */
	//--------------------------------------------------------------
	void ApplyDefaultAmount() {
	//--------------------------------------------------------------
		m_iAmount = m_iDefaultAmount;
	}	
}
