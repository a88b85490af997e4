// Part of a plain stand-in for the game engine, not the engine: what a being sees of the world (its bones' directions, the lights around a place) on the positions and directions that Space keeps; no rendering or animation.
package engine;

public class Sight
{
}
