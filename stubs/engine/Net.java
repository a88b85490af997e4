// Part of a plain stand-in for the game engine, not the engine: the network: a plain one between
// game processes on this machine, over loop-back UDP.
package engine;

public class Net
{
	// Whether a network game runs here (a server created, or a server joined)
	static boolean Running()
	{
		return false;
	}

	// Outside a network game this machine owns every object
	public static boolean GetNetIsOwner(Object cThis)
	{
		return true;
	}
}
