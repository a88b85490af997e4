/**
 * Float varlist variable: SetValue passes sName and fValue to Renderer.SetVarFloat and returns its
 * result.
 */
class VarFloat extends VarlistVar {
    public float fValue=0.0f;
    
    static String fValueInfo="f:EDIT;e:EDIT;d:Float value to set;";
    
    boolean SetValue() {return Renderer.SetVarFloat(sName,fValue);}
};
