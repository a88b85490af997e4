/**
 * Morph roles: 0 is none, 1 is target and 2 is source.
 */
public class EMorphType {

    static final int NONE = 0;
    static final int TARGET = 1;
    static final int SOURCE = 2;
}
