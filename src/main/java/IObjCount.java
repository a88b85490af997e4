/**
 * Something that counts as a number of objects, some of them dead (a NewAI counts as one, an
 * AIGroup as its members).
 */
public interface IObjCount {
    /**
     * A NewAI counts 1; an AIGroup of 5 with 2 dead gives 5 and 2.
     */
    int GetObjsCount() ;
    int GetDeadObjsCount() ;
}
