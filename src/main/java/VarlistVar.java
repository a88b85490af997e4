/**
 * Base for named varlist variables; each subclass's SetValue pushes its own value under sName.
 */
abstract class VarlistVar extends GameObject
{
    public String sName=null;
    static String sNameInfo="f:EDIT;e:EDIT;d:Name of varlist variable;";
    
    abstract boolean SetValue();
};
