/**
 * String varlist variable: SetValue passes sName and sValue to Renderer.SetVarString and returns
 * its result.
 */
class VarString extends VarlistVar {
    public String sValue=null;
    
    static String sValueInfo="f:EDIT;e:EDIT;d:String value to set;";
    
    boolean SetValue() {return Renderer.SetVarString(sName,sValue);}
};
