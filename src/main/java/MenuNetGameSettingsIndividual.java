/**
 * Adds nothing of its own to MenuNetGameSettings and serves as a shared base class.
 */
public class MenuNetGameSettingsIndividual extends MenuNetGameSettings
{

}
