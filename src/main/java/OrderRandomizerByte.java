/**
 * Hands out the indexes 0 to n-1 in random order with no repeats, then refills and starts a new
 * round. The round's last index is not given first in the next round unless only one index exists.
 * Indexes that are still unpicked sit at the front of indexesArray, and currElems counts them.
 * Only that count, the array size and the unpicked entries are saved under chunk 157.
 */
public class OrderRandomizerByte implements ISaveGame {


	byte [] indexesArray;
	byte currElems;
	
	/*
	 * Please use explicit constructor with array len variable sin order to create Array
	 */
	public OrderRandomizerByte() {
	}

	public OrderRandomizerByte(int numElems ) {

		// Accepts 0 to 126. Any other count is logged and leaves indexesArray null.
		if ( numElems  >= 127  || numElems  < 0) {
			GameObject.CrashLogError("OrderRandomizerByte.<init> Incorrect elements number: " + numElems + "(must be posivite byte value\n");
			return;
		}

		indexesArray = new byte[ numElems  ];
		initArray();
	}
	
	private void initArray() {
		byte numElems = (byte) indexesArray.length;
		for(byte i = 0;i < numElems ;i++ )
			indexesArray[i] = i;
		currElems = numElems;
	}
	
	public byte getNumElems() {
		return (byte) indexesArray.length;
	}

	public byte getNextIndex(  ) {
		
		byte lastReturned = -1;
		
		// After a round the last pick sits in slot 0, because it was taken when only one slot
		// remained, so it is kept to avoid an immediate repeat.
		if( currElems <= 0 ) {
			if( indexesArray.length > 0 )
				lastReturned = indexesArray[0];
			initArray();
		}

		if( currElems <= 0 )
			return -1;
		
		byte idx = (byte) GameObject.RandomInt( currElems );
		byte ret = indexesArray[ idx ];

		if( ret == lastReturned ) {
			// Steps to the next unpicked slot, wrapping around. With one element it wraps to
			// itself and returns that element anyway.
			idx = (byte) ((idx + 1) % currElems);
			ret = indexesArray[ idx ];
		}
		
		// Swap-remove: [0,1,2] with idx 0 returns 0 and leaves [2,1,2] with currElems 2.
		indexesArray[ idx ] = indexesArray[ --currElems ];
		return ret;
	}

	@Override
	public void SGSaveChunk( FileChunk cFCParent )
	{
		FileChunk.Log( "[OrderRandomizerByte.SGSaveChunk]\n" );
		FileChunk cFC = GameObject.NewChunk( 157, cFCParent );
	
		cFC.SaveByte( currElems );
		if( indexesArray != null ) {
			cFC.SaveByte( (byte) indexesArray.length );
			// Writes only the unpicked entries. The size goes first so the load can allocate, and
			// -1 marks a null array.
			for(byte i = 0; i < currElems; i++)
				cFC.SaveByte( indexesArray[i] );
		} else
			cFC.SaveByte( (byte) -1 );
			
		cFC.delete();
	}

	@Override
	public void SGLoadChunk( FileChunk cParentFC )
	{
		FileChunk.Log( "[OrderRandomizerByte.SGLoadChunk]\n" );

		FileChunk cFC = GameObject.LoadChunk( cParentFC );
		if( cFC.GetID() == 157 )
		{
			currElems = cFC.LoadByte();

			byte size = cFC.LoadByte();
			if( size != -1 ) {
				indexesArray = new byte[ size ];
				for(byte i = 0; i < currElems; i++)
					indexesArray[i] = cFC.LoadByte();
			} else
				indexesArray = null;
		}

		cFC.delete();
	}

	@Override
	public void SGUpdate()
	{
		FileChunk.Log( "[OrderRandomizerByte.SGUpdate]\n" );
	}
}
