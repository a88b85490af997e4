/**
 * Action whose GetGameMode returns the shared GameMode singleton.
 */
public abstract class ActionNet extends Action
{
	GameMode GetGameMode() { return GameMode.cSingleton; }
}
