/**
 * Wraps a native save-file chunk and layers typed save and load helpers over it. Every Java write
 * wrapper skips when the static flag bSaveActive is false. Reads go straight to native code, so a
 * load must read values in exactly the order they were saved. Nullable values are written as a
 * bool presence flag followed by the value. Arrays and lists are written as an int length, with -1
 * for null. Object references and whole objects go through the static SGController cSG, or through
 * each object's own SGSaveChunk/SGLoadChunk. Log routes diagnostics according to the static log
 * type.
 */
public class FileChunk
{
    public int nCPPID;

    /**
     * Shared by every chunk; it must be assigned before any object-reference save or load, since
     * those calls dereference it directly.
     */
    static SGController cSG = null;

    static final byte _LOGTYPE_NONE     = 0;
    static final byte _LOGTYPE_LOGR     = 1;
    static final byte _LOGTYPE_CRASHLOG = 2;

    /**
     * Static, so SetActive on any one chunk turns writing on or off for all chunks at once.
     */
    static boolean bSaveActive = true; // Using for dynamic savings
    static byte nLogsActive = _LOGTYPE_NONE;
	public native void		_SetActive	(boolean bActive);
	/**
	 * Keeps the Java flag and the native side in step; changing only bSaveActive would leave the
	 * native state unchanged.
	 */
	public void 	SetActive	(boolean bActive) {
										bSaveActive = bActive;
										_SetActive(bActive);
					}
	public native void		delete		();
	public native void		SetSkipped	();
	public native void		_SaveString	(String sToSave);
	public native void		_SaveStringEnc	(String sToSave);
	/**
	 * Writes a presence flag before the text so LoadString can return null. When saving is
	 * inactive, not even the flag is written.
	 */
	public void		SaveString	(String sToSave) {
										if (!bSaveActive) return;
										SaveBool(sToSave != null);
										if (sToSave != null)
										_SaveString(sToSave);
					}
	public void		SaveStringEnc	(String sToSave) {
										if (!bSaveActive) return;
										SaveBool(sToSave != null);
										if (sToSave != null)
										_SaveStringEnc(sToSave);
					}
	public native void		_SaveByte	(byte	iValue);
	public void 	SaveByte	(byte	iValue) {
										if (!bSaveActive) return;
										_SaveByte(iValue);
					}
	public native void		_SaveInt	(int	iValue);
	public void 	SaveInt	(int	iValue) {
										if (!bSaveActive) return;
										_SaveInt(iValue);
					}
	public native void		_SaveLong	(long	lValue);
	public void 	SaveLong	(long	lValue) {
										if (!bSaveActive) return;
										_SaveLong(lValue);
					}
	public native void		_SaveBool	(boolean bValue);
	public void 	SaveBool	(boolean bValue) {
										if (!bSaveActive) return;
										_SaveBool(bValue);
					}
	public native void	_SaveFloat	(float	fValue);
	public void 	SaveFloat	(float	fValue) {
										if (!bSaveActive) return;
										_SaveFloat(fValue);
					}
	native void			_SaveVector	(Vector	vValue);
	public void 	SaveVector	(Vector vValue) {
										if (!bSaveActive) return;
										SaveBool(vValue != null);
										if (vValue != null)
										_SaveVector(vValue);
					}

	/**
	 * A null vector is written as size 0, so on load it cannot be told apart from an empty one.
	 * Each element must implement ISaveGame and is stored as a reference, not as a full object.
	 */
	public void		SaveJavaVector(java.util.Vector vRefs)
	{
		if (vRefs != null)
		{
			SaveInt(vRefs.size());
			for (int i=0; i<vRefs.size();i++)
			{
				SaveObjectRef((ISaveGame)vRefs.get(i));
			}
		}
		else
		{
			SaveInt(0);
		}
	}
	public void 	SaveArrayListRef(java.util.ArrayList arrayList)
	{
		if (arrayList != null)
		{
			SaveInt(arrayList.size());
			for (int i=0; i<arrayList.size();i++)
			{
				SaveObjectRef((ISaveGame)arrayList.get(i));
			}
		}
		else
		{
			// -1 lets LoadArrayListRef return null here and an empty list for size 0.
			SaveInt(-1);	// List is null
		}
	}

	public void		SaveIntArray(int[] aResult)
	{
		if (aResult != null)
		{
			// The active check happens once, and the native writers are then called directly to
			// skip the per-element check; when inactive, the null branch also writes nothing,
			// because SaveInt checks too. E.g. {3,7} is written as 2, 3, 7.
			if (!bSaveActive) return;
			_SaveInt(aResult.length);
			for (int i=0;i<aResult.length;i++)
			{
				_SaveInt(aResult[i]);
			}
		}
		else
		{
			SaveInt(-1);
		}
	}
	public void		SaveByteArray(byte[] aResult)
	{
		if (aResult != null)
		{
			if (!bSaveActive) return;
			_SaveInt(aResult.length);
			for (int i=0;i<aResult.length;i++)
			{
				_SaveByte(aResult[i]);
			}
		}
		else
		{
			SaveInt(-1);
		}
	}
	public void		SaveBoolArray(boolean[] aArray)
	{
		if (aArray != null)
		{
			if (!bSaveActive) return;
			_SaveInt(aArray.length);
			for (int i=0;i<aArray.length;i++)
			{
				_SaveBool(aArray[i]);
			}
		}
		else
		{
			SaveInt(-1);
		}
	}
	public void		SaveFloatArray(float[] aFloat)
	{
		if (aFloat != null)
		{
			if (!bSaveActive) return;
			_SaveInt(aFloat.length);
			for (int i=0;i<aFloat.length;i++)
			{
				_SaveFloat(aFloat[i]);
			}
		}
		else
		{
			SaveInt(-1);
		}
	}
	public void SaveVectorArray(Vector[] aVector)
	{
		if (aVector != null)
		{
			if (!bSaveActive) return;
			_SaveInt(aVector.length);
			for (int i=0;i<aVector.length;i++)
			{
				// Each element goes through SaveVector, so it carries its own presence flag;
				// LoadVectorArray reads it back with LoadVector, and null entries stay null.
				SaveVector(aVector[i]);
			}
		}
		else
		{
			SaveInt(-1);
		}
	}

	public native void 		LockSave();


	public native String _LoadString();
	public native String _LoadStringEnc();
	public String LoadString()
	{
		// A false flag yields null without reading any text, mirroring SaveString.
		return LoadBool() ? _LoadString() : null;
	}
	public String LoadStringEnc()
	{
		return LoadBool() ? _LoadStringEnc() : null;
	}
	public native byte LoadByte();
	public native int LoadInt();
	public native long LoadLong();
	public native boolean LoadBool();
	public native float LoadFloat();
	public native Vector _LoadVector();
	public native void _LoadVector(Vector vValue);
	public Vector LoadVector()
	{
		return LoadBool() ? _LoadVector() : null;
	}
	/**
	 * When the stored flag is false, vResult is left untouched rather than zeroed.
	 */
	public void LoadVector(Vector vResult)
	{
		if (LoadBool()) _LoadVector(vResult);
	}

	/**
	 * A stored size of 0 or less only clears v; otherwise v is cleared and then refilled with that
	 * many references, in saved order.
	 */
	public void LoadJavaVector(java.util.Vector v)
	{
		if (v == null) v = new java.util.Vector();
		int iSize = LoadInt();

		if (iSize > 0)
		{
			v.clear();
			for (int i=0; i<iSize;i++)
			{
				v.addElement(LoadObjectRef());
			}
		}
		else
			v.clear();
	}

	public java.util.ArrayList LoadArrayListRef()
	{
		int size = LoadInt();
		java.util.ArrayList ret = null;

		// Any non-negative size, including 0, gives a new list; only a negative size gives null.
		if (size >= 0)
		{
			ret = new java.util.ArrayList();
			for (int i=0; i<size; i++)
			{
				ret.add(LoadObjectRef());
			}
		}

		return ret;
		
	}

	public int[] LoadIntArray()
	{
		int nSize = LoadInt();

		// A negative length means the array was saved as null.
		if (nSize < 0) return null;
		int[] aResult = new	int[nSize];

		for (int i=0; i<nSize; i++)
		{
			aResult[i] = LoadInt();
		}
		return aResult;
	}
	public byte[] LoadByteArray()
	{
		int nSize = LoadInt();

		if (nSize < 0) return null;
		byte[] aResult = new	byte[nSize];

		for (int i=0; i<nSize; i++)
		{
			aResult[i] = LoadByte();
		}
		return aResult;
	}
	public boolean[] LoadBoolArray()
	{
		int nSize = LoadInt();

		if (nSize < 0) return null;
		boolean[] aResult = new	boolean[nSize];

		for (int i=0; i<nSize; i++)
		{
			aResult[i] = LoadBool();
		}
		return aResult;
	}
	public float[] LoadFloatArray()
	{
		int nSize = LoadInt();

		if (nSize < 0) return null;
		float[] aResult = new	float[nSize];

		for (int i=0; i<nSize; i++)
		{
			aResult[i] = LoadFloat();
		}
		return aResult;
	}
	public Vector[] LoadVectorArray()
	{
		int nSize = LoadInt();

		if (nSize < 0) return null;
		Vector[] aResult = new	Vector[nSize];

		for (int i=0; i<nSize; i++)
		{
			aResult[i] = LoadVector();
		}
		return aResult;
	}


    public native int GetDataToRead();
    public native int GetID();

	public void 		SaveObjectRef(ISaveGame obj)
	{
		cSG.SaveObjectRef(this, obj);
	}
	public ISaveGame 	LoadObjectRef()
	{
		return cSG.LoadObjectRef(this);
	}


	public void 		SaveObjectsVectorRef(java.util.Vector vRefs)
	{
		cSG.SaveObjectsVectorRef(this, vRefs);
	}

	java.util.Vector	LoadObjectsVectorRef()
	{
		return cSG.LoadObjectsVectorRef(this);
	}


	/**
	 * Layout: an int size (-1 for null), then for each element a presence bool, its class name, an
	 * engine-created bool (false for non-GameObjects), and then the element's own chunk.
	 * LoadObjectsVectorFull reads this layout back and recreates the instances.
	 */
	public void SaveObjectsVectorFull(java.util.Vector vRefs)
	{
		if (vRefs == null)
		{
			SaveInt(-1);
			Log("[FileChunk.SaveObjectsVector] Vector is null. \n");
			return;
		}
		SaveInt(vRefs.size());

		Log("[FileChunk.SaveObjectsVector] Size <" + vRefs.size() + ">\n");

		for (int i=0; i<vRefs.size(); i++)
		{
			SaveBool(vRefs.elementAt(i) != null);
			if (vRefs.elementAt(i) != null)
			{
				SaveString(vRefs.elementAt(i).getClass().getName());
				SaveBool((vRefs.elementAt(i) instanceof GameObject)&&((GameObject)vRefs.elementAt(i)).IsCreatedFromEngine());

				((ISaveGame)vRefs.elementAt(i)).SGSaveChunk(this);
			}
		}
	}


	/**
	 * Rebuilds elements written by SaveObjectsVectorFull into the given vector. Engine-created
	 * elements are made through cObj.CreateObject, so cObj is needed only when such elements are
	 * present; others are made with GameObject.CreateJavaObject. Each new instance then loads its
	 * own chunk.
	 */
	public void LoadObjectsVectorFull(java.util.Vector vRefs, GameObject cObj)
	{
		int nSize = LoadInt();
		if (nSize == -1)
		{
			Log("[FileChunk.LoadObjectVector] Vector is null.\n");
			vRefs = null;
			return;
		}
		else
		{
	        if (vRefs == null) vRefs = new java.util.Vector();
	        else vRefs.clear();
	        // setSize pads with nulls, so slots whose presence flag is false stay null when the
	        // loop skips them.
	        vRefs.setSize(nSize);
		}

		Log("[FileChunk.LoadObjectVector] Size <" + nSize + ">\n");

		for (int i=0; i<vRefs.size(); i++)
		{
			if (!LoadBool()) continue;	// Element was null
			String sClass = LoadString();	// Class name

			if (!LoadBool())	// Not created from engine
			{
				vRefs.setElementAt(GameObject.CreateJavaObject(sClass), i);
			}
			else
			{
				vRefs.setElementAt(cObj.CreateObject(sClass), i);
			}

			((ISaveGame)vRefs.elementAt(i)).SGLoadChunk(this);
		}

	}


	/**
	 * Writes only the size and each element's chunk, with no class names or null flags, so every
	 * element must be non-null and the loader must already hold the same objects in the same
	 * order.
	 */
	public void SaveObjectsVector(java.util.Vector vRefs)
	{
		if (vRefs == null)
		{
			SaveInt(-1);
			Log("[FileChunk.SaveObjectsVector] Vector is null. \n");
			return;
		}
		SaveInt(vRefs.size());

		Log("[FileChunk.SaveObjectsVector] Size <" + vRefs.size() + ">\n");

		for (int i=0; i<vRefs.size(); i++)
		{
			((ISaveGame)vRefs.elementAt(i)).SGSaveChunk(this);
		}
	}

	/**
	 * Loads into objects that already exist: vRefs must already hold as many elements as were
	 * saved, each ready to read its own chunk. A size mismatch is reported through CrashLogError.
	 */
	public void LoadObjectsVector(java.util.Vector vRefs)
	{
		int nSize = LoadInt();
		if (nSize == -1)
		{
			Log("[FileChunk.LoadObjectVector] Vector is null.\n");
			vRefs = null;
			return;
		}

		if (vRefs == null)
		{
			// ERROR
			GameObject.CrashLogError("[FileChunk.LoadObjectsVector] ERROR! : Vector is null !\n");
		}

		if (nSize != vRefs.size())
		{
			// ERROR
			GameObject.CrashLogError("[FileChunk.LoadObjectsVector] ERROR! : Size is not the same like this during saving !");
		}

		Log("[FileChunk.LoadObjectVector] Size <" + nSize + ">\n");

		for (int i=0; i<vRefs.size(); i++)
		{
			((ISaveGame)vRefs.elementAt(i)).SGLoadChunk(this);
		}
	}

	// When obj is null, the object is created here.
	public ISaveGame LoadObject(ISaveGame obj, GameObject creator)
	{
		if (LoadBool())
		{
			// Reads the header in the order SaveObject wrote it: the GameObject flag, then the
			// engine-created flag only for GameObjects, then the class name.
			boolean bGameObject	= LoadBool();
			boolean bCreatedFromEngine = false;
			if (bGameObject) bCreatedFromEngine = LoadBool();
			String sClassName	= LoadString();

			if (obj == null)
			{
				if (bGameObject)
				{
					if (creator == null)
					{
						GameObject.CrashLogWarning("[FileChunk.LoadObject] Creator is null. I can not create object <" + sClassName + ">\n");
					}
					else
					{
						if (bCreatedFromEngine)	{obj = creator.CreateObject(sClassName);}
						else					{obj = (ISaveGame)GameObject.CreateJavaObject(sClassName);}
					}
				}
				else			{obj = (ISaveGame)GameObject.CreateJavaObject(sClassName);}
			}

			if (obj == null)
			{
				GameObject.CrashLogError("[FileChunk.LoadObject] Couldn't create object of class <" + sClassName + ">\n");
			}
			else
			{
				// A supplied obj is reused as is, but its class name must match the saved one
				// exactly; a mismatch is logged and the stack is dumped.
				if (obj.getClass().getName().compareTo(sClassName) != 0)
				{
					GameObject.CrashLogError("[FileChunk.LoadObject] ERROR! Expected class <" + sClassName + ">\n");
					Thread.dumpStack();
				}
				// The loaded mark is set before SGLoadChunk runs, so the object's load code can
				// already see it.
				if (bGameObject && obj != null)	{((GameObject)obj).bSGLoaded = true;}
				obj.SGLoadChunk(this);
			}
			return obj;
		}
		return null;
	}

	/**
	 * Layout: a presence bool, an is-GameObject bool, an engine-created bool for GameObjects only,
	 * the class name, and then the object's own chunk.
	 */
	public void SaveObject(ISaveGame obj)
	{
		SaveBool(obj != null);
		if (obj != null)
		{
			SaveBool(obj instanceof GameObject);
			if (obj instanceof GameObject)	{SaveBool(((GameObject)obj).IsCreatedFromEngine());}
			SaveString(obj.getClass().getName());
			obj.SGSaveChunk(this);
		}
	}





	/**
	 * Each slot is marked 1 if present or -1 if null, and no class names are written, so
	 * LoadObjectsTable needs an array that already has objects in the same non-null slots.
	 */
	public void SaveObjectsTable(ISaveGame[] objs)
	{
		SaveInt(objs == null ? -1 : objs.length);
		if (objs == null) return;

		for (int i=0; i<objs.length; i++)
		{
			if (objs[i] != null)
			{
				SaveInt(1);
				objs[i].SGSaveChunk(this);
			}
			else SaveInt(-1);
		}
	}
	void LoadObjectsTable(ISaveGame[] objs)
	{
		int nSize = LoadInt();

		if (nSize == -1)
		{
			if (objs != null)
			{
				GameObject.CrashLogError("[FileChunk.LoadObjectsTable] ERROR! Table should be null but has some elements!");
			}
			return;
		}

		if (objs.length != nSize)
		{
			GameObject.CrashLogError("[FileChunk.LoadObjectsTable] ERROR! Incorrect size of table");
		}

		for (int i=0; i<objs.length; i++)
		{
			// A slot saved as 1 loads into the existing element there; a slot saved as -1 must be
			// null in the receiving array.
			if (LoadInt() == 1)	{objs[i].SGLoadChunk(this);}
			else if (objs[i] != null)
			{
				GameObject.CrashLogError("[FileChunk.LoadObjectsTable] ERROR! Expected null");
			}
		}
	}




    /**
     * Static, so the log type applies to every chunk.
     */
    public static void SetActiveLog(byte nLogType)
    {
        nLogsActive = nLogType;
    }

    public static void Log(String s)
    {
        // _LOGTYPE_NONE, and any value other than the two handled cases, drops the message.
        switch(nLogsActive)
        {
            case _LOGTYPE_LOGR:
                GameObject.LogR(s);
                break;

            case _LOGTYPE_CRASHLOG:
                GameObject.CrashLogInfo(s);
                break;

            default:
                break;
        }
    }
};
