// Part of a plain stand-in for the game engine, not the engine: the objects.
// Creates script objects by class name as the engine does (constructor, id through SetThisID,
// module, then OnCreate and OnPostCreate), deletes them (OnDestroy), keeps their ids, names, modules
// (telling a module of its activation: OnActivate / OnDeactivate), states,
// key and mouse input requests and the GUI's (sprites that take keys or the mouse, captures, the
// pointer, the sprites' order), and answers the queries by class and by name.
// A module is being created (its level loaded) until its OnCreate has run: the objects created in it
// meanwhile are its level's, post-created once it is (after its own OnPostCreate, in their order).
package engine;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.URI;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class Objects
{
	// What the engine keeps of one object
	static class Info
	{
		int m_nID;
		String m_sName = "";
		String m_sSkinName;
		Object m_cModule;
		boolean m_bActiveOnModule = true;
		boolean m_bDeleting;
		List<Object> m_lLevel;		// a module being created: its objects waiting for OnPostCreate
		int m_nNextSaveID = 1;		// a module: the save-game id its next object gets
	}

	static final Map<Integer, Object> sm_mByID = new LinkedHashMap<>();
	static final Map<Object, Info> sm_mInfo = new IdentityHashMap<>();
	static final LinkedHashSet<Object> sm_sActiveModules = new LinkedHashSet<>();
	static final LinkedHashSet<Object> sm_sKeyRequests = new LinkedHashSet<>();
	static Object sm_cKeyExclusive;
	static final LinkedHashSet<Object> sm_sMouseAxisRequests = new LinkedHashSet<>(), sm_sMouseButtonRequests = new LinkedHashSet<>();
	static Object sm_cMouseAxisExclusive, sm_cMouseButtonExclusive;
	static final LinkedHashSet<Object> sm_sKbSprites = new LinkedHashSet<>(), sm_sMouseSprites = new LinkedHashSet<>();
	static Object sm_cKbCapture, sm_cMouseCapture;
	static final Map<Object, Long> sm_mRaised = new IdentityHashMap<>();
	static int sm_nRaises;
	static int sm_nNextID = 1;
	static boolean sm_bDedicated;
	static boolean sm_bExit;

	static final Map<String, Integer> sm_mClassIDs = new HashMap<>();
	static final List<String> sm_lClassNames = new ArrayList<>();
	static List<Class<?>> sm_lScriptClasses;

	static void Reset()
	{
		sm_mByID.clear();
		sm_mInfo.clear();
		sm_sActiveModules.clear();
		sm_sKeyRequests.clear();
		sm_cKeyExclusive = null;
		sm_sMouseAxisRequests.clear();
		sm_sMouseButtonRequests.clear();
		sm_cMouseAxisExclusive = sm_cMouseButtonExclusive = null;
		sm_sKbSprites.clear();
		sm_sMouseSprites.clear();
		sm_cKbCapture = sm_cMouseCapture = null;
		sm_mRaised.clear();
		Host.Reset();
		sm_nNextID = 1;
		sm_bDedicated = false;
		sm_bExit = false;
	}

	static Info InfoOf(Object cObject)
	{
		return cObject == null ? null : sm_mInfo.get(cObject);
	}

	// The engine's part of an object the scripts made with `new` (id 0, not in the queries)
	static Info Touch(Object cObject)
	{
		return sm_mInfo.computeIfAbsent(cObject, c -> new Info());
	}

	static List<Object> Live()
	{
		return new ArrayList<>(sm_mByID.values());
	}

	static boolean IsModule(Object cObject)
	{
		Class<?> cModule = Natives.ScriptClass(cObject.getClass(), "Module");
		return cModule != null && cModule.isInstance(cObject);
	}

	// Constructs the class by name as the engine does; bInit also calls OnCreate (and OnPostCreate).
	// cCreator is the object asking (its module becomes the new object's module), or null.
	static Object Create(String sClass, Object cCreator, boolean bInit, Class<?> cNear)
	{
		Class<?> cClass = Natives.ScriptClass(cNear, sClass);
		if (cClass == null)
		{
			Logs.Print("[engine] CreateObject: no class <" + sClass + ">\n");
			return null;
		}
		if (!sm_bScriptsLoaded)
			LoadScripts(cClass);
		Object cObject;
		try
		{
			Constructor<?> cCtor = cClass.getDeclaredConstructor();
			cCtor.setAccessible(true);
			cObject = cCtor.newInstance();
		}
		catch (ReflectiveOperationException e)
		{
			Logs.Print("[engine] CreateObject: cannot construct <" + sClass + ">: " + (e.getCause() != null ? e.getCause() : e) + "\n");
			if (e.getCause() != null)
				e.getCause().printStackTrace(System.out);
			return null;
		}
		Info cInfo = Touch(cObject);
		cInfo.m_nID = sm_nNextID++;
		sm_mByID.put(cInfo.m_nID, cObject);
		Natives.Invoke(Natives.FindMethod(cObject.getClass(), "SetThisID", int.class), cObject, cInfo.m_nID);
		Natives.SetField(cObject, "bDeletedInEngine", Boolean.FALSE);
		if (IsModule(cObject))
		{
			cInfo.m_cModule = cObject;
			cInfo.m_lLevel = new ArrayList<>();
		}
		else if (cCreator != null)
			cInfo.m_cModule = IsModule(cCreator) ? cCreator : InfoModule(cCreator);
		// an object of a module takes its save-game id from the module, in the order the module's
		// objects are made (the same level made again gives its objects the same ids)
		if (InfoOf(cInfo.m_cModule) != null && cInfo.m_cModule != cObject)
			Chunks.sm_mUniqueIDs.put(cObject, InfoOf(cInfo.m_cModule).m_nNextSaveID++);
		if (bInit)
			Init(cObject);
		return cObject;
	}

	static Object InfoModule(Object cObject)
	{
		Info cInfo = InfoOf(cObject);
		return cInfo != null ? cInfo.m_cModule : null;
	}

	static void Init(Object cObject)
	{
		Natives.Invoke(Natives.FindMethod(cObject.getClass(), "OnCreate"), cObject);
		Info cInfo = InfoOf(cObject), cModule = InfoOf(InfoModule(cObject));
		if (cModule != null && cModule != cInfo && cModule.m_lLevel != null)
		{
			cModule.m_lLevel.add(cObject);
			return;
		}
		List<Object> lLevel = cInfo != null && cInfo.m_lLevel != null ? cInfo.m_lLevel : new ArrayList<>();
		if (cInfo != null)
			cInfo.m_lLevel = null;
		Natives.Invoke(Natives.FindMethod(cObject.getClass(), "OnPostCreate"), cObject);
		for (Object cObj : lLevel)
		{
			if (InfoOf(cObj) != null)
				Natives.Invoke(Natives.FindMethod(cObj.getClass(), "OnPostCreate"), cObj);
		}
	}

	static void Delete(Object cObject)
	{
		// OnDestroy runs while the object is still held (its module, id and name still answer)
		Info cInfo = sm_mInfo.get(cObject);
		if (cInfo == null || cInfo.m_bDeleting)
			return;
		cInfo.m_bDeleting = true;
		Natives.Invoke(Natives.FindMethod(cObject.getClass(), "OnDestroy"), cObject);
		sm_mInfo.remove(cObject);
		if (cInfo.m_nID != 0)
			sm_mByID.remove(cInfo.m_nID);
		Clock.Forget(cObject);
		Space.sm_mPlaces.remove(cObject);
		sm_sKeyRequests.remove(cObject);
		if (sm_cKeyExclusive == cObject)
			sm_cKeyExclusive = null;
		sm_sMouseAxisRequests.remove(cObject);
		sm_sMouseButtonRequests.remove(cObject);
		if (sm_cMouseAxisExclusive == cObject)
			sm_cMouseAxisExclusive = null;
		if (sm_cMouseButtonExclusive == cObject)
			sm_cMouseButtonExclusive = null;
		sm_sKbSprites.remove(cObject);
		sm_sMouseSprites.remove(cObject);
		Sprite_ClearCaptureKeyboard(cObject);
		Sprite_ClearCaptureMouse(cObject);
		sm_sActiveModules.remove(cObject);
		Natives.SetField(cObject, "bDeletedInEngine", Boolean.TRUE);
		// A module takes its objects with it
		for (Object cOther : Live())
		{
			Info cOtherInfo = InfoOf(cOther);
			if (cOtherInfo != null && cOtherInfo.m_cModule == cObject)
				Delete(cOther);
		}
	}

	static int IDOf(Object cObject)
	{
		Info cInfo = InfoOf(cObject);
		return cInfo != null ? cInfo.m_nID : 0;
	}

	static int[] IDs(List<Object> lObjects)
	{
		int[] aIDs = new int[lObjects.size()];
		for (int i = 0; i < aIDs.length; i++)
			aIDs[i] = IDOf(lObjects.get(i));
		return aIDs;
	}

	// Objects of the class or of its subclasses (bExact: of the class itself), in the module if given
	static List<Object> OfClass(Class<?> cClass, boolean bExact, Object cModule)
	{
		List<Object> lFound = new ArrayList<>();
		if (cClass == null)
			return lFound;
		for (Object cObject : Live())
		{
			if (bExact ? cObject.getClass() != cClass : !cClass.isInstance(cObject))
				continue;
			if (cModule != null && InfoModule(cObject) != cModule)
				continue;
			lFound.add(cObject);
		}
		return lFound;
	}

	// (an empty name names no object)
	static List<Object> ByName(String sName)
	{
		List<Object> lFound = new ArrayList<>();
		if (sName == null || sName.isEmpty())
			return lFound;
		for (Object cObject : Live())
		{
			if (InfoOf(cObject).m_sName.equals(sName))
				lFound.add(cObject);
		}
		return lFound;
	}

	static Class<?> Near(Object cThis)
	{
		return cThis != null ? cThis.getClass() : null;
	}

	static Class<?> ClassByID(int nClassID)
	{
		if (nClassID < 1 || nClassID > sm_lClassNames.size())
			return null;
		return Natives.ScriptClass(null, sm_lClassNames.get(nClassID - 1));
	}

	// --- natives: creation and deletion ---

	public static Object CreateObject(Object cThis, String sClass)				{ return Create(sClass, cThis, true, Near(cThis)); }
	public static Object CreateObject(Object cThis, int nClassID)				{ Class<?> c = ClassByID(nClassID); return c == null ? null : Create(c.getName(), cThis, true, c); }
	public static int CreateObjectPtr(Object cThis, String sClass)				{ return IDOf(CreateObject(cThis, sClass)); }
	public static int CreateObjectPtr(Object cThis, int nClassID)				{ return IDOf(CreateObject(cThis, nClassID)); }
	public static Object CreateObjectNoInit(Object cThis, String sClass)			{ return Create(sClass, cThis, false, Near(cThis)); }
	// an object made again from a save game takes back its saved id (none: -1)
	public static Object CreateObjectNoInit(Object cThis, String sClass, int nNetID)	{ Object c = CreateObjectNoInit(cThis, sClass); if (c != null && nNetID > 0) Chunks.sm_mUniqueIDs.put(c, nNetID); return c; }
	public static int CreateObjectNoInitPtr(Object cThis, String sClass)			{ return IDOf(CreateObjectNoInit(cThis, sClass)); }
	public static void InitObject(Object cThis)									{ Init(cThis); }
	public static void GameObject_delete(Object cThis)							{ Delete(cThis); }
	public static Object GetJavaObject(Object cThis, int nID)					{ return sm_mByID.get(nID); }

	// --- names ---

	public static String GetName(Object cThis)					{ return Touch(cThis).m_sName; }
	public static void SetName(Object cThis, String sName)		{ Touch(cThis).m_sName = sName != null ? sName : ""; }

	// The mesh an object shows: the name it was given, kept in its m_sMeshName; its skin: the name as set
	public static void MeshObject_SetMeshName(Object cThis, String sName)	{ Natives.SetField(cThis, "m_sMeshName", sName); }
	public static String MeshObject_GetMeshName(Object cThis)				{ return (String)Natives.GetField(cThis, "m_sMeshName"); }
	public static void MeshObject_SetSkinName(Object cThis, String sName)	{ Touch(cThis).m_sSkinName = sName; }
	public static String MeshObject_GetSkinName(Object cThis)				{ return Touch(cThis).m_sSkinName; }
	// No mesh is loaded, so it has no animation sequences
	public static int MeshObject_GetAnimID(Object cThis, int nMEIndex, int iUserAnimID)	{ return -1; }

	public static Object GetObjectsByName(Object cThis, String sName)		{ return ByName(sName); }
	public static int[] GetObjectsByNamePtr(Object cThis, String sName)		{ return IDs(ByName(sName)); }
	public static Object GetObjectByName(Object cThis, String sName)		{ List<Object> l = ByName(sName); return l.isEmpty() ? null : l.get(0); }
	public static int GetObjectByNamePtr(Object cThis, String sName)		{ return IDOf(GetObjectByName(cThis, sName)); }

	// --- classes ---

	public static int GetClassID(Object cThis, String sClass)
	{
		Integer nID = sm_mClassIDs.get(sClass);
		if (nID == null)
		{
			if (sClass == null || Natives.ScriptClass(Near(cThis), sClass) == null)
				return 0;
			sm_lClassNames.add(sClass);
			nID = sm_lClassNames.size();
			sm_mClassIDs.put(sClass, nID);
		}
		return nID;
	}

	public static Object GetObjectsFromClass(Object cThis, String sClass)			{ return OfClass(Natives.ScriptClass(Near(cThis), sClass), false, null); }
	public static Object GetObjectsFromClass(Object cThis, int nClassID)			{ return OfClass(ClassByID(nClassID), false, null); }
	public static int[] GetObjectsFromClassPtr(Object cThis, String sClass)			{ return IDs(OfClass(Natives.ScriptClass(Near(cThis), sClass), false, null)); }
	public static Object GetObjectsFromClassModule(Object cThis, String sClass, Object cModule)	{ return OfClass(Natives.ScriptClass(Near(cThis), sClass), false, cModule); }
	public static int[] GetObjectsFromClassModulePtr(Object cThis, String sClass, Object cModule)	{ return IDs(OfClass(Natives.ScriptClass(Near(cThis), sClass), false, cModule)); }
	public static Object GetObjectsOfClass(Object cThis, String sClass)				{ return OfClass(Natives.ScriptClass(Near(cThis), sClass), true, null); }
	public static int[] GetObjectsOfClassPtr(Object cThis, String sClass)			{ return IDs(OfClass(Natives.ScriptClass(Near(cThis), sClass), true, null)); }

	// All script classes that are the class or derive from it, initialised (their static
	// initialisers have run), as the engine hands them
	public static Class<?>[] GetClassesFromClass(Object cThis, String sClass)
	{
		Class<?> cBase = Natives.ScriptClass(Near(cThis), sClass);
		List<Class<?>> lFound = new ArrayList<>();
		if (cBase != null)
		{
			for (Class<?> c : ScriptClasses(cBase))
			{
				if (!cBase.isAssignableFrom(c))
					continue;
				try
				{
					lFound.add(Class.forName(c.getName(), true, c.getClassLoader()));
				}
				catch (ClassNotFoundException e)
				{
				}
			}
		}
		return lFound.toArray(new Class<?>[0]);
	}

	// The engine loads the scripts whole before it creates their first object, and initialises
	// each class it loads (its static initialisers run, as the engine's class lookup does)
	static boolean sm_bScriptsLoaded;

	static void LoadScripts(Class<?> cNear)
	{
		sm_bScriptsLoaded = true;
		for (Class<?> c : ScriptClasses(cNear))
		{
			try
			{
				Class.forName(c.getName(), true, c.getClassLoader());
			}
			catch (ClassNotFoundException | LinkageError e)
			{
				Logs.Print("[engine] cannot load the script class " + c.getName() + ": " + e + "\n");
			}
		}
	}

	// The classes of the default package found where the scripts are loaded from
	static synchronized List<Class<?>> ScriptClasses(Class<?> cNear)
	{
		if (sm_lScriptClasses != null)
			return sm_lScriptClasses;
		List<String> lNames = new ArrayList<>();
		try
		{
			URI cWhere = cNear.getProtectionDomain().getCodeSource().getLocation().toURI();
			File cPlace = new File(cWhere);
			if (cPlace.isDirectory())
			{
				String[] aFiles = cPlace.list();
				for (int i = 0; aFiles != null && i < aFiles.length; i++)
				{
					if (aFiles[i].endsWith(".class"))
						lNames.add(aFiles[i].substring(0, aFiles[i].length() - 6));
				}
			}
			else
			{
				try (JarFile cJar = new JarFile(cPlace))
				{
					for (Enumeration<JarEntry> e = cJar.entries(); e.hasMoreElements();)
					{
						String sEntry = e.nextElement().getName();
						if (sEntry.endsWith(".class") && sEntry.indexOf('/') < 0)
							lNames.add(sEntry.substring(0, sEntry.length() - 6));
					}
				}
			}
		}
		catch (Exception e)
		{
			Logs.Print("[engine] cannot list the script classes: " + e + "\n");
		}
		List<Class<?>> lClasses = new ArrayList<>();
		for (String sName : lNames)
		{
			Class<?> c = Natives.ScriptClass(cNear, sName);
			if (c != null)
				lClasses.add(c);
		}
		sm_lScriptClasses = lClasses;
		return lClasses;
	}

	// --- states: an inner class of the object's class (or of a superclass), entered with OnEnter ---

	public static void SetState(Object cThis, String sState)
	{
		for (Class<?> c = cThis.getClass(); c != null; c = c.getSuperclass())
		{
			Class<?> cState = Natives.ScriptClass(c, c.getName() + "$" + sState);
			if (cState == null)
				continue;
			try
			{
				Constructor<?> cCtor = cState.getDeclaredConstructor(c);
				cCtor.setAccessible(true);
				Object cNew = cCtor.newInstance(cThis);
				Natives.SetField(cThis, "CurrentState", cNew);
				Method cEnter = Natives.FindMethod(cState, "OnEnter");
				if (cEnter != null)
					Natives.Invoke(cEnter, cNew);
			}
			catch (ReflectiveOperationException e)
			{
				Logs.Print("[engine] SetState <" + sState + ">: " + e + "\n");
			}
			return;
		}
		Logs.Print("[engine] SetState: no state <" + sState + "> in " + cThis.getClass().getName() + "\n");
	}

	// --- modules ---

	public static Object GetModule(Object cThis)		{ return InfoModule(cThis); }
	public static int GetModulePtr(Object cThis)		{ return IDOf(InfoModule(cThis)); }

	// an object taken into another module gets a save-game id of that module
	public static void AcquireObjectModule(Object cThis, Object cObject)
	{
		if (cObject == null)
			return;
		Object cModule = IsModule(cThis) ? cThis : InfoModule(cThis);
		Info cInfo = Touch(cObject);
		if (cInfo.m_cModule != cModule && InfoOf(cModule) != null)
			Chunks.sm_mUniqueIDs.put(cObject, InfoOf(cModule).m_nNextSaveID++);
		cInfo.m_cModule = cModule;
	}

	// A module told to change its state hears of it (OnActivate / OnDeactivate)
	public static void Module_Activate(Object cThis)	{ if (sm_sActiveModules.add(cThis)) Natives.CallByName(cThis, "OnActivate", new Class<?>[0]); }
	public static void Module_Deactivate(Object cThis)	{ if (sm_sActiveModules.remove(cThis)) Natives.CallByName(cThis, "OnDeactivate", new Class<?>[0]); }

	public static void ActivateOnModule(Object cThis)			{ Touch(cThis).m_bActiveOnModule = true; }
	public static void DeactivateOnModule(Object cThis)			{ Touch(cThis).m_bActiveOnModule = false; }
	public static void DeactivateOnModuleAlways(Object cThis)	{ DeactivateOnModule(cThis); }
	public static boolean IsActiveOnModule(Object cThis)		{ Info c = InfoOf(cThis); return c != null && c.m_bActiveOnModule; }

	// Whether the frame loop runs the object: it lives, is active on its module, and that module
	// (if any) is active
	static boolean IsRunning(Object cObject)
	{
		Info cInfo = InfoOf(cObject);
		if (cInfo == null || !cInfo.m_bActiveOnModule)
			return false;
		return cInfo.m_cModule == null || sm_sActiveModules.contains(cInfo.m_cModule);
	}

	// --- key input requests ---

	public static void RegisterKeyRequest(Object cThis)					{ sm_sKeyRequests.add(cThis); }
	public static void UnregisterKeyRequest(Object cThis)				{ sm_sKeyRequests.remove(cThis); }
	public static boolean IsRegisteredKeyRequest(Object cThis)			{ return sm_sKeyRequests.contains(cThis); }
	public static void RegisterKeyRequestExclusive(Object cThis)		{ sm_cKeyExclusive = cThis; }
	public static void UnregisterKeyRequestExclusive(Object cThis)		{ if (sm_cKeyExclusive == cThis) sm_cKeyExclusive = null; }
	public static boolean IsRegisteredKeyRequestExclusive(Object cThis)	{ return sm_cKeyExclusive == cThis; }
	public static Object GetRegisteredKeyRequestExclusive(Object cThis)	{ return sm_cKeyExclusive; }

	// --- mouse input requests (axes, buttons) ---

	public static void RegisterMouseAxisRequest(Object cThis)						{ sm_sMouseAxisRequests.add(cThis); }
	public static void UnregisterMouseAxisRequest(Object cThis)						{ sm_sMouseAxisRequests.remove(cThis); }
	public static boolean IsRegisteredMouseAxisRequest(Object cThis)				{ return sm_sMouseAxisRequests.contains(cThis); }
	public static void RegisterMouseAxisRequestExclusive(Object cThis)				{ sm_cMouseAxisExclusive = cThis; }
	public static void UnregisterMouseAxisRequestExclusive(Object cThis)			{ if (sm_cMouseAxisExclusive == cThis) sm_cMouseAxisExclusive = null; }
	public static boolean IsRegisteredMouseAxisRequestExclusive(Object cThis)		{ return sm_cMouseAxisExclusive == cThis; }
	public static Object GetRegisteredMouseAxisRequestExclusive(Object cThis)		{ return sm_cMouseAxisExclusive; }
	public static void RegisterMouseButtonRequest(Object cThis)						{ sm_sMouseButtonRequests.add(cThis); }
	public static void UnregisterMouseButtonRequest(Object cThis)					{ sm_sMouseButtonRequests.remove(cThis); }
	public static boolean IsRegisteredMouseButtonRequest(Object cThis)				{ return sm_sMouseButtonRequests.contains(cThis); }
	public static void RegisterMouseButtonRequestExclusive(Object cThis)			{ sm_cMouseButtonExclusive = cThis; }
	public static void UnregisterMouseButtonRequestExclusive(Object cThis)			{ if (sm_cMouseButtonExclusive == cThis) sm_cMouseButtonExclusive = null; }
	public static boolean IsRegisteredMouseButtonRequestExclusive(Object cThis)		{ return sm_cMouseButtonExclusive == cThis; }
	public static Object GetRegisteredMouseButtonRequestExclusive(Object cThis)		{ return sm_cMouseButtonExclusive; }

	// --- the GUI's input (Host delivers it): a sprite processing keys gets OnKeyPressed / OnKeyReleased,
	// one processing the mouse the pointer's OnMouseEnter / OnMouseMove / OnMouseLeave and its
	// buttons' OnLBDown / OnLBUp / OnRBDown / OnRBUp (and a double click's OnLBDoubleClick); one that
	// captured the keyboard takes it alone, one that captured the mouse the clicks off its own windows;
	// a screen whose keys or mouse are off passes them to none of its windows. The pointer
	// (GetMousePos answers its y in fZ); a sprite raised (MoveTop) stands above those made before it ---

	public static void Sprite_ProcessKb(Object cThis, boolean bProcess)		{ if (bProcess) sm_sKbSprites.add(cThis); else sm_sKbSprites.remove(cThis); }
	public static void Sprite_ProcessMouse(Object cThis, boolean bProcess)	{ if (bProcess) sm_sMouseSprites.add(cThis); else sm_sMouseSprites.remove(cThis); }
	public static void Sprite_CaptureKeyboard(Object cThis)					{ sm_cKbCapture = cThis; }
	public static void Sprite_ClearCaptureKeyboard(Object cThis)			{ if (sm_cKbCapture == cThis) sm_cKbCapture = null; }
	public static boolean Sprite_CaptureMouse(Object cThis)					{ sm_cMouseCapture = cThis; return true; }
	public static void Sprite_ClearCaptureMouse(Object cThis)				{ if (sm_cMouseCapture == cThis) sm_cMouseCapture = null; }
	public static boolean Sprite_CanProcessCapturedMouse(Object cThis)		{ return sm_cMouseCapture == null || sm_cMouseCapture == cThis; }
	public static boolean Sprite_GetMousePos(Object cThis, Object vPos)		{ Space.Set(vPos, Host.sm_fPointerX, 0, Host.sm_fPointerY); return true; }
	public static void SetCursorPos(Object cThis, Object vPos)				{ Host.Point(Space.Get(vPos)[0], Space.Get(vPos)[1]); }
	public static void Sprite_MoveTop(Object cThis)							{ sm_mRaised.put(cThis, ((long)(sm_nNextID - 1) << 32) + ++sm_nRaises); }

	// A sprite's place in the order on the screen: as made, or as raised since
	static long Height(Object cSprite)
	{
		return sm_mRaised.getOrDefault(cSprite, (long)IDOf(cSprite) << 32);
	}

	// Whether the key (or mouse button) of the code is down
	public static boolean GetKeyState(Object cThis, int nKey)	{ return Host.sm_sDown.contains(nKey); }

	// Who gets a key: the exclusive requester, else every requester
	static List<Object> KeyReceivers()
	{
		return Receivers(sm_cKeyExclusive, sm_sKeyRequests);
	}

	// Who gets an input: the exclusive requester, else every requester
	static List<Object> Receivers(Object cExclusive, LinkedHashSet<Object> sRequests)
	{
		List<Object> lTo = new ArrayList<>();
		if (cExclusive != null)
			lTo.add(cExclusive);
		else
			lTo.addAll(sRequests);
		return lTo;
	}

	// --- the run of the program ---

	public static void GoDedicatedServer(Object cThis)	{ sm_bDedicated = true; }
	public static void ExitGame(Object cThis)			{ sm_bExit = true; }
	public static boolean IsDedicatedServer(Object cThis)	{ return sm_bDedicated; }
}
