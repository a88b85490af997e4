/**
 * Integer varlist variable: SetValue passes sName and nValue to Renderer.SetVarInt and returns its
 * result.
 */
class VarInt extends VarlistVar {
    public int nValue=0;
    
    static String nValueInfo="f:EDIT;e:EDIT;d:Integer value to set;";
    
    boolean SetValue() {return Renderer.SetVarInt(sName,nValue);}
};
