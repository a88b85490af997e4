/**
 * Replaces the radius test with an oriented box in the sensor's local coordinates, offset by
 * m_vBoxOriginLocal, with half-extents m_vBoxSpan. Each CheckObject sample is classified by
 * IsInside and compared with bWasInside. When both samples are outside, rayBoxIntersection tests
 * the straight path between them, so an object that crossed the box within one interval still
 * fires both enter and leave. OnEnter and OnLeave apply the count rules and are the hooks that
 * subclasses override. The last sample is saved with the game, and visMesh shows or removes an
 * editor mesh placed like the sensor.
 */
public class sensor_TrackBox extends sensor_Track
{
	/**
	 * Used with fCheckInterval to reject jumps; for example, 4000 with an interval of 0.25 allows
	 * less than 1000 units between samples before a pass-through is ignored.
	 */
	public float fMaxObjectVelocity=4000.0f;//Max movement per second (for teleportation)
    static String fMaxObjectVelocityInfo = "f:EDIT;e:EDIT;c:SENSOR;d:Max movement per second (for teleportation purposes);";
    private final Vector m_vBoxOriginLocal=new Vector();
    private final Vector m_vBoxSpan=new Vector();
	boolean bWasInside = false;
    private final Vector vLastPosLocal = new Vector(),vLastPos = new Vector();
	private boolean bHasLastPos = false;
	sensor_TrackBox()
    {
        EditorMeshName = "SensorBox.3da";
        m_vBoxOriginLocal.Zero();
        // These are half-extents, so the default box is 100 units along each local axis.
        m_vBoxSpan.Set(50.0f, 50.0f, 50.0f);
    }
	private static final Vector sm_vrLocalPos = new Vector();

    /* vObjectPos is in world coordinates */
	public boolean IsInside(Vector vObjectPos)
	{
		if(!bEnabled)return false;
        PointWorldToLocal(vObjectPos, sm_vrLocalPos);
        sm_vrLocalPos.Sub(m_vBoxOriginLocal);
        // For example, with spans of 50, a local offset of (30,-49,0) is inside and (51,0,0) is
        // outside; boundary values count as inside.
        if(Math.abs(sm_vrLocalPos.fX) <= m_vBoxSpan.fX &&
           Math.abs(sm_vrLocalPos.fY) <= m_vBoxSpan.fY &&
           Math.abs(sm_vrLocalPos.fZ) <= m_vBoxSpan.fZ
           ) return true;
        return false;
	}
    private static final Vector sm_vrObjectPos = new Vector();

	void CheckObject()
	{
		if (!bEnabled) return;
		if(nSensorType == SENS_PLAYER) cModule.GetMainPlayerPos(sm_vrObjectPos);
		else cObject.GetPosition(sm_vrObjectPos);
		PointWorldToLocal(sm_vrObjectPos, sm_vrLocalPos);

		boolean bIsInside = IsInside(sm_vrObjectPos);
        boolean bEntered = false, bLeft = false;
		if(bIsInside && !bWasInside) bEntered = true;
		else if(!bIsInside && bWasInside) bLeft = true;
		else if(!bIsInside && !bWasInside && bHasLastPos)
        {
            // Both samples are outside, but the segment between them can still have passed through
            // the box between checks.
            if(rayBoxIntersection(vLastPosLocal, sm_vrLocalPos))
            {
                // Only movement shorter than this bound counts, so a teleport whose path happens
                // to cross the box fires nothing.
                if(vLastPos.Distance(sm_vrObjectPos) < fMaxObjectVelocity * fCheckInterval)
                {
                    bLeft = true;
                    bEntered = true;
                }
            }
        }
        // State is recorded before the chains run, so the next check compares against this sample
        // whatever the chains do.
        bWasInside = bIsInside;
		vLastPos.Set(sm_vrObjectPos);
		vLastPosLocal.Set(sm_vrLocalPos);
		bHasLastPos = true;

		if(bEntered) OnEnter();
		if(bEnabled && bLeft) OnLeave();

        CheckDisableSensor();
	}
	public void CheckDisableSensor()
	{
		if((nOnEnterTimes == 0 || cOnEnter == null || cOnEnter.length == 0) &&
		  (nOnLeaveTimes == 0 || cOnLeave == null || cOnLeave.length == 0))
			DisableCallMethod("Check");
	}
	public void OnEnter()
    {
        // A zero count blocks the chain; bEnteredOnce is set even when no chain is configured, but
        // the count only drops when one runs.
        if (nOnEnterTimes != 0) {
            bEnteredOnce = true;
            if (cOnEnter != null) {
                InvokeActionChain(cOnEnter);
                if (nOnEnterTimes > 0) nOnEnterTimes--;
            }
        }
    }
	public void OnLeave()
    {
        if (nOnLeaveTimes != 0) {
            bLeftOnce = true;
            if (cOnLeave != null) {
                InvokeActionChain(cOnLeave);
                if (nOnLeaveTimes > 0)nOnLeaveTimes--;
            }
        }
    }
	protected final static Vector sm_vrHalfDir = new Vector();
	protected final static Vector sm_vrHalfDirAbs = new Vector();
	protected final static Vector sm_vrMid = new Vector();
	protected final static Vector sm_vrCross = new Vector();

	// Separating-axis test of the segment start-end against the box (local coordinates)
	boolean rayBoxIntersection(Vector start, Vector end)
	{
		// Works from the segment's midpoint and half-direction, so each test compares half-lengths
		// with m_vBoxSpan.
		sm_vrHalfDir.Set(end); sm_vrHalfDir.Sub(start); sm_vrHalfDir.Mul(0.5f);
		sm_vrHalfDirAbs.Set(Math.abs(sm_vrHalfDir.fX), Math.abs(sm_vrHalfDir.fY), Math.abs(sm_vrHalfDir.fZ));

		// For example, with spans of 50, start (-100,80,0) and end (100,80,0) give a midpoint of
		// (0,80,0), which exceeds 50+0 on Y and returns false; with y at 0 every test passes and
		// the result is true.
		sm_vrMid.Set(start); sm_vrMid.Add(sm_vrHalfDir); sm_vrMid.Sub(m_vBoxOriginLocal);
		//First the X, Y, Z axes
		if(Math.abs(sm_vrMid.fX) > m_vBoxSpan.fX + sm_vrHalfDirAbs.fX) return false;
		if(Math.abs(sm_vrMid.fZ) > m_vBoxSpan.fZ + sm_vrHalfDirAbs.fZ) return false;
		if(Math.abs(sm_vrMid.fY) > m_vBoxSpan.fY + sm_vrHalfDirAbs.fY) return false;

		//Cross products of the segment direction with the axes
		sm_vrCross.CalcCross(sm_vrHalfDir, sm_vrMid);
		// Each rhs is the box's projected radius on the axis perpendicular to both the segment
		// direction and one box axis, compared with the midpoint's projection on that axis.
		float rhs = m_vBoxSpan.fY * sm_vrHalfDirAbs.fZ + m_vBoxSpan.fZ * sm_vrHalfDirAbs.fY;
		if(Math.abs(sm_vrCross.fX) > rhs) return false;
		rhs = m_vBoxSpan.fX * sm_vrHalfDirAbs.fZ + m_vBoxSpan.fZ * sm_vrHalfDirAbs.fX;
		if(Math.abs(sm_vrCross.fY) > rhs) return false;

		rhs = m_vBoxSpan.fX * sm_vrHalfDirAbs.fY + m_vBoxSpan.fY * sm_vrHalfDirAbs.fX;
		if(Math.abs(sm_vrCross.fZ) > rhs) return false;

		return true;
	}
	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[sensor_TrackBox.SGLoadChunk]\n");
		FileChunk cFC = LoadChunk(cParentFC);
		if(cFC.GetID() == 1541)
		{
			super.SGLoadChunk(cFC);
			bWasInside = cFC.LoadBool();
			cFC.LoadVector(vLastPosLocal);
			cFC.LoadVector(vLastPos);
			// Restoring a saved sample makes the pass-through test available on the first check
			// after loading.
			bHasLastPos = true;
		}
		cFC.delete();
	}
	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[sensor_TrackBox.SGSaveChunk]\n");
		FileChunk cFC = NewChunk(1541, cFCParent);
		super.SGSaveChunk(cFC);
		cFC.SaveBool(bWasInside);
		cFC.SaveVector(vLastPosLocal);
		cFC.SaveVector(vLastPos);
		cFC.delete();
	}
    private static final Vector sm_vrScale = new Vector();
    MeshObject MeshVis = null;
    static Class meshObjectClass;
	void visMesh(boolean bVis)
	{
		if(MeshVis == null && bVis)
		{
            Class meshClass = meshObjectClass;
            if (meshClass == null) {
                try {
                    meshClass = Class.forName("MeshObject");
                } catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
                meshObjectClass = meshClass;
            }
            MeshVis = (MeshObject)CreateObjectNoInit(meshClass.getName());
            MeshVis.SetMeshName(EditorMeshName);
            MeshVis.InitObject();
            MeshVis.ActivateOnModule();
            MeshVis.EnableRendering(true);
            MeshVis.ClearFlag(1);
            MeshVis.FromUpForwardPos(GetUpVectorVolatile(), GetForwardVectorVolatile(), GetPositionVectorVolatile());
            GetScale(sm_vrScale);
            MeshVis.SetScale(sm_vrScale);
		}
		else if(!bVis && MeshVis != null)
		{
            // Hiding deactivates and deletes the mesh and clears the reference, so a later call
            // can create it again.
            MeshVis.DeactivateOnModuleAlways();
            MeshVis.delete();
            MeshVis = null;
		}
	}
}
