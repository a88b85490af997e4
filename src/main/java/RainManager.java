/**
 * Game object type with no members of its own.
 */
public class RainManager extends GameObject {}
