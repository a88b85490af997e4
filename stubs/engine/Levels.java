// Part of a plain stand-in for the game engine, not the engine: loading a level's module
// (LoadModule); the engine's map (an engine scene) is not read, there is none. The module is
// created under the caller as the engine creates it after reading the map: linked to its creator
// (OnCreateCreator with the caller's id), initialised (InitObject) and handed back not yet
// activated (the loading screen activates it). With no map objects the module makes its game mode
// and spawns the player itself. A map file that does not exist fails the load (null).
// Also the objects selection (Module.LoadObjectsSelection): objects saved from the editor, which the
// engine reads into the module. The stand-in reads a plain selection file in the scripts' .scr syntax:
//   Object("Class")           an object of the script class, created in the module as a map's
//   {                         objects are: its block's values set first, then OnCreate (and
//     Name("name")            OnPostCreate once the module is created); optional block:
//     Position(x, y, z)         its name, its position
//     Value("field", value)     a field of the object: a number, boolean, text or an Enum's value
//   }
// A second argument names a class: only the selection's objects of that class (or derived) are made.
// A network client makes none of the classes the server replicates (they come from the server).
package engine;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Levels
{
	// Loads the level sMap for cCaller as the engine does: the level's module, linked to its creator,
	// initialised and not yet activated (a LawmanModuleNet while Net.Running(), else a LawmanModuleSingle);
	// null, as the engine fails the load, when the map file does not exist
	static Object Load(Object cCaller, String sMap)
	{
		if (!Files._exists(null, sMap))
			return null;
		Object cModule = Objects.Create(Net.Running() ? "LawmanModuleNet" : "LawmanModuleSingle", cCaller, false, Objects.Near(cCaller));
		if (cModule == null)
			return null;
		Natives.Invoke(Natives.FindMethod(cModule.getClass(), "OnCreateCreator", int.class), cModule, Objects.IDOf(cCaller));
		Objects.Init(cModule);
		return cModule;
	}

	public static Object LoadModule(Object cThis, String sMap)		{ return Load(cThis, sMap); }
	public static int LoadModulePtr(Object cThis, String sMap)		{ return Objects.IDOf(Load(cThis, sMap)); }

	public static void Module_LoadObjectsSelection(Object cThis, String sFileName)					{ LoadSelection(cThis, sFileName, null); }
	public static void Module_LoadObjectsSelection(Object cThis, String sFileName, String sClass)	{ LoadSelection(cThis, sFileName, sClass); }

	// Creates the selection's objects (of the class sClass, if given) in the module cModule
	static void LoadSelection(Object cModule, String sFileName, String sClass)
	{
		List<Scripts.Key> lKeys = Scripts.Read(sFileName);
		if (lKeys == null)
		{
			Logs.Print("[engine] LoadObjectsSelection: cannot read <" + sFileName + ">\n");
			return;
		}
		Class<?> cWanted = sClass != null ? Natives.ScriptClass(Objects.Near(cModule), sClass) : null;
		for (Scripts.Key cKey : lKeys)
		{
			if (!cKey.m_sName.equalsIgnoreCase("Object") || cKey.m_aParams.length < 1)
				continue;
			Class<?> cClass = Natives.ScriptClass(Objects.Near(cModule), cKey.m_aParams[0]);
			if (cWanted != null && (cClass == null || !cWanted.isAssignableFrom(cClass)))
				continue;
			// a client leaves the objects the server replicates to the server: they come as its counterparts
			if (Net.sm_bClient && cClass != null && Net.IsReplicated(cClass))
				continue;
			Object cObject = Objects.Create(cKey.m_aParams[0], cModule, false, Objects.Near(cModule));
			if (cObject == null)
				continue;
			for (Scripts.Key cValue : cKey.m_lChildren)
			{
				String[] aParams = cValue.m_aParams;
				if (cValue.m_sName.equalsIgnoreCase("Name") && aParams.length == 1)
					Objects.SetName(cObject, aParams[0]);
				else if (cValue.m_sName.equalsIgnoreCase("Position") && aParams.length == 3)
					Space.SetPosition(cObject, Float.parseFloat(aParams[0]), Float.parseFloat(aParams[1]), Float.parseFloat(aParams[2]));
				else if (cValue.m_sName.equalsIgnoreCase("Value") && aParams.length == 2)
					SetValue(cObject, aParams[0], aParams[1]);
			}
			Objects.Init(cObject);
		}
	}

	// Sets a field from its text: a number, boolean or text as its type reads it, an Enum its value
	static void SetValue(Object cObject, String sField, String sValue)
	{
		Field cField = Natives.FindField(cObject.getClass(), sField);
		if (cField == null)
		{
			Logs.Print("[engine] LoadObjectsSelection: no field <" + sField + "> in " + cObject.getClass().getName() + "\n");
			return;
		}
		Class<?> cType = cField.getType();
		if (cType == int.class)
			Natives.SetField(cObject, sField, Integer.valueOf(sValue));
		else if (cType == float.class)
			Natives.SetField(cObject, sField, Float.valueOf(sValue));
		else if (cType == boolean.class)
			Natives.SetField(cObject, sField, Boolean.valueOf(sValue));
		else if (cType == String.class)
			Natives.SetField(cObject, sField, sValue);
		else
			Natives.SetField(Natives.GetField(cObject, sField), "nValue", Integer.valueOf(sValue));
	}

	// --- the level's views: each shows a camera; the camera put on a view is activated (OnActivate),
	// the one it replaces deactivated (OnDeactivate) ---

	static final Map<Integer, Object> sm_mViews = new HashMap<>();
	static int sm_nNextView = 1;

	public static int Module_AddView(Object cThis, String sName, Object cCamera, float fX, float fY, float fWidth, float fHeight)
	{
		int nView = sm_nNextView++;
		Module_SetViewCamera(cThis, nView, cCamera);
		return nView;
	}

	public static int Module_AddView(Object cThis, String sName, Object cCamera, int nX, int nY, int nWidth, int nHeight)
	{
		return Module_AddView(cThis, sName, cCamera, (float)nX, (float)nY, (float)nWidth, (float)nHeight);
	}

	public static void Module_SetViewCamera(Object cThis, int nView, Object cCamera)
	{
		Object cOld = sm_mViews.put(nView, cCamera);
		if (cOld == cCamera)
			return;
		if (cOld != null)
			Natives.CallByName(cOld, "OnDeactivate", new Class<?>[0]);
		if (cCamera != null)
			Natives.CallByName(cCamera, "OnActivate", new Class<?>[0]);
	}

	public static Object Module_GetViewCamera(Object cThis, int nView)	{ return sm_mViews.get(nView); }
}
