/**
 * Static native accessors for named renderer variables, one pair per value type. Setters return a
 * boolean result. Vector getters return one component per call, so reading a full vec3 takes three
 * calls, with index 0, 1 and 2.
 */
public class Renderer extends GameObject
{
	public native static boolean SetVarInt( String sName, int nValue );
	public native static boolean SetVarFloat( String sName, float fValue );
	public native static boolean SetVarVec3( String sName, float x, float y, float z );
	public native static boolean SetVarVec4( String sName, float x, float y, float z, float w );
	public native static boolean SetVarString( String sName, String sValue );

	public native static int GetVarInt( String sName );
	public native static float GetVarFloat( String sName );
	public native static float GetVarVec3( String sName, int nIndex );	// Returns the component x (0), y (1) or z (2)
	public native static float GetVarVec4( String sName, int nIndex );	// Returns the component x (0), y (1), z (2) or w (3)
	public native static String GetVarString( String sName );
}
