// Part of a plain stand-in for the game engine, not the engine: the network: a plain one between game processes on this machine, over loop-back UDP.
package engine;

public class Net
{
}
