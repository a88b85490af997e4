//---------------------------------------------------------------------

class cndnet_TeamPoints extends Condition
{
    cndnet_TeamPoints( )
    {
        sEditorComment = "Condition returns result of comparsion of team points and given script value";
    }

    public String sValue;
        static String sValueInfo = "f:EDIT;d:Float value to be compared to team poitns;";
    
    public EnumRelation cRelation = new EnumRelation(1);
        static String cRelationInfo = "f:EDIT;";

    public EnumTeam eTeam = new EnumTeam(EnumTeam._NONE);
        static String eTeamInfo = "f:EDIT;d:Team shich points will be compared;";
    
    //is used only for equality comparison
    float fEqualityEpsilon = 0.00001f;

    //----------------------------------------------------------------

    boolean EvaluateInternal( )
    {
    	// sValue is evaluated anew on every call, so the threshold can change while the game runs.
    	float fValue = EvaluateExpression( sValue );
        float fTeamPoints = 0;

        // Outside a team game mode the team points stay 0, so the relation is tested against 0.
        if( GameMode.cSingleton instanceof GameModeTeam)
        {
            fTeamPoints = ((GameModeTeam)GameMode.cSingleton).GetTeamById( eTeam.GetValue() ).m_fPoints;
        }
        
        switch( cRelation.GetValue() )
        {
            case 1:
                if( fTeamPoints < fValue )                             return true;
                else                                            return false;
            case 2:
                if( fTeamPoints > fValue )                             return true;
                else                                            return false;
            case 3:
                // Relation 3 treats values within 0.00001 of each other as equal; relations 1 and
                // 2 are strict.
                if( Math.abs( fTeamPoints - fValue ) < fEqualityEpsilon )         return true;
                else                                                          return false;
        }
        
        // A relation value other than 1 to 3 yields false.
        return false;
    }

};
