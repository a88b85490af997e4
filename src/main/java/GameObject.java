/*
 * Gives script-side objects a base class: most members are native engine entry points, and the
 * Java bodies add the logic around them. Logging calls pass through a bit mask in _nLogs before
 * reaching CrashLog or LogR. Reflection helpers report declared fields and enum names to the
 * engine, and read or write public members from strings. Paired pack and unpack helpers encode
 * nullable strings, vectors and tables as a boolean flag or count followed by values, so the
 * reader must call the matching unpackers in the same order. Save-game code writes a chunk holding
 * a native block and the current State's class name, and rebuilds that State through reflection on
 * load.
 */
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Random;

/**
 * Objects order by GetUniqueID through compareTo. Through JDC_GetValue, a GameObject reached by
 * JDC_GetFieldValue on another object is shown as its own text plus name, unique ID and net ID.
 */
public class GameObject implements Comparable, ISaveGame, IJDC_AttrValue
{
	String sEditorComment = "";
	
	/**
	 * Written by SGSaveChunk and replaced by SGLoadChunk with a fresh instance from CreateState.
	 * Null is saved as the -1 marker and loads back as null.
	 */
	State  CurrentState =null;
	/**
	 * Stays 0 until SetThisID is called, and IsCreatedFromEngine reads any non-zero value as
	 * engine-created.
	 */
	private int ThisID=0;
	
	public boolean bDeletedInEngine=true;
	
	public native int GetRole();
	
	/**
	 * True only when the native role equals 4; every other value the engine returns gives false.
	 */
	public boolean IsRoleAuthority() 
	{
		if(GetRole()==4)
			return true;
		return false;		
	}
	
	public native boolean GetNetIsOwner();	
	
	/**
	 * Returned unchanged by GetNetRelevant; 1.0 until code elsewhere assigns it.
	 */
	public float fNetRelevantLevel=1.0f;

	
	float GetNetRelevant() 
	{
		return fNetRelevantLevel;
	}
	
	/**
	 * Starts at -1, and within this class only SetForceRelevantLevel changes it.
	 */
	float fNetForceRelevantLevel=-1.0f;
	
	/**
	 * Each level is a distinct bit, so levels combine with OR; the default _nLogs of 0x0F has all
	 * four set.
	 */
	static final int _LOG_ERRORS = 0x01;
	static final int _LOG_WARNINGS = 0x02;
	static final int _LOG_INFOS = 0x04;
	static final int _LOG_TESTS = 0x08;
		
	
	void SetForceRelevantLevel(float fLevel) 
	{ 
		fNetForceRelevantLevel = fLevel; 
	}
	
	void SetThisID(int ID) 
	{ 
		ThisID = ID; 
	}
	
	int GetThisID() 
	{ 
		return ThisID; 
	}
	
	public boolean IsCreatedFromEngine() 
	{
		if (this.ThisID != 0) 
			return true; 
		else 
			return false; 
	}
		
	public native final static GameObject GetJavaObject(int nObjectID);	
		
	static native void Log(String sText);
	static native void LogR(String sText);
	static native void LogD(String sText);
	static native void LogDL(String sText);
	static native void LogLine(String sText);	
	private static native void CrashLog(String sText);
		
	static native void ShowCallingLocation();
	
	/**
	 * _nLogs gates every CrashLog* helper. _nTestLogTypes starts at 0, so the two-argument
	 * CrashLogTest prints nothing for a non-zero nType until bits are added here.
	 */
	static int _nLogs =  0x0F;
	static int _nTestLogTypes = 0;
	
	static void SetLogLevel(int nLogs)
	{
		 _nLogs = nLogs;
	}
	
	/**
	 * Requires every bit of nLogType to be set, not just one. With _nLogs 0x05 and nLogType 0x03,
	 * the AND gives 0x01, which differs from 0x03, so the result is false.
	 */
	static boolean ShouldLogType(int nLogType)
	{
		return (_nLogs & nLogType) == nLogType;
	}
	
	static int GetLogLevel()
	{
		return _nLogs;
	}
	
	/**
	 * Adds the "ERROR: " prefix and a trailing newline; CrashLogInfo and CrashLogTest add neither,
	 * so their callers must supply any newline.
	 */
	static void CrashLogError(String Text)
	{
		if((_nLogs & _LOG_ERRORS) == _LOG_ERRORS) 	
			CrashLog( "ERROR: " + Text + "\n");
	}
	
	/**
	 * The Throwable is built only when errors are enabled, so a disabled level costs no stack
	 * walk. Frame 0 is this method, so frame 1 is its caller, and the message gets a
	 * "[Class.method(File:line)] " prefix before going through CrashLogError.
	 */
	static void CrashLogErrorD(String Text)
	{	
		if((_nLogs & _LOG_ERRORS) == _LOG_ERRORS)
		{
			Throwable cThrowable = new Throwable();			
			StackTraceElement cStack[] = cThrowable.getStackTrace();
			String sLocation="["+cStack[1].getClassName()+"."+cStack[1].getMethodName()+"("+cStack[1].getFileName()+":"+cStack[1].getLineNumber()+")] ";			
			CrashLogError(sLocation+Text);
		}	
	}
	
	
	/**
	 * Works like CrashLogErrorD with the warning bit: frame 1 of the fresh trace names the caller,
	 * and the text goes through CrashLogWarning, which adds "WARNING: ".
	 */
	static void CrashLogWarningD(String Text)
	{	
		if((_nLogs & _LOG_WARNINGS) == _LOG_WARNINGS)
		{
			Throwable cThrowable = new Throwable();			
			StackTraceElement cStack[] = cThrowable.getStackTrace();
			String sLocation="["+cStack[1].getClassName()+"."+cStack[1].getMethodName()+"("+cStack[1].getFileName()+":"+cStack[1].getLineNumber()+")] ";			
			CrashLogWarning(sLocation+Text);
		}	
	}
	
	/**
	 * Frame 1 is whoever called GetDebugLocation. The length check returns "[Unknown] " when the
	 * trace holds no frame beyond this method.
	 */
	static String GetDebugLocation() 
	{					
		Throwable cThrowable = new Throwable();			
		StackTraceElement cStack[] = cThrowable.getStackTrace();			
		if(cStack.length>1)
		{
			return  "["+cStack[1].getClassName()+"."+cStack[1].getMethodName()+"("+cStack[1].getFileName()+":"+cStack[1].getLineNumber()+")] ";
		}
		
		return  "[Unknown] ";
	}
	
	/**
	 * Reads frame 2, the caller of the method that asked, so a helper can report where it was
	 * called from. A trace of two frames or fewer gives "[Unknown] ".
	 */
	static String GetPrevDebugLocation() 
	{					
		Throwable cThrowable = new Throwable();			
		StackTraceElement cStack[] = cThrowable.getStackTrace();			
		if(cStack.length>2)
		{
			return  "["+cStack[2].getClassName()+"."+cStack[2].getMethodName()+"("+cStack[2].getFileName()+":"+cStack[2].getLineNumber()+")] ";
		}
		
		return  "[Unknown] ";
	}
	
	/**
	 * Writes one LogR line per frame, each followed by a blank line, starting with the caller of
	 * LogStackTrace.
	 */
	static void LogStackTrace()
	{
		Throwable cThrowable = new Throwable();			
		StackTraceElement cStack[] = cThrowable.getStackTrace();			
		
		LogR("\nSTACK TRACE \n\n");
			
		for(int i=1;i<cStack.length;i++) // pomijamy 0 czyli LogStackTrace
		{
			LogR("   "+cStack[i].getClassName()+"."+cStack[i].getMethodName()+"("+cStack[i].getFileName()+":"+cStack[i].getLineNumber()+") \n\n");
		}
	}
	
	// sText is searched for in "ClassName.MethodName"
	static boolean IsInStackTrace(String sText)
	{
		Throwable cThrowable = new Throwable();			
		StackTraceElement cStack[] = cThrowable.getStackTrace();
			
		for(int i=1;i<cStack.length;i++) // pomijamy 0 czyli IsInStackTrace
		{			
			// The test is a substring match on "Class.method", so the text can span the dot. For
			// example, "GameObject.SG" matches any GameObject method whose name starts with SG,
			// and a short text can match unrelated classes that contain it.
			String sLine = cStack[i].getClassName() + "." + cStack[i].getMethodName();
			if(sLine.indexOf(sText)!=-1)
				return true;
		}
		return false;
	}
	
	/**
	 * Only the warning bit is tested; the text gets a "WARNING: " prefix and a newline.
	 */
	static void CrashLogWarning(String Text)
	{
		if((_nLogs & _LOG_WARNINGS) == _LOG_WARNINGS) 
			CrashLog("WARNING: " + Text + "\n");		
	}
	
	static final void CrashLogInfo(String Text)
	{
		if((_nLogs & _LOG_INFOS) == _LOG_INFOS) 
			CrashLog(Text);
	}
	
	/**
	 * Passes the text to CrashLog unchanged when the test bit is set.
	 */
	static final void CrashLogTest(String Text)
	{
		if((_nLogs & _LOG_TESTS) == _LOG_TESTS) 
			CrashLog(Text);
	}
	
	/**
	 * Same caller-location prefix as CrashLogErrorD, but gated by the test bit and written with no
	 * level prefix or newline.
	 */
	static final void CrashLogTestD(String Text)
	{
		if((_nLogs & _LOG_TESTS) == _LOG_TESTS) 
		{ 
			Throwable cThrowable = new Throwable();			
			StackTraceElement cStack[] = cThrowable.getStackTrace();			
			String sLocation="["+cStack[1].getClassName()+"."+cStack[1].getMethodName()+"("+cStack[1].getFileName()+":"+cStack[1].getLineNumber()+")] ";
			CrashLog(sLocation+Text);
		}
	}
	
	/**
	 * Needs the test bit in _nLogs and every bit of nType in _nTestLogTypes. With _nTestLogTypes
	 * 0x06, nType 0x02 prints and nType 0x03 does not.
	 */
	static final void CrashLogTest(String Text, int nType)
	{
		if(((_nLogs & _LOG_TESTS) == _LOG_TESTS) && (_nTestLogTypes & nType) == nType)
			CrashLog(Text);		
	}
	
	static native void LogFile(String sFileName, String sText);
	
	/**
	 * The text goes through LogR, but Thread.dumpStack writes the trace to standard error, so the
	 * two parts can land in different outputs.
	 */
	static void printStackTrace(String Text)
	{
		LogR(Text+"\n");		
		Thread.dumpStack();
	}
	
	public native static String GetEngineVersion();
	public native static String GetGameWriteSourceDir();
	
	static void DumpJavaMemory()
	{
		// Both figures are byte counts from Runtime for the Java heap only.
		LogR("JAVA total mem "+Runtime.getRuntime().totalMemory()+" free mem "+Runtime.getRuntime().freeMemory()+ "\n");
	}
	
	public native static int GetUsedMemSize();
	
	static native void DumpMemory(String sFileName);
	static native void DumpTextures(String sFileName);
	static native void DumpMeshes(String sFileName);
	public native void TrackObjectDeletion();

	
	/**
	 * The base object lists no animations and returns null rather than an empty array.
	 */
	public String[] GetAnimationsUsed() 
	{
		return null;
	}

		
	static native boolean DoesFileExist(String sFileName);
					
	native void delete();
	
	native String GetName();
	native void SetName(String sName);
	
	public native void SetState(String sStateName);
	
	// reflection
	
	static Field JDC_GetDeclaredField(Class cFieldClass, String sFieldName)
	{		
		// Returns null for a null class or name. Each level searches getDeclaredFields, so private
		// fields are found too, and then recurses into the superclass. A name declared in both a
		// subclass and its parent resolves to the subclass's field, and the search ends when
		// getSuperclass returns null above Object.
		if(cFieldClass==null) return null;
		
		if(sFieldName==null) return null;
		
		Field[]	 fields = cFieldClass.getDeclaredFields();
		for(int i=0; i<fields.length; i++) 
			if(fields[i].getName().equals(sFieldName)==true)
				return fields[i];
		return JDC_GetDeclaredField(cFieldClass.getSuperclass(),sFieldName);
	}
	
	/**
	 * Builds a text form of a field: "No such field" when the name is not found anywhere up the
	 * hierarchy, a fixed marker for primitives (which are not read), a value's own JDC_GetValue
	 * when it implements IJDC_AttrValue, else toString or "null".
	 */
	public String JDC_GetFieldValue(String sFieldName)
	{				
		Field cField=JDC_GetDeclaredField(this.getClass(),sFieldName);
		if(cField==null) 
		{
			return "No such field";
		}
		
		Class cType=cField.getType();
		if(cType.isPrimitive()==true) 
			return "PRIVMITVE TYPE, VALUE UNKNOWN";
		
		Object cValue=null;
		try
		{
			// An IllegalAccessException is swallowed, leaving cValue null, so a field that cannot
			// be read shows as "null", the same as a field that holds null.
			cValue=cField.get(this);
		}
		catch(IllegalAccessException e)
		{}
		
		if(cValue instanceof IJDC_AttrValue)
		{
			IJDC_AttrValue cAV=(IJDC_AttrValue)cValue;			
			return cAV.JDC_GetValue();
		}
				
		return cValue==null?"null":cValue.toString();
	}
	
	/**
	 * Produces text such as "<toString> <Door01:12:5>": name, unique ID and net ID joined by
	 * colons inside angle brackets.
	 */
	public String JDC_GetValue()
	{			
		return toString()+" "+
			"<"+
				GetName()+":"+
				GetUniqueID()+":"+
				GetNetID()+
			">";
	}		
	
	static native void ExecuteConsoleCommand(String sCommand);
	
	static native void RegisterField(String sName, String sType, boolean bArray, boolean bEnum, boolean bStatic, boolean bFromGO);
		
	/**
	 * Reports only the fields c itself declares, not inherited ones. For arrays it sends the
	 * element type name and sets the array flag. Enum and GameObject flags come from assignability
	 * checks against classes looked up by name and cached in static fields.
	 */
	public static void RegisterFields(Class c)
	{		
		String sSuffix="Info";
		String sString="java.lang.String";
		
		// static class fields
		Field [] fields = c.getDeclaredFields();
		for (int i=0; i<fields.length; i++)
		{
			Class FieldType = fields[i].getType();
			boolean bArray = FieldType.isArray();
			boolean bStatic = Modifier.isStatic(fields[i].getModifiers());
				
			if (bArray)
				FieldType = FieldType.getComponentType();
			
			// Class.forName("Enum") resolves a class named Enum in the unnamed package, not
			// java.lang.Enum. The lookup runs once, then reuses cEnumClass; a missing class
			// becomes NoClassDefFoundError and aborts registration.
			Class cEnum=cEnumClass;
			if(cEnum==null)
			{
				try
				{
					cEnum=Class.forName("Enum");					
				}
				catch(ClassNotFoundException e)
				{
					throw new NoClassDefFoundError(e.getMessage());
				}
				cEnumClass=cEnum; 
			}
			boolean bEnum = cEnum.isAssignableFrom(FieldType);
			
			Class cGameObject=cGameObjectClass;
			if(cGameObject==null)
			{
				try
				{
					cGameObject=Class.forName("GameObject");					
				}
				catch(ClassNotFoundException e)
				{
					throw new NoClassDefFoundError(e.getMessage());
				}
				cGameObjectClass=cGameObject;
			}
			
			// Because FieldType was replaced by the component type, an array of GameObject
			// subclasses also gets bFromGO true.
			boolean bFromGO = cGameObject.isAssignableFrom(FieldType);
										
			RegisterField(
				fields[i].getName(), // name
				FieldType.getName(),
				bArray,
				bEnum,
				bStatic,
				bFromGO
			); 
				
			// a static String field named "<attr>Info" must describe an existing attribute
			if(bStatic==true)
			{
				if(sString.equals(FieldType.getName()))
				{
					String sInfoFieldName=new String(fields[i].getName());
					if (sInfoFieldName.endsWith(sSuffix))
					{
						// Cuts four characters, the length of "Info", so "fSpeedInfo" checks for
						// "fSpeed". The stripped name passes if it equals the class name or any
						// field c declares; inherited fields are not searched, so a description of
						// a parent's field logs the warning.
						String sFieldName = sInfoFieldName.substring(0, sInfoFieldName.length()-4);
						boolean bFound=false;
						
						// An Info field may describe the class itself; in a top-level class named
						// Door, "DoorInfo" needs no matching field.
						if(sFieldName.equals(c.getName()))
							bFound=true;
							
						if(bFound==false)
							for(int j=0; j<fields.length; j++)
								if(fields[j].getName().equals(sFieldName)==true)
								{
									bFound=true;
									break;
								}
							
						if(bFound==false)
							CrashLogWarning(" cannot find attribute described by "+sInfoFieldName+" in class "+c.getName());									
					}
				}
			}
		}
	}

	static native void RegisterFieldOld(String sName, String sType, String sSignature, boolean bAbstract, boolean bArray, boolean bEnum, boolean bStatic, boolean bFromThisClass);
	
	/**
	 * Uses getFields, so only public fields are seen, inherited ones included; bFromThisClass
	 * marks those c declares itself. A type signature is sent only for class-typed fields outside
	 * a fixed set of built-in names, for enum-typed fields, and for arrays of non-primitive
	 * elements.
	 */
	public static void RegisterFieldsOld(Class c)
	{		
		Field [] fields = c.getFields();
		for (int i=0; i<fields.length; i++)
		{	
			Class FieldType = fields[i].getType();
			String sSignature = null;
			boolean bAbstract = false;
			Class cEnum = cEnumClass;
			if (cEnum == null)
			{
				try
				{
					cEnum = Class.forName("Enum");
				}
				catch (ClassNotFoundException e)
				{
					throw new NoClassDefFoundError(e.getMessage());
				}
				cEnumClass = cEnum;
			}
			boolean bEnum = cEnum.isAssignableFrom(FieldType);			
			
			boolean bArray = FieldType.isArray();
			boolean bStatic = Modifier.isStatic(fields[i].getModifiers());
			boolean bInterface = FieldType.isInterface();
			boolean bFromThisClass =  fields[i].getDeclaringClass() == c;
				
			if (!bArray)
			{
				// Because && binds tighter than ||, bEnum alone sets the signature even when the
				// type name is in the excluded list. A String field gets none, an int field none,
				// and a field of an Enum subclass gets its class name.
				if (
					!FieldType.isPrimitive() && !FieldType.getName().equals("java.lang.String") 
					&& !FieldType.getName().equals("Vector")
					&& !FieldType.getName().equals("GameObject")
					&& !FieldType.getName().equals("java.lang.Object")
					&& !FieldType.getName().equals("ObjectRefList")
					|| bEnum
					)
					sSignature = FieldType.getName();
				bAbstract = Modifier.isAbstract(FieldType.getModifiers());
			}
			else
			{
				Class ArrayElemType = FieldType.getComponentType();
				if (!ArrayElemType.isPrimitive())
					sSignature = ArrayElemType.getName();
				bAbstract = Modifier.isAbstract(ArrayElemType.getModifiers()) && !Modifier.isInterface(ArrayElemType.getModifiers());
			}
				
			if (bInterface)
				bAbstract = false;
				
			RegisterFieldOld(
				fields[i].getName(), // name
				FieldType.toString(), // type
				sSignature,
				bAbstract,			
				bArray,
				bEnum,
				bStatic, 
				bFromThisClass
			);
		}
	}

	static native void RegisterEnumValue(String sValueName);
			
	/**
	 * Sends only the names of public static fields, inherited ones included, not their values, in
	 * the order getFields returns them, which Java leaves unspecified.
	 */
	public static void RegisterEnum(Class c)
	{
		// static class fields
		Field [] fields = c.getFields();
		for (int i=0; i<fields.length; i++)
		{
			if (Modifier.isStatic(fields[i].getModifiers()))
				RegisterEnumValue(fields[i].getName());
		}		
	}
	
	final native void	CallHandler(String sHandler, HandlerParams cParams);
	final native int 	GetHandlerID(String sHandler);
	final native void	CallHandler(String sHandler);
	final native void	CallHandler(int nHandlerID);
	
	/**
	 * Default hooks: PreCreate accepts every ID, and the lifecycle, editor and chunk-loading
	 * callbacks below do nothing unless overridden.
	 */
	public boolean PreCreate(int nID)	{	return true;	}
	
	void OnCreate()						{}
	void OnCreateCreator(int creator)	{}
	void OnPostCreate()					{}
	void OnDestroy()					{}
	void OnFrame()						{}
	void OnCreateEditor()				{}
	void OnDestroyEditor()				{}
	void OnUpdateEditorAttributes()		{}
	
	void SetDefaultAttributes() {}
	
	void OnLoadChunk(int chunk, int datasize, MapInputStream stream) {}
	
	static native int GetScreenWidth();
	static native int GetScreenHeight();
	
	final native int    RegisterCallMethod(String sMethod);	
	public final native void CallOnFrameEnd(String sMethod);
	public final native void CallOnFrameEnd(int nMethodID);	
    final native void CallMethodIn(String sMethod, float fTime);
    final native void CallMethodIn(int nMethodID, float fTime);
    final native void CallMethodInMinMax(String sMethod, float fMin, float fMax);
    final native void CallMethodInMinMax(int nMethodID, float fMin, float fMax);
   
    final native void CallMethodEvery(String sMethod, float fPeriod);
    final native void CallMethodEvery(String sMethod, float fPeriod, float fOffset);
    final native void CallMethodEveryMinMax(String sMethod, float fMinPeriod, float fMaxPeriod);
    final native void CallMethodEveryMinMax(String sMethod, float fMinPeriod, float fMaxPeriod, float fOffset);

    final native void CallMethodEvery(int nMethodID, float fPeriod);
    final native void CallMethodEvery(int nMethodID, float fPeriod, float fOffset);
    final native void CallMethodEveryMinMax(int nMethodID, float fMinPeriod, float fMaxPeriod);
    final native void CallMethodEveryMinMax(int nMethodID, float fMinPeriod, float fMaxPeriod, float fOffset);
    
    public final native void CallMethodReplicateObject(String sMethod, int nReplicate);
    
    final native void DisableCallMethod(String sMethod);
    final native void DisableCallMethod(int nMethodID);
    final native void DisableCallMethods();
    final native void EnableCallMethods();  
    final native void FreezeCallMethods();
    final native void UnfreezeCallMethods();
    final native void FreezeCallMethod(int nMethodID);
    final native void UnfreezeCallMethod(int nMethodID);
            
    final static native boolean GetOnScreenPoint(Camera cCamera, int nX, int nY, Vector vResult);
    final static native boolean GetOnScreenVector(Camera cCamera, int nX, int nY, Vector vResult);
    final static native boolean PointToScreen(Camera cCamera, Vector vPoint, Vector vResult);
    final static native float PlaneDistance(Vector vPlanePoint, Vector vPlaneNormal, Vector vPoint);
    
    public final native void SetObjectsVisibilityRange(float fNear, float fFar);
    public final native float GetObjectsVisibilityRangeBlend();
    public final native float GetObjectsVisibilityRangeFade();
    public final native void SetFXVisibilityRange(float fRange);
    public final native void SetFXSimulationRange(float fRange);
    
    final native int 			CreateObjectPtr(String sClassName);
    final native int 			CreateObjectPtr(int nClassID);
    final native GameObject 	CreateObject(String sClassName);
    final native GameObject 	CreateObject(int nClassID);
    final native GameObject 	CreateObjectNet(String sClassName, int nNetID);
    final native GameObject 	CreateObjectNet(int nClassID, int nNetID);
    final static native int 	GetClassID(String sClassName);
       
    final native int  CreateObjectNoInitPtr(String sClassName);
    final native GameObject CreateObjectNoInit(String sClassName);
    final native GameObject CreateObjectNoInit(String sClassName, int nNetID);
          
	public final native int GetUniqueID();		
    public final native int SetUniqueID();	
    	
    final native void InitObject();
    final native void AcquireObjectModule(GameObject cObject);
    final native int  LoadModulePtr(String sModuleName);

    final native Module  LoadModule(String sModuleName);
       
    public native void FXTerrainTraceSetCapacity(int nCapacity);
    public native int  FXTerrainTraceGetCapacity();
    public native void FXTerrainTraceClearAll();    
    public native void FXTerrainTraceSetPolygonOffset(float fOffset);
    public native float FXTerrainTraceGetPolygonOffset();
    
    public native void FXTerrainTraceSetTessParams(float fTessMin, float fTessMax);
    
    public native int  FXTerrainTraceBegin(String sTexture, float fWidth, float fLength);
    public native void FXTerrainTraceEnd(int nTrace);
    public native void FXTerrainTraceSetURemap(int nTrace, float fURemap);
    public native void FXTerrainTraceSetVRemap(int nTrace, float fVRemap);
    public native void FXTerrainTraceSetWidth(int nTrace, float fWidth);
    public native void FXTerrainTraceSetColor(int nTrace, float fR, float fG, float fB, float fA);    
    public native void FXTerrainTraceAddPoint(int nTrace, Vector vPoint, MeshObject cMesh);
    
	
    //////////////////////////////////////////////////////////////////////////////
    // Files
    public native static int FXLoadEmiterDef(String sDefName);
    public native static int FXLoadParticleDef(String sDefName);
    public native static int FXLoadStandardDef(String sDefName);
    public native static int FXLoadSequenceDef(String sDefName);
    public native static int FXLoadFlareDef(String sDefName);
    public native static int FXLoadGlassMarksDef(String sDefName);
    public native static int FXLoadTraceDef(String sDefName);
    public native static int FXLoadCharacterTraceDef(String sDefName);
    
    public native static void FXReleaseEmiterDef(int nDefID);
    public native static void FXReleaseParticleDef(int nDefID);
    public native static void FXReleaseStandardDef(int nDefID);
    public native static void FXReleaseSequenceDef(int nDefID);
    public native static void FXReleaseFlareDef(int nDefID);
    public native static void FXReleaseGlassMarksDef(int nDefID);
    public native static void FXReleaseTraceDef(int nDefID);
    public native static void FXReleaseCharacterTraceDef(int nDefID);
       
    public native int FXCreateParticleEmiter(int nDefID, int nFlags, Vector vPos, Vector vDir, ControlObject cControl, int nLayer);
    public native int FXCreateStandard(int nDefID, Vector vPos, Vector vDir, ControlObject cControl, int nFlags);
    public native int FXCreateSequence(int nDefID, Vector vPos, Vector vDir, ControlObject cControl, int nFlags);
    public native int FXCreateFlare(int nDefID, Vector vPos, Vector vDir, ControlObject cControl, int nFlags);
    public native int FXCreateGlassMarks(int nDefID, Vector vPos, Vector vDir, ControlObject cControl, int nFlags);
    
    /////////////////////////////////////////////////////////////////////////////
    // Any Effect
    
    public native void FXDelete(int nFXID);
    public native void FXDeleteAll();
   
    public native boolean FXExist(int nFXID);
    
    public native boolean FXAttach(int nFXID, ControlObject cControl, int nAttachID);
    public native boolean FXDetach(int nFXID);
    
    public native boolean FXEnable(int nFXID, boolean bEnable);
    public native boolean FXIsEnabled(int nFXID);    
   
    public native boolean FXEnableRendering(int nFXID, boolean bEnable);
    public native boolean FXIsRenderingEnabled(int nFXID);
    
    public native boolean FXSetStartXForm(int nFXID, Vector vPos, Vector vDir, Vector vScale);
    public native boolean FXResetAtNewPos(int nFXID);
       
    public native boolean FXSetTraceExclude(int nFXID, ControlObject cControl, boolean bExclude);
    
    
    public native void FXEnableGenerationAll(boolean bEnable);
    public native boolean FXEnableGeneration(int nFXID, boolean bEnable);    
    public native boolean FXIsGenerationEnabled(int nFXID);
   
    public native void FXEnable(boolean bEnable);
    
    public native void FXSetMaxNumParticlesPerFrame(int nMaxParticles);
    
    /////////////////////////////////////////////////////////////////////////////
         
    public native boolean FXSetPosition(int nFXID, Vector vPos);
    public native boolean FXSetDirection(int nFXID, Vector vDir);
    public native boolean FXSetScale(int nFXID, Vector vScale);
  
    public native boolean FXSetText(int nFXID, String sText);
  
    public native boolean FXSetLocalPivot(int nFXID, Vector vPivot);    
    public native boolean FXSetWorldPivot(int nFXID, Vector vPivot);
    public native boolean FXSetWorldPosition(int nFXID, Vector vPos);
    public native boolean FXSetWorldRotation(int nFXID, Vector vRot);
    public native boolean FXSetWorldScale(int nFXID, Vector vScale);
    
    public native boolean FXSetCameraPivot(int nFXID, Vector vPivot);
    public native boolean FXSetCameraPosition(int nFXID, Vector vPos);
    public native boolean FXSetCameraRotation(int nFXID, Vector vRot);
    public native boolean FXSetCameraScale(int nFXID, Vector vScale);
    
    public native boolean FXSetColor(int nFXID, float fR, float fG, float fB, float fA);
    
    public native boolean FXSetStartVelocity(int nFXID, float fVelocity);
    public native boolean FXSetStartVelocityMul(int nFXID, float fMul);
    public native boolean FXSetStartVelocityRand(int nFXID, Vector vRand);
    public native boolean FXSetStartVelocityRandMul(int nFXID, Vector vRandMul);
    
    public native boolean FXSetFromEmiterVelocity(int nFXID, float fVelocity);
    public native boolean FXSetFromEmiterVelocityMul(int nFXID, float fMul);
    
    public native boolean FXSetParticleRate(int nFXID, float fRate);
    public native boolean FXSetParticleRateMul(int nFXID, float fMul);
    
    public native boolean FXSetParticleDensity(int nFXID, float fDensity);
    public native boolean FXSetParticleDensityMul(int nFXID, float fMul);
        
    public native boolean FXSetSpan(int nFXID, Vector vSpan);
    public native boolean FXSetRadius(int nFXID, float fRadius);    
    
    public native boolean FXSetParticleSizeMul(int nFXID, float fMul);
    
   // GlassMarks
    public native boolean FXGlassMarksGenSize(int nFXID, float fWidth, float fHeight);
    public native boolean FXGlassMarksRate(int nFXID, float fRate);
    public native boolean FXGlassMarksVelocity(int nFXID, float fVelocity);
    public native boolean FXGlassMarksWiper(int nFXID, int nWiper, MeshObject cMesh);
    
    ///////////
        
    public native void FXAddTrace(int nFXID, Vector vPos, Vector vDir);
    public native void FXAddFluidTrace(int nFXID, Vector vPos, Vector vDir, Vector vVel, int nType, float fA, float fB, float fC);
    public native void FXAddCharacterTrace(int nFXID, ControlObject cControl, int nBone, Vector vPos, Vector vDir, Vector vNormal);
    public native void FXAddCharacterTraceSlime(int nFXID, ControlObject cControl, int nBone,Vector vPos, Vector vDir, Vector vNormal);
    public native void FXAddCharacterTraceGasoline(int nFXID, ControlObject cControl, int nBone, Vector vPos, Vector vDir, Vector vNormal);
    
    
    
   
    public native void ActivateOnModule();   
 	public native void DeactivateOnModule();
    public native void DeactivateOnModuleAlways();    
    public final native boolean IsActiveOnModule();

    public final native void EnableOccluder(int nOccluderID, int nFlags);

    static public native void SetDefaultClipping(float fNear, float fFar);
	
	public native void MakeNoise(Vector vPos, float fLoudness, int nNoiseType, float fNoiseRange);
	/**
	 * Shorthand that passes a noise range of 0.0 to the native four-argument version.
	 */
	public void MakeNoise(Vector vPos, float fLoudness, int nNoiseType)	{	MakeNoise(vPos, fLoudness, nNoiseType, 0.0f);	}
	
	static final native boolean IsDedicatedServer();
	
	static final native boolean IsServer();
	static final native boolean IsNetGame();
		
	static final native void ForceRender();
	
	static final native void LogLoadingMeshes();
	
	static final native void ExitGame();
	
	public final native int 	GetModulePtr();	
	public final native Module	GetModule();
	
	static final   native float GetLastSimTime();
	static final   native float GetLastRenderTime();
	static final   native float GetLastFrameTime();

	
	native void RegisterKeyRequest();
	native void UnregisterKeyRequest();
	final native boolean IsRegisteredKeyRequest();	
	
	final native void RegisterKeyRequestExclusive();
	final native void UnregisterKeyRequestExclusive();
	final native boolean IsRegisteredKeyRequestExclusive();
	static final native GameObject GetRegisteredKeyRequestExclusive();
	
	final native void RegisterMouseAxisRequest();
	final native void UnregisterMouseAxisRequest();
	final native boolean IsRegisteredMouseAxisRequest();
	
	final native void RegisterMouseAxisRequestExclusive();
	final native void UnregisterMouseAxisRequestExclusive();
	final native boolean IsRegisteredMouseAxisRequestExclusive();
	static final native GameObject GetRegisteredMouseAxisRequestExclusive();
	
	final native void RegisterMouseButtonRequest();
	final native void UnregisterMouseButtonRequest();
	final native boolean IsRegisteredMouseButtonRequest();
	
	final native void RegisterMouseButtonRequestExclusive();
	final native void UnregisterMouseButtonRequestExclusive();
	final native boolean IsRegisteredMouseButtonRequestExclusive();
	static final native GameObject GetRegisteredMouseButtonRequestExclusive();
	
	static final native void ClearInputQueue();
	
	native void BreakInputProcessing();

	static final native int GetJoysticksCount();
	
	final native void RegisterJoyAxisRequest();
	final native void UnregisterJoyAxisRequest();
	
	native void RegisterJoyButtonRequest();
	final native void UnregisterJoyButtonRequest();
	
	
	final native void CallOnInputKey		(int nKey, int nState, int nModifiers);			
	final native void CallOnInputKeyGlobal	(int nKey, boolean bPressed, int nModifiers);
	final native void CallOnInputGameController	(int nAction, float fValue, Object cParam);
	/**
	 * Sends a null parameter object to the three-argument native call.
	 */
	final   void CallOnInputGameController	(int nAction, float fValue) { CallOnInputGameController(nAction, fValue, null); }
	
	
	public static native void SetMouseSensitivity(float fX, float fY, float fZ);
	
	public static native float GetMouseSensitivityX();
	
	public static native float GetMouseSensitivityY();
	
	public static native float GetMouseSensitivityZ();
	
	static final native boolean GetKeyState(int nKey);
	static final native char GetKeyAscii(int nKey);
	static final native String GetKeyName(int nKey);
	
	
	//  ForceFeedBack
	public final static native void FFB_SetForceScale(float fScale);
	
	public final static native void FFB_SetEffectParams(int effectID, float gain, float mag, float xDir, float yDir, float attack, int duration, boolean exponential);

	public final static native void FFB_SetMaxSpeedForDamper(int effectID, float fMaxSpeed);
	
	public final static native void FFB_SetMaxSpeedForSpring(int effectID, float fMaxSpeed);	
	
	public final static native void FFB_SetSlideValues(int effectID, float fSlideA, float fSlideB);
	
	public final static native void FFB_SetMaxSpringForce(int effectID, float fMaxSpringForce);
	
	public final static native void FFB_SetMaxDamperForce(int effectID, float fMaxDamperForce);
	
	public final static native void FFB_SetMaxBumpyRoadForce(int effectID, float fMaxForce);
	
	public final static native void FFB_SetMaxDirtRoadForce(int effectID, float fMaxForce);
	
	public final static native void FFB_SetMaxWoodenRoadForce(int effectID, float fMaxForce);
	
	public final static native void FFB_SetMaxFrontalCollisionForce(int effectID, float fMaxForce);
	
	public final static native void FFB_SetMaxSideCollisionForce(int effectID, float fMaxForce);
	
	public final static native void FFB_SetMaxConstantForce(int effectID, float fMaxForce);
	
	public final static native void FFB_SetDisabled(int effectID, boolean bDisabled);
	
	public final native static int GetInputDeviceType(int nIndex);
	
	public native static float GetJoyAxisState(int nJoyIndex, int nAxisIndex);
	public native static boolean GetJoyButtonState(int nJoyIndex, int nButtonIndex);
	public native static String GetJoystickInfo(int nJoystick);
	public native static float GetJoystickLastAxisValue(int jid, int axes);
	
	public native static void InputRecordSaveInt(int nValue);
	public native static int InputRecordLoadInt();
	
	public native static void InputRecordSaveFloat(float fValue);
	public native static float InputRecordLoadFloat();

	static final native int[] GetObjectsFromClassPtr(String sClassName);
	static final native GameObject[] GetObjectsFromClass(String sClassName);
	static final native GameObject[] GetObjectsFromClass(int nClassID);
	static final native int[] GetObjectsFromClassModulePtr(String sClassName, Module cModule);
	static final native GameObject[] GetObjectsFromClassModule(String sClassName, Module cModule);
	
	static final native int[] GetObjectsOfClassPtr(String sClassName);
	static final native GameObject[] GetObjectsOfClass(String sClassName);
		
	static final native int[] GetObjectsByNamePtr(String sName);	
	static final native GameObject[] GetObjectsByName(String sName);
	static final native int GetObjectByNamePtr(String sName);
	
	
	static final native GameObject GetObjectByName(String sName);
	
	final native int[] GetObjectsInExtentsPtr(Vector vMin, Vector vMax);
	final native ControlObject[] GetObjectsInExtents(Vector vMin, Vector vMax);
	
	public final native int GetObjectInExtentsOfClassPtr(Vector vMin, Vector vMax, int nClassID);
	public final native ControlObject GetObjectInExtentsOfClass(Vector vMin, Vector vMax, int nClassID);
		
	final native int[] GetObjectsInExtentsFromClassPtr(Vector vMin, Vector vMax, String sClassName);
	final native ControlObject[] GetObjectsInExtentsFromClass(Vector vMin, Vector vMax, String sClassName);
	final native ControlObject[] GetObjectsInExtentsFromClass(Vector vMin, Vector vMax, int nClassID);
	
	final native int[] GetObjectsInExtentsOfClassPtr(Vector vMin, Vector vMax, int nClassID);
	final native ControlObject[] GetObjectsInExtentsOfClass(Vector vMin, Vector vMax, int nClassID);
	
    final native int[] GetObjectsInRadiusOfClassPtr(Vector vCenter, float fRadius, String sClassName);
    final native ControlObject[] GetObjectsInRadiusOfClass(Vector vCenter, float fRadius, String sClassName);
    
    public final native int[] GetObjectsInRadiusFromClassPtr (Vector vCenter, float fRadius, String sClassName);
    public final native ControlObject[] GetObjectsInRadiusFromClass(Vector vCenter, float fRadius, String sClassName);
    
    public final native int[] GetObjectsInRadiusFromClassODETapeHackPtr (Vector vCenter, float fRadius, String sClassName);
    public final native ControlObject[] GetObjectsInRadiusFromClassODETapeHack(Vector vCenter, float fRadius, String sClassName);
    
    public final native int[] GetObjectsInRadiusOfFlagsFromClassPtr(Vector vCenter, float fRadius, int nFlags, String sClassName);
    public final native ControlObject[] GetObjectsInRadiusOfFlagsFromClass(Vector vCenter, float fRadius, int nFlags, String sClassName);
    
    final native int[] GetObjectsInRadiusFromClassPtr(Vector vCenter, float fRadius, int nClassID);
    final native ControlObject[] GetObjectsInRadiusFromClass(Vector vCenter, float fRadius, int nClassID);

    public final native int[] GetObjectsInFrustumPtr(Camera cCamera, float fDistance);
    public final native ControlObject[] GetObjectsInFrustum(Camera cCamera, float fDistance);

    public final native boolean AreTerrainFacesInExtents(Vector vMin, Vector vMax);
    
    final native GameObject GetObjectByNetID(int nNetID);
        
    public native static Class[] GetClassesFromClass(String sClassName);
    
    public final native int GetNetID();
    
    /**
     * Null-tolerant form: returns -1 for a null object instead of throwing.
     */
    public static int GetNetID(GameObject cObject) { if(cObject!=null) return cObject.GetNetID(); else return -1; }
        
    public final native int GetNetOwnerID();
    
    /**
     * Delegates to GetClientPing for the given host.
     */
    public int GetLatency(int nHostId){	return GetClientPing(nHostId);	}
    public native int GetLatency();
	
    public final native String GetHostIP(int nHostId);
	
    public float GetPacketLoss(int nHostId){ return 0.f; }
    
    final native static String GetSelectedNetworkInterface();
    
    public final native Collision TraceTerrain(Vector Start, Vector End);
	public final native Collision TraceObjects(Vector Start, Vector End);
    public final native Collision TraceObjectsExclude(Vector Start, Vector End, ControlObject cExclude);
	public final native Collision TraceObjectsWithFlags(Vector Start, Vector End, int iIncludeFlags);
	public final native Collision TraceObjectsWithFlagsExclude(Vector Start, Vector End, ControlObject cExclude, int iIncludeFlags);
	
    public final native Collision TraceTrees(Vector Start, Vector End);
      
    public final native boolean TraceObjectsWithFaceFlags(Collision cColl, Vector vStart, Vector vEnd, int iIncludeFlags, int nFaceFlags);
    public final native boolean TraceObjectsWithFaceFlags(Collision cColl, Vector vStart, Vector vEnd, ControlObject cExclude, int iIncludeFlags, int nFaceFlags);
   
    
    // objects take precedence over trees, trees over terrain
    Collision TraceForCollision(Vector vStart, Vector vEnd, ControlObject cExclude)
    {
    	// All three traces run before any result is examined, so each call pays for terrain and
    	// tree traces even when an object is hit. Precedence is by category, not distance: an
    	// object hit wins over a nearer tree or terrain hit.
    	Collision stCollTerrain=TraceTerrain(vStart,vEnd);
    	Collision stCollTrees=TraceTrees(vStart, vEnd);
    		
    	Collision stCollObjects=null;
    	// With an exclusion object, the object trace skips it; without one, every object is
    	// eligible.
    	if (cExclude!=null)
    	{
    		stCollObjects=TraceObjectsExclude(vStart, vEnd,cExclude);
    	}
    	else
    	{
    		stCollObjects=TraceObjects(vStart, vEnd);
    	}
   	
    	if (stCollObjects!=null)
    	{
    		return stCollObjects;
    	}
   
  	
    	if (stCollTrees!=null)
    	{
    		return stCollTrees;
    	}

    	if (stCollTerrain!=null)
    	{
    		return stCollTerrain;
    	}
 
    	return null;
    }

    
    // vEnd is moved onto the water surface crossing point
    public final Collision TraceWater(Vector vStart, Vector vEnd)
    {
    	// Returns null unless there is a module, its water level is non-negative, vStart is above
    	// the water and vEnd is at or below it. Example: level 10, start y 20, end y 0 gives
    	// fYDist 0.5, so vEnd becomes the midpoint, and fDistance is half the segment length.
    	if (vStart ==null) return null;
    	if (vEnd ==null) return null;
    	
    	Module cModule = GetModule();
    	if (cModule==null) return null;
    	
    	float fWaterLevel=cModule.GetWaterLevel();
    	
    	if (fWaterLevel<0.0f) return null;
    	if (vStart.fY<=fWaterLevel) return null;
    	if (vEnd.fY>fWaterLevel) return null;
    	
    	// The guards ensure vStart.fY is above the level and vEnd.fY is at or below it, so the
    	// denominator is positive and the ratio lies in (0, 1].
    	float fYDist=(vStart.fY-fWaterLevel)/(vStart.fY-vEnd.fY);
    	
    	vEnd.Sub(vStart);
    	vEnd.Mul(fYDist);
    	vEnd.Add(vStart);
    	
    	Collision stColl=new Collision();
    	// The hit carries an upward normal, no obstacle (null object, 0 pointer, element -1),
    	// fixed material values and no tree.
    	stColl.vNormal=new Vector(Vector.Up);
    	stColl.fDistance=vStart.Distance(vEnd);
    	stColl.Obstacle=null;
    	stColl.ObstaclePtr=0;
    	stColl.ObstacleElement=-1;

    	stColl.nMaterial=3;
    	
    	stColl.nMaterialFlags=4;
    	
    	stColl.TreePtr =0;

    	return stColl;
    		
    }
    
    final native void TerrainSetQuality(int nQuality);
    final native float TerrainHeight(float fX, float fY);
    final native float TerrainHeightNormal(float fX, float fY, Vector vNormal);
    
    final native boolean GetTerrainSize(Vector pos);
    
    final native float GetTime();
    final native float GetLastTime();
    final native float GetTimeDelta();
    final static native float GetAbsoluteTime();
    
    final native void SetMaxTimerUpdate(int maxSecondsToWarp);
    /**
     * Captured once at class initialisation. GetSystemTime converts the long difference to float,
     * whose 24-bit mantissa stops resolving single milliseconds after 16,777,216 ms, about 4.7
     * hours.
     */
    private static final long nSystemTimeBase = System.currentTimeMillis();
    final static float GetSystemTime()  { return System.currentTimeMillis() - nSystemTimeBase; } // milliseconds (1/1000s) since class load
    
    static native void SetGlobalTimerSpeedUp(float fSpeed);
    static native void TimersStop();
    static native void TimersStart();
    static native void TimersDefaultFrozen(boolean bFrozen);

    static native void TimersUpdate();
    static native void TimersUpdateSkip();
    static native void TimersUpdateFromServer(float fTime);

    public final native float ODE_GetCurrentTime();
    public final native void ODE_SetCurrentTime(float fTime);    
  
    final static native ParseKeyword ParseFile(String sFileName);
    final static native ParseKeyword ParseFileDef(String sFileName, String sDefaultFile);
    
    final native void ConfigurePathFinder(int nMode, boolean bEnable);
    final native Vector[] FindPath(Vector vStart, Vector vEnd);
    
    final native boolean IsPlaceMoveable(Vector vPos);
    final native boolean IsPlaceMoveable(Vector vPos, int nFlags);
        
    native void ChangeNetOwner(GameObject cNewOwner);
    native float GetLastIncomingReplicationTime(int nClientId);
    native void FlushReplicationManagerBuffers();
    native int GetClientPing(int nHostId);
    native void ForceKickClient(int nHostId);
    native boolean IsObjectInitializedOnClient(int nHostId);
    native void SetClientsBandwidth(int nBandwidth);
    
    native void MessageNew(int nMessageType);
    native void MessageNewUnreliable(int nMessageType);
     
    native void MessagePackByte(byte nValue);
    native void MessagePackInt(int nValue);
    native void MessagePackFloat(float fValue);
    native void MessagePackVector(Vector vValue);
    
    native Vector MessageUnPackVector();
    
    /**
     * Booleans travel as one byte, 1 or 0; the unpacker treats any non-zero byte as true.
     */
    final void MessagePackBoolean(boolean bValue) { MessagePackByte( bValue ? (byte)1:(byte)0 ); }
    final boolean MessageUnPackBoolean() { if( MessageUnPackByte()!=0 ) return true; return false; }
    
    native void MessagePackString(String sValue);
    
    native void MessageSend();
    native void MessageSend(int nHostId);
    native void MessageSendHost(int nMessageType);
    native void MessageSendNotHost(int nMessageType);
    native void MessageSetModeSendToHost(int nMode);
    native int MessageGetModeSendToHost();
    
    native int MessageGetId();
    native int MessageGetSenderId();
    
    native byte	MessageUnPackByte();
    native int	MessageUnPackInt();
    native float MessageUnPackFloat();
    native String MessageUnPackString();
    
    /**
     * Writes a presence flag, then the string only when it is non-null, so a null costs one byte.
     * FreeMessageUnPackStringBool must read it back at the same point in the stream.
     */
    void FreeMessagePackStringBool(String sText)
    {
		FreeMessagePackBoolean( sText!=null );
		if(sText!=null) FreeMessagePackString(sText);
	}
	
	/**
	 * After a false flag, nothing more is read, and the caller's substitute is returned in place
	 * of the null that was sent.
	 */
	String FreeMessageUnPackStringBool(String sNullReplace)
	{
		if( FreeMessageUnPackBoolean() )
			return FreeMessageUnPackString();
			
		return sNullReplace;
	}
	
	/**
	 * Passing -1 as the limit means every entry is sent.
	 */
	void FreeMessagePackStringBoolTable(String[] aTexts)
    {
		FreeMessagePackStringBoolTable(aTexts, -1);
	}
    
	/**
	 * Writes a count, then one flagged string per entry; null and empty arrays both write count 0.
	 * With five strings and nMax 3, the count is 3 and only the first three go out, null entries
	 * included as false flags.
	 */
	void FreeMessagePackStringBoolTable(String[] aTexts, int nMax)
	{
		int nCnt = (aTexts != null && aTexts.length>0) ?aTexts.length :0;
		if(nMax>-1 && nCnt>nMax) nCnt = nMax;

		FreeMessagePackInt(nCnt);
		for(int i=0; i<nCnt; i++) { FreeMessagePackStringBool(aTexts[i]); }

	}

	/**
	 * A count of 0 or less gives null, so an empty table comes back as null, not as an empty
	 * array. Null entries become sNullReplace.
	 */
	String[] FreeMessageUnPackStringBoolTable(String sNullReplace)
	{
		String[] aTexts = (String[])null;
		
		int nCnt = FreeMessageUnPackInt();
		if(nCnt>0)
		{
			aTexts = new String[nCnt];
			for(int i=0; i<nCnt; i++) { aTexts[i] = FreeMessageUnPackStringBool(sNullReplace); }
			return aTexts;
		}
		
		return aTexts;
	}
	
	/**
	 * Same count-then-values layout as the string table but with no limit; a null array writes
	 * count 0.
	 */
	void FreeMessagePackIntTable(int[] aVal)
	{
		int nCnt = (aVal != null) ?aVal.length :0;
		FreeMessagePackInt(nCnt);
		for(int i=0; i<nCnt; i++) { FreeMessagePackInt(aVal[i]); }
	}

	/**
	 * Reads the count, then that many ints; a count of 0 or less returns null.
	 */
	int[] FreeMessageUnPackIntTable()
	{
		int[] aVal = (int[])null;
		int nCnt = FreeMessageUnPackInt();
		if(nCnt>0)
		{
			aVal = new int[nCnt];
			for(int i=0; i<nCnt; i++) { aVal[i] = FreeMessageUnPackInt(); }
			return aVal;
		}
		return aVal;
	}
    
    native void MessageEnd();
    native void MessageSkipData();
    
    /**
     * Logs the cancelled message ID, then skips the unread payload before ending, so the engine's
     * reader is positioned past this message.
     */
    void MessageCancel()
    {    	
		CrashLogInfo(" "+ this + " Message "+ MessageGetId() + " cancelled!\n");    	

		MessageSkipData();
		MessageEnd();
    }
    
    /**
     * Only ORs bits in: false never clears a bit already set, and bit numbers outside 0..7 return
     * nFlags unchanged. With flags 0x01, bit 3 true gives 0x09; bit 7 true gives 0x80, which is
     * -128 as a signed byte.
     */
    byte PackBooleanToByte(byte nFlags, int nBitNumber, boolean bValue)
	{
		byte nValue=bValue?(byte)1:(byte)0;
	
		if(nBitNumber==0)
			nFlags |= (nValue<<0);
		else if(nBitNumber==1)
			nFlags |= (nValue*2);
		else if(nBitNumber==2)
			nFlags |= (nValue*4);
		else if(nBitNumber==3)
			nFlags |= (nValue*8);
		else if(nBitNumber==4)
			nFlags |= (nValue*16);
		else if(nBitNumber==5)
			nFlags |= (nValue*32);
		else if(nBitNumber==6)
			nFlags |= (nValue*64);
		else if(nBitNumber==7)
			nFlags |= (nValue*128);
			
		return nFlags;
	}
		
	/**
	 * Masks the selected bit of nFlags; bit numbers outside 0..7 give false.
	 */
	boolean UnpackBooleanFromByte(byte nFlags, int nBitNumber)
	{
		if(nBitNumber==0)
		{	// 0b00000001
			if( (nFlags&0x01)!=0x00 ) return true; else return false;
		}
		else if(nBitNumber==1)
		{	// 0b00000010
			if( (nFlags&0x02)!=0x00 ) return true; else return false;
		}
		else if(nBitNumber==2)
		{	// 0b00000100
			if( (nFlags&0x04)!=0x00 ) return true; else return false;
		}
		else if(nBitNumber==3)
		{	// 0b00001000
			if( (nFlags&0x08)!=0x00 ) return true; else return false;
		}
		else if(nBitNumber==4)
		{	// 0b00010000
			if( (nFlags&0x10)!=0x00 ) return true; else return false;
		}
		else if(nBitNumber==5)
		{	// 0b00100000
			if( (nFlags&0x20)!=0x00 ) return true; else return false;
		}
		else if(nBitNumber==6)
		{	// 0b01000000
			if( (nFlags&0x40)!=0x00 ) return true; else return false;
		}
		else if(nBitNumber==7)
		{	// 0b10000000
			if( (nFlags&0x80)!=0x00 ) return true; else return false;
		}
		
		return false;
	}
    
    native void StartCompensingTime();
    native void StopCompensingTime();
    native boolean IsCompensingTime();
    native float GetTimeToCompense();
    native float GetLastTimeToCompense();
 	native boolean IsServerResponding();
 	
 	
    public native void ReplicationLock();	
    public native void ReplicationUnlock();    
    public static native void RegisterReplicationCallback(GameObject cObject);

    native void ReplicationManagerMsg(int nMsgType);
    
    native void ProfileNetJavaBegin();
    native void ProfileNetJavaEnd();
    
    native void RegisterMessager();
    native void UnregisterMessager();
    
    public native static void      		 FreeMessageNew(int nMessageType);
    public native static void            FreeMessagePackByte(byte nValue);
    public native static void            FreeMessagePackInt(int nValue);
    public native static void            FreeMessagePackFloat(float fValue);
    public native static void            FreeMessagePackString(String sValue);
    
    /**
     * Same one-byte encoding as MessagePackBoolean, but on the shared free-message stream instead
     * of this object's message.
     */
    public static void            FreeMessagePackBoolean(boolean bValue) { FreeMessagePackByte( bValue ? (byte)1:(byte)0 ); }
    public static boolean            FreeMessageUnPackBoolean() { if( FreeMessageUnPackByte()!=0 ) return true; return false; }

    public native static void            FreeMessageSend(int nMessageType, String sToHostAdr, int nToPort);
    /**
     * Splits the address into host text and port for the native call; the address must be
     * non-null, since it is dereferenced here.
     */
    public static void            FreeMessageSend(int nMessageType, NetAddress cAddress) 
    {		
		FreeMessageSend(nMessageType, cAddress.GetHostAddr(), cAddress.GetPort());
	}
	
	
    public native static int         FreeMessageGetId();
    public native static String	 FreeMessageGetHost();
    public native static int         FreeMessageGetPort();
    
    /**
     * Builds a new NetAddress on each call from the host and port of the current free message.
     */
    public static NetAddress FreeMessageGetAddress() 
    {
		String sHostAddr=FreeMessageGetHost();
		int nPort=FreeMessageGetPort();
		
		return new NetAddress(sHostAddr, nPort);
	}
    
    public native static byte       FreeMessageUnPackByte();
    public native static int         FreeMessageUnPackInt();
    public native static float    FreeMessageUnPackFloat();
    public native static String   FreeMessageUnPackString();
   	
    /**
     * Per-object counterpart of FreeMessagePackStringBool: a flag byte, then the string only when
     * non-null.
     */
    void MessagePackStringBool(String sText)
    {
		MessagePackBoolean( sText!=null );
		if(sText!=null) MessagePackString(sText);
	}
	
	/**
	 * Reads the flag and returns either the unpacked string or sNullReplace.
	 */
	String MessageUnPackStringBool(String sNullReplace)
	{
		if( MessageUnPackBoolean() )
			return MessageUnPackString();
			
		return sNullReplace;
	}
	
	void MessagePackStringBoolTable(String[] aTexts)
    {
		MessagePackStringBoolTable(aTexts, -1);
	}
    
	/**
	 * Same layout as FreeMessagePackStringBoolTable on this object's message: count capped by nMax
	 * when nMax is above -1, then flagged entries.
	 */
	void MessagePackStringBoolTable(String[] aTexts, int nMax)
	{
		int nCnt = (aTexts != null && aTexts.length>0) ?aTexts.length :0;
		if(nMax>-1 && nCnt>nMax) nCnt = nMax;

		MessagePackInt(nCnt);
		for(int i=0; i<nCnt; i++) { MessagePackStringBool(aTexts[i]); }

	}

	/**
	 * A count of 0 or less returns null; otherwise each slot reads one flagged string.
	 */
	String[] MessageUnPackStringBoolTable(String sNullReplace)
	{
		String[] aTexts = (String[])null;
		
		int nCnt = MessageUnPackInt();
		if(nCnt>0)
		{
			aTexts = new String[nCnt];
			for(int i=0; i<nCnt; i++) { aTexts[i] = MessageUnPackStringBool(sNullReplace); }
			return aTexts;
		}
		
		return aTexts;
	}
	
	/**
	 * A flag byte, then the vector only when non-null.
	 */
	void MessagePackVectorBool(Vector vVector)
    {		
		MessagePackBoolean( vVector!=null );
		if( vVector!=null ) MessagePackVector(vVector);
	}

	/**
	 * Returns false before reading anything when there is no result vector. Otherwise it reads the
	 * flag and passes either the unpacked vector or vNullReplace to vResult.SetIfNotNull,
	 * returning its result.
	 */
	boolean MessageUnPackVectorBool(Vector vNullReplace, Vector vResult)
	{
		if(vResult==null) return false;
	
		if( MessageUnPackBoolean() )
			return vResult.SetIfNotNull( MessageUnPackVector() );
			
		return vResult.SetIfNotNull(vNullReplace);
	}

    public native static void         FreeMessageEnd();
    public native static void         FreeMessageSkipData();
    
    /**
     * Skips the remaining payload of the current free message before ending it, without logging.
     */
    public static void FreeMessageCancel()
    {    	
   	FreeMessageSkipData();
   	FreeMessageEnd();

    }
    
    native int GetCurrentClientHostId();
    /**
     * By default an object reports itself as relevant.
     */
    public boolean IsRelevantConstans(){ return true; }
    native void SetClientMainObject(int nId, ControlObject cObject);
    native float GetCurrentClientDistance();
    native void SetClientCamera(int nId, GameObject cObject);
    
    
    // ( SERVER
    static final native int CreateServer(String Name, int iMaxPlayers, int iLevel, String sOnlyMap, int iMaxDownload);
    static final native void SetServerState(int iServerState, String sMapName);
    static final native int GetServerState();
    static final native void CheckServerStateStart(String sMapName);
    static final native int CheckServerState();
    static final native void ShutdownServer();
    // __ SERVER
    
    // ( CLIENT
    static final native int CreateClient(int nClientFlags);
  
    static final native void DeleteClient();
    static final native boolean AmIClient();
    static final native boolean AmIServer();

    static native void SetCheckClientCRC(boolean bCheck);

    static final native int InitClientHost(String ServerHostAddr, int ServerHostPort);
    static final native void SetClientConnectionData(String HostAddr, int HostPort);
    static final native int Join(String ServerHostAddr, String ServerPassword, int CustomerIndex, int flags);
    
    static final native int GetConnectingStatus();
    static final native void DisconnectFromServer();
    
    static final native void SetNetworkBandwidth(int iBandwidth);
    static final native int GetNetworkBandwidth();
    
    static final native String GetLocalHostIP();

    static final native void PrecacheNetFinished();
    // __ CLIENT
        
    // ( COMMON

    static final native int GetPeersCount();
    
    //  _COMMON
    
    native void AddSprite(Sprite cSprite);
    native void RemoveSprite(Sprite cSprite);       
    public final native void SpriteClearScreen(boolean bClear);
    public final native void SpriteClearColor(float fR, float fG, float fB);
    public final native void SetNumSpriteSurfaces(int nCount);
    	  
    //  AUDIO
    
    // Sound
    
    public native int PlaySound2DByIdent(String sIdent, boolean bLoop);
    public native int PlaySound2D(String sSoundName, boolean bLoop);
    public int PlaySound2D(String sSoundName)	{ return PlaySound2D(sSoundName, false);	}
    public native int PlaySound2DVol(String sSoundName, float fVolume, boolean bLoop);
    
    public native int PlaySound3DByIdent(String sIdent, boolean bLoop);    
    public native int PlaySound3DByIdentPos(String sIdent, Vector vPos, boolean bLoop);
    public native int PlaySound3DByIdentPosFreq(String sIdent, Vector vPos, float fFrequency, boolean bLoop);
	
	
    public native int PlaySound3D(String sSoundName, boolean bLoop);
    public int PlaySound3D(String sSoundName)	{ return PlaySound3D(sSoundName, false);	}
    public native int PlaySound3DVol(String sSoundName, float fVolume, boolean bLoop);
    public native int PlaySound3DPos(String sSoundName, Vector vPos, boolean bLoop);
    public native int PlaySound3DPosVol(String sSoundName, Vector vPos, float fVolume, boolean bLoop);
    public native int PlaySound3DPosVolFreq(String sSoundName, Vector vPos, float fVolume, float fFrequency, boolean bLoop);
    public native int PlaySound3DPosVolMin(String sSoundName, Vector vPos, float fVolume, float fMin, boolean bLoop);

    
    public static native void DeleteSound(int nSoundID);
    public static native boolean IsSoundPlaying(int nSoundID);
    public static native boolean DoesSoundExist(int nSoundID);
    
    public static native boolean SetSoundMin(int nSoundID, float fMin);

	    
    public static native boolean SetSoundVolume(int nSoundID, float fVolume);
    public static native boolean SetSoundFrequency(int nSoundID, float fFrequency);
    public static native boolean SetSoundPosition(int nSoundID, Vector vPos);
    public static native boolean SetSoundVelocity(int nSoundID, Vector vVelocity);
    public static native boolean SetSoundAirAbsorption(int nSoundID, float fAirAbsorption);   
    public native void SetGlobalSoundRolloff(float fRollof);
    
    public static native int AddSoundFXChorus(int nSoundID, float fWetDryMix, float fDepth, float fFeedback, float fFrequency, int nWaveform, float fDelay, int nPhase);
    public static native boolean SetParamsChorus(int nSoundID, int nFXID, float fWetDryMix, float fDepth, float fFeedback, float fFrequency, int nWaveform, float fDelay, int nPhase);
    
    public static native int AddSoundFXCompressor(int nSoundID, float fGain, float fAttack, float fRelease, float fThreshold, float fRatio, float fPredelay);
    public static native boolean SetParamsCompressor(int nSoundID, int nFXID, float fGain, float fAttack, float fRelease, float fThreshold, float fRatio, float fPredelay);
    
    public static native int AddSoundFXDistortion(int nSoundID, float fGain, float fEdge, float fPostEQCenter, float fPostEQBandwidth, float fPreLowpassCutoff);
    public static native boolean SetParamsDistortion(int nSoundID, int nFXID, float fGain, float fEdge, float fPostEQCenter, float fPostEQBandwidth, float fPreLowpassCutoff);
    
    public static native int AddSoundFXEcho(int nSoundID, float fWetDryMix, float fFeedback, float fLeftDelay, float fRightDelay, int nPanDelay);
    public static native boolean SetParamsEcho(int nSoundID, int nFXID, float fWetDryMix, float fFeedback, float fLeftDelay, float fRightDelay, int nPanDelay);
    
    public static native int AddSoundFXFlanger(int nSoundID, float fWetDryMix, float fDepth, float fFeedback, float fFrequency, int nWaveform, float fDelay, int nPhase);
    public static native boolean SetParamsFlanger(int nSoundID, int nFXID, float fWetDryMix, float fDepth, float fFeedback, float fFrequency, int nWaveform, float fDelay, int nPhase);
    
    public static native int AddSoundFXGargle(int nSoundID, int nRateHz, int nWaveShape);
    public static native boolean SetParamsGargle(int nSoundID, int nFXID, int nRateHz, int nWaveShape);

    public static native int AddSoundFXParamEQ(int nSoundID, float fCenter, float fBandwidth, float fGain);
    public static native boolean SetParamsParamEQ(int nSoundID, int nFXID, float fCenter, float fBandwidth, float fGain);
    
    public static native int AddSoundFXWavesReverb(int nSoundID, float fInGain, float fReverbMix, float fReverbTime, float fHighFreqRTRatio);
    public static native boolean SetParamsWavesReverb(int nSoundID, int nFXID, float fInGain, float fReverbMix, float fReverbTime, float fHighFreqRTRatio);
    
    public static native int AddSoundFXI3DL2Reverb(int nSoundID, int nRoom, int nRoomHF, float fRoomRolloff, float fDecayTime, float fDecayHFRatio, int nReflections, float fReflectionsDelay, int nReverb, float fReverbDelay, float fDiffusion, float fDensity, float fHFReference);
    public static native boolean SetParamsI3DL2Reverb(int nSoundID, int nFXID, int nRoom, int nRoomHF, float fRoomRolloff, float fDecayTime, float fDecayHFRatio, int nReflections, float fReflectionsDelay, int nReverb, float fReverbDelay, float fDiffusion, float fDensity, float fHFReference);
    
    public static native int AddSoundFXI3DL2ReverbPreset(int nSoundID, int nPreset);
    public static native boolean SetParamsI3DL2ReverbPreset(int nSoundID, int nFXID, int nPreset);
    
    public static native boolean RemoveSoundFX(int nSoundID, int nFXID);    
    public static native boolean RemoveAllSoundFXs(int nSoundID);
   
    public static native boolean SetEAXDirect(int nSoundID, int nDirectLevel, int nVolume);
    public static native boolean SetEAXRoom(int nSoundID, int nRoomLevel, int nVolume);
    public static native boolean SetEAXObstruction(int nSoundID, int nObstructionLevel, float fRatio);
    public static native boolean SetEAXOcclusion(int nSoundID, int nOcclusionLevel, float fRatio, float fLineRatio, float fRoomRatio);
    public static native boolean SetEAXExclusion(int nSoundID, int nExclusionLevel, float fRatio);
    public static native boolean SetEAXFactors(int nSoundID, int nFlags, float fObstructionLFRatio, float fOcclusionLFRatio, float fRoomHFRatio, float fAirAbsorptionHFRatio);
    public static native boolean SetEAXFlags(int nSoundID, int nFlags);
    
    public static native void LoadSoundTemplates(String sFileName);
    public static native void UnloadSoundTemplates(String sFileName);
    
    public static native boolean SetDefaultSoundRanges(float fMin, float fMax);
    public static native void SetGlobalSoundFrequency(float fFrequency);
    
    public static native float GetGlobalSoundFrequency();
    
    // ===
    
    // Wave
  
    public native int PlayWave(String sWaveName, boolean bLoop);	
	public native int PlayWaveFromPos(String sWaveName, int nPos, boolean bLoop);    
    public native int PlayWaveVolSrc(String sWaveName, boolean bLoop, int nSource);    
	public native int PlayWaveFromPosVolSrc(String sWaveName, int nPos, boolean bLoop, int nSource);

	public native int PlayWave3D(String sWaveName, boolean bLoop, Vector vPos, float fVolume);   
	public native int PlayWaveFromPos3D(String sWaveName, int nPos, boolean bLoop, Vector vPos, float fVolume);    
    public native int PlayWaveVolSrc3D(String sWaveName, boolean bLoop, int nSource, Vector vPos, float fVolume);    
	public native int PlayWaveFromPosVolSrc3D(String sWaveName, int nPos, boolean bLoop, int nSource, Vector vPos, float fVolume);
			
	public static native int GetPlayingWavePos(int nHandle);
	public static native float GetPlayingWaveTimePos(int nHandle);
    public static native boolean SetPlayingWavePos(int nHandle, int nPos);
    public static native int GetPlayingWaveLen(int nHandle);
	public static native void StopWave(int nHandle);
	public static native boolean PauseWave(int nHandle);
	public static native boolean UnPauseWave(int nHandle);
    public static native boolean IsWavePlaying(int nHandle); 
    
    public static native boolean SetWaveMin(int nHandle, float fMin);
    
    public static native boolean SetWaveVolume(int nHandle, float fVolume);
    public static native float GetWaveVolume(int nHandle);
    
    public static native boolean SetWavePosition(int nHandle, Vector vPos); 
	
    public static native float GetWaveDuration(int nHandle); 
    public static native float GetWaveDuration(String sWaveName);
    // ============================================================ EAX
       
    public static native int ForceEAXEnvironment(int nLevel, float fRatio);
    public static native void UnforceEAXEnvironment();
   
   // ================================================================
   
    
    public static native void SoundSaveState(FileChunk cFC);
    public static native void SoundLoadState(FileChunk cFC);
    
    public static native boolean IsSpeechAvailable();
    
    public static native void Speak(String sText, boolean bInterrupt);
	public static native boolean IsSpeaking();

	public static native void SetSpeechRate(int nRate);
	
    // __AUDIO
    
    public native void TerrainBlocksMove(boolean bBlock);
	public native void TreesBlockMove(boolean bBlock);
	public native void ObjectsBlockMove(boolean bBlock);
	

	// terrain
	public native int GetFacesTerrain();
	public native int GetFacesTrees();
	public native int GetFacesGrass();
	public native int GetFacesObjects();	
	public native int GetFacesObjectsNoLOD();
	
	public native void SetCursorPos(Vector vPos);
    
    // SETTINGS ====================================================================
    
    // VIDEO ======================================================
      
    public static native String EnumResolution(int Index, int Mode);
  
    public static native boolean IsResolutionPresent(int xres, int yres, int bpp);
    public static native boolean IsFSAAPresent(int xres, int yres, int bpp, boolean bFullscreen, int nFSAA);
    public static native boolean IsFSAAPresentMode(int nResolutionMode, int bpp, boolean bFullscreen, int nFSAA);
    public static native boolean Is16bppPresent();
    public static native boolean Is24bppPresent();
    public static native boolean IsShaderPathPresent(int nShaderPath);
	
    public static native void SetResolution(int xres, int yres);
    public static native void SetResolutionMode(int nXres, int nYres);
    public static native void SetBPP(int bpp);
    public static native void SetFSAA(int nFSAA);
    public static native void SetTextureBPP(int bpp);
    public static native void SetFXQuality(int nFXQuality);
    public static native void SetWaterQuality(int nQuality);
    public static native void SetGrassQuality(int nQuality);
	public static native void SetEnvMapQuality(int nQuality);
    public static native void SetPPMode(int nMode);
    public static native void SetShaderPath(int nShaderPath);
    public static native void SetMaterialQuality(int nQuality); 
    public static native void SetTextureQuality(int quality);
    public static native void SetTextureFiltering(int nFiltering);
    public static native void SetFullscreen(boolean Fullscreen);
    public static native void SetLowestDisplayFreq(boolean Lowest); 
    public static native void SetGamma(int gamma);
    public static native void SetShadowQuality(int nQuality); 
    public static native void SetShadowMapSize(int nShadowMapSize);
    public static native void SetMaxRefresh(int nMaxRefresh);
	
    public static native int GetResolutionMode();
    public static native int GetBPP();
    public static native int GetFSAA();
	
    public static native int GetTextureBPP();
    public static native int GetFXQuality();
    public static native int GetWaterQuality();
    public static native int GetGrassQuality();
	public static native int GetEnvMapQuality();
	public static native int GetPPMode();
    public static native int GetShaderPath();
    public static native int GetMaterialQuality();
    public static native int GetTextureQuality();
    public static native int GetTextureFiltering();
    
    public static native boolean GetFullscreen();
    
    public static native int GetGamma();
    
    public static native int GetShadowQuality();
    public static native int GetShadowMapSize();
    public static native int GetMaxRefresh();
    
    public static native void ApplyVideoSettings();
    public static native boolean VideoSettingApplied();
    public static native boolean VideoSettingRestartNeeded();
    
    public static native void SaveVideoSettings(String sFileName);
    
	public static native void SetDefaultEnvMap(String sDefEnvMapName);
    
	
	public static native boolean CheckAndClearCache(String sModVersion, String sMsgText);
	
	// AUDIO ======================================================
    
    public static native void SetAudioAPI(int nAudioAPI);
    public static native void SetAudio3DQuality(int nAudio3DQuality);
    public static native void SetAudioMixFrequency(int nAudioMixFrequency);
    public static native void SetAudioChannels(int nAudioChannels);
    public static native void AudioUseEAX(boolean bEnable);
    public static native void AudioUseSoftwareEAX(boolean bEnable);
    public static native void AudioUseSoftware(boolean bEnable);

    public static native void AudioDisableFXes(boolean bDisable);
    public native void AudioSetExtraSounds01(boolean bEnable);
    
    public static native int GetAudioAPI();
    public static native int GetAudio3DQuality();
    public static native int GetAudioMixFrequency();
    public static native int GetAudioChannels();
    
    public static native boolean IsAudioUsingEAX();
    public static native boolean IsAudioUsingSoftwareEAX();
    public static native boolean IsAudioUsingSoftware();
    
    
    public static native boolean AreAudioFXesDisabled();
    public static native boolean IsAudioPlayingExtraSounds01();

    public static native void SetAudioFXVolume(int nVolume);
    public static native int GetAudioFXVolume();
    
    public static native void SetAudioWaveVolume(int nVolume);
    public static native int GetAudioWaveVolume();
    
    public static native void SetAudioCDVolume(int nVolume);
    public static native int GetAudioCDVolume();
    
    public static native void SetAudioSpeechVolume(int nVolume);
    public static native int GetAudioSpeechVolume();
    
    public static native void ForceNoEAX();
    
    public static native SoundChannelInfo[] GetSoundChannelState();
    
    public static native void EnableShowAllSounds(boolean bEnable);
    
    public static native boolean ApplyAudioSettings();
    public static native void SaveAudioSettings(String sFileName);

    // CONTROLS ============================================================
    
    public static native void SetControllerMouseSensitivity(int iSensitivity);
    public static native int GetControllerMouseSensitivity();
    public static native float GetControllerMouseSensitivityModifier();
    
    public static native void SaveControllerSettings(String sFileName);
    
    // FONT ===============================================================
       
    public static native boolean LoadFont(String sFontID, String sTTFName, int iHeight, int nStyle, String sFormatFile,  boolean bOldStyle, float fWidthScale);
    /**
     * The shorter overloads fill defaults in a chain: no format file, old style off, style 0 and a
     * width scale of 1.0.
     */
    static boolean LoadFont(String sFontID, String sTTFName, int iHeight, int nStyle, String sFormatFile,  boolean bOldStyle)	{	return LoadFont(sFontID, sTTFName, iHeight, nStyle, sFormatFile, bOldStyle, 1.0f);	}
    static boolean LoadFont(String sFontID, String sTTFName, int iHeight, int nStyle)					{	return LoadFont(sFontID, sTTFName, iHeight, nStyle, null, false);	}	
    static boolean LoadFont(String sFontID, String sTTFName, int iHeight)											{	return LoadFont(sFontID, sTTFName, iHeight, 0, null, false);	}	
    
    public static native void ReleaseFont(String sFontID);
    public static native void ReleaseFontTexture(String sFontID);
    public static native void ReleaseFontsTextures();

    public static native void ForceFontCharacterWidth(String sFontID, int Character, int nWidth);

    public static native void SetFontPath(String sPath);
    
    // UI ==================================================================
    
    public static native boolean BlockGameRendering();
    public static native void BlockInputProcessing();
    public static native void UnblockInputProcessing();
    public static native void UnblockGameRendering();
    static native boolean IsGameRenderingBlocked();
    
    //  UI
    // ============================================================

    public static native int GetMediaDrive(boolean nCDOnly);

    public static native boolean CDIsInitialized();
	
	public native static void CDInitialize();    
    public native static void CDAddTrack(String sFileName, int Track);
    public native static void CDPlayGroup (String sFileName);
	
    public native static void CDStop(); 
    public native static void CDPause();
    public native static void CDResume();
	
	public native static void CDRegisterNotificationObject(GameObject cGameObject);

    // INIT GLRenderer
	
	public native static boolean InitGLRenderer(int nRenderer);

    public static native int GetProgressID(int nID, float fMin, float fMax);
        
    public native void DisableTrees();
          
    public native static void StartSoundRecording(String sFileName);    
    public native static void StopSoundRecording();
    
    public native static void StartAVIRecording();
    public native static void StopAVIRecording();
        
    native static void StartInputRecording(String sFileName);
    native static void StopInputRecording();
    
    native static void StartInputPlaying(String sFileName);
    native static void StopInputPlaying();
    
    native static void SetLightmapEnable(boolean bLightmap);
	native static boolean GetLightmapEnable();
	native static void ShutdownLightmapMgr();

    native static void Precache();

    native static void SetRenderGrass(boolean bRender);
    
    final static native void SetRenderSpritesOnly(boolean bActive);
    final static native boolean GetRenderSpritesOnly();
    
    final static native void EnableGameRendering(boolean bEnable);       
    final static native boolean IsGameRenderingEnabled();
	
	//////////////////////////////////////////////////////////////////
	
	private static Random cRand=new Random(0);
	
	/**
	 * cRand starts with seed 0, so every run yields the same sequence until reseeded. Here the
	 * seed is the engine's absolute time cast to long, dropping the fraction, and it is returned
	 * so ResetRandom can replay the sequence later.
	 */
	public static long ResetRandomFromTime()
	{
		long lTime=(long)GameObject.GetAbsoluteTime();
		cRand.setSeed(lTime);
		
		return lTime;
	}
	
	public static void ResetRandom(long iSeed)
	{
		cRand.setSeed(iSeed);
	}
	
	// [0; max)
	public static int RandomInt(int nMax)
	{
		// A zero bound returns 0 without using the generator. Otherwise a negative draw is negated
		// and the remainder taken: a draw of -7 with nMax 5 gives 7 % 5 = 2. Because the dividend
		// is non-negative, a negative nMax still gives a result from 0 to |nMax| - 1.
		if(nMax==0) return 0;
		
		int nRand=cRand.nextInt();
		
		if(nRand<0) nRand=-nRand;
		
		return nRand%nMax;
	}
	
	// [min; max)
	public static int RandomInt(int nMin, int nMax)
	{		
		// A number is drawn before the equal-bounds check, so the sequence advances even when nMin
		// equals nMax. Example: nMin 10, nMax 15, draw 23 gives 10 + 23 % 5 = 13.
		int nRand=cRand.nextInt();
		if(nRand<0) nRand= -nRand;
		
		if(nMin==nMax) return nMin;
		
		return nMin+(nRand%(nMax-nMin));		
	}
	
	// [0; max)
	public static float RandomFloat(float fMax)
	{
		// nextFloat lies in [0, 1), so the result scales into [0, fMax); a negative fMax gives a
		// value in (fMax, 0].
		return  cRand.nextFloat()*fMax;
	}
							 
	// [min, max)
	public static float RandomFloat(float fMin, float fMax)
	{
		// fRand [0.0, 1.0)
		float fRandF = cRand.nextFloat();
		
		// Linear mapping: with fMin 2, fMax 6 and a draw of 0.25, the result is 2 + 0.25 * 4 = 3.
		return  fMin + fRandF *(fMax-fMin);		
	}
	
	public native void EnableDefaultLight(boolean bEnable);
	public native void SetDefaultLight(Vector vDirection, Vector vColor, boolean bEnable);	
	public native void SetDefaultLightColor(Vector vColor);
	public void SetDefaultLightColor(float fR, float fG, float fB)	{ SetDefaultLightColor(Vector.GiveTemp(fR, fG, fB)); }
	public native void SetDynamicLightsRange(float fRange);
	public native float GetDynamicLightsRange();
	public native void SetShadowMapsRange(float fRange);
	public native float GetShadowMapsRange();
	public native void SetShadowMapsMergeSize(int nMergeSize, float fMinDistance, float fMaxDistance);
	
	public static native boolean RotateVector(Vector vVector, float fAngle, Vector vAxis, Vector vResult);
	
	/**
	 * Picks the first declared constructor with no parameters, which may be non-public; every
	 * exception and error, including ClassNotFoundException or an access failure in newInstance,
	 * is caught and printed, leaving the result null.
	 */
	static Object CreateObjectOfClass(String sClassName)
	{
		java.lang.Object cReturing=null;	
		
		try
		{
			Class cWeaponClass = java.lang.Class.forName(sClassName);	
			java.lang.reflect.Constructor[] aConstructors = cWeaponClass.getDeclaredConstructors();

			java.lang.reflect.Constructor cCons = null;	
			for(int i=0;i<aConstructors.length;i++)
			{						
				if(aConstructors[i].getParameterTypes()==null || aConstructors[i].getParameterTypes().length==0)
				{ 	// needs a no-argument constructor
					cCons = aConstructors[i];
					break;						
				}
			}
			
			// Logged only when the test bit is enabled; a class with no parameterless constructor
			// shows "null" here.
			GameObject.CrashLogTest(sClassName+" constructor "+cCons);
						
			if(cCons!=null)
			{
				// For a constructor with no parameters, Java accepts a null argument array in
				// place of an empty one.
				cReturing=cCons.newInstance((java.lang.Object [])null);
			}
			else
			{
				cReturing=null;	
			}
		}
		catch(Throwable e){ e.printStackTrace(); }

		return cReturing;
	}
	
	public static native void DeleteAllSounds();
	
	public static native float GetCPUTime();
	public static native float GetMemTime();
	public static native float GetVideoTime();
	
	// return profile id
	public final static native int ProfileAdd(String sName, String sGroup);
	
	public final static native void ProfileRemove(int nProfileID);
	
	public final static native void ProfileBegin(int nProfileID);
	
	public final static native float ProfileEnd(int nProfileID);
	
	public final static native void ProfileIntervalStart();	
	public final static native float ProfileIntervalEnd();	
	
	public final static native void ProfileBeginEndDumpMode();
	
	public final static native void IndependentLevelRendering(boolean bEnable);	
	public final static native boolean GetIndependentLevelRendering();
	
	
	public static native void ShadersAddDefine(String sName, String sValue);
	public static native void ShadersRemoveDefine(String sName);
	
	
	
	public final static native int MaterialLoad(String sFileName);
	public final static native void MaterialFree(int nMaterialID);
	public final static native void MaterialFreeAll();
	public final static native int MaterialGetID(String sName);
	
	
	public native void MovieRestoreViews(boolean bRestore);
	public native void MovieEnableLevelLogic(boolean bEnable);
 	public native int MoviePlay(String sFileName, boolean bLoop, boolean bSkippable, Movie cMovie);
 	public native void MovieStop(int nMovieID, boolean bForce); 	
 	public native void MovieStopAll(boolean bForce); 	
 	public final native void MoviePause(int nMovieID);
 	public final native void MovieSetRefCamera(Camera cCamera);
 	public final native boolean MovieIsPlaying();
	public final native float MovieGetLength(String sFileName);
	public final native void MovieSetView(int nView);
    public native int MovieFind(String sFileName);
    public native void MovieEnableUpdate(MeshObject cMeshObject, boolean bEnabled);

 	public native static FileChunk NewFile(String sFileName);
    public native static FileChunk NewChunk(int nID, FileChunk cParent);
	public native static FileChunk OpenFile(String sFileName);
    public native static FileChunk LoadChunk(FileChunk cParent);

    public final native static void SetPreCreateMode(boolean bEnable);
    
    // SAVE GAME STUFF ======================================================
    public boolean bSG = false;	
	public boolean bSGLoaded = false;
	public boolean bSGRepeated = false;
	public boolean bLoadingSG = false;
	
	static SGController cSG = null;
	
	/**
	 * Class.newInstance needs an accessible no-argument constructor. Each of the three checked
	 * failures is logged, and a null result is logged again at the end, so a failed call produces
	 * two error lines.
	 */
	public static Object CreateJavaObject(String sClassName)
	{
		Object object = null;
		try
		{  	 
		  Class classDefinition = Class.forName(sClassName);
		  object = classDefinition.newInstance();
		}
		catch(InstantiationException e) 
		{
			CrashLogError("[GameObject.CreateJavaObject] = ERROR! "+e+"\n");
		} 
		catch(IllegalAccessException e) 
		{ 
			CrashLogError("[GameObject.CreateJavaObject] = ERROR! "+e+"\n");
		} 
		catch(ClassNotFoundException e) 
		{ 
			CrashLogError("[GameObject.CreateJavaObject] = ERROR! "+e+"\n");
		}
		if(object==null)
			CrashLogError("[GameObject.CreateJavaObject] Object is null !\n");
		return object;
	}
	
	// states are inner classes constructed with the outer object as the only argument
	public State CreateState(String sStateName)
	{
		// The name must be a binary name that Class.forName accepts, such as "Door$Opening" for a
		// state inner class of Door. The constructor lookup uses the declaring class as its single
		// parameter type, matching how Java compiles a non-static inner class's constructor.
		CrashLogInfo("[GameObject.CreateState()] : State = <"+sStateName+"> \n");
		
		State myState = null;
		Class InnerClass = null;
		
		Class someClass=getClass();
		// Overwritten once the class is found; if the lookup throws, someClass becomes null and
		// marks the failure for the branch below.
		Class[] paramTypes={ someClass };
		try
		{
			InnerClass=Class.forName(sStateName);
			paramTypes=new Class [] { InnerClass.getDeclaringClass() };
		}
		catch(Throwable ee)
		{
				CrashLogError("[GameObject.CreateState()] : Error! State = <"+sStateName+"> not found !\n");
				someClass=null;					
		}
									
		if(someClass!=null)
		{	
			Object Outer = this;
			try
			{
				Object[] initArgs={Outer};
				// getConstructor finds only public constructors, and newInstance fails if this
				// object is not an instance of the declaring class. Any such failure is printed,
				// and null is returned instead of a state.
				Constructor innerConstr  = InnerClass.getConstructor(paramTypes);
				myState=(State)innerConstr.newInstance(initArgs);									
			}
			catch(Throwable eee)
			{
				LogR("Blad przy przelaczaniu do stanu <");
				LogR(sStateName);
				LogR(">\n");
				eee.printStackTrace();
			}						
		}				
		else
		{
			// Reached when Class.forName itself failed; the message names the runtime class of
			// this object.
			LogR("No such state <"+sStateName+"> in class tree <"+getClass().getName()+">\n");
		}
			
		return myState;
	}
	
	public State SGLoadState(FileChunk cFC)
	{
		// Reads the marker written by SGSaveState: -1 means no state and nothing else follows. Any
		// other value is taken to mean a class name and state data follow.
		if(cFC.LoadInt()==-1)
		{
			cFC.Log("[SGLoadState] = null \n");
			return null;
		}
		
		String sStateName = cFC.LoadString();	
		cFC.Log("[SGLoadState] " + sStateName + "\n");
		
		// When CreateState returns null, the state's own data is not read and null is returned.
		State s = CreateState(sStateName);
	
		if(s!=null)
		{		
			s.SGLoad(cFC);
		}		
		
		return s;
	}
	    
    /**
     * Layout per state: an int marker (-1 for none, 1 otherwise), then the runtime class name and
     * whatever State.SGSave writes. SGLoadState reads it back in that order.
     */
    public void SGSaveState(FileChunk cFC, State s) 
	{
		if(s==null) 
		{
			cFC.SaveInt(-1);
			cFC.Log("[SGSaveState] = null \n");
		}		
		else
		{
			cFC.SaveInt(1); 
			cFC.Log("[SGSaveState] " + s.getClass().getName() + "\n");
			String sCurrentState = s.getClass().getName(); // CreateState() loads the same name
			
			cFC.SaveString(sCurrentState);
			s.SGSave(cFC); 
		}
	}
    
    public void SGLoadChunkPostNativeLoad() 
    {
		// cSG must be set before any load reaches here, since it is dereferenced without a null
		// check. When only object states are being loaded, the object's created-during-loading
		// mark is cleared.
		if(cSG.bLoadObjectsStateOnly)
		{
			ClearObjectCreatedDuringLoading();
			return;			
		}    		
    }
    
	public void SGLoadChunk(FileChunk cParentFC)
	{
		cParentFC.Log("[GameObject.SGLoadChunk] Name = <"+GetName()+"> ClassName = <"+getClass().getName()+"> \n");
		
		// The child chunk is read only when its ID matches the one SGSaveChunk writes. Its order
		// is a flag, the native block if the flag is set, then the state marker, name and data,
		// and the chunk is deleted on every path.
		FileChunk cFC = LoadChunk(cParentFC);
		
		if(cFC.GetID()==110)
		{
			// Set only when the expected chunk ID is found, so an object whose chunk did not match
			// keeps bSGLoaded false.
			bSGLoaded=true;
				
			if(cFC.LoadBool())
			{	
				NativeSGLoad(cFC);	
				SGLoadChunkPostNativeLoad();
			}
				
			// This int is the marker from SGSaveState, not an ID: -1 means no state was saved, so
			// CurrentState is cleared and the chunk is freed before the early return.
			int nUniqueID=cFC.LoadInt();
			if(nUniqueID==-1)
			{
				cFC.delete();
				CurrentState=null;
				cFC.Log("[GameObject.SGLoadChunk] - END\n");
				return;
			}
			
			String sStateName=cFC.LoadString();
			
			if(sStateName==null)
				CrashLogError("<"+GetName()+":"+GetUniqueID()+"> state null!!\n");
			else
			{
				cFC.Log("[SGLoadChunk].CurrentState = <"+sStateName+">\n");
				CurrentState=CreateState(sStateName);
		
				int nDolar=sStateName.indexOf('$');
				sStateName=sStateName.substring(nDolar+1);
				
				if(CurrentState!=null)
					CurrentState.SGLoad(cFC);
			}				
		}	
		
		cFC.delete();
		
		cParentFC.Log("[GameObject.SGLoadChunk] - END\n");
	}	

	public void SGSaveChunk(FileChunk cFCParent)
	{
		// A unique ID of -1 saves no native block; only the flag and the state are written, and
		// the log line names the class without calling GetName.
		int nUniqueID=GetUniqueID();
		if(nUniqueID!=-1)
		 	cFCParent.Log("[GameObject.SGSaveChunk] Name = <"+GetName()+"> ClassName = <"+getClass().getName()+"> \n");
		else
			cFCParent.Log("[GameObject.SGSaveChunk] Object with UniqueID = <"+-1+"> ClassName = <"+getClass().getName()+"> \n");
			
		FileChunk cFC = NewChunk(110, cFCParent);

		// bSGRepeated is set on the first save and nothing here resets it, so every later save of
		// the same object logs the warning but still writes a full chunk.
		if(bSGRepeated)
			cFC.Log("[GameObject.SGSaveChunk] SG-WARNING! Object was already saved ! \n");
		bSGRepeated=true;

		// The flag tells SGLoadChunk whether a native block follows, so both sides must agree on
		// the order.
		cFC.SaveBool(nUniqueID!=-1);

		if(nUniqueID!=-1)
			NativeSGSave(cFC);		
			
		SGSaveState(cFC, CurrentState);
		
		cFC.delete();
				
		cFCParent.Log("[GameObject.SGSaveChunk] - END\n");
		
	}
	
	public native boolean NativeSGLoad(FileChunk cFC);
	
	public native boolean NativeSGSave(FileChunk cFC);
	
	public native void NativeUpdateState();
	
	public native void MovieSaveState(FileChunk cFC);
	public native void MovieLoadState(FileChunk cFC);
	
	// SG SAVE GAME =============================================	
	
	public void SGUpdate()	
	{
		// Module instances are excluded, so their current state never receives SGUpdate from here.
		if(CurrentState!=null)
		{
			if( !(this instanceof Module) )
				CurrentState.SGUpdate();
		}
	
	};
	
	public native void TimeWarp(float fSeconds);
	
	public static final native void SetMaxUpdateInterval(float fInterval);
    public static final native void SetMaxPhysicsUpdateInterval(float fInterval);

    static native void DeleteUnusedMeshes();     
    public native void EnableWater(boolean bEnable);
    
    String CountMe()
    {
    	// Counts objects of this object's runtime class and formats "ClassName: n"; a null result
    	// from the engine is reported as 0.
    	GameObject[] tab=GetObjectsOfClass(getClass().getName());
    	if (tab==null)
    	{
    		return getClass().getName()+": "+0;
    	}
    	else
    	{
    		return getClass().getName()+": "+tab.length;
    	}
    }    
    
    String CountOfClass(String sClass)
    {
    	// Same format as CountMe for any class name, built on GetObjectsOfClass.
    	GameObject[] tab=GetObjectsOfClass(sClass);
    	if (tab==null)
    	{
    		return sClass+": "+0;
    	}
    	else
    	{
    		return sClass+": "+tab.length;
    	}
    }
    
    String CountFromClass(String sClass)
    {
    	// Differs from CountOfClass only in using GetObjectsFromClass for the query; a null result
    	// also counts as 0.
    	GameObject[] tab=GetObjectsFromClass(sClass);
    	if (tab==null)
    	{
    		return sClass+": "+0;
    	}
    	else
    	{
    		return sClass+": "+tab.length;
    	}
    }
    
    public final native int GetMovieObjectPtr(String sName);
    public final native ControlObject GetMovieObject(String sName);    
        
    public static native GameObject GetEditorAttributeObject(String sAttrName);
    public native boolean  SetEditorAttribute(String sAttrName, GameObject cObject);
    
    public native boolean  IsAssignable(String sClassName);    	
    public void OnEditorObjectAdd(GameObject[] aSelectedObjects, GameObject new_object) {}	
	public void OnEditorObjectClone(GameObject cloned_object, GameObject new_object, boolean special_clone) {}	
    public native void EditorMarkAttributeToSave(String sAttrName);    
	public void OnEditorObjectDel() {}
	
	public static native ExpressionValue EvaluateExpressionGeneric(String sExpression);
	public static float EvaluateExpression(String sExpression) 
	{ 
		// A failed evaluation (null) is logged and gives 0.0, and a non-float result gives 0.0
		// silently, so a caller cannot tell either case from a real zero.
		ExpressionValue cVal = EvaluateExpressionGeneric(sExpression);
		if (cVal== null)
		{
			CrashLogInfo("[GameObject.EvaluateExpression] Eval error for expression <" + sExpression  + ">\n");
			return 0.0f;
		}
		
		if (cVal.IsFloat()) 
		{
			return cVal.GetValueFloat();
		}
		
		return 0.0f;
		
	}
	public float Eval(String sExpression) { return EvaluateExpression(sExpression);	}
	public String StringEval(String sExpression) { 
		
		// Returns null both on evaluation failure and when the result is not a string.
		ExpressionValue cVal = EvaluateExpressionGeneric(sExpression);
		if (cVal!=null && cVal.IsString()) 
			return cVal.GetValueString();
		
		return null;
		}
	
	static native String ProcessExpressionVariablesInText(String sText); 
	
	public static native int GetVariableValue(String sVarName);
	public static native void SetVariableValue(String sVarName, int nValue);
	public static native void AddExpressionObject(Object cObject, String sAlias);
	public static native Object GetExpressionObject(String sAlias);
    public static native void RemoveExpressionObject(String sAlias);
    public static native void RemoveExpressionObject(GameObject cObject);
    
    // actions: links the non-null entries in order and invokes the first one
	public static void InvokeActionChain(Action[] aChain)
   	{
    	// Links each non-null action to the next non-null one and clears the last link; every
    	// cNext in the array is overwritten. For [A, null, B, null], A.cNext becomes B, B.cNext
    	// becomes null, and only A.Invoke is called here. An array with no non-null entries
    	// invokes nothing.
    	if(aChain==null) return;   		
    	
    	Action cFirst=null;
    	for(int i=0; i < aChain.length; i++) 
    	{
    		Action cAct=aChain[i];
    		if(cAct==null) continue;
    		
    		if(cFirst==null) cFirst=cAct;    		
    		
    		cAct.cNext=null;    
			
    		if((i+1) < aChain.length) 
    		{
    			for(int j=i+1; j < aChain.length; j++)
    			{
    				if(aChain[j]!=null) { cAct.cNext=aChain[j]; break; }
    			}
    		}
    	}    	    
		    	
    	if(cFirst!=null) cFirst.Invoke();
   	}
   	
   	public static String GetFieldNameForIntValue(Class cClass, int nValue, String sNamePrefix)
	{
		// Scans public static fields, inherited ones included, optionally only those whose names
		// start with the prefix. Fields that getInt cannot read, such as a String or float
		// constant, throw IllegalArgumentException and are skipped. The first match in getFields
		// order wins.
		Field[] aFields=cClass.getFields();
		
		for(int i=0;i<aFields.length;i++)
		{
			try
			{
				if(Modifier.isStatic(aFields[i].getModifiers())==true)
				{
					if( sNamePrefix==null || aFields[i].getName().startsWith(sNamePrefix)==true )
					{
						if(aFields[i].getInt(null)==nValue) return aFields[i].getName();
					}
				}
			}
			catch(IllegalAccessException e){}
			catch(IllegalArgumentException e){}
		}
		
		return "field with value "+nValue+" not found";
	}    	
	
	static  float CalcSplineD(float A, float B, float C, float D, float T)
	{
		// Derivative of the Catmull-Rom segment from B to C at T in [0, 1]. With A=0, B=0, C=1,
		// D=1 and T=0.5: fa=-1, fb=1.5, fc=0.5, so the result is -0.75 + 1.5 + 0.5 = 1.25.
		float fa = 0.5f*(3.f*B+D-A-3.f*C);
  		float fb = A+2.f*C-0.5f*(5.f*B+D);
   		float fc =   0.5f*(C-A);
   		return 3.f*T*T*fa+2.f*T*fb+fc;
	} 
   	
   	// CHEAT FOR DEBUG ----------------------------------------------------------------
   	
   	public native void SetRenderDebugVis(boolean bEnable);
	
	/**
	 * Forwards the flag to the native SetRenderDebugVis.
	 */
	public void DebugVis(boolean bEnable) { SetRenderDebugVis(bEnable); }
	
	public static native void DefineDebugLine(String sLineName, Vector vPointPos);
	public static native void DefineDebugLine(Vector vStart, Vector vEnd);
	public static native void DefineDebugLine(String sLineName, String sGameObjPosName, Vector vOffset);
	
	public static native void DefineDebugLineArray(String sLineName, Vector vPointPos);
	public static native void DefineDebugArrow(String sLineName, Vector vPointPos, boolean bLineless);
	public static native void DefineDebugArrow(String sLineName, String sGameObjPosName, Vector vPointPos, boolean bLineless);
	public static native void DefineDebugArrowArray(String sLineName, Vector vPointPos, boolean bLineless);

   	
	public static native String TextToUpperCase(String sText);
	public static native String TextToLowerCase(String sText);
	
	public final native static void EnableColorMips(int nFormat, int nLevel, boolean bEnable);
	
	/**
	 * Starts true; SetDebug(false) makes every ShowInfo variant return without drawing.
	 */
	boolean m_bDebug=true;	// show debug info on screen
	
	void SetDebug(boolean bSet) { m_bDebug=bSet; }
	
	void ShowInfo(String sText, int nPos)	// displays infotext on the screen
	{
		if(m_bDebug==false) return;
		
		// Text is drawn only when the object has a module; otherwise the call silently does
		// nothing.
		Module cModule = GetModule();
		if(cModule!=null) Tools.ShowInfo(sText, cModule, nPos);
	}
	
	void ShowCenterInfo(String sText)	{	ShowInfo(sText, Tools._INFO_POS_CENTER);	}	// centered text
	void ShowTopInfo(String sText)		{	ShowInfo(sText, Tools._INFO_POS_TOP);		}	// top - aligned text (text labels)
	void ShowBottomInfo(String sText)	{	ShowInfo(sText, Tools._INFO_POS_BOTTOM);	}	// bottom - aligned text
	
	public static String GetPathFromFilename(String sFilename)
	{
		if (sFilename == null)
			return null;

		// Keeps everything up to and including the last '/' or '\\', so "data/maps\\a.txt" gives
		// "data/maps\\". A name with neither separator gives null, not an empty string.
		int lastSlash = sFilename.lastIndexOf('/');
		int lastBackslash = sFilename.lastIndexOf('\\');
		
		int nameStart = Math.max(lastSlash,lastBackslash);
			
		if (nameStart != -1)
			return sFilename.substring(0,nameStart+1);

		return null;
	}
	
	public static String GetNameFromFilename(String sFilename)
	{
		if (sFilename == null)
			return null;

		// Returns the part between the last separator and the last dot: "dir/file.tar.gz" gives
		// "file.tar". If the last dot comes before the last separator, as in "dir.v2/readme", the
		// name runs to the end and gives "readme". An empty string or a trailing separator gives
		// null, and ".hidden" gives an empty string because the dot is at index 0.
		int lastDot = sFilename.lastIndexOf('.');
		int lastSlash = sFilename.lastIndexOf('/');
		int lastBackslash = sFilename.lastIndexOf('\\');
		
		int nameStart = Math.max(lastSlash,lastBackslash);
		int nameEnd = lastDot-1;
			
		if (sFilename.length() == 0)
			return null;
		
		if ( nameStart >= sFilename.length() - 1)
			return null;
		
		// If the last dot is before the last slash, assume that the file has no extension
		if (nameEnd < nameStart)
			nameEnd = sFilename.length() - 1;
		
		return sFilename.substring(nameStart+1, nameEnd+1);
	}
	
	public static String GetExtFromFilename(String sFilename)
	{
		if (sFilename == null)
			return null;
		
		// Keeps the dot: "a.b.txt" gives ".txt". A name without any dot gives null.
		int lastDot = sFilename.lastIndexOf('.');
		
		if (lastDot != -1)
			return sFilename.substring(lastDot);

		return null;
	}
	
	public static String GetNameExtFromFilename(String sFilename)
	{
		if (sFilename == null)
			return null;

		int lastBkSlash = sFilename.lastIndexOf('\\');
		int lastSlash = sFilename.lastIndexOf('/');
		
		// Adding 1 turns "no separator" (-1) into 0, so "file.txt" is returned whole. A trailing
		// separator or an empty string gives null.
		int nameStart = Math.max(lastBkSlash,lastSlash)+1;
		
		if (nameStart < sFilename.length())
			return sFilename.substring(nameStart);

		return null;
	}
	
	public native void SetTerrainType(float fX, float fY, int nType);
	public native int GetTerrainType(float fX, float fY);
	public native int GetTerrainTypeSmooth(float fX, float fY, int nRadius);
	public native void SetTerrainMapValue(int nMap, float fX, float fY, int nValue);
	public native int GetTerrainMapValue(int nMap, float fX, float fY);
	public native int GetTerrainMapValueSmooth(int nMap, float fX, float fY, int nRadius);
	public native int GetNearestTreesInRadius(Vector vCenter, float fRadius, int[] aTrees, int nMax, boolean bIgnoreFlags);
	public native void GetTreePos(int nTree, Vector vResult);
	public native void GetTreeUp(int nTree, Vector vResult);
	public native void GetTreeForward(int nTree, Vector vResult);
	public native void GetTreeLeft(int nTree, Vector vResult);
	public native void GetTreeScale(int nTree, Vector vResult);
	public native void RemoveTree(int nTree);
	public native void ShowTree(int nTree, boolean bShow);
    public native void ShowTreeByID(int nTreeID, boolean bShow);
	public native void ShowAllTrees(boolean bShow);
	public native int GetTreeID(int nTree);
	public native int GetTreeFromID(int nTreeID);
	public native void GetTreeExtents(int nTreeID, Vector vMin, Vector vMax);
	public native boolean RaytraceTree(int nTreeID, Vector vStart, Vector vEnd, Collision cCollision);
	public native int GetTreeType(int nTreeID);
	public native int GetTreeTypeForMesh(String sMesh);
	
	public native int  GetNearestObjectsInRadiusPtr(Vector vCenter, float fRadius, int[] aObjects, int nMax,ControlObject cExclude);
	public native int  GetNearestObjectsInRadius(Vector vCenter, float fRadius, ControlObject[] aObjects, int nMax,ControlObject cExclude);
	public native boolean  IsCreatedDuringLoading();
	public native void ClearObjectCreatedDuringLoading();
	public String GetDescription() {return "GameObject::GetDescription()"; }
	
	public native void  EnableRenderComment(boolean bEnable);
	
	// orders objects by unique id
	public int compareTo( Object o )
	{
		// Throws ClassCastException for an argument that is not a GameObject. Comparing with <
		// instead of subtracting avoids int overflow, so IDs at opposite ends of the int range
		// still order correctly.
		GameObject obj = (GameObject)o;
		
		int nID = GetUniqueID();
		int nObjID = obj.GetUniqueID();
		
		if (nID == nObjID) return 0;
		if (nID < nObjID) return -1;
		
		return 1;
	}
	
	// Registry
	public native static String RegKeyReadString(String sName, String sKeyName);
	
	// Checksums
	public native static int FileCRC32(String sFileStorage, int nChunkCount, int nChunkSize);
    
	public native static void UpdateGhostCode(String sChecksumGhost);
	
	//Class Hashes
	public static native int GetClassGUID(String sClassName);
	public static native String GetClassByGUID(int nGUID);
	
	public static native String GetLocale();	
	public static native String GetLocaleID();
	public static native String GetRegionID();
	
	public native static void SetSafeMode(boolean bEnable);
	
	public native static boolean CopyFile(String sSourcePath, String sDestPath);
	
	// Post processing
	public native static boolean PPInitialize(String sEffectsPoolFilename);
	public native static boolean PPSetRenderLoop(String sRenderLoopEffectFilename);
	public native static boolean PPSetSlotEffect(String sSlotName, String sEffectFilename);
	
	public native static boolean PPIsEnabled();
	public native static void PPEnable(boolean bEnable);
	
	public native static int GetVSVersion();
	public native static int GetPSVersion();
	
	public native void GetAmbientInRadius(Vector vCenter, Vector vAmbient, float fRadius);
	public native int GetLightsInRadius(StaticLight[] atResult, int nMaxResults, Vector vWorldPoint, float fRadius);
	
	public native static String StringEncrypt(String sText);
	public native static String StringDecrypt(String sText);
	
	public native static boolean IsMultiplayerAllowed();
	
	public native static void EnableDisconnectTimeout(boolean bEnable);
	
	public native static String GetWindowsUserName();
	public native static String GetWindowsCompName();
	
	
	public native static void DumpMeshesWithNoCollHull();
	
	public native static void ResetPerformanceTest();
	
	public native int ASEQuery_Initialize(boolean bLog);
	public native static void ASEQuery_Shutdown();
	public native static void ASEQuery_Status(String sGameType, String sGameVersion, String sServer, String sServerName, boolean bPassword, int iNumPlayers, int iMaxPlayers);
    public native static void ASEQuery_AddRule(String sName, String sValue);
    public native static void ASEQuery_AddPlayer(String sName, String sFrag, String sTeam, String sSpecies, String sRank, String sPing);
	
    /**
     * The shorter overloads default to no limits, no exempt value and clipping enabled.
     */
    public boolean SetMemberValue(String sMemberName, String sNewValue) {  return SetMemberValue(this, sMemberName, sNewValue); }
    public static boolean SetMemberValue(Object cObj, String sMemberName, String sNewValue) { return SetMemberValue( cObj, sMemberName, sNewValue, null, null ); }
    public static boolean SetMemberValue(Object cObj, String sMemberName, String sNewValue, String sMinValue, String sMaxValue) { return SetMemberValue( cObj, sMemberName, sNewValue, sMinValue, sMaxValue, null, true); }
	// values outside [min, max] are clipped when bClipValue is set, otherwise rejected; sOkValue skips the limit check
	public static boolean SetMemberValue(Object cObj, String sMemberName, String sNewValue, String sMinValue, String sMaxValue, String sOkValue, boolean bClipValue)
	{
		try
	    {
			// getField sees only public fields, inherited ones included. A missing name throws
			// NoSuchFieldException, which ends in the outer catch: it logs, prints the trace and
			// returns false.
			Field fField = cObj.getClass().getField(sMemberName);	
			Class cFieldType = fField.getType(); 
			
			// Each limit applies only when its text is non-null and non-empty. A new value equal
			// to sOkValue disables both, so a sentinel such as "-1" can bypass a minimum of "0".
			boolean bCheckLow=(sMinValue!=null && sMinValue.length()>0);
			boolean bCheckHigh=(sMaxValue!=null && sMaxValue.length()>0);
			
			if(sNewValue!=null && sOkValue!=null && sNewValue.equals(sOkValue))
				bCheckHigh=bCheckLow=false;
			
			
			// Resolved once and cached in cStringClass; a String field takes sNewValue as is, null
			// included, with no limit checks.
			Class cString=cStringClass;
			if(cString==null)
			{
				try
				{
					cString=Class.forName("java.lang.String"); 
				}
				catch(ClassNotFoundException e)
				{
					throw new NoClassDefFoundError(e.getMessage());
				}
				cStringClass=cString;				
			}
			
			
			if(cFieldType==cString)
			{
				fField.set(cObj, sNewValue);
			}
			else if (cFieldType==float.class)
			{
				// Parsing the value or either limit can fail, and any exception returns false with
				// the field unchanged. Example: min "0", max "10", value "12" stores 10 when
				// clipping, or returns false otherwise.
				float fNewValue = 0;
				try 
				{
					fNewValue=Float.parseFloat(sNewValue);
					if (bCheckLow)
					{
						float fMinValue=Float.parseFloat(sMinValue);
						if(fNewValue<fMinValue) 
						{
							if (!bClipValue) return false;
							fNewValue=fMinValue;
						}
					}
					if (bCheckHigh)
					{
						float fMaxValue=Float.parseFloat(sMaxValue);
						if(fNewValue>fMaxValue) 
						{
							if (!bClipValue) return false;
							fNewValue=fMaxValue;
						}
					}
				}
				catch(Exception e)
				{
					return false; 
				}
				fField.setFloat(cObj, fNewValue);
			}
			else if (cFieldType==int.class)
			{
				// Same rule as the float branch with Integer.parseInt, so "3.5" or a value outside
				// the int range returns false.
				int iNewValue = 0;
				try 
				{
					iNewValue=Integer.parseInt(sNewValue);
					if (bCheckLow)
					{
						int iMinValue=Integer.parseInt(sMinValue);
						if(iNewValue<iMinValue)
						{
							if (!bClipValue) return false;
							iNewValue=iMinValue;
						}
					}
					if (bCheckHigh)
					{
						int iMaxValue=Integer.parseInt(sMaxValue);
						if(iNewValue>iMaxValue)
						{
							if (!bClipValue) return false;
							iNewValue=iMaxValue;
						}
					}
				}
				catch(Exception e)
				{
					return false; 
				}
				fField.setInt(cObj, iNewValue);
			}
			else if (cFieldType==boolean.class)
			{
				boolean bNewValue = false;
				try 
				{
					// Boolean(String) yields true only for "true" in any letter case and false for
					// anything else, null included; no limits apply and no text is rejected.
					bNewValue=new Boolean(sNewValue);
				}
				catch(Exception e)
				{
					return false; 
				}
				fField.setBoolean(cObj, bNewValue);
			}
			else if (cFieldType==byte.class)
			{
				// Byte, double, long and short follow the same parse, check and clip steps with
				// their own parsers; a value outside the type's range fails to parse and returns
				// false.
				byte iNewValue = 0;
				try 
				{
					iNewValue=Byte.parseByte(sNewValue);
					if (bCheckLow)
					{
						byte iMinValue=Byte.parseByte(sMinValue);
						if(iNewValue<iMinValue)
						{
							if (!bClipValue) return false;
							iNewValue=iMinValue;
						}
					}
					if (bCheckHigh)
					{
						byte iMaxValue=Byte.parseByte(sMaxValue);
						if(iNewValue>iMaxValue)
						{
							if (!bClipValue) return false;
							iNewValue=iMaxValue;
						}
					}
				}
				catch(Exception e)
				{
					return false; 
				}
				fField.setByte(cObj, iNewValue);
			}
			else if (cFieldType==double.class)
			{
				double iNewValue = 0;
				try 
				{
					iNewValue=Double.parseDouble(sNewValue);
					if (bCheckLow)
					{
						double iMinValue=Double.parseDouble(sMinValue);
						if(iNewValue<iMinValue)
						{
							if (!bClipValue) return false;
							iNewValue=iMinValue;
						}
					}
					if (bCheckHigh)
					{
						double iMaxValue=Double.parseDouble(sMaxValue);
						if(iNewValue>iMaxValue)
						{
							if (!bClipValue) return false;
							iNewValue=iMaxValue;
						}
					}
				}
				catch(Exception e)
				{
					return false; 
				}
				fField.setDouble(cObj, iNewValue);
			}
			else if (cFieldType==long.class)
			{
				long iNewValue = 0;
				try 
				{
					iNewValue=Long.parseLong(sNewValue);
					if (bCheckLow)
					{
						long iMinValue=Long.parseLong(sMinValue);
						if(iNewValue<iMinValue)
						{
							if (!bClipValue) return false;
							iNewValue=iMinValue;
						}
					}
					if (bCheckHigh)
					{
						long iMaxValue=Long.parseLong(sMaxValue);
						if(iNewValue>iMaxValue)
						{
							if (!bClipValue) return false;
							iNewValue=iMaxValue;
						}
					}
				}
				catch(Exception e)
				{
					return false; 
				}
				fField.setLong(cObj, iNewValue);
			}
			else if (cFieldType==short.class)
			{
				short iNewValue = 0;
				try 
				{
					iNewValue=Short.parseShort(sNewValue);
					if (bCheckLow)
					{
						short iMinValue=Short.parseShort(sMinValue);
						if(iNewValue<iMinValue)
						{
							if (!bClipValue) return false;
							iNewValue=iMinValue;
						}
					}
					if (bCheckHigh)
					{
						short iMaxValue=Short.parseShort(sMaxValue);
						if(iNewValue>iMaxValue)
						{
							if (!bClipValue) return false;
							iNewValue=iMaxValue;
						}
					}
				}
				catch(Exception e)
				{
					return false; 
				}
				fField.setShort(cObj, iNewValue);
			}
			
			// Field types not handled above, such as char or object types, are left unchanged, and
			// the call still returns true.
			return true;
	    }
	    catch (Throwable e)
	    {
	    	CrashLogError("FIELD "+cObj+".<"+sMemberName+"> doesn't exist");
	    	e.printStackTrace();
	    	return false;
	    }
	}
	
	public String GetMemberValue(String sMemberName)
	{
		return GetMemberValue(this, sMemberName);
	}
	public static String GetMemberValue(Object cObj, String sMemberName)
	{
		try
	    {
			// Same public-field lookup as SetMemberValue. Any reflective failure is caught, logged
			// and returned as null.
			Field fField = cObj.getClass().getField(sMemberName);	
			Class cFieldType = fField.getType(); 
			
			Class cString=cStringClass;
			if(cString==null)
			{
				try
				{
					cString=Class.forName("java.lang.String"); 
				}
				catch(ClassNotFoundException e)
				{
					throw new NoClassDefFoundError(e.getMessage());
				}
				cStringClass=cString;				
			}
						
			// A String field returns its value directly, which can be null. Each primitive goes
			// through String.valueOf, so a float 2 reads back as "2.0".
			if(cFieldType==cString)
			{
				return (String)fField.get(cObj);
			}
			else if (cFieldType==int.class)
			{
				return String.valueOf( fField.getInt(cObj) );
			}
			else if (cFieldType==byte.class)
			{
				return String.valueOf( fField.getByte(cObj) );
			}
			else if (cFieldType==float.class)
			{
				return String.valueOf( fField.getFloat(cObj) );
			}
			else if (cFieldType==double.class)
			{
				return String.valueOf( fField.getDouble(cObj) );
			}
			else if (cFieldType==boolean.class)
			{
				return String.valueOf( fField.getBoolean(cObj) );
			}
			else if (cFieldType==long.class)
			{
				return String.valueOf( fField.getLong(cObj) );
			}
			else if (cFieldType==short.class)
			{
				return String.valueOf( fField.getShort(cObj) );
			}
			
			// Unhandled field types give null, the same result as a failure.
			return null;
	    }
	    catch (Throwable e)
	    {
	    	CrashLogError("FIELD "+cObj+".<"+sMemberName+"> doesn't exist");
	    	e.printStackTrace();
	    	return null;
	    }
		
	}
	
	public native void ReloadAllConstraints(float fTransitionTime);
		
	public native void ReloadIKScripts(float fTransitionTime);
	
	public static native void CheckEllipticalConstraints( Vector vBaseNormal, Vector vLocalAxis, Vector vRelativeBoneDir, float fLatitudeMin, float fLatitudeMax, float fLongitudeMin, float fLongitudeMax, Vector vConstrainedDir);			
	
	/**
	 * Lazily filled class caches shared by RegisterFields, RegisterFieldsOld, SetMemberValue and
	 * GetMemberValue; each stays null until the first method that needs it runs.
	 */
	static Class cEnumClass;
	static Class cGameObjectClass;
	static Class cStringClass;
}
