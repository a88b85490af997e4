// Part of a plain stand-in for the game engine, not the engine: loading a level's module
// (LoadModule); the engine's map (an engine scene) is not read, there is none. The module is
// created under the caller as the engine creates it after reading the map: linked to its creator
// (OnCreateCreator with the caller's id), initialised (InitObject) and handed back not yet
// activated (the loading screen activates it). With no map objects the module makes its game mode
// and spawns the player itself.
package engine;

import java.util.HashMap;
import java.util.Map;

public class Levels
{
	// Loads the level sMap for cCaller as the engine does: the level's module, linked to its creator,
	// initialised and not yet activated (a LawmanModuleNet while Net.Running(), else a LawmanModuleSingle)
	static Object Load(Object cCaller, String sMap)
	{
		Object cModule = Objects.Create(Net.Running() ? "LawmanModuleNet" : "LawmanModuleSingle", cCaller, false, Objects.Near(cCaller));
		if (cModule == null)
			return null;
		Natives.Invoke(Natives.FindMethod(cModule.getClass(), "OnCreateCreator", int.class), cModule, Objects.IDOf(cCaller));
		Objects.Init(cModule);
		return cModule;
	}

	public static Object LoadModule(Object cThis, String sMap)		{ return Load(cThis, sMap); }
	public static int LoadModulePtr(Object cThis, String sMap)		{ return Objects.IDOf(Load(cThis, sMap)); }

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
