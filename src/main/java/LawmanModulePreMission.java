/**
 * Adds nothing to LawmanModule, so it behaves exactly as its base class.
 */
public class LawmanModulePreMission extends LawmanModule
{
}
