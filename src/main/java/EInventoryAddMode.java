/**
 * Holds one inventory add-mode code, _DEFAULT, equal to 0.
 */
public class EInventoryAddMode {

    static final int _DEFAULT = 0;
}
