/**
 * Base message codes, here only trigger-object execute request 0, with a reflective lookup of the
 * constant name for a code.
 */
public class EMessage {

    static final int _TRIGGEROBJECT_SERVER_EXECUTE_REQUEST = 0;
    static java.lang.Class ms_cClass;

    static String GetName(int nValue) {
        // The Class is resolved once by name and then cached in ms_cClass.
        java.lang.Class c = ms_cClass;
        if (c == null) {
            try {
                c = java.lang.Class.forName("EMessage");
            } catch (ClassNotFoundException e) {
                throw new java.lang.NoClassDefFoundError(e.getMessage());
            }
            ms_cClass = c;
        }
        return GameObject.GetFieldNameForIntValue(c, nValue, "_");
    }
}
