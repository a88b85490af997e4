//---------------------------------------------------------------------

public class cnd_Sensor extends Condition
{
    public IEnterLeave cTarget = null;
        static String cTargetInfo = "f:EDIT;e:BROWSE_OBJECT;";
    /**
     * Type 1 reports whether the target has been entered, type 2 whether it has been left; any
     * other value gives false.
     */
    public EnumSensorCondition cType = new EnumSensorCondition(1);
        static String cTypeInfo = "f:EDIT;";

    //----------------------------------------------------------------

    boolean EvaluateInternal( )
    {
        if( cTarget != null )
        {
            switch( cType.GetValue() )
            {
            case 1:
                return cTarget.IsAlreadyEntered();
            case 2:
                return cTarget.IsAlreadyLeft();
            }
        }
        return false;
    }

};
