/**
 * Effect definition type codes 0 to 5 with a name lookup: GetName loads this class by name on its
 * first call, keeps it in cachedClass for later calls, and passes it with the value to
 * GameObject.GetFieldNameForIntValue.
 */
class EFXDefType {  
    public static final int _EMITER = 0;
    public static final int _PARTICLE = 1; 
    public static final int _STANDARD = 2; 
    public static final int _SEQUENCE = 3;
    public static final int _TRACE = 4;
    public static final int _CHARTRACE = 5;
 
    
    static Class cachedClass;
    static String GetName(int nVal) {
        Class clazz;
        if (cachedClass != null) {
            clazz = cachedClass;
        } else {
            try {
                clazz = Class.forName("EFXDefType");
            } catch (ClassNotFoundException classnotfoundexception) {
                throw new NoClassDefFoundError(classnotfoundexception.getMessage());
            }
            cachedClass = clazz;
        }
        return GameObject.GetFieldNameForIntValue(clazz, nVal, null);
    }
}
