//---------------------------------------------------------------------
public class cnd_IsPlayerClutched extends Condition
{
    /**
     * Returns true only when the main player's whip state equals the clutched constant; a missing
     * module or a missing main player both yield false.
     */
    boolean EvaluateInternal( )
    {
        LawmanModule cModule = (LawmanModule)GetModule( );
        
        if( cModule == null ) 
            return false;
        
        ArmedPlayerBeing cPlayer = (ArmedPlayerBeing)(cModule.GetMainPlayer( ));
        
        if( cPlayer == null ) 
            return false;
        
        if( cPlayer.ODEWalk_GetWhipState( ) == ArmedPlayerBeing.WHIP_FIRESTATE_CLUTCHED )
        {
            return true;
        }
                
        
        return false;
    }
}
