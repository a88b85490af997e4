// Part of a plain stand-in for the game engine, not the engine: the level editor's part: property info, the level in the editor's game mode.
package engine;

public class Editor
{
}
