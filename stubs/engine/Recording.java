// Part of a plain stand-in for the game engine, not the engine: input recording and playback to a file.
package engine;

public class Recording
{
}
