/**
 * Adds nothing to LawmanModulePreMission and inherits all of its behaviour.
 */
public class LawmanModuleStart extends LawmanModulePreMission
{
}
