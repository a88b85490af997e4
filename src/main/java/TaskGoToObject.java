/**
 * Moves an AI mesh toward a ControlObject's position within a time limit. Perform derives an end
 * time from distance when none was given, starts the task timer and runs a first Update. Each
 * Update resolves the destination, cancelling if there is none, and adjusts it for formation. It
 * issues a GOTO only while beyond the minimum distance and when the target has shifted. Otherwise
 * it stops a still-moving mesh and serves notice 103, then runs the shared stuck check. Notices
 * 103 and 105 notify the AI with 100, and state is saved in chunk 1508.
 */
public class TaskGoToObject extends Task 
{

    /**
     * Only used to estimate an end time in Perform.
     */
    static final float _SPEED = 500f;
    ControlObject m_Object = null;
    float m_fEndTime = 0f;
    float m_fMinDist = 0f;
    boolean m_bTrackObjectPos;
    final float _UPDATE_TIME = 0.2f;
    Vector m_vLastObjPos = null;                    // used to avoid GoTo() update if object pos has not been changed
    boolean m_bKeepDistToEnemy = true;
    float m_fDistToEnemy = 500f;
    final Vector m_vEnemyDir = new Vector();
    final Vector m_vObjectDir = new Vector();

    boolean m_bShouldStopOnMoveEnd = true;
    boolean m_bShouldStrafe = false;
    /**
     * Zero or less disables close-range enemy tracking in TaskGoToFightNode.
     */
    float m_fDistToTrackEnemyNearDest = -1f;
    boolean m_bSmoothRun = false;                   // GOTO params

    public TaskGoToObject()
    {
    }


    public TaskGoToObject(ControlObject cObject, float fEndTime, float fMinDist)
    {
        this(cObject, fEndTime, fMinDist, false);
    }

    public TaskGoToObject(ControlObject cObject, float fEndTime, float fMinDist, boolean bTrackObjectPos) 
    {
        // Defaults to keeping distance to the enemy and stopping at the end of the move.
        this(cObject, fEndTime, fMinDist, bTrackObjectPos, true, true);
    }

    public TaskGoToObject(ControlObject cObject, float fEndTime, float fMinDist, boolean bTrackObjectPos, 
                          boolean bKeepDistToEnemy, boolean bShouldStopOnMoveEnd) 
    {
        // Defaults: no strafing, tracking distance -1, no smooth running.
        this(cObject, fEndTime, fMinDist, bTrackObjectPos, 
            bKeepDistToEnemy, bShouldStopOnMoveEnd, false, -1f, false);
    }

    public TaskGoToObject(ControlObject cObject, float fEndTime, float fMinDist, boolean bTrackObjectPos,
                          boolean bKeepDistToEnemy, boolean bShouldStopOnMoveEnd, boolean bShouldStrafe) {
        this(cObject, fEndTime, fMinDist, bTrackObjectPos,
            bKeepDistToEnemy, bShouldStopOnMoveEnd, bShouldStrafe, -1f, false);
    }

    public TaskGoToObject(ControlObject cObject, float fEndTime, float fMinDist, boolean bTrackObjectPos, 
                          boolean bKeepDistToEnemy, boolean bShouldStopOnMoveEnd, boolean bShouldStrafe,
                          float fDistToTrackEnemyNearDest, boolean bSmoothRun) 
    {
        m_Object = cObject;
        m_fEndTime = fEndTime;
        m_fMinDist = fMinDist;
        m_bTrackObjectPos = bTrackObjectPos;
        m_bKeepDistToEnemy = bKeepDistToEnemy;
        m_bShouldStopOnMoveEnd = bShouldStopOnMoveEnd;
        m_bShouldStrafe = bShouldStrafe;
        m_fDistToTrackEnemyNearDest = fDistToTrackEnemyNearDest;

        // Subclasses may override this interval after this constructor returns.
        SetUpdating(_UPDATE_TIME);

        m_bSmoothRun = bSmoothRun;
    }

    public void Perform() 
    {
        super.Perform();
        // get time for moving distance (if fEndTime not set)
        if (m_fEndTime <= 0f)
        {
            NewAI mesh = m_cAI.GetMesh();
        
            float fDist;
            if (mesh.GetAIGroup() != null)
                // group AI movement - use move distance
                fDist = mesh.GetMoveDistanceTo(m_Object);                                              
            else
                // otherwise use distance to destination
                fDist = GetToDestinationDist();
            // 1.5 - some slowment
            m_fEndTime = fDist / _SPEED * 1.5f;
            mesh.bShouldStrafe = m_bShouldStrafe;
        }
        // The timer starts with either the given or the derived end time.
        m_cAI.StartTaskTime(m_fEndTime);
        Update();
    }
    private static final Vector sm_vrDestinationPos = new Vector();

    public void Update()
    {
        if (m_Object != null)
        {
            NewAI cMesh = m_cAI.GetMesh();
            // Without a destination the task is cancelled and the rest of the update is skipped.
            if (!GetDestinationPos(sm_vrDestinationPos))
            {
                Cancel(false);
                return;
            }
            else
                cMesh.GetInFormationPosition(sm_vrDestinationPos, null, sm_vrDestinationPos);

            // Read before any new GOTO, so it reflects the motion up to now.
            boolean bMove = cMesh.m_Motion.IsMovingLinear();
            if (cMesh.GetMoveDistanceTo(sm_vrDestinationPos) > m_fMinDist)
            {
                // A squared distance above 1 means the target moved more than one unit; smaller
                // shifts don't restart the GOTO.
                if ((m_vLastObjPos == null) ||
                    ((m_vLastObjPos != null) && (sm_vrDestinationPos.Distance2(m_vLastObjPos) > 1f)))                 
                {
                    cMesh.GOTOPosition(sm_vrDestinationPos, m_fMinDist, m_bShouldStopOnMoveEnd, m_bSmoothRun);
                }
            }
            else
            {
                // moving check needed: NPCs could stop while moving without ending GOTO
                // and after that block all active tasks
                if (bMove || cMesh.IsRidingAHorse())
                {
                    cMesh.StopGoTo();
                    ServeNotice(103);
                }
            }
            // Always refreshed, so the next update compares against this update's destination.
            if (m_vLastObjPos == null)
                m_vLastObjPos = new Vector(sm_vrDestinationPos);
            else
                m_vLastObjPos.Set(sm_vrDestinationPos);

            TaskGoToFightNode.CheckCanMove(m_cAI, this);
        }
    }

    public void Cancel(boolean bFast) 
    {
        // Stops the mesh before the base cancel runs.
        m_cAI.GetMesh().StopGoTo();
        super.Cancel(bFast);
    }

    public void ServeNotice(int nNotice) 
    {
        super.ServeNotice(nNotice);
        switch (nNotice) 
        {
            case 103:
                m_cAI.Notify(100);
                break;
            case 105:                     
                m_cAI.GetMesh().StopGoTo();     // make sure we stop GOTO before notify
                m_cAI.Notify(100);
                break;
        }
    }

    /**
     * Returns false for a null vector, otherwise whatever the object's GetPosition reports.
     */
    boolean GetDestinationPos(Vector vResult) {
        if (vResult == null)
            return false;
        return m_Object.GetPosition(vResult);
    }

    /**
     * Path distance from the mesh; TaskGoToFightNode replaces it with straight-line distance.
     */
    float GetToDestinationDist() 
    {
        return m_cAI.GetMesh().GetMoveDistanceTo(m_Object);
    }

    /* for debuging */
    public String toString() {
        return new StringBuffer("GoToObject(").append(m_Object.GetName()).append(",")
            .append(m_fEndTime).append(",").append(m_fMinDist).append(")").toString();
    }
    
    /**
     * Fields are filled only when the child chunk's id is 1508, in the order SGSaveChunk writes
     * them; the chunk is deleted either way.
     */
    public void SGLoadChunk(FileChunk cParentFC){

	FileChunk.Log("[TaskGoToObject.SGLoadChunk]\n");
	FileChunk cFC = GameObject.LoadChunk(cParentFC);

	if(cFC.GetID() == 1508){

        super.SGLoadChunk(cFC);

        m_Object = (ControlObject)cFC.LoadObjectRef();
        m_fEndTime = cFC.LoadFloat();
        m_fMinDist = cFC.LoadFloat();
        m_bTrackObjectPos = cFC.LoadBool();
        m_vLastObjPos = cFC.LoadVector();
        m_bKeepDistToEnemy = cFC.LoadBool();
        m_bShouldStopOnMoveEnd = cFC.LoadBool();
        m_fDistToEnemy = cFC.LoadFloat();
        cFC.LoadVector(m_vEnemyDir);
        cFC.LoadVector(m_vObjectDir);
        m_bShouldStrafe = cFC.LoadBool();
        m_fDistToTrackEnemyNearDest = cFC.LoadFloat();
        }

        cFC.delete();
    }
    
    /**
     * The write order must match SGLoadChunk: parent data, then the object reference, timings,
     * flags and vectors.
     */
    public void SGSaveChunk(FileChunk cFCParent){

	FileChunk.Log("[TaskGoToObject.SGSaveChunk]\n");

	FileChunk cFC = GameObject.NewChunk(1508, cFCParent);


        super.SGSaveChunk(cFC);

        cFC.SaveObjectRef(m_Object);
        cFC.SaveFloat(m_fEndTime);
        cFC.SaveFloat(m_fMinDist); 
        cFC.SaveBool(m_bTrackObjectPos);
        cFC.SaveVector(m_vLastObjPos);
        cFC.SaveBool(m_bKeepDistToEnemy);
        cFC.SaveBool(m_bShouldStopOnMoveEnd);
        cFC.SaveFloat(m_fDistToEnemy);
        cFC.SaveVector(m_vEnemyDir);                
        cFC.SaveVector(m_vObjectDir);
        cFC.SaveBool(m_bShouldStrafe);
        cFC.SaveFloat(m_fDistToTrackEnemyNearDest);

        cFC.delete();
    }

    /**
     * Only logs, then defers to Task.
     */
    public void SGUpdate(){
	  FileChunk.Log("[TaskGoToObject.SGUpdate]\n");
          super.SGUpdate();
    }

}
