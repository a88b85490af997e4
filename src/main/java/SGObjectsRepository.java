/**
 * Static registry that gives save-game objects IDs and saves, loads and updates them as one chunk.
 * AddObject gives each distinct reference a 1-based ID equal to its list position; saving writes
 * the count, every ID with its class name, then each object's own chunk, and loading reads in that
 * order, recreating objects by class name before each loads its state. Reset must run before use,
 * since the list starts null.
 */
public class SGObjectsRepository
{
	static java.util.Vector m_vObjects = null;
	static int m_nCounter =0;
		
	public static void Reset()
	{
		m_vObjects = new java.util.Vector();
	}
	
	/**
	 * Matching is by reference identity: the first object gets 1, the second 2, and adding the
	 * first again returns 1; null returns -1.
	 */
	public static int AddObject( ISaveGame ref )
	{
		FileChunk.Log( "[SGObjectsRepository.AddObject] " + ref  + "\n");

		if ( ref == null )
		{
			return -1;
		}

		boolean bFound = false;
		int nRet = 0;

		for ( int i = 0; i < m_vObjects.size() ; i++ )
		{	
			SGSerializableObject obj = ( SGSerializableObject ) m_vObjects.elementAt( i );
			if ( obj.m_oRef ==  ref )
			{
				bFound = true;
				nRet = i+1;
				break;
			}
		}
		
			
		if ( bFound == false )
		{
			nRet = m_vObjects.size() + 1;
			m_vObjects.add( new SGSerializableObject( nRet,ref ) );
		}

		return nRet;
	}
	
	public static ISaveGame GetObject( int nID )
	{
		for ( int i = 0; i < m_vObjects.size() ; i++ )
		{
			SGSerializableObject soObject = (SGSerializableObject)m_vObjects.elementAt( i );
			if ( soObject.m_nID == nID )
			{ 
				return soObject.m_oRef;
			}			
		}
		return null;
	}

	public static void SGLoadChunk( FileChunk cFC )
	{
		FileChunk.Log( "[SGObjectsRepository.SGLoadChunk]\n");
		
		// Only a chunk with ID 104, the one SGSaveChunk writes, is read; any other leaves the list
		// untouched.
		if ( cFC.GetID() == 104 )
		{
			int nSize = cFC.LoadInt();
			FileChunk.Log( "[SGObjectsRepository.SGLoadChunk] - SIZE = "+nSize+"\n");
			m_vObjects = new java.util.Vector( nSize );
				
			for ( int i = 0; i < nSize ; i++ )
			{
				int nId = cFC.LoadInt();
				String sClass = cFC.LoadString();
				
				SGSerializableObject soObject = new SGSerializableObject( nId, sClass );
				m_vObjects.addElement( soObject );			
			}
			
			// State is read only after every entry has been created, in the same order the entries
			// were saved.
			for ( int i = 0; i < nSize ; i++ )
			{
				SGSerializableObject soObject = ( SGSerializableObject ) m_vObjects.elementAt( i );

				if ( soObject == null )
				{
					GameObject.CrashLogError( "[SGObjectsRepository] soObject == null" );
				}
				else if ( soObject.m_oRef == null )
				{
					GameObject.CrashLogError( "[SGObjectsRepository] soObject.m_oRef == null" );
					// Its chunk is skipped, so the next entries still read their own.
					FileChunk cSkipped = GameObject.LoadChunk( cFC );
					cSkipped.SetSkipped();
					cSkipped.delete();
				}
				// Only entries with a reference load their state.
				else
				{
					soObject.m_oRef.SGLoadChunk( cFC );
				}
			}		
		}
		FileChunk.Log( "[SGObjectsRepository.SGLoadChunk] - END\n");
	}
	
	public static void SGSaveChunk( FileChunk cFCParent, boolean bTrialSave )
	{
		FileChunk.Log( "[SGObjectsRepository.SGSaveChunk]\n");
		
		// A trial save keeps the parent chunk inactive for its whole run and restores it before
		// returning.
		if ( bTrialSave )
		{
			cFCParent.SetActive( false );
		}
		
        FileChunk cFC = GameObject.NewChunk( 104, cFCParent );
    
        int nSize=0;
         int nTurn = 0;
        int nPos = 0;
        if ( bTrialSave )
        {        	
        	
        	// Saving an object may add new references through AddObject, so passes repeat over
        	// only the entries added since the last pass (from nPos) until a pass adds none; e.g.
        	// 3 entries whose saving adds 2 give a pass over 0–2, then 3–4, then stop. An empty
        	// list runs no pass.
        	while( nSize != m_vObjects.size() )
        	{
				FileChunk.Log( "[SGObjectsRepository.SGSaveChunk] - SIZE = "+nSize+"\n");
	        	FileChunk.Log( "-----------   BEGIN REPOSITORY TURN  <"+nTurn+"> --------------------------\n");
	        	nSize = m_vObjects.size();
	        	
	        	cFC.SetActive( false );
				for ( int i = nPos ; i < nSize ; i++ )
				{
					SGSerializableObject soObject = ( SGSerializableObject ) m_vObjects.elementAt( i );
					soObject.m_oRef.SGSaveChunk( cFC );
				}
				
				cFC.SetActive( true );
	        	nPos = nSize;
	        	FileChunk.Log( "-----------   END REPOSITORY TURN  <"+nTurn+"> --------------------------\n");
	        	nTurn++;        	
        	}        	
        	cFCParent.SetActive( true );
        	return;
        }   
        // A full save writes the header and the states in the same order that SGLoadChunk reads
        // them.
        nSize = m_vObjects.size();
        cFC.SaveInt( nSize );
               
        for ( int i = 0 ; i < nSize ; i++ )
		{
			SGSerializableObject soObject = ( SGSerializableObject ) m_vObjects.elementAt( i );
			cFC.SaveInt( soObject.m_nID );
			cFC.SaveString( soObject.m_oRef.getClass().getName() );
			FileChunk.Log( "[SGObjectsRepository.SGSaveChunk] ID = <"+soObject.m_nID+"> ClassName = <"+soObject.m_oRef.getClass().getName()+">\n");
		}
		FileChunk.Log( "-----------------------------------------------------------\n");
		for ( int i = 0 ; i < nSize ; i++ )
		{
			SGSerializableObject soObject = ( SGSerializableObject ) m_vObjects.elementAt( i );
			soObject.m_oRef.SGSaveChunk( cFC );
		}

		cFC.delete();
		FileChunk.Log( "[SGObjectsRepository.SGSaveChunk] - END\n");
	}

	public static void SGUpdate()
	{
		int nSize = m_vObjects.size();
		for ( int i = 0 ; i < nSize ; i++ )
		{
			SGSerializableObject soObject = ( SGSerializableObject ) m_vObjects.elementAt( i );
			soObject.m_oRef.SGUpdate();
		}
	}

}
