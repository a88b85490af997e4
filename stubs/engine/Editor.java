// Part of a plain stand-in for the game engine, not the engine: the level editor's part: property info, the level in the editor's game mode.
// Does the level editor's part as a host of the scripts, plainly:
// - the property info: the editor registers a class's fields (GameObject.RegisterFields, each field
//   through RegisterField) and reads the info of each (the static String "<field>Info": f: flags,
//   e: controls, c: category, d: description). The setting engine.fields=CLASS prints the class's
//   registered properties with their info once the game is up, and warns where a control is unknown
//   or does not fit its field (a checkbox on no boolean, an object browser on a number or a flag).
// - the level in the editor's game mode: the setting engine.editor=PATH names a map. Then
//   IsGameInEditor answers true from the start, and once the game is up the game gets
//   OnPreLoadLevelInGIEMode(PATH), the map's module is loaded as LoadModule loads it (Levels.Load),
//   the game gets OnPostLoadLevelInGIEMode(PATH), the module is activated and the frames run;
//   IsGameInEditorRunning answers true while it plays. At the end the game gets
//   OnPreDestroyLevelInGIEMode, the module is deleted, then OnPostDestroyLevelInGIEMode.
// - the attributes an object marks to be saved with the map (EditorMarkAttributeToSave), per object.
// - the block a tool's thread (the UI editor's window) takes on the game's frames while it changes
//   the game (BlockGameRendering): the host runs no frame and delivers no input while it is held.
package engine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public class Editor
{
	// The editor's controls, as the info strings name them (e:)
	static final List<String> CONTROLS = Arrays.asList("EDIT", "CHECKBOX", "BROWSE_OBJECT", "BROWSE_FILE", "BROWSE_COLOR",
		"COMBO", "SPINNER", "EXPANDABLE", "ADVANCED", "CONTEXT");

	static final List<String> PRIMITIVES = Arrays.asList("boolean", "byte", "char", "short", "int", "long", "float", "double");

	// A field as RegisterField hands it to the editor
	static class Property
	{
		String m_sName;
		String m_sType;
		boolean m_bArray;
		boolean m_bEnum;
		boolean m_bStatic;
		boolean m_bFromGO;
	}

	static final List<Property> sm_lFields = new ArrayList<>();
	static final Map<Object, Set<String>> sm_mToSave = new IdentityHashMap<>();
	static final ReentrantLock sm_cFrames = new ReentrantLock();
	static Thread sm_cBlocker;
	static boolean sm_bRunning;
	static Object sm_cLevel;

	// The map named by the setting engine.editor, or null
	static String Map()
	{
		String sMap = System.getProperty("engine.editor", "").trim();
		return sMap.isEmpty() ? null : sMap;
	}

	public static boolean IsGameInEditor(Object cThis)			{ return Map() != null; }
	public static boolean IsGameInEditorRunning(Object cThis)	{ return sm_bRunning; }

	public static void RegisterField(Object cThis, String sName, String sType, boolean bArray, boolean bEnum, boolean bStatic, boolean bFromGO)
	{
		Property cField = new Property();
		cField.m_sName = sName;
		cField.m_sType = sType;
		cField.m_bArray = bArray;
		cField.m_bEnum = bEnum;
		cField.m_bStatic = bStatic;
		cField.m_bFromGO = bFromGO;
		sm_lFields.add(cField);
	}

	public static void EditorMarkAttributeToSave(Object cThis, String sAttrName)
	{
		sm_mToSave.computeIfAbsent(cThis, c -> new LinkedHashSet<>()).add(sAttrName);
		Logs.Print("[editor] " + cThis.getClass().getName() + " <" + Objects.GetName(cThis) + ">: " + sAttrName + " marked to be saved\n");
	}

	// --- the block on the game's frames ---

	public static boolean BlockGameRendering(Object cThis)
	{
		try
		{
			if (!sm_cFrames.tryLock((long)(Host.FRAME * 1000), TimeUnit.MILLISECONDS))
				return false;
		}
		catch (InterruptedException e)
		{
			return false;
		}
		sm_cBlocker = Thread.currentThread();
		return true;
	}

	public static void UnblockGameRendering(Object cThis)
	{
		if (!sm_cFrames.isHeldByCurrentThread())
			return;
		sm_cFrames.unlock();
		if (!sm_cFrames.isHeldByCurrentThread())
			sm_cBlocker = null;
	}

	public static boolean IsGameRenderingBlocked(Object cThis)	{ return sm_cBlocker != null; }

	// --- what the host does as the editor ---

	// Once the game is up: the property info asked for, the level in the editor's game mode
	static void Start(Object cGame)
	{
		String sClass = System.getProperty("engine.fields", "").trim();
		if (!sClass.isEmpty())
			PrintFields(cGame, sClass);
		String sMap = Map();
		if (sMap == null)
			return;
		sm_bRunning = true;
		Natives.CallByName(cGame, "OnPreLoadLevelInGIEMode", new Class<?>[] { String.class }, sMap);
		sm_cLevel = Levels.Load(cGame, sMap);
		if (sm_cLevel == null)
		{
			Logs.Print("[editor] cannot load the map <" + sMap + ">\n");
			sm_bRunning = false;
			return;
		}
		Natives.CallByName(cGame, "OnPostLoadLevelInGIEMode", new Class<?>[] { String.class }, sMap);
		Natives.CallByName(sm_cLevel, "Activate", new Class<?>[0]);
	}

	// At the end: the level of the editor's game mode closed
	static void End(Object cGame)
	{
		if (sm_cLevel == null)
			return;
		String sMap = Map();
		Natives.CallByName(cGame, "OnPreDestroyLevelInGIEMode", new Class<?>[] { String.class }, sMap);
		if (Objects.InfoOf(sm_cLevel) != null)
			Objects.Delete(sm_cLevel);
		sm_cLevel = null;
		sm_bRunning = false;
		Natives.CallByName(cGame, "OnPostDestroyLevelInGIEMode", new Class<?>[] { String.class }, sMap);
	}

	// Registers the fields of the script class sClass as the editor does and prints each with its info;
	// answers the number of warnings
	static int PrintFields(Object cNear, String sClass)
	{
		Class<?> cClass = Natives.ScriptClass(cNear.getClass(), sClass);
		if (cClass == null)
		{
			Logs.Print("[editor] no class <" + sClass + ">\n");
			return 1;
		}
		sm_lFields.clear();
		Natives.Invoke(Natives.FindMethod(Natives.ScriptClass(cNear.getClass(), "GameObject"), "RegisterFields", Class.class), null, cClass);
		Logs.Print("[editor] the properties of " + cClass.getName() + ":\n");
		int nWarnings = 0;
		for (Property cField : sm_lFields)
		{
			if (cField.m_bStatic && cField.m_sType.equals("java.lang.String") && cField.m_sName.endsWith("Info"))
				continue;
			String sInfo = Info(cClass, cField.m_sName);
			Logs.Print("  " + cField.m_sName + " : " + cField.m_sType + (cField.m_bArray ? "[]" : "") + (cField.m_bEnum ? " (enum)" : "")
				+ (cField.m_bStatic ? " (static)" : "") + (sInfo != null ? "  " + sInfo : "") + "\n");
			String sWrong = sInfo != null ? WrongControl(cField, sInfo) : null;
			if (sWrong != null)
			{
				Logs.Print("[editor] warning: " + cClass.getName() + "." + cField.m_sName + ": " + sWrong + "\n");
				nWarnings++;
			}
		}
		return nWarnings;
	}

	// The info of a field: the static String <field>Info of its class, or null
	static String Info(Class<?> cClass, String sField)
	{
		try
		{
			java.lang.reflect.Field cInfo = cClass.getDeclaredField(sField + "Info");
			cInfo.setAccessible(true);
			Object cValue = cInfo.get(null);
			return cValue instanceof String ? (String)cValue : null;
		}
		catch (ReflectiveOperationException | NullPointerException e)
		{
			return null;
		}
	}

	// Why the info's controls (e:) don't fit the field, or null
	static String WrongControl(Property cField, String sInfo)
	{
		for (String sPart : sInfo.split(";"))
		{
			if (!sPart.trim().startsWith("e:"))
				continue;
			for (String sControl : sPart.trim().substring(2).split("\\|"))
			{
				if (!CONTROLS.contains(sControl))
					return "no control " + sControl;
				if (sControl.equals("CHECKBOX") && !cField.m_sType.equals("boolean"))
					return "a checkbox on a " + cField.m_sType;
				if (sControl.equals("BROWSE_OBJECT") && PRIMITIVES.contains(cField.m_sType))
					return "an object browser on a " + cField.m_sType;
			}
		}
		return null;
	}
}
