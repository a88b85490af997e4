/**
 * Abstract base type for custom level actions.
 */
public abstract class CustomLevelAction extends GameObject
{
}
