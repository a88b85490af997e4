/**
 * Adds fValueW to the inherited components; SetValue sends all four to Renderer.SetVarVec4
 * instead.
 */
class VarVec4 extends VarVec3 {
    public float fValueW=0.0f;
    
    static String fValueWInfo="f:EDIT;e:EDIT;d:4th vector coordinate;";
    
    boolean SetValue() {return Renderer.SetVarVec4(sName,fValueX,fValueY,fValueZ,fValueW);};
};
