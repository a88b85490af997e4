/**
 * Moves an AI character to a fight node or another object. It reuses the parent's periodic go-to
 * loop and adds close-range behaviour, obstacle jumping and stuck detection. Perform resets the
 * shared moving-check time to -1 so CheckCanMove records a fresh baseline. Each Update then, once
 * inside the tracking distance, either plays a single turnover animation or starts tracking the
 * active enemy, before checking for jumpable obstacles and lack of progress. Notices 103 and 105
 * restore the motion-animation flag saved before the turnover. Static helpers compute two
 * waypoints that swing around a node's hideout, and state is saved in chunk 1510, which wraps the
 * parent's chunk 1508.
 */
public class TaskGoToFightNode extends TaskGoToObject {
    /**
     * The remaining distance must exceed this for the turnover animation to be chosen over enemy
     * tracking.
     */
    static float    _MIN_SPACE_TO_TURNOVER          = 300f;
    /**
     * Set when the close-range action fires so that it runs at most once per task; it is saved
     * with the task.
     */
    boolean         m_bCloseActionPlayed            = false;
    boolean         m_bTurnover                     = false;
    boolean         m_bLastDisableUpdateMotionAnim  = false;    // turnover disables UpdateMotion anim so save last value
    static float    _JUMP_HEIGHT                    = 50f;
    /**
     * Selects the FightNode.GetDestinationPos overload that takes two extra flags.
     */
    boolean         m_bBehindMainHideout            = false;

    TaskGoToFightNode()  {
    }
    public TaskGoToFightNode(ControlObject cObject, 
                             float fEndTime, float fMinDist, 
                             boolean bTrackObjectPos, boolean bKeepDistToEnemy, 
                             boolean bShouldStopOnMoveEnd, boolean bShouldStrafe,
                             float fDistToTrackEnemyNearDest) {
        // Same as the full constructor with turnover disabled.
        this(cObject, fEndTime, fMinDist, bTrackObjectPos, 
             bKeepDistToEnemy, bShouldStopOnMoveEnd, 
             bShouldStrafe, fDistToTrackEnemyNearDest, false);
    }

    public TaskGoToFightNode(ControlObject cObject, 
                             float fEndTime, float fMinDist, 
                             boolean bTrackObjectPos, boolean bKeepDistToEnemy, 
                             boolean bShouldStopOnMoveEnd, boolean bShouldStrafe,
                             float fDistToTrackEnemyNearDest, boolean bTurnover) {
        // The parent receives false for smooth running.
        super(cObject, fEndTime, fMinDist, 
            bTrackObjectPos, bKeepDistToEnemy, 
            bShouldStopOnMoveEnd, bShouldStrafe, fDistToTrackEnemyNearDest, false);
        m_bCloseActionPlayed = false;
        m_bTurnover = bTurnover;
        // Overrides the parent's 0.2 s update interval so close-range checks run twice as often.
        SetUpdating(0.1f);
    }

    public TaskGoToFightNode(ControlObject cObject, 
                             float fEndTime, float fMinDist, 
                             boolean bTrackObjectPos, boolean bKeepDistToEnemy, 
                             boolean bShouldStopOnMoveEnd, boolean bShouldStrafe,
                             float fDistToTrackEnemyNearDest, boolean bTurnover, boolean bBehindMainHideout) {
        this(cObject, fEndTime, fMinDist, bTrackObjectPos, 
             bKeepDistToEnemy, bShouldStopOnMoveEnd, 
             bShouldStrafe, fDistToTrackEnemyNearDest, bTurnover);

        // Set after the chained constructor, so the hideout choice applies from the first
        // destination lookup.
        m_bBehindMainHideout = bBehindMainHideout;
    }

    public void Perform() 
    {
        // for lazy checks: -1 check time indicates new task start
        if (m_cAI.GetFightData().m_fLastTaskMovingCheckTime < m_cAI.GetTime())
            m_cAI.GetFightData().m_fLastTaskMovingCheckTime = -1f;
        // The parent's Perform calls Update, so the first CheckCanMove sees -1 and records the
        // starting position and time. A check time equal to the current time is left unchanged.
        super.Perform();
    }

    public void Update() {
        if (m_Object != null) {
            float fDist = GetToDestinationDist();
            // A tracking distance of zero or less, such as the default -1, disables this block. It
            // also does nothing while the mesh is already tracking something.
            if (m_fDistToTrackEnemyNearDest > 0f && fDist < m_fDistToTrackEnemyNearDest && m_cAI.GetMesh().GetTrackedObject() == null) {
                if (!m_bCloseActionPlayed) {
                    m_bCloseActionPlayed = true;
                    // Turnover needs room. With fDist 450 the animation plays; with fDist 250 the
                    // branch falls through to enemy tracking.
                    if (m_bTurnover && fDist > _MIN_SPACE_TO_TURNOVER) {
                        // The flag is saved before it is overridden, so that Cancel and notices
                        // 103 and 105 can restore it.
                        m_bLastDisableUpdateMotionAnim = ((NewAIHuman)m_cAI.GetMesh()).m_bDisableUpdateMotionAnimation;
                        ((NewAIHuman)m_cAI.GetMesh()).m_bDisableUpdateMotionAnimation = true;
                        m_cAI.GetMesh().GetAnimFreq(m_cAI.GetMesh().m_Anims.m_aAnims[AIAnimationsHuman.A_TURNOVER]);
                        float fTime = m_cAI.GetMesh().m_Anims.GetLength(AIAnimationsHuman.A_TURNOVER);
                        int nSeqId = m_cAI.GetMesh().m_Anims.m_aAnims[AIAnimationsHuman.A_TURNOVER];
                        m_cAI.GetMesh().PlayAIAnim(AIAnimationsHuman.A_TURNOVER,1,false);
                        // Restarts the task timer with the animation length, so the task deadline
                        // matches the turnover.
                        m_cAI.StartTaskTime(fTime);
                    }
                    else {
                            if (m_cAI.GetActiveEnemy() != null)
                                m_cAI.GetMesh().StartTrackingObject(m_cAI.GetActiveEnemy(), false, true);
                        // Only for a fight node that has a hideout while an enemy is active; the
                        // speed change is applied at once by UpdateMotion.
                        if (m_Object instanceof FightNode && ((FightNode) m_Object).HasHideout() && m_cAI.GetActiveEnemy() != null) {
                            m_cAI.GetMesh().m_Motion.SetSpeed((byte)3);
                            m_cAI.GetMesh().UpdateMotion();
                        }
                    }
                }
            }
        }

        // Runs on every update, even when there is no target object.
        CheckForObstacles(m_cAI);
        CheckCanMove(m_cAI, this);
        // The parent issues the GOTO and runs CheckCanMove a second time.
        super.Update();
    }

    /**
     * Scratch vectors are shared by all instances, so their contents are valid only until the next
     * call that uses them.
     */
    private static final Vector sm_vTempStart               = new Vector();
    private static final Vector sm_vTempEnd               = new Vector();
    private static final Vector sm_vrPos                    = new Vector();
    private static final Vector sm_vrDestinationDist        = new Vector();
    /**
     * Obstacles whose current size is below this may be jumped over.
     */
    static float    _MAX_OBJECT_SIZE_TO_JUMP                = 140f;

    /**
     * Fires only for a moving physics body faster than 300. It traces 120 units ahead horizontally
     * from 25 above the feet, ignoring the mesh itself, and jumps over a small enough LawmanASP.
     * Example: velocity (400,10,300) becomes (400,0,300), normalises to (0.8,0,0.6) and scales to
     * the offset (96,0,72).
     */
    static void CheckForObstacles(AIController ai) 
    {
        int iBody = ai.GetMesh().ODEWalk_GetBody();
        if (iBody != 0)
        {
            ai.GetMesh().ODE_BodyGetLinearVel(iBody, sm_vTempEnd);
            // Speed is measured before the vertical component is dropped.
            if (sm_vTempEnd.Len() > 300.0f)
            {
                sm_vTempEnd.fY = 0.0f;
                sm_vTempEnd.Normalize();
                sm_vTempEnd.Mul(120.0f);
                sm_vTempStart.Set(ai.GetMesh().GetPositionVectorVolatile());
                sm_vTempStart.fY += 25.0f;
                sm_vTempEnd.Add(sm_vTempStart);
                Collision coll = ai.GetMesh().TraceObjectsExclude(sm_vTempStart, sm_vTempEnd, ai.GetMesh());
                if (coll != null && (coll.Obstacle instanceof LawmanASP))
                {
                    LawmanASP object = (LawmanASP)coll.Obstacle;
                    float fObjectSize = object.GetCurrentObjectSize();
                    if (fObjectSize < _MAX_OBJECT_SIZE_TO_JUMP && ai.GetMesh().ODEWalk_Jump(Vector.Up, _JUMP_HEIGHT))
                    {
                        ai.GetMesh().PlayAIAnim(AIAnimationsHuman.A_JUMP,1,true);
                        // Clears the jump flag only when the jump actually started.
                        ai.GetFightData().m_bCanJump = false;
                    }
                }
            }
        }
    }
    
    /**
     * Stuck detector shared with TaskGoToObject. Once a move has been marked unsuccessful it
     * returns immediately until that flag is set again elsewhere. Otherwise it keeps a baseline
     * position and time: real movement moves the baseline forward, and staying within
     * _MIN_MOVE_DIST for longer than _MAX_NOT_MOVING_TIME marks failure and serves notice 103 to
     * the given task.
     */
    static void CheckCanMove(AIController ai, Task task) {
        if (!ai.GetFightData().m_bLastMoveSuccessful)
            return;

        if (ai.GetFightData().m_fLastTaskMovingCheckTime == -1f) {
            // A check time of -1 marks a newly started task, so only the baseline is recorded.
            ai.GetMesh().GetPosition(ai.GetFightData().m_vLastTaskMovingPos);
            ai.GetFightData().m_fLastTaskMovingCheckTime = ai.GetTime();
        }
        else {
            ai.GetMesh().GetPosition(sm_vrPos);
            float fTime = ai.GetTime();
            if (sm_vrPos.Distance(ai.GetFightData().m_vLastTaskMovingPos) > FightData._MIN_MOVE_DIST) {
                // moved
                ai.GetFightData().m_vLastTaskMovingPos.Set(sm_vrPos);
                ai.GetFightData().m_fLastTaskMovingCheckTime = fTime;
            }
            else if (fTime - ai.GetFightData().m_fLastTaskMovingCheckTime > FightData._MAX_NOT_MOVING_TIME) {
                // have not moved for MAX_NOT_MOVING_TIME
                ai.GetFightData().m_bLastMoveSuccessful = false;
                // stop any anims and give the task a notice
                ai.GetMesh().StopAIAnim(false);
                if (ai.GetMesh() instanceof NewAIHuman)
                    ((NewAIHuman)ai.GetMesh()).ResetCanShoot();
                // On a TaskGoToFightNode this restores the animation flag and, through the parent,
                // notifies the AI with 100.
                task.ServeNotice(103);
            }
        }
    }
    
    /**
     * The parent stops the GOTO first; the turnover animation is then stopped and the saved flag
     * written back whenever turnover mode is on.
     */
    public void Cancel(boolean bQuick) 
    {
        super.Cancel(bQuick);
        m_cAI.GetMesh().StopAIAnim(false);
        if (m_bTurnover) 
            ((NewAIHuman)m_cAI.GetMesh()).m_bDisableUpdateMotionAnimation = m_bLastDisableUpdateMotionAnim;
    }

    /**
     * The parent runs first, so for 105 the GOTO has already stopped and the AI has been notified
     * before the flag is restored.
     */
    public void ServeNotice(int nNotice) 
    {
        super.ServeNotice(nNotice);
        switch (nNotice) 
        {
            case 103:
            case 105:
                if (m_bTurnover) 
                    ((NewAIHuman)m_cAI.GetMesh()).m_bDisableUpdateMotionAnimation = m_bLastDisableUpdateMotionAnim;
                break;
        }
    }

    /**
     * Returns false for a null result vector. Fight nodes supply their own destination, optionally
     * behind the main hideout; any other object gives its position.
     */
    boolean GetDestinationPos(Vector vResult) 
    {
        if (vResult == null)
            return false;
        if (m_Object instanceof FightNode) 
        {
            if (m_bBehindMainHideout)
                return ((FightNode) m_Object).GetDestinationPos(m_cAI, true, false, vResult);
            else
                return ((FightNode) m_Object).GetDestinationPos(m_cAI, vResult);

        }
        else
            return m_Object.GetPosition(vResult);
    }


    /**
     * Scratch vectors shared by the static route helpers; not meant for concurrent calls.
     */
    private static final Vector vTemp5 = new Vector();
    private static final Vector vTemp6 = new Vector();
    private static final Vector sm_vrDestinationPos = new Vector();
    private static final Vector sm_vrHideoutPos = new Vector();
    
    /**
     * Fills avResult[0] and avResult[1], so the array needs at least two slots, with waypoints
     * around the node's hideout. The hideout-to-destination offset is rotated about the up axis by
     * 120° for [0] and 60° for [1], toward the start's side. If either point is not traversable
     * the other side is tried, and if that also fails both slots are null. Each surviving point
     * must still pass RoutePointValid or its slot is nulled.
     */
    static final void GetTemporaryToHideoutPoints(FightNode node, AIController ai, Vector vStartPos, Vector[] avResult) 
    {
        if (node.aHideouts == null || node.aHideouts.length == 0) 
        {
            avResult[0] = null;
            avResult[1] = null;
            return;
        }
        
        node.GetDestinationPos(ai, sm_vrDestinationPos);
        node.GetHideoutPos(sm_vrHideoutPos);
        vTemp5.Set(sm_vrDestinationPos);
        vTemp5.Sub(sm_vrHideoutPos);
        
        vTemp6.Set(vStartPos);
        vTemp6.Sub(sm_vrHideoutPos);

        float fAngleSign = 1f;
        // The sign of the cross product's Y says on which side of the destination offset the start
        // lies, and so which way to rotate.
        if (vTemp5.CrossStatic(vTemp6).fY < 0)
            fAngleSign = -1f;

        GameObject.RotateVector(vTemp5, fAngleSign * 60f, Vector.Up, vTemp6);
        vTemp6.Add(sm_vrHideoutPos);
        // Copied because vTemp6 is reused for the second rotation.
        avResult[1] = new Vector(vTemp6);

        GameObject.RotateVector(vTemp5, fAngleSign * 120f, Vector.Up, vTemp6);
        vTemp6.Add(sm_vrHideoutPos);
        avResult[0] = new Vector(vTemp6);
        
        // ensure that hideout are traversable
        if (!FightNode.IsTraversable(ai, sm_vrHideoutPos, avResult[0], node.GetDestinationY(), node.aHideouts, node) ||
            !FightNode.IsTraversable(ai, sm_vrHideoutPos, avResult[1], node.GetDestinationY(), node.aHideouts, node)) {
            // Mirror both waypoints to the other side of the hideout.
            fAngleSign *= -1f;
            GameObject.RotateVector(vTemp5, fAngleSign * 60f, Vector.Up, vTemp6);
            vTemp6.Add(sm_vrHideoutPos);
            avResult[1] = new Vector(vTemp6);

            GameObject.RotateVector(vTemp5, fAngleSign * 120f, Vector.Up, vTemp6);
            vTemp6.Add(sm_vrHideoutPos);
            avResult[0] = new Vector(vTemp6);
            
            // ensure that hideout are traversable
            if (!FightNode.IsTraversable(ai, sm_vrHideoutPos, avResult[0], node.GetDestinationY(), node.aHideouts, node) ||
                !FightNode.IsTraversable(ai, sm_vrHideoutPos, avResult[1], node.GetDestinationY(), node.aHideouts, node)) {
                avResult[0] = null;
                avResult[1] = null;
                return;
            }
            
            // On the mirrored side only the distance condition is applied.
            if (!RoutePointValid(vStartPos, avResult[0], avResult[1], fAngleSign, true))
                avResult[0] = null;
            
            if (!RoutePointValid(vStartPos, avResult[1], sm_vrDestinationPos, fAngleSign, true))
                avResult[1] = null;

            return;
        }
        
        // Point [0] is checked against [1] as the next point, and [1] against the destination.
        if (!RoutePointValid(vStartPos, avResult[0], avResult[1], fAngleSign, false))
            avResult[0] = null;
        
        if (!RoutePointValid(vStartPos, avResult[1], sm_vrDestinationPos, fAngleSign, false))
            avResult[1] = null;
    }

    private static final Vector vTemp7 = new Vector();
    /**
     * Unless bDistCondOnly is set, the next point must lie on the side of the segment prev→point
     * chosen by fAngleSign. The point is then rejected if the line perpendicular to point→next is
     * not left of prev→point. Example: point (0,0,0) and next (10,0,0) give the offset (10,0,0),
     * which turns into (0,0,-10).
     */
    static boolean RoutePointValid(Vector vPrevPoint, Vector vPoint, Vector vNextPoint, float fAngleSign, boolean bDistCondOnly) 
    {
        if (!bDistCondOnly) {
            boolean bLeft = Tools.OnLeftOf(vPrevPoint, vPoint, vNextPoint);
            if (fAngleSign > 0f)
                bLeft = !bLeft;

            if (!bLeft)
                return false;
        }
        // check is point too far
		vTemp7.Set(vNextPoint);
		vTemp7.Sub(vPoint);

		float fTemp = vTemp7.fX;
		vTemp7.fX = vTemp7.fZ;
		// Swapping X and Z with one negated turns the offset by 90° in the ground plane.
		vTemp7.fZ = -fTemp;

		vTemp7.Add(vPoint);

        if (!Tools.OnLeftOf(vPrevPoint, vPoint, vTemp7))
            return false;

        return true;
    }
    
    /**
     * Straight-line distance to the destination, including fight-node and hideout choices, unlike
     * the parent's move distance.
     */
    float GetToDestinationDist() 
    {
        GetDestinationPos(sm_vrDestinationDist);
        return m_cAI.GetMesh().GetPositionVectorVolatile().Distance(sm_vrDestinationDist);
    }

    /* for debuging */
    public String toString() {
        return new StringBuffer("GoToFigthNode(").append(m_Object.GetName()).append(",")
            .append(m_fEndTime).append(",").append(m_fMinDist).append(")").toString();
    }
    
    /**
     * Reads a child chunk. Fields are filled only when its id is 1510, in the same order
     * SGSaveChunk writes them; the chunk is deleted either way.
     */
    public void SGLoadChunk(FileChunk cParentFC){

	FileChunk.Log("[TaskGotoFightNode.SGLoadChunk]\n");
	FileChunk cFC = GameObject.LoadChunk(cParentFC);

	if(cFC.GetID() == 1510){

        super.SGLoadChunk(cFC);

        m_bCloseActionPlayed = cFC.LoadBool();
        m_bTurnover = cFC.LoadBool();
        m_bLastDisableUpdateMotionAnim = cFC.LoadBool();
        m_bBehindMainHideout = cFC.LoadBool();
    }

        cFC.delete();
    }
    
    /**
     * The write order must match SGLoadChunk: parent data first, then the four flags.
     */
    public void SGSaveChunk(FileChunk cFCParent){

	FileChunk.Log("[TaskGotoFightNode.SGSaveChunk]\n");

	FileChunk cFC = GameObject.NewChunk(1510, cFCParent);

        super.SGSaveChunk(cFC);

        cFC.SaveBool(m_bCloseActionPlayed);
        cFC.SaveBool(m_bTurnover);
        cFC.SaveBool(m_bLastDisableUpdateMotionAnim);
        cFC.SaveBool(m_bBehindMainHideout);

        cFC.delete();
    }
    
    /**
     * Only logs, then defers to the parent.
     */
    public void SGUpdate(){
	FileChunk.Log("[TaskGotoFightNode.SGUpdate]\n");
        super.SGUpdate();
    }

}
