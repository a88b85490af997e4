/**
 * Object that can be clutched at a position, released, kept in sync, and described by an ODE info
 * string.
 */
public interface IClutchable {
    void IClutchable_ClutchObject(Vector vPos) ;
    void IClutchable_UnclutchObject() ;
    void IClutchable_SynchroniseClutchedObject(Vector vPos) ;
    String IClutchable_GetODEInfo() ;
}
