/**
 * Asks each variable in aVariables to apply its own value, skipping null entries and entries
 * without a name. A null array does nothing.
 */
public class ParamVarlist extends Param
{
   public void ChangeParam()
   {
   		if( aVariables == null ) return;
      
      for( int i = 0; i < aVariables.length; i++ )
      {
      	if( aVariables[i] == null ) continue;
      	if( aVariables[i].sName == null ) continue;
      	
      	aVariables[i].SetValue();
      }
   }  

   // -----------------------------------------------------------------------------
    
	VarlistVar[] aVariables = null;
	static String	aVariablesInfo = "f:EDIT;e:EXPANDABLE;d:Array of variables to set;";	
}
