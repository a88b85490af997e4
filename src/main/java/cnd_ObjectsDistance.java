//---------------------------------------------------------------------

public class cnd_ObjectsDistance extends Condition
{
    public ControlObject cObject1 = null;
        static String cObject1Info = "f:EDIT;e:BROWSE_OBJECT;";
    public ControlObject cObject2 = null;
        static String cObject2Info = "f:EDIT;e:BROWSE_OBJECT;";

    public float fDistance = 0;
        static String fDistanceInfo = "f:EDIT;";
        
    public EnumRelation cRelation = null;
        static String cRelationInfo = "f:EDIT;";
        
    public int nDimensions = 3;
        /**
         * Any value other than 1 or 2 falls through to the 3D distance.
         */
        static String nDimensionsInfo = "f:EDIT;e:ADVANCED;d:3:Dist3D, 2:Dist2D, 1:Dist along cObject1 forward;";

    // temporary variables
    float fDist2 = 0;
    /**
     * When set, each evaluation writes both objects and the squared distance to the crash log.
     */
    boolean bDebug = false;

    //----------------------------------------------------------------

    void OnCreate( )
    {
        // The comparisons use this squared threshold. It is computed only here, so fDistance has
        // to be set before OnCreate runs.
        fDist2  = fDistance * fDistance;
    }

    //----------------------------------------------------------------

    protected final static Vector sm_vDist = new Vector(); // temporary object
    
    /**
     * All distances are compared squared to avoid a square root. Relation 1 means closer than
     * fDistance, 2 means farther, 3 means exactly equal; any other relation value gives false.
     */
    boolean EvaluateInternal( )
    {
        if( cObject1 == null || cObject2 == null ) return false;
        float fCurrDist2;

        switch(nDimensions)
        {
        case 1:
            {
                Vector  dir = cObject1.GetForwardVectorVolatile();

                // (dir dot dist)^2
                cObject2.GetPosition( sm_vDist );
                sm_vDist.Sub( cObject1.GetPositionVectorVolatile() );
            
                float dot = dir.Dot( sm_vDist );
                // Squaring drops the sign, so an object ahead of or behind cObject1 at the same
                // forward offset gives the same value. For example, a forward (0,0,1) and an
                // offset (3,0,4) give a dot product of 4 and a squared value of 16; with fDistance
                // 5 (25), relation 1 is true.
                fCurrDist2 = dot * dot;        
                break;
            }
        case 2:
            cObject1.GetPosition( sm_vDist );
            sm_vDist.Sub( cObject2.GetPositionVectorVolatile() );
            // Dropping the Y component measures distance on the horizontal plane only.
            sm_vDist.fY = 0;

            fCurrDist2 = sm_vDist.Len2();
            break;
        default:
        case 3:
            fCurrDist2 = cObject1.GetDistance2To( cObject2 );
            break;
        }

        if( bDebug )
        {
            CrashLogInfo( "[cnd_ObjectsDisance] cObject1='" + cObject1.GetName() + "':" + cObject1.GetUniqueID()
                        + " cObject2='" + cObject2.GetName() + "':" + cObject2.GetUniqueID()
                        + " fCurrDist2=" + fCurrDist2
                        + "\n"
                        );
        }
       
        if( cRelation.GetValue() == 1 )
        {
            if( fCurrDist2 < fDist2 ) return true;
            else                      return false;
        }
        else if( cRelation.GetValue() == 2 )
        {
            if( fCurrDist2 > fDist2 ) return true;
            else                      return false;
        }
        else if( cRelation.GetValue() == 3 )
        {
            // This is an exact float comparison, with no tolerance.
            if( fCurrDist2 == fDist2 ) return true;
            else                       return false;
        }
           
        return false;
    }

};
