/**
 * Pairs a save-game ID with its object; when loading, the object is instantiated from its class
 * name by reflection.
 */
class SGSerializableObject
{
	int m_nID = -1;
	ISaveGame m_oRef = null;
	
	SGSerializableObject( int nID, ISaveGame oRef )
	{
		m_nID = nID;
		m_oRef = oRef;
	}
	
	SGSerializableObject( int nID, String sClassName )
	{
		m_nID = nID;
		// A failed creation leaves m_oRef null, which SGObjectsRepository.SGLoadChunk handles by
		// skipping that entry's chunk.
		m_oRef = ( ISaveGame ) ( CreateObject( sClassName ) );
		FileChunk.Log( "[SGSerializableObject] Creating ID = <"+m_nID+"> ClassName = <"+sClassName+"> \n" );
		if ( m_oRef == null )
		{
			GameObject.CrashLogError( "[SGSerializableObject] Created object is null!");
		}
	}
	

	Object CreateObject(String sClassName)
	{
		Object object = null;
		
		FileChunk.Log( "[SGSerializableObject.CreateObject] ClassName = <" + sClassName+">\n");

		try
		{
			// Class.newInstance needs an accessible no-argument constructor; a missing class or
			// failed instantiation is logged and null is returned.
			Class classDefinition = Class.forName( sClassName );
			object = classDefinition.newInstance();			
		}
		catch ( InstantiationException e)
		{
			GameObject.CrashLogError("[SGSerializableObject.CreateObject] = ERROR! "+e+"!");
		}
		catch ( IllegalAccessException e)
		{
			GameObject.CrashLogError("[SGSerializableObject.CreateObject] = ERROR! "+e+"!");
		}
		catch ( ClassNotFoundException e)
		{
			GameObject.CrashLogError("[SGSerializableObject.CreateObject] = ERROR! "+e+"!");
		}
		
		if ( object == null )
		{
			GameObject.CrashLogError("[SGSerializableObject.CreateObject] Object is null !");
		}
		return object;
	}

}
