// Part of a plain stand-in for the game engine, not the engine: the world queries of a running level (traces, directions, lights, damage) on the positions, directions and radii that Space keeps; no physics, rendering or animation.
package engine;

public class World
{
}
