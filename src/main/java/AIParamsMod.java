/**
 * Base of the AI parameter modifiers (AIMod*): NewAI keeps a list of them (filled from the
 * difficulty level) and applies each to every AI that uses modifiers.
 */
public abstract class AIParamsMod {
    /**
     * Changes the given AI's parameters; NewAI calls it for each AI that uses modifiers.
     */
    public abstract void Apply(NewAI ai);
}
