//---------------------------------------------------------------------

public class cnd_NearFire extends Condition
{
    public cnd_NearFire( )
    {
        sEditorComment = "Condition returns true if an object is close to a fire";
        fRadius = 200.0f;
    }

    public MeshObject cObject;
        static String cObjectInfo = "f:EDIT;e:BROWSE_OBJECT;d:Is this object close to a fire;";

    public float fRadius;
        static String fRadiusInfo = "f:EDIT;e:EDIT;d:Radius of fireemitter check;";

    //----------------------------------------------------------------
    
    public boolean EvaluateInternal( )
    {
        // Without a target object there is nothing to measure from, so the condition fails.
        if( cObject == null )
            return false;
                        
        // check if any fires are on module
        Module mod = GetModule();
        // A missing light manager does not stop the check; the radius search below still runs.
        if( mod.m_DynLightMan != null && ! mod.m_DynLightMan.FireEmittersOnModule() )
        {
            return false; // no fire
        }

        // search around the center of the object's mesh extents
        cObject.GetMeshExtentsInWorld(sm_vMin, sm_vMax);
        // Turns sm_vMin in place into the midpoint of the extents, (min + max) * 0.5. For example,
        // min (0,0,0) and max (4,2,6) give a centre of (2,1,3).
        sm_vMin.Add(sm_vMax);
        sm_vMin.Mul(0.5f);

        // Every object found is cast to FireEmitterCore below, so the class name passed here and
        // that cast must stay in step.
        ControlObject[] aObjs = mod.GetObjectsInRadiusFromClass( sm_vMin, fRadius, "FireEmitterCore" );
        
        for( int i=0; i<aObjs.length; i++ )
        {
            FireEmitterCore emitter = (FireEmitterCore)aObjs[i];

            // Returns on the first burning emitter; emitters found in the radius but not burning
            // don't count.
            if( emitter.IsBurning() )
                return true;
        }

        return false;
    }

    /**
     * These are shared scratch vectors for every instance, so the midpoint is only valid within a
     * single EvaluateInternal call.
     */
    static Vector sm_vMin = new Vector();
    static Vector sm_vMax = new Vector();
};
