//---------------------------------------------------------------------

public class cnd_ObjectsHealth extends Condition
{
    public Actor cTarget = null;
        static String cTargetInfo = "f:EDIT;e:BROWSE_OBJECT;";
    public float fHealthLevel = 0;
        static String fHealthLevelInfo = "f:EDIT;";
    /**
     * Relation 1 tests health below fHealthLevel, 2 tests above, and 3 tests equality within
     * fEqualityEpsilon.
     */
    public EnumRelation cRelation = new EnumRelation(1);
        static String cRelationInfo = "f:EDIT;";
    //is used only for equality comparison
    public float fEqualityEpsilon = 0.001f;
        static String fEqualityEpsilonInfo = "f:EDIT;";

    //----------------------------------------------------------------

    boolean EvaluateInternal( )
    {
        if( cTarget != null )
        {
            switch( cRelation.GetValue() )
            {
                case 1:
                    if( cTarget.fHealth < fHealthLevel )        return true;
                    else                                        return false;
                case 2:
                    if( cTarget.fHealth > fHealthLevel )        return true;
                    else                                        return false;
                case 3:
                    // For example, health 50.0 against a level of 50.0005 differs by 0.0005, which
                    // is less than 0.001, so the result is true.
                    if( Math.abs( cTarget.fHealth - fHealthLevel ) < fEqualityEpsilon )     return true;
                    else                                                                    return false;
            }
        }
        // A null target, or a relation value other than 1 to 3, yields false.
        return false;
    }

};
