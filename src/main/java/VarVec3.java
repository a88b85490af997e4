/**
 * Three-component varlist variable: SetValue sends sName with fValueX, fValueY and fValueZ to
 * Renderer.SetVarVec3 and returns its result; VarVec4 builds on it.
 */
class VarVec3 extends VarlistVar {
    public float fValueX=0.0f;
    static String fValueXInfo="f:EDIT;e:EDIT;d:1st vector coordinate;";

    
    public float fValueY=0.0f;
    static String fValueYInfo="f:EDIT;e:EDIT;d:2nd vector coordinate;";
    
    
    public float fValueZ=0.0f;
    static String fValueZInfo="f:EDIT;e:EDIT;d:3rd vector coordinate;";
    
    boolean SetValue() {return Renderer.SetVarVec3(sName,fValueX,fValueY,fValueZ);};
};
