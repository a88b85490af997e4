/*
 * Saves and restores a module's game state as a sequence of tagged chunks in a file, which is
 * zipped as a single entry unless bNoZip is set. Save writes every chunk into "<name>.temp" and
 * then compresses it to "<name>". Loading takes two calls: PreLoad decompresses the file and hands
 * the pre-object its chunk, and Load then reads the file twice. The first pass reads the object
 * table and other global chunks, and the second reads the object records. Those records are
 * matched to live objects by ID or by name, and then SGUpdate and an activation check run on each
 * one. The static nState keeps these calls in order, and a call made in the wrong state logs and
 * returns.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class SGController
{
	/**
	 * Single instance created when the class is first used; the private constructor stores it in
	 * GameObject.cSG and FileChunk.cSG so those classes can reach the controller.
	 */
	static public SGController inst = new SGController();

	private SGController()
	{
		GameObject.cSG = this;
		FileChunk.cSG = this;
	}



	/**
	 * When true, both DecompressFile and CompressFile return true without touching any file, so
	 * Save leaves its data in "<name>.temp" and Load reads that same file directly.
	 */
	public static boolean bNoZip = false;

	/**
	 * Result codes returned by PreLoad and IsValidSaveVersion.
	 */
	public static int _SAVE_OK = 0;
	public static int _WRONG_SAVE_VERSION_NUMBER = 1;
	public static int _DECOMPRESSION_FAILED = 2;
	public static int _WRONG_CRC32_FOR_MAP_FILE = 3;
	public static int _PRELOAD_FAILED = 4;

	private static int _SG_BUFFER_SIZE = 65000;
	static final String _SG_RESTARTSAVELOAD_FILE = "restart.sav";
	static final String _SG_AUTOSAVELOAD_FILE = "autosave.sav";


	/**
	 * One static buffer used by both CompressFile and DecompressFile, filled up to _SG_BUFFER_SIZE
	 * bytes per read; the two methods must not run at the same time.
	 */
	private static byte[] buffer = new byte[_SG_BUFFER_SIZE];


	/**
	 * A load moves from _SG_NONE to _SG_PRE_LOAD, then _SG_PRE_LOAD_FINISHED, then _SG_LOAD, and
	 * back to _SG_NONE. A save moves from _SG_NONE to _SG_SAVE and back. CriticalError forces the
	 * state back to _SG_NONE.
	 */
	static int _SG_NONE = 0;
	static int _SG_PRE_LOAD = 1;
	static int _SG_PRE_LOAD_FINISHED = 2;
	static int _SG_LOAD = 3;
	static int _SG_SAVE = 4;

	/**
	 * Absolute times taken at the start of PreLoad or Save and at the end of Load or Save.
	 */
	static float m_fStartTime = 0;
	static float m_fEndTime = 0;

	static int nState = _SG_NONE;
	/**
	 * True only while PreLoad runs PreLoadChunks, which makes that pass stop as soon as chunk 102
	 * is handed to the pre-object.
	 */
	boolean bPreLoad;
	/**
	 * When true, Load keeps interaction maps registered, finds saved objects by name instead of by
	 * ID, keeps objects that no record matched, and shifts root objects by the marker offset.
	 */
	boolean bLoadObjectsStateOnly;
	/**
	 * Set by Save when an end marker is given and cleared when Save finishes; while set,
	 * SaveObjectRef marks every referenced object for saving and UpdateNameFromPrevLevel renames
	 * objects.
	 */
	boolean bSaveObjectsStateOnly;
	/**
	 * Filled by PreLoadChunks from chunks 136, 151 and 154.
	 */
	long nReadVersion = -1;
	int nNextIDValue = -1;
	float fReadModuleTime = 0;
	/**
	 * Filled by LoadChunks from chunk 155 and reset to null before each load, so a file without
	 * that chunk disables the marker shift.
	 */
	Vector vMarkerEndPosition = null;
	boolean IsLoading()
	{
		if(nState == _SG_LOAD)
			return true;
		return false;
	}

	boolean IsSaving()
	{
		if(nState == _SG_SAVE)
			return true;
		return false;
	}

	/**
	 * Main output chunk, open only while Save runs; SaveObjectAfterParents and SaveObjectsTable
	 * add their chunks to it.
	 */
	FileChunk cMainFC = null;
	SGPreObject cPreObject = null;
	Module cModule = null;

	/**
	 * Table of SGObject entries. Each SaveObjectsTable call rebuilds it, and on load it is filled
	 * from chunk 101; GetObjectByID searches it in order.
	 */
	java.util.Vector vObjects = null;

	/**
	 * Logs the error with a stack dump, leaves pre-create mode and resets nState to _SG_NONE, so
	 * the next PreLoad or Save passes its state check.
	 */
	void CriticalError(String sErrorText)
	{
		GameObject.CrashLogError("[SGController.CriticalError] " + sErrorText);
		Thread.dumpStack();
		GameObject.SetPreCreateMode(false);
		GameObject.LogR("CriticalError nState = _SG_NONE\n");
		nState = _SG_NONE;
	}

	static private final String _SAVE_DIR = "out/save/";

	public static String GetSaveDir()
	{
		return _SAVE_DIR;
	}

	/**
	 * Adds the game's write root in front of the relative save directory; the copy helpers and
	 * CompressFile's temp delete use the two path forms differently, so keep them as written.
	 */
	public static String GetSaveDirWithRoot()
	{
		return GameObject.GetGameWriteSourceDir() + _SAVE_DIR;
	}

	static String GetRestartFilePathWithRoot()
	{
		return GetSaveDirWithRoot() + _SG_RESTARTSAVELOAD_FILE;
	}

	static String GetRestartFilePath()
	{
		return GetSaveDir() + _SG_RESTARTSAVELOAD_FILE;
	}

	static String GetAutosaveFilePath()
	{
		return GetSaveDir() + _SG_AUTOSAVELOAD_FILE;
	}

	boolean bDump = false;


	/**
	 * Writes the first zip entry of sFileName into "<sFileName>.temp", for example "slot1.sav"
	 * into "slot1.sav.temp". It returns false only when an IOException is thrown.
	 */
	static boolean DecompressFile(String sFileName)
	{
		if(bNoZip)
			return true;

		int nRead = 0;
		boolean bRet = true;
		try
		{
			FSOutputStream jTempOut = new FSOutputStream(sFileName + ".temp");
			FSInputStream jSave = new FSInputStream(sFileName);
			ZipInputStream jSaveZip = new ZipInputStream(jSave);

			jSaveZip.getNextEntry();

			while((nRead = jSaveZip.read(buffer, 0, _SG_BUFFER_SIZE)) != -1)
				jTempOut.write(buffer, 0, nRead);

			jSaveZip.closeEntry();
			jSaveZip.close();
			jTempOut.close();
		}
		catch(IOException e)
		{
			GameObject.CrashLogError("SG - File \"" + sFileName + "\" was not decompressed !");
			bRet = false;
		}
		return bRet;
	}

	/**
	 * Decompresses the file and scans its top-level chunks, returning the float from chunk 154
	 * (the last one if there are several). It returns 0 when decompression fails or no such chunk
	 * exists, and the ".temp" file is left on disk.
	 */
	public float PreLoadModuleTime(String sFileName)
	{
		if(!DecompressFile(sFileName))
			return 0;

		float fModuleTime = 0;

		FileChunk cMain = GameObject.OpenFile(sFileName + ".temp");
		while(cMain.GetDataToRead() != 0)
		{
			FileChunk cFC = GameObject.LoadChunk(cMain);
			switch(cFC.GetID())
			{
				case 154:
					fModuleTime = cFC.LoadFloat();
					break;
				default:
					// Marking other chunks as skipped lets the main chunk loop move on to the next
					// chunk.
					cFC.SetSkipped();
			}
			cFC.delete();
		}
		cMain.delete();
		return fModuleTime;
	}

	/**
	 * First half of a load. It must be called in state _SG_NONE, and on success it leaves
	 * _SG_PRE_LOAD_FINISHED, the only state that Load accepts.
	 */
	public int PreLoad(String sFileName, SGPreObject preObject)
	{
	    if(nState != _SG_NONE)
	    {
	        GameObject.CrashLogError("[SGController.PreLoad] State of SGController is different from expected! nState="+nState);
	        Thread.dumpStack();
	        return _PRELOAD_FAILED;
	    }

		GameObject.CrashLogInfo("[SGController.PreLoad] : <" + sFileName + ">\n");

		nState = _SG_PRE_LOAD;
		FileChunk.Log("[SGController.PreLoad] State! = <loading> \n");

	    m_fStartTime = GameObject.GetAbsoluteTime();

		if(!DecompressFile(sFileName))
			return _DECOMPRESSION_FAILED;

		bPreLoad = true;
		cPreObject = preObject;

		// Save writes chunks 136 and 154 (and 155 if given) before 102, so this pass reads the
		// version and module time and then returns once the pre-object has read chunk 102. With a
		// null pre-object no chunk is read, but the state still advances.
		if(cPreObject != null)
			PreLoadChunks(sFileName + ".temp");

		FileChunk.Log("[SGController.PreLoad] State! = <none> \n");

		bPreLoad = false;
		nState = _SG_PRE_LOAD_FINISHED;
		return _SAVE_OK;
	}

	/**
	 * Rejects an empty file before decompressing it. It then reads a long from the first chunk,
	 * which Save writes as chunk 136 holding the save version, and compares it with nValidNumber.
	 * The ".temp" file is deleted on both the match and the mismatch path.
	 */
	public int IsValidSaveVersion(String sFileName, long nValidNumber)
	{
		GameObject.CrashLogInfo("[SGController.IsValidSaveVersion] : <" + sFileName + ">\n");

		String sTempFileName = sFileName + ".temp";
		FSFile check = new FSFile(sFileName);
		if (0 == check.length())
			return _DECOMPRESSION_FAILED;
		if(!DecompressFile(sFileName))
			return _DECOMPRESSION_FAILED;

		FileChunk cFCMain = GameObject.OpenFile(sTempFileName);
		FileChunk cFCVersion = GameObject.LoadChunk(cFCMain);

		long nReadNumber = cFCVersion.LoadLong();

		if(nReadNumber != nValidNumber)
		{
			cFCMain.delete();
			if(!FSFile._delete_file(sTempFileName))
				GameObject.CrashLogError("TempFile was not removed!");
			return _WRONG_SAVE_VERSION_NUMBER;
		}
		cFCVersion.delete();

		FileChunk.Log("[SGController.SGController.IsValidSaveVersion] Skipping chunk <" + cFCMain.GetID() + ">!\n");
		// Only the version is needed, so the rest of the main chunk is marked skipped instead of
		// read.
		cFCMain.SetSkipped();
		cFCMain.delete();

		if(!FSFile._delete_file(sTempFileName))
			GameObject.CrashLogError("TempFile was not removed!");

		return _SAVE_OK;
	}


	public void Load(String sFileName, Module cModule)
	{
		Load(sFileName, cModule, null);
	}

	/**
	 * Static scratch vector for the marker shift below, reused by every Load call.
	 */
	private static final Vector sm_vrPos = new Vector();

	/**
	 * Second half of a load; it must follow a successful PreLoad. With bLoadObjectsStateOnly set
	 * and both markers available, root control objects are moved from the saved end marker to
	 * cMarkerStart.
	 */
	public void Load(String sFileName, Module cModule, ControlObject cMarkerStart)
	{
		String sTempFileName = sFileName + ".temp";

		if(nState != _SG_PRE_LOAD_FINISHED)
		{
			GameObject.CrashLogError("[SGController.Load] SG-ERROR! State of SGController is different from expected! nState=" + nState);
			Thread.dumpStack();
			return;
		}


		DumpDangerousObjects(cModule);

		GameObject.CrashLogInfo("---------------------------- \n");
		GameObject.CrashLogInfo("[SGController.Load] : <" + sFileName + ">\n");
		GameObject.CrashLogInfo("---------------------------- \n");

		nState = _SG_LOAD;
		FileChunk.Log("[SGController.Load] State! = <loading> \n");
		this.cModule = cModule;

		// Snapshot of the module's objects before any record is applied; on a full load, each
		// control object is removed from the interaction map before state is restored.
		GameObject[] aObjs = GameObject.GetObjectsFromClassModule("GameObject", cModule);

		FileChunk.Log("SG-INFO Number of gameobjects on module = <" + aObjs.length + "> \n");

		if(!bLoadObjectsStateOnly)
			for(int i = 0; i < aObjs.length; i++)
				if(aObjs[i] instanceof ControlObject)
					((ControlObject)aObjs[i]).UnregisterInInteractionMap();

		// First pass with bPreLoad false: it reads the object table (101), the repository (104),
		// expression variables (105), the next ID (151) and the module time. Object records (103)
		// come after the table in the file, so they can only be resolved in the second pass.
		PreLoadChunks(sTempFileName);
		// Taken again after the first pass; objects created later by LoadChunks are not in this
		// array, so the cleanup below cannot remove them.
		aObjs = GameObject.GetObjectsFromClassModule("GameObject", cModule);

		vMarkerEndPosition = null;

		LoadChunks(sTempFileName);

		// On a full load, an object marked bSG that no record matched (bSGLoaded still false) and
		// that was not created during loading gets a new unique ID and is deactivated. Every other
		// object has bSGLoaded cleared.
		if(!bLoadObjectsStateOnly)
			for(int i = 0; i < aObjs.length; i++)
				if(!aObjs[i].bSG || aObjs[i].bSGLoaded || aObjs[i].IsCreatedDuringLoading())
					aObjs[i].bSGLoaded = false;
				else
				{

					FileChunk.Log("[SGController.Load] Removing object ID = <" + aObjs[i].GetUniqueID() + "> ClassName = <" + aObjs[i].getClass().getName() + "> Name = <" + aObjs[i].GetName() + ">\n");
					aObjs[i].SetUniqueID();
					DeactivateObject(aObjs[i]);
				}

		FileChunk.Log("[SGController.Load] : Objects updating\n");



		// All flags are set before any SGUpdate runs, so each object's update sees every table
		// object and the module as still loading. The module's own SGUpdate runs only on a full
		// load.
		SGObjectsRepository.SGUpdate();
		for(int i = 0; i < vObjects.size(); i++)
		{
			GameObject obj = ((SGObject)vObjects.elementAt(i)).cObj;
			if(obj != null)
				obj.bLoadingSG = true;
		}
		cModule.bLoadingSG = true;

		for(int i = 0; i < vObjects.size(); i++)
		{
			GameObject obj = ((SGObject)vObjects.elementAt(i)).cObj;
			if(obj != null)
				obj.SGUpdate();
		}

		if(!bLoadObjectsStateOnly)
			cModule.SGUpdate();

		for(int i = 0; i < vObjects.size(); i++)
		{
			GameObject obj = ((SGObject)vObjects.elementAt(i)).cObj;
			if(obj != null)
				obj.bLoadingSG = false;
		}
		cModule.bLoadingSG = false;

		// Brings each table object's live activation in line with the bActiveOnModule flag saved
		// in the table. Grid-independent objects are reactivated through the ControlObject call.
		for(int i = 0; i < vObjects.size(); i++)
		{
			SGObject cSGObj = (SGObject)vObjects.elementAt(i);
			if(cSGObj == null)
				continue;
			if(cSGObj.cObj == null)
				continue;

			if(cSGObj.bActiveOnModule && !cSGObj.cObj.IsActiveOnModule())
			{
				cSGObj.cObj.DeactivateOnModuleAlways();
				if(cSGObj.bGridIndependent)
					((ControlObject)cSGObj.cObj).ActivateOnModuleGridIndependent();
				else
					cSGObj.cObj.ActivateOnModule();
				FileChunk.Log("[SGController.LoadObjectRef] SG-WARNING! Object <" + cSGObj.cObj.GetName() + ":" + cSGObj.cObj.getClass().getName() + "> was not activated !\n");
			}
			else if(!cSGObj.bActiveOnModule && cSGObj.cObj.IsActiveOnModule())
			{
				cSGObj.cObj.DeactivateOnModuleAlways();
				FileChunk.Log("[SGController.LoadObjectRef] SG-WARNING! Object <" + cSGObj.cObj.GetName() + ":" + cSGObj.cObj.getClass().getName() + "> was not deactivated !\n");
			}
		}

		// On a state-only load, control objects that received saved state have their interaction
		// maps cleared.
		if(bLoadObjectsStateOnly)
			for(int i = 0; i < aObjs.length; i++)
				if(aObjs[i].bSGLoaded && aObjs[i] instanceof ControlObject)
					((ControlObject)aObjs[i]).ClearInteractionMap();

		this.cModule = null;
		cPreObject = null;
		nState = _SG_NONE;
		FileChunk.Log("[SGController.Load] State! = <none> \n");

		if(!FSFile._delete_file(sTempFileName))
			GameObject.CrashLogWarning("TempFile was not removed\n");

		// Unless the restart file itself was loaded, "<name>.dat" is copied to the restart path
		// with its modification time kept, and on a full load "<name>.lev" is copied as well. Save
		// makes the reverse copy to "<name>.dat".
		if(sFileName.indexOf(_SG_RESTARTSAVELOAD_FILE) == -1)
		{
			CopyFile(sFileName + ".dat", GetRestartFilePath(), true);
			if(!bLoadObjectsStateOnly)
				CopyFile(sFileName + ".lev", GetRestartFilePath() + ".lev");
		}

		DumpDangerousObjects(cModule);

		aObjs = null;


		m_fEndTime = GameObject.GetAbsoluteTime();

		// Taken again so that objects created during loading are included in the marker shift and
		// in the final flag reset.
		aObjs = GameObject.GetObjectsFromClassModule("GameObject", cModule);

		if(bLoadObjectsStateOnly)
		{
			// Runs only when chunk 155 was read and a start marker was passed; objects that have a
			// parent are not moved by this loop.
			if(vMarkerEndPosition != null && cMarkerStart != null)
			{
				Vector vMarkerStartPos = cMarkerStart.GetPositionVectorVolatile();
				for(int i = 0; i < aObjs.length; i++)
					if(aObjs[i].bSGLoaded && aObjs[i] instanceof ControlObject)
					{
						ControlObject cCtrl = (ControlObject)aObjs[i];
						if(cCtrl.GetParent() == null)
						{
							// Moves each root object to (its position − end marker) + start
							// marker. For example end 10, object 4, start 100 gives 94.
							sm_vrPos.Set(cCtrl.GetPositionVectorVolatile());
							sm_vrPos.Sub(vMarkerEndPosition);
							sm_vrPos.Add(vMarkerStartPos);
							cCtrl.SetPosition(sm_vrPos);
						}
					}
			}
		}

		// Clears bSGLoaded on every object so the next load starts with no object marked as
		// matched.
		for(int i = 0; i < aObjs.length; i++)
			aObjs[i].bSGLoaded = false;
	}

	static void CopyFile(String sFileSrc, String sFileDst)
	{
		CopyFile(sFileSrc, sFileDst, false);
	}

	/**
	 * Creates the destination first, then copies the source in 1024-byte blocks until a read
	 * returns 0 or less. If the source is missing, the destination stream is closed and the method
	 * returns. The modification time is copied only after both streams close without error.
	 */
	static void CopyFile(String sFileSrc, String sFileDst, boolean bCopyLastModifiedTime)
	{
		FSOutputStream cDstFile = null;
		FSInputStream cSrcFile = null;
		DataInputStream cInput;
		DataOutputStream cOutput;

		try
		{
			cDstFile = new FSOutputStream(sFileDst);
		}
		catch(IOException e)
		{
			GameObject.CrashLogError("[SGController.CopyFile] SG-ERROR! DstFile <" + sFileDst + "> was not created ! \n");
			e.printStackTrace();
			return;
		}

		try
		{
			cSrcFile = new FSInputStream(sFileSrc);
		}
		catch(FileNotFoundException e1)
		{
			GameObject.CrashLogWarning("[SGController.CopyFile] SG-WARNING! SrcFile <" + sFileSrc + "> doesn't exist ! \n");
			try
			{
				cDstFile.close();
			}
			catch(IOException e3)
			{
				e3.printStackTrace();
			}
			return;
		}

		try
		{
			cInput = new DataInputStream(cSrcFile);
			cOutput = new DataOutputStream(cDstFile);

			byte[] tBuffer = new byte[1024];
			for(;;)
			{
				int nRead = cInput.read(tBuffer);
				if(nRead <= 0)
					break;
				cOutput.write(tBuffer, 0, nRead);
			}
			cInput.close();
			cOutput.close();
			if(bCopyLastModifiedTime)
			{
				FSFile cFileSrc = new FSFile(sFileSrc);
				FSFile cFileDst = new FSFile(sFileDst);
				cFileDst.setLastModified(cFileSrc.lastModified());
			}

		}
		catch(IOException e2)
		{
			GameObject.CrashLogError("[SGController.CopyFile] SG-ERROR! File <" + sFileSrc + "> was not copied to <" + sFileDst + "> ! \n");
			e2.printStackTrace();
		}
	}

	/**
	 * Each record is an int ID, the class name, the object name, the active flag and the
	 * grid-independent flag, in the same order SaveObjectsTable writes them. The live objects are
	 * attached later by LoadGameObjectRef.
	 */
	void LoadObjectsTable(FileChunk cFC)
	{
		FileChunk.Log("[SGController.LoadObjectsTable]\n");
		int nSGObjects = cFC.LoadInt();

		vObjects = new java.util.Vector(nSGObjects);
		FileChunk.Log("<Number of objects> = " + nSGObjects + "\n+");
		for(int i = 0; i < nSGObjects; i++)
		{
			SGObject cSGObj = new SGObject(cFC.LoadInt(), cFC.LoadString(), cFC.LoadString(), cFC.LoadBool(), cFC.LoadBool());
			vObjects.addElement(cSGObj);

			FileChunk.Log("[Object] UniqueID = <" + cSGObj.nID + "> ClassName = <" + cSGObj.sClassName + ">\n");
		}
	}

	/**
	 * Reads each top-level chunk once. Chunk 103 is skipped here, and unknown IDs are logged as
	 * warnings and passed over.
	 */
	private void PreLoadChunks(String sFileName)
	{
		FileChunk cMain = GameObject.OpenFile(sFileName);

		FileChunk.Log("[SGController.PreLoadChunks] <<< PRELOAD - BEGIN >>>\n");
		FileChunk.Log("[SGController.PreLoadChunks] MainChunk data to read <" + cMain.GetDataToRead() + ">\n");
		while(cMain.GetDataToRead() != 0)
		{
			FileChunk.Log("---------------------------- \n");
			FileChunk cFC = GameObject.LoadChunk(cMain);
			FileChunk.Log("[SGController.PreLoadChunks] Chunk <" + cFC.GetID() + "> data in chunk <" + cFC.GetDataToRead() + ">\n");
			switch(cFC.GetID())
			{
				case 101:
					LoadObjectsTable(cFC);
					break;
				case 102:
					// In PreLoad this is the last chunk read: the pre-object reads it, and the
					// whole file pass ends here.
					if(bPreLoad)
					{
						if(cPreObject != null)
							cPreObject.PreLoad(cFC, cModule);
						FileChunk.Log("[SGController.PreLoadChunks] Skipping chunk <" + cFC.GetID() + ">!\n");
						cFC.SetSkipped();
						cMain.delete();
						return;
					}
					else
					{
						FileChunk.Log("[SGController.PreLoadChunks] Skipping chunk <" + cFC.GetID() + ">!\n");
						cFC.SetSkipped();
					}
					break;
				case 103:
					FileChunk.Log("[SGController.PreLoadChunks] Skipping chunk <" + cFC.GetID() + ">!\n");
					cFC.SetSkipped();
					break;
				case 104:
					SGObjectsRepository.SGLoadChunk(cFC);
					break;
				case 105:
					Module.LoadExpressionVarMan(cFC);
					break;
				// Chunk 106 is accepted and ignored, so it produces no warning.
				case 106:
					break;
				case 136:
					nReadVersion = cFC.LoadLong();
					break;
				case 151:
					// Only raises the module's next ID, and only when a module is set, which is
					// true inside Load but not PreLoad. For example, a module at 50 with 80 in the
					// file moves to 80, while 30 in the file leaves it at 50.
					nNextIDValue = cFC.LoadInt();
					if(cModule != null && cModule.GetNextIDValue() < nNextIDValue)
						cModule.SetNextIDValue(nNextIDValue);
					break;
				case 154:
					fReadModuleTime = cFC.LoadFloat();
					break;
				default:
					GameObject.CrashLogWarning("[SGController.PreLoadChunks] Unrecognized chunk <" + cFC.GetID() + ">!\n");
					break;
			}
			cFC.delete();
		}
		cMain.delete();
		FileChunk.Log("[SGController.PreLoadChunks] <<< PRELOAD - END >>>\n");
	}

	/**
	 * Second pass: it loads every object record (103) and the end marker position (155), and skips
	 * the chunks the first pass already handled.
	 */
	private void LoadChunks(String sFileName)
	{
		FileChunk cMain = GameObject.OpenFile(sFileName);

		FileChunk.Log("----------------------------------------------------------------------- \n");
		FileChunk.Log("[SGController.LoadChunks]				ONLY OBJECTS							 \n");
		FileChunk.Log("[SGController.LoadChunks] MainChunk data to read <" + cMain.GetDataToRead() + ">\n");
		FileChunk.Log("----------------------------------------------------------------------- \n");

		while(cMain.GetDataToRead() != 0)
		{
			FileChunk.Log("---------------------------- \n");
			FileChunk cFC = GameObject.LoadChunk(cMain);
			FileChunk.Log("[SGController.LoadChunks] Chunk <" + cFC.GetID() + "> data in chunk <" + cFC.GetDataToRead() + ">\n");
			switch(cFC.GetID())
			{
				case 101 :
				case 102 :
				case 104 :
				case 105 :
				case 136 :
				case 154 :
					FileChunk.Log("[SGController.LoadChunks] Skipping chunk <" + cFC.GetID() + ">!\n");
					cFC.SetSkipped();
					break;
				case 103:
					LoadObject(cFC);
					break;
				case 155:
					vMarkerEndPosition = cFC.LoadVector();
					break;
				default:
					FileChunk.Log("[SGController.LoadChunks] Unrecognized chunk <" + cFC.GetID() + ">!\n");
					break;
			}
			cFC.delete();
		}
		cMain.delete();
		FileChunk.Log("----------------------------------------------------------------------- \n");
		FileChunk.Log("[SGController.LoadChunks]				ONLY OBJECTS - END						 \n");
		FileChunk.Log("----------------------------------------------------------------------- \n");
	}

	/**
	 * A record starts with the ID, class name and object name read by LoadGameObjectRef, followed
	 * by the object's own data. Any bytes left after SGLoadChunk are reported, and bLoadingSG is
	 * set only while that data is read.
	 */
	GameObject LoadObject(FileChunk cFCObj)
	{
		FileChunk.Log("[SGController.LoadObject]\n");
		GameObject obj = LoadGameObjectRef(cFCObj);
		if(obj == null)
			return null;
		if(!obj.IsCreatedFromEngine())
			GameObject.CrashLogError("[SGController.LoadObject] SG-ERROR! Object was not created from engine!!!\n");
		obj.bLoadingSG = true;
		if(cFCObj.GetDataToRead() != 0)
		{
			FileChunk.Log("cFCObj.GetDataToRead()=" + cFCObj.GetDataToRead() + "\n");
			obj.SGLoadChunk(cFCObj);
		}
		if(cFCObj.GetDataToRead() != 0)
			GameObject.CrashLogError("[SGController.LoadObject] ERROR !!! Data was not read : <" + cFCObj.GetDataToRead() + ">\n");
		obj.bLoadingSG = false;
		return obj;
	}


	/**
	 * Zips "<name>.temp" into "<name>" as one entry named "data" at best compression. It returns
	 * false when the temp file is missing, or when it is empty (it is then deleted). An archive
	 * that ends up with zero length is also deleted and gives false.
	 */
	static boolean CompressFile(String sFileName)
	{
		String sTempFileName = sFileName + ".temp";
		if(bNoZip)
			return true;
		int nRead = 0;
		boolean bRet = true;
		FSFile fFile = new FSFile(sTempFileName);
		if(!fFile.exists())
			return false;
		if(fFile.length() == 0)
		{
			fFile.delete();
			return false;
		}
		fFile = null;
		try
		{
			FSInputStream jTempIn = new FSInputStream(sTempFileName);

			FSOutputStream jSave = new FSOutputStream(sFileName);
			ZipOutputStream jSaveZip = new ZipOutputStream(jSave);

			jSaveZip.setLevel(Deflater.BEST_COMPRESSION);

			ZipEntry jEntry = new ZipEntry("data");

			jEntry.setMethod(ZipEntry.DEFLATED);

			jSaveZip.putNextEntry(jEntry);

			while((nRead = jTempIn.read(buffer, 0, _SG_BUFFER_SIZE)) != -1)
			{
				jSaveZip.write(buffer, 0, nRead);
			}
			jSaveZip.closeEntry();
			jSaveZip.close();
			jTempIn.close();
			String sDelPath = GameObject.GetGameWriteSourceDir() + sTempFileName;
			if(!FSFile._delete_file(sDelPath))
				GameObject.CrashLogWarning("Temporary save file " + sDelPath + " was not deleted\n");
		}
		catch(IOException e)
		{
			GameObject.CrashLogError("SG-ERROR! File <" + sFileName + "> was not compressed !\n");
			bRet = false;
		}
		fFile = new FSFile(sFileName);
		if(fFile.exists() && (fFile.length() == 0))
		{
			fFile.delete();
			return false;
		}
		fFile = null;
		return bRet;
	}

	/**
	 * Returns true when the file starts with the zip signature bytes 'P' and 'K'. A missing file
	 * gives false, and an empty file is deleted and also gives false.
	 */
	static boolean IsCompressedFile(String sFileName)
	{
		FSFile fFile = new FSFile(sFileName);
		if(!fFile.exists())
			return false;
		if(fFile.length() == 0)
		{
			fFile.delete();
			return false;
		}
		fFile = null;

		boolean bRet = false;
		try
		{
			FSInputStream cFile = new FSInputStream(sFileName);
			int nRead = 0;
			byte[] buf = new byte[2];
			if((nRead = cFile.read(buf, 0, 2)) != -1)
				if(buf[0] == 'P' && buf[1] == 'K')
					bRet = true;
			cFile.close();
			buf = null;
		}
		catch(IOException e)
		{
			bRet = false;
		}
		return bRet;
	}

	/**
	 * Writes one chunk 103 for obj after recursively writing its parent chain, so a parent's
	 * record comes before its child's. Each parent is marked bSG so that it enters the next table.
	 * The module is written with ID 0, which LoadGameObjectRef maps back to the module.
	 */
	public void SaveObjectAfterParents(GameObject obj)
	{
		// Objects flagged bSGRepeated are not written again; SaveObjectsTable clears that flag
		// only when called with bResetObjects.
		if(obj.bSGRepeated)
			return;
		if(obj instanceof ControlObject)
		{
			ControlObject parent = ((ControlObject)obj).GetParent();
			if(parent != null)
			{
				parent.bSG = true;
				SaveObjectAfterParents(parent);
			}
		}
		FileChunk.Log("[Object] UniqueID = <" + obj.GetUniqueID() + "> ClassName = <" + obj.getClass().getName() + ">\n");
		FileChunk cFC = GameObject.NewChunk(103, cMainFC);
		cFC.SaveInt(obj instanceof Module ? 0 : obj.GetUniqueID());
		cFC.SaveString(obj.getClass().getName());
		cFC.SaveString(obj.GetName());

		obj.SGSaveChunk(cFC);

		cFC.delete();
		FileChunk.Log("---------------------------- \n");
	}

	/**
	 * Repeats save turns until the table stops growing. Saving objects can mark more objects bSG,
	 * through parents and SaveObjectRef, and each rebuilt table then includes them. For example,
	 * 10 entries that mark 2 more give 12 after turn 0; turn 1 stays at 12 and the loop ends.
	 * Starting nSize at -1 forces at least one turn.
	 */
	public void SaveGameObjects(boolean bReset)
	{
		SaveObjectsTable(false, bReset);

		int nSize = -1;
		int nTurn = 0;
		while(nSize != vObjects.size())
		{
			FileChunk.Log(" BEGIN TURN = <" + nTurn + "> \n");
			nSize = vObjects.size();
			for(int i = 0; i < vObjects.size(); i++)
				SaveObjectAfterParents(((SGObject)vObjects.elementAt(i)).cObj);
			SaveObjectsTable(false, false);
			FileChunk.Log(" END TURN = <" + nTurn + "> \n");
			nTurn++;
		}
	}

	public void Save(String sFileName, Module cModule, SGPreObject cPreObject)
	{
		Save(sFileName, cModule, cPreObject, null);
	}

	/**
	 * Must be called in state _SG_NONE. Chunks are written to "<name>.temp" in a fixed order:
	 * version, module time, optional end marker, pre-object data, next ID, expression variables,
	 * object records and repository data, and finally the object table and repository data again.
	 * PreLoad and IsValidSaveVersion rely on this order.
	 */
	public void Save(String sFileName, Module cModule, SGPreObject cPreObject, ControlObject cMarkerEnd)
	{
	    if(nState != _SG_NONE)
	    {
	        GameObject.CrashLogError("[SGController.Save] SG-ERROR! State of SGController is different from expected! nState="+nState);
	        Thread.dumpStack();
	        return;
	    }

        m_fStartTime = GameObject.GetAbsoluteTime();

		GameObject.CrashLogInfo("---------------------------- \n");
		GameObject.CrashLogInfo("[SGController.Save] : <" + sFileName + "> Version = <" + cModule.GetSaveVersion() + "> \n");
		GameObject.CrashLogInfo("---------------------------- \n");

		DumpDangerousObjects(cModule);

		SGObjectsRepository.Reset();

		nState = _SG_SAVE;
		FileChunk.Log("[SGController.Save] State! = <saving> \n");
		this.cModule = cModule;
		this.cPreObject = cPreObject;

		cMainFC = GameObject.NewFile(sFileName + ".temp");

		FileChunk cFCVersion = GameObject.NewChunk(136, cMainFC);
		cFCVersion.SaveLong(cModule.GetSaveVersion());
		cFCVersion.delete();

		FileChunk cFCModuleTime = GameObject.NewChunk(154, cMainFC);
		cFCModuleTime.SaveFloat(cModule.GetTime());
		cFCModuleTime.delete();

		if(null != cMarkerEnd)
		{
			FileChunk cFCMarkerLevelEnd = GameObject.NewChunk(155, cMainFC);
			cFCMarkerLevelEnd.SaveVector(cMarkerEnd.GetPositionVectorVolatile());
			cFCMarkerLevelEnd.delete();

			// An end marker switches the whole save to state-only mode, which affects
			// SaveObjectRef and UpdateNameFromPrevLevel until the end of this call.
			bSaveObjectsStateOnly = true;
		}

		if(cPreObject != null)
		{
			FileChunk cFCPreSave = GameObject.NewChunk(102, cMainFC);
			FileChunk.Log("[SGController.Save] : Special information about save \n");
			cPreObject.PreSave(cFCPreSave);
			cFCPreSave.delete();
		}
		else
			GameObject.CrashLogError("[SGController.Save] SG-ERROR ! pre-object = null \n");

		FileChunk cFCAddIns = GameObject.NewChunk(151, cMainFC);
		cFCAddIns.SaveInt(cModule.GetNextIDValue());
		cFCAddIns.delete();

		FileChunk cFCSave = GameObject.NewChunk(105, cMainFC);
		Module.SaveExpressionVarMan(cFCSave);
		cFCSave.delete();


		SaveGameObjects(true);

		SGObjectsRepository.SGSaveChunk(cMainFC, true);

		SaveGameObjects(false);

		SaveObjectsTable(true, false);

		SGObjectsRepository.SGSaveChunk(cMainFC, false);

		cMainFC.delete();

		this.cModule = null;
		this.cPreObject = cPreObject;

		CompressFile(sFileName);

		nState = _SG_NONE;
		FileChunk.Log("[SGController.Save] State! = <none> \n");
		// Every save except one to the restart path copies the restart file to "<name>.dat",
		// keeping its modification time.
		if(!sFileName.equals(GetRestartFilePath()))
		{
			CopyFile(GetRestartFilePath(), sFileName + ".dat", true);
		}


		DumpDangerousObjects(cModule);
		bSaveObjectsStateOnly = false;
		m_fEndTime = GameObject.GetAbsoluteTime();
	}

	/**
	 * Marks the direct children of each bSG control object, counts the marked objects, and
	 * rebuilds vObjects from them. Only with bWriteTable does it also write chunk 101: the count
	 * followed by one record per marked object.
	 */
	void SaveObjectsTable(boolean bWriteTable, boolean bResetObjects)
	{
		FileChunk.Log("[SGController.SaveObjectsTable]\n");
		GameObject[] aObjs = Module.GetObjectsFromClassModule("GameObject", cModule);

		FileChunk.Log("SG-INFO Number of GameObjects on module = <" + aObjs.length + "> \n");
		for(int i = 0; i < aObjs.length; i++)
			if(aObjs[i].bSG && (aObjs[i] instanceof ControlObject))
			{
				ControlObject[] aChildren = ((ControlObject)aObjs[i]).GetChildren();
				if(aChildren != null)
					for(int j = 0; j < aChildren.length; j++)
						aChildren[j].bSG = true;
			}
		int nSGObjects = 0;
		for(int i = 0; i < aObjs.length; i++)
		{
			// With bResetObjects, bSGRepeated is cleared on every module object before a save
			// starts.
			if(bResetObjects)
				aObjs[i].bSGRepeated = false;
			if(aObjs[i].bSG)
				nSGObjects++;
		}

		FileChunk cFC = null;
		if(bWriteTable)
		{
			cFC = GameObject.NewChunk(101, cMainFC);
			cFC.SaveInt(nSGObjects);
		}

		vObjects = new java.util.Vector(nSGObjects);

		// The array is sorted through GameObject's own ordering, so the table follows that order.
		List listObjs = Arrays.asList(aObjs);
		Collections.sort(listObjs);
		aObjs = (GameObject[])listObjs.toArray(new GameObject[aObjs.length]);

		if(bResetObjects)
		{
			GameObject.CrashLogInfo("<<< ERRORS SECTION - BEGIN >>>\n");
			// The inner loop scans forward only while the unique IDs match, so it reports
			// duplicate IDs that the sort placed next to each other.
			for(int i = 0; i < aObjs.length; i++)
				for(int j = i + 1; j < aObjs.length && aObjs[i].GetUniqueID() == aObjs[j].GetUniqueID(); j++)
				{
					GameObject.CrashLogInfo("[Object-1] UniqueID = <" + aObjs[i].GetUniqueID() + "> ClassName = <" + aObjs[i].getClass().getName() + "> Name <" + aObjs[i].GetName() + "> ThisID <" + aObjs[i].GetThisID() + ">" + "\n");
					GameObject.CrashLogInfo("[Object-2] UniqueID = <" + aObjs[j].GetUniqueID() + "> ClassName = <" + aObjs[j].getClass().getName() + "> Name <" + aObjs[j].GetName() + "> ThisID <" + aObjs[j].GetThisID() + ">" + "\n");
				}
			GameObject.CrashLogInfo("<<< ERRORS SECTION - END >>>\n");
		}

		for(int i = 0; i < aObjs.length; i++)
		{
			if(aObjs[i].bSG)
			{
				// Renaming happens before the SGObject is built, so the table records the new
				// name.
				UpdateNameFromPrevLevel(aObjs[i]);
				SGObject cSGObj = new SGObject(aObjs[i]);

				vObjects.addElement(cSGObj);
				if(bWriteTable)
				{
					cFC.SaveInt(cSGObj.nID);
					cFC.SaveString(cSGObj.sClassName);
					cFC.SaveString(cSGObj.sObjectName);
					cFC.SaveBool(cSGObj.bActiveOnModule);
					cFC.SaveBool(cSGObj.bGridIndependent);
					FileChunk.Log("[Object] UniqueID = <" + cSGObj.nID + "> ClassName = <" + cSGObj.sClassName + ">\n");
				}
			}
		}
		if(bWriteTable)
			cFC.delete();
		FileChunk.Log("---------------------------- \n");
	}

	/**
	 * Only during a state-only save: objects not created during loading are renamed to
	 * "FromPrevLevel" plus their unique ID, for example 42 gives "FromPrevLevel42". A state-only
	 * load later searches by the names written in the file.
	 */
	void UpdateNameFromPrevLevel(GameObject cObj)
	{
		if(bSaveObjectsStateOnly)
			if(!cObj.IsCreatedDuringLoading())
				cObj.SetName("FromPrevLevel" + cObj.GetUniqueID());
	}


	/**
	 * Objects created during loading are logged and kept. Any other object is removed as a sprite,
	 * has method calls disabled, is detached from its parent and sounds, is deactivated, has
	 * rendering turned off if it is a mesh, and is then deleted.
	 */
	void DeactivateObject(GameObject obj)
	{
		if(null == obj)
			return;
		if(obj.IsCreatedDuringLoading())
		{
			GameObject.CrashLogError("[SGController.LoadObjectRef] Object was not deleted !!! Name = <" + obj.GetName() + "> ID = <" + obj.GetUniqueID() + ">");
			return;
		}
		if(obj instanceof Sprite)
			((Sprite)obj).RemoveSprite((Sprite)obj);
		obj.DisableCallMethods();
		if(obj instanceof ControlObject)
		{
			if(((ControlObject)obj).GetParent() != null)
				((ControlObject)obj).DetachFromParent();
			((ControlObject)obj).DetachAllSounds();
		}

		obj.DeactivateOnModuleAlways();

		if(obj instanceof MeshObject)
			((MeshObject)obj).EnableRendering(false);
		obj.delete();
	}


	/**
	 * Writes a flag, then the reference. For a game object it writes the unique ID, class name and
	 * name; for anything else it writes a repository code, and null is written as the ID -1. A
	 * game object with ID -1 is stored through the repository instead. Marking the referenced
	 * object bSG is how later save turns pick it up.
	 */
	void SaveObjectRef(FileChunk cFC, ISaveGame obj)
	{
		boolean bSaveType = false;

		if(obj instanceof GameObject)
		{
			bSaveType = true;
			if(((GameObject)obj).GetUniqueID() == -1)
			{
				if(((GameObject)obj).bDeletedInEngine)
					GameObject.CrashLogWarning("Object of class <" + obj.getClass().getName() + "> is deleted in engine and will be saved as ISaveGame!\n");
				else
					GameObject.CrashLogWarning("Object of class <" + obj.getClass().getName() + "> is not deleted but it has no unique id and will be saved as ISaveGame!\n");
				Thread.dumpStack();
				bSaveType = false;
			}
		}

		if(bSaveType)
			cFC.SaveBool(true);
		else
			cFC.SaveBool(false);

		if(obj == null)
		{
			cFC.SaveInt(-1);
			FileChunk.Log("[SGController.SaveObjectRef] = null\n");
		}
		else if(bSaveType)
		{
			if(!((GameObject)obj).bSG)
			{
				if(bSaveObjectsStateOnly)
				{
					((GameObject)obj).bSG = true;
				}
				else
				{
					if(!((GameObject)obj).IsCreatedDuringLoading())
					{
						((GameObject)obj).bSG = true;
						FileChunk.Log("[SGController.SaveObjectRef] SG-INFO! Mark <bSG> changed from 'false' to 'true' ! UniqueID = <" + ((GameObject)obj).GetUniqueID() + "> ClassName = <" + obj.getClass().getName() + ">\n");
					}
					else
						FileChunk.Log("[SGController.SaveObjectRef] SG-WARNING! Object created in editor! Failed trying mark <bSG> for UniqueID = <" + ((GameObject)obj).GetUniqueID() + "> ClassName = <" + obj.getClass().getName() + ">\n");
				}
			}
			cFC.SaveInt(((GameObject)obj).GetUniqueID());
			cFC.SaveString(obj.getClass().getName());

			UpdateNameFromPrevLevel((GameObject)obj);

			cFC.SaveString(((GameObject)obj).GetName());

			FileChunk.Log("[SGController.SaveObjectRef] UniqueID = <" + ((GameObject)obj).GetUniqueID() + "> ClassName = <" + obj.getClass().getName() + ">\n");
		}
		else
		{
			int nCode = SGObjectsRepository.AddObject(obj);
			cFC.SaveInt(nCode);
			FileChunk.Log("[SGController.SaveObjectRef*] UniqueID = <" + nCode + "> ClassName = <" + obj.getClass().getName() + ">\n");
		}
	}


	/**
	 * Reads the flag written by SaveObjectRef and chooses the matching reader. A null saved as
	 * false and -1 comes back as null through LoadSimpleObjectRef.
	 */
	ISaveGame LoadObjectRef(FileChunk cFC)
	{
		if(cFC.LoadBool())
			return LoadGameObjectRef(cFC);
		return LoadSimpleObjectRef(cFC);
	}

	/**
	 * ID -1 gives null and ID 0 gives the module. Otherwise the table entry for the ID is resolved
	 * to a live object: by name in this module on a state-only load, by ID on a full load, and by
	 * creating an object when nothing is found. If the class differs, the old object is renumbered
	 * and a new object of the saved class takes its place.
	 */
	GameObject LoadGameObjectRef(FileChunk cFCObj)
	{
		int nID = cFCObj.LoadInt();
		if(nID == -1)
		{
			FileChunk.Log("[SGController.LoadGameObjectRef] Reference is <null>\n");
			return null;
		}
		String sClassName = cFCObj.LoadString();
		String sObjectName = cFCObj.LoadString();

		FileChunk.Log("[SGController.LoadGameObjectRef] UniqueID = <" + nID + "> ClassName = <" + sClassName + "> LoadGameObjectRef\n");
		if(nID == 0)
		{
			FileChunk.Log("[SGController.LoadGameObjectRef] Module : " + sClassName + " loaded" + "\n");
			return cModule;
		}

		SGObject cSGObj = GetObjectByID(nID);
		if(cSGObj == null)
		{
			GameObject cObj = null;
			if(bLoadObjectsStateOnly)
			{
				GameObject[] aObjs = GameObject.GetObjectsByName(sObjectName);
				for(int i = 0; i < aObjs.length; i++)
					if(aObjs[i].GetModule() == cModule)
					{
						cObj = aObjs[i];
						break;
					}
				// On a state-only load the saved ID is dropped, so any replacement object is
				// created with -1 instead of the saved ID.
				nID = -1;
			}
			else
			{
				cObj = cModule.GetObjectByID(nID);
			}
			if(cObj != null)
			{
				if(cObj.getClass().getName().compareTo(sClassName) != 0)
				{
					FileChunk.Log("[SGController.LoadObjectRef] Object (+) <" + cObj.getClass().getName() + "> deleted and created new <" + sClassName + ">\n");
					cObj.SetUniqueID();
					if(!cObj.bSG)
						DeactivateObject(cObj);
					cObj = cModule.CreateObjectNoInit(sClassName, nID);
					cObj.InitObject();
				}
				return cObj;
			}
			// An ID missing from the table with no live object to match is treated as a corrupt
			// file: CriticalError resets the state and null is returned.
			GameObject.CrashLogError("[SGController.LoadObjectRef] nID=" + nID + " sClassName=" + sClassName);
			GameObject.CrashLogError("[SGController.LoadObjectRef] Critical!!! This will never happen!");
			CriticalError("Error file reading !");
			return null;
		}

		if(cSGObj.cObj == null)
		{
			if(bLoadObjectsStateOnly)
			{
				GameObject[] aObjs = GameObject.GetObjectsByName(sObjectName);
				for(int i = 0; i < aObjs.length; i++)
					if(aObjs[i].GetModule() == cModule)
					{
						cSGObj.cObj = aObjs[i];
						break;
					}
				nID = -1;
			}
			else
			{
				cSGObj.cObj = cModule.GetObjectByID(nID);
			}

			if(cSGObj.cObj == null)
			{
				FileChunk.Log("[SGController.LoadObjectRef] Object was not found sClassName=<" + sClassName + "> nID=" + nID + "\n");
				cSGObj.cObj = cModule.CreateObjectNoInit(sClassName, nID);
				cSGObj.cObj.InitObject();
			}
			else
			{
				if(cSGObj.cObj.getClass().getName().compareTo(sClassName) != 0)
				{
					if(cSGObj.cObj.IsCreatedDuringLoading())
					{
						GameObject.CrashLogError("[SGController.LoadObjectRef] SG-ERROR!!! That is impossible! Object to move was created in editor and can not be renumerted or deleted!");
						GameObject.CrashLogError("[SGController.LoadObjectRef] SG-ERROR!!! Object <" + cSGObj.cObj.getClass().getName() + "> " + cSGObj.cObj.GetUniqueID() + " " + cSGObj.cObj.GetName() + "\n");
					}
					else if(!cSGObj.cObj.bSG)
					{
						cSGObj.cObj.SetUniqueID();
						FileChunk.Log("[SGController.LoadObjectRef] Object (++) <" + cSGObj.cObj.GetName() + ":" + cSGObj.cObj.getClass().getName() + "> renumerated becouse of <" + sClassName + ">\n");

						cSGObj.cObj = cModule.CreateObjectNoInit(sClassName, nID);
						cSGObj.cObj.InitObject();
					}
					else
					{
						FileChunk.Log("[SGController.LoadObjectRef] Object (++) <" + cSGObj.cObj.GetName() + ":" + cSGObj.cObj.getClass().getName() + "> deleted and created new <" + sClassName + ">\n");
						cSGObj.cObj.SetUniqueID();
						if(!cSGObj.cObj.bSG)
							DeactivateObject(cSGObj.cObj);
						cSGObj.cObj = cModule.CreateObjectNoInit(sClassName, nID);
						cSGObj.cObj.InitObject();
					}
				}
				else FileChunk.Log("[SGController.LoadObject] Object loaded with module.\n");
			}
		}
		if(sClassName.compareTo(cSGObj.cObj.getClass().getName()) != 0)
			GameObject.CrashLogError("[SGController.LoadObject] SG-ERROR! Wrong class! Expected <" + sClassName + "> but <" + cSGObj.cObj.getClass().getName() + "> !!!");

	    // bSGLoaded marks the object as matched, so the cleanup in Load keeps it; objects returned
	    // from the no-table path above are not marked.
	    if (cSGObj.cObj != null)
	    	cSGObj.cObj.bSGLoaded=true;
		return cSGObj.cObj;
	}

	/**
	 * Reads the code written by SaveObjectRef and looks it up in the repository; -1 gives null,
	 * and an unknown code is logged and also gives null.
	 */
	ISaveGame LoadSimpleObjectRef(FileChunk cFC)
	{
		int nObjectID = cFC.LoadInt();
		if(nObjectID == -1)
		{
			FileChunk.Log("[SGController.LoadSimpleObjectRef*] = null\n");
			return null;
		}

		FileChunk.Log("[SGController.LoadSimpleObjectRef*] UniqueID = <" + nObjectID + ">   \n");

		ISaveGame object = SGObjectsRepository.GetObject(nObjectID);

		if(object == null)
			GameObject.CrashLogError("[SGController.LoadSimpleObjectRef*] object is null!");
		else FileChunk.Log("[SGController.LoadSimpleObjectRef*] UniqueID = <" + nObjectID + "> ClassName = <" + object.getClass().getName() + ">\n");
		return object;
	}

	/**
	 * A null vector is written as -1; otherwise the size comes first and then each element through
	 * SaveObjectRef, so an empty vector writes 0 and loads back empty rather than null.
	 */
	void SaveObjectsVectorRef(FileChunk cFC, java.util.Vector vRefs)
	{
		if(vRefs == null)
		{
			cFC.SaveInt(-1);
			return;
		}
		int nSize = vRefs.size();
		FileChunk.Log("[SGController.SaveObjectsVectorRef] Size = <" + nSize + ">\n");
		cFC.SaveInt(nSize);
		for(int i = 0; i < nSize; i++)
			SaveObjectRef(cFC, (ISaveGame)vRefs.elementAt(i));
	}

	java.util.Vector LoadObjectsVectorRef(FileChunk cFC)
	{
		int nSize = cFC.LoadInt();
		if(nSize == -1)
			return null;
		FileChunk.Log("[SGController.LoadObjectsVectorRef] Size = <" + nSize + ">\n");
		java.util.Vector vRefs = new java.util.Vector();
		// setSize fills the slots with null, so each one can then be replaced by index.
		vRefs.setSize(nSize);
		FileChunk.Log("[SGController.LoadObjectsVectorRef] Size = <" + vRefs.size() + ">\n");
		for(int i = 0; i < nSize; i++)
		{
			vRefs.setElementAt(LoadObjectRef(cFC), i);
		}
		return vRefs;
	}

	/**
	 * Linear search returning the first entry with a matching ID, or null when the table is unset
	 * or has no match; bDump logs every ID compared.
	 */
	SGObject GetObjectByID(int nID)
	{
		if(vObjects != null)
		{
			if(bDump)
				GameObject.LogR("nID=" + nID + "\n");
			for(int i = 0; i < vObjects.size(); i++)
			{
				SGObject cSGObj = (SGObject)vObjects.elementAt(i);
				if(bDump)
					GameObject.LogR("cSGObj.nID=" + cSGObj.nID + "\n");
				if(cSGObj.nID == nID)
					return cSGObj;
			}
			return null;
		}
		else
			return null;
	}


	/**
	 * Deactivates each module object whose unique ID is above nNextIDValue from chunk 151; for
	 * example, with 80 an object with ID 81 is removed and one with ID 80 is kept.
	 */
	void RemoveObjectsOverNextID(Module mod)
	{
	    GameObject[] aObjs = Module.GetObjectsFromClassModule("GameObject", cModule);
	    for (int i=0;i<aObjs.length;i++)
	        if (aObjs[i].GetUniqueID() > nNextIDValue)
	        {
	            DeactivateObject(aObjs[i]);
	        }
	}

	void DumpDangerousObjects(Module mod)
	{
	}
}
