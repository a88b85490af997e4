// Part of a plain stand-in for the game engine, not the engine: loading a level's module
// (LoadModule); the engine's map (an engine scene) is not read, there is none.
package engine;

public class Levels
{
	// Loads the level sMap for cCaller as the engine does: the level's module, linked to its creator,
	// initialised and not yet activated (a LawmanModuleNet while Net.Running(), else a LawmanModuleSingle)
	static Object Load(Object cCaller, String sMap)
	{
		return null;
	}
}
