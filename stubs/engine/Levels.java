// Part of a plain stand-in for the game engine, not the engine: loading a level's module (LoadModule); the engine's map (an engine scene) is not read, there is none.
package engine;

public class Levels
{
}
