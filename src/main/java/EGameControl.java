/**
 * Maps quick-save to the F5 key code and quick-load to F8, both taken from EKey.
 */
public class EGameControl {
    static int QUICKSAVE = EKey._F5;
    static int QUICKLOAD = EKey._F8;
}
