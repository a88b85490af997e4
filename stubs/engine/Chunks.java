// Part of a plain stand-in for the game engine, not the engine: the chunk files (FileChunk).
// A chunk file is a stream of values and chunks; a chunk is its id (int), the length of its data
// (int) and the data. Values are big-endian: byte and boolean 1 byte, int and float 4, long 8, a
// vector 3 floats, a string its UTF-8 length (int) and bytes. NewFile starts a file (written when its
// root chunk is deleted), NewChunk opens a chunk in it (closed by delete); OpenFile reads a file,
// LoadChunk the next chunk of a chunk. FileChunk.nCPPID is the stand-in's handle of the chunk.
// It also keeps the objects' save-game ids (GetUniqueID, SetUniqueID, Module.GetObjectByID) and
// writes an object's place (the one Space keeps) and its physics (a walker's or a vehicle's, as Bodies
// keeps it, with a walker's wished speed and mass) in its chunk (SaveLocalMatrix, LoadLocalMatrix).
package engine;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class Chunks
{
	// A file being written
	static class Out
	{
		String m_sName;
		byte[] m_aData = new byte[256];
		int m_nSize;

		void Put(byte[] aBytes)
		{
			if (m_nSize + aBytes.length > m_aData.length)
				m_aData = java.util.Arrays.copyOf(m_aData, Math.max(m_aData.length * 2, m_nSize + aBytes.length));
			System.arraycopy(aBytes, 0, m_aData, m_nSize, aBytes.length);
			m_nSize += aBytes.length;
		}
	}

	static class Chunk
	{
		int m_nID;
		boolean m_bRoot;
		Out m_cOut;			// writing: the file; m_nStart is where the chunk's data starts
		int m_nStart;
		ByteBuffer m_cIn;	// reading: the chunk's data
	}

	static final Map<Integer, Chunk> sm_mChunks = new HashMap<>();
	static int sm_nNextHandle = 1;

	static Object NewHandle(Chunk cChunk)
	{
		Object cFC = World.New("FileChunk");
		int nHandle = sm_nNextHandle++;
		sm_mChunks.put(nHandle, cChunk);
		Natives.SetField(cFC, "nCPPID", Integer.valueOf(nHandle));
		return cFC;
	}

	static Chunk Of(Object cFC)
	{
		if (cFC == null)
			return null;
		return sm_mChunks.get(Natives.GetField(cFC, "nCPPID"));
	}

	static void Put(Object cFC, ByteBuffer cValue)
	{
		Chunk cChunk = Of(cFC);
		if (cChunk != null && cChunk.m_cOut != null)
			cChunk.m_cOut.Put(cValue.array());
	}

	// The chunk's data left to read, or null when there is not enough of it
	static ByteBuffer In(Object cFC, int nBytes)
	{
		Chunk cChunk = Of(cFC);
		if (cChunk == null || cChunk.m_cIn == null || cChunk.m_cIn.remaining() < nBytes)
			return null;
		return cChunk.m_cIn;
	}

	// --- save-game ids of objects: an object of a module gets the module's next one (a module is 0
	// in its own save games), another object the engine's id (none, -1, for an object the engine
	// does not hold); SetUniqueID gives a new one; ids are never handed out twice in a module ---

	static final Map<Object, Integer> sm_mUniqueIDs = new java.util.IdentityHashMap<>();

	public static int GetUniqueID(Object cThis)
	{
		// a module is 0 in its own save games (a reference to it is a reference to the level)
		if (Objects.IsModule(cThis))
			return 0;
		Integer nID = sm_mUniqueIDs.get(cThis);
		int nEngineID = Objects.IDOf(cThis);
		return nEngineID == 0 ? -1 : nID != null ? nID : nEngineID;
	}

	public static int SetUniqueID(Object cThis)
	{
		Objects.Info cModule = Objects.InfoOf(Objects.InfoModule(cThis));
		int nID = cModule != null ? cModule.m_nNextSaveID++ : Objects.sm_nNextID++;
		sm_mUniqueIDs.put(cThis, nID);
		return nID;
	}

	// a module's next save-game id
	public static int GetNextIDValue(Object cThis)				{ return Objects.Touch(cThis).m_nNextSaveID; }
	public static void SetNextIDValue(Object cThis, int nValue)	{ Objects.Info c = Objects.Touch(cThis); c.m_nNextSaveID = Math.max(c.m_nNextSaveID, nValue); }

	public static Object Module_GetObjectByID(Object cThis, int nID)
	{
		for (Object cObject : Objects.Live())
		{
			if (Objects.InfoModule(cObject) == cThis && GetUniqueID(cObject) == nID)
				return cObject;
		}
		return null;
	}

	// --- an object's place in its chunk (ControlObject.SGSaveChunk / SGLoadChunk): its position,
	// forward and up directions, in its parent's frame when it is attached as a child, else the world's;
	// then its physics: its type (a walker, a vehicle, or none of the stand-in's), set back at a load, and
	// a walker's wished speed and mass ---

	public static void ControlObject_SaveLocalMatrix(Object cThis, Object cFC)
	{
		Space.Place cPlace = Space.Local(cThis);
		Bodies.Walk cWalk = Bodies.WalkOf(cThis);
		ByteBuffer cOut = ByteBuffer.allocate(56);
		for (float[] a : new float[][] { cPlace.m_aPos, cPlace.m_aForward, cPlace.m_aUp })
			cOut.putFloat(a[0]).putFloat(a[1]).putFloat(a[2]);
		Space.Place cBodies = Space.Of(cThis);
		cOut.putInt(cBodies.m_cWalk != null ? Bodies.WALKER : cBodies.m_aBodies.length > 0 ? Bodies.VEHICLE : 0);
		cOut.putFloat(cWalk.m_aSpeed[0]).putFloat(cWalk.m_aSpeed[1]).putFloat(cWalk.m_aSpeed[2]).putFloat(cWalk.m_fMass);
		Put(cFC, cOut);
	}

	public static void ControlObject_LoadLocalMatrix(Object cThis, Object cFC)
	{
		ByteBuffer cIn = In(cFC, 56);
		if (cIn == null)
			return;
		float[][] a = new float[3][3];
		for (int i = 0; i < 9; i++)
			a[i / 3][i % 3] = cIn.getFloat();
		Space.Place cPlace = Space.Local(cThis);
		cPlace.m_aPos = a[0];
		cPlace.m_aForward = a[1];
		cPlace.m_aUp = a[2];
		Space.Follow(cThis);
		Bodies.SetPhysicsType(cThis, cIn.getInt(), null, true);
		Bodies.Walk cWalk = Bodies.WalkOf(cThis);
		cWalk.m_aSpeed = new float[] { cIn.getFloat(), cIn.getFloat(), cIn.getFloat() };
		cWalk.m_fMass = cIn.getFloat();
	}

	// --- natives of GameObject ---

	public static Object NewFile(Object cThis, String sFileName)
	{
		Chunk cChunk = new Chunk();
		cChunk.m_bRoot = true;
		cChunk.m_cOut = new Out();
		cChunk.m_cOut.m_sName = sFileName;
		return NewHandle(cChunk);
	}

	public static Object NewChunk(Object cThis, int nID, Object cParent)
	{
		Chunk cParentChunk = Of(cParent);
		if (cParentChunk == null || cParentChunk.m_cOut == null)
			return null;
		Chunk cChunk = new Chunk();
		cChunk.m_nID = nID;
		cChunk.m_cOut = cParentChunk.m_cOut;
		cChunk.m_cOut.Put(ByteBuffer.allocate(8).putInt(nID).putInt(0).array());
		cChunk.m_nStart = cChunk.m_cOut.m_nSize;
		return NewHandle(cChunk);
	}

	public static Object OpenFile(Object cThis, String sFileName)
	{
		byte[] aData = Files.Read(sFileName);
		if (aData == null)
			return null;
		Chunk cChunk = new Chunk();
		cChunk.m_bRoot = true;
		cChunk.m_cIn = ByteBuffer.wrap(aData);
		return NewHandle(cChunk);
	}

	public static Object LoadChunk(Object cThis, Object cParent)
	{
		ByteBuffer cIn = In(cParent, 8);
		if (cIn == null)
			return null;
		Chunk cChunk = new Chunk();
		cChunk.m_nID = cIn.getInt();
		int nLength = Math.min(cIn.getInt(), cIn.remaining());
		byte[] aData = new byte[nLength];
		cIn.get(aData);
		cChunk.m_cIn = ByteBuffer.wrap(aData);
		return NewHandle(cChunk);
	}

	// --- natives of FileChunk ---

	public static void FileChunk_delete(Object cThis)
	{
		Chunk cChunk = sm_mChunks.remove(Natives.GetField(cThis, "nCPPID"));
		if (cChunk == null || cChunk.m_cOut == null)
			return;
		Out cOut = cChunk.m_cOut;
		if (cChunk.m_bRoot)
			Files.Write(cOut.m_sName, java.util.Arrays.copyOf(cOut.m_aData, cOut.m_nSize));
		else
			ByteBuffer.wrap(cOut.m_aData).putInt(cChunk.m_nStart - 4, cOut.m_nSize - cChunk.m_nStart);
	}

	public static int GetID(Object cThis)
	{
		Chunk cChunk = Of(cThis);
		return cChunk != null ? cChunk.m_nID : 0;
	}

	public static int GetDataToRead(Object cThis)
	{
		Chunk cChunk = Of(cThis);
		return cChunk != null && cChunk.m_cIn != null ? cChunk.m_cIn.remaining() : 0;
	}

	public static void _SaveByte(Object cThis, byte nValue)		{ Put(cThis, ByteBuffer.allocate(1).put(nValue)); }
	public static void _SaveBool(Object cThis, boolean bValue)	{ Put(cThis, ByteBuffer.allocate(1).put((byte)(bValue ? 1 : 0))); }
	public static void _SaveInt(Object cThis, int nValue)		{ Put(cThis, ByteBuffer.allocate(4).putInt(nValue)); }
	public static void _SaveLong(Object cThis, long nValue)		{ Put(cThis, ByteBuffer.allocate(8).putLong(nValue)); }
	public static void _SaveFloat(Object cThis, float fValue)	{ Put(cThis, ByteBuffer.allocate(4).putFloat(fValue)); }

	public static void _SaveString(Object cThis, String sValue)
	{
		byte[] aBytes = sValue.getBytes(StandardCharsets.UTF_8);
		Put(cThis, ByteBuffer.allocate(4 + aBytes.length).putInt(aBytes.length).put(aBytes));
	}

	public static void _SaveStringEnc(Object cThis, String sValue)	{ _SaveString(cThis, sValue); }

	public static void _SaveVector(Object cThis, Object vValue)
	{
		Put(cThis, ByteBuffer.allocate(12).putFloat(Space.X(vValue)).putFloat(Space.Y(vValue)).putFloat(Space.Z(vValue)));
	}

	public static byte LoadByte(Object cThis)		{ ByteBuffer c = In(cThis, 1); return c != null ? c.get() : 0; }
	public static boolean LoadBool(Object cThis)	{ ByteBuffer c = In(cThis, 1); return c != null && c.get() != 0; }
	public static int LoadInt(Object cThis)			{ ByteBuffer c = In(cThis, 4); return c != null ? c.getInt() : 0; }
	public static long LoadLong(Object cThis)		{ ByteBuffer c = In(cThis, 8); return c != null ? c.getLong() : 0; }
	public static float LoadFloat(Object cThis)		{ ByteBuffer c = In(cThis, 4); return c != null ? c.getFloat() : 0; }

	public static String _LoadString(Object cThis)
	{
		ByteBuffer cIn = In(cThis, 4);
		if (cIn == null)
			return null;
		int nLength = cIn.getInt();
		if (nLength < 0 || nLength > cIn.remaining())
			return null;
		byte[] aBytes = new byte[nLength];
		cIn.get(aBytes);
		return new String(aBytes, StandardCharsets.UTF_8);
	}

	public static String _LoadStringEnc(Object cThis)	{ return _LoadString(cThis); }

	public static Object _LoadVector(Object cThis)
	{
		ByteBuffer cIn = In(cThis, 12);
		if (cIn == null)
			return null;
		return Space.NewVector(cIn.getFloat(), cIn.getFloat(), cIn.getFloat());
	}

	public static void _LoadVector(Object cThis, Object vResult)
	{
		ByteBuffer cIn = In(cThis, 12);
		if (cIn != null)
			Space.Set(vResult, cIn.getFloat(), cIn.getFloat(), cIn.getFloat());
	}
}
