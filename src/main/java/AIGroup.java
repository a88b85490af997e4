/**
 * <pre>
 * AIGroup class. </p>
 *
 * Pseudo class that represents group of NPC's.
 * AIGroup has list of AIs.
 * When AIGroup receives action it sends this action to all AI specified in aMembers list. <p>
 * </pre>
 */
public class AIGroup extends EditorRenderableObject implements IGroup, IFreezable, IObjCount, iact_Appear, iact_EnableDisable, IDestroyTarget, iact_ChangeWaypoint {
    /** List of members of this group. */
    public NewAI aMembers[] = null;
    static String aMembersInfo = "f:EDIT;e:EXPANDABLE|BROWSE_OBJECT|CONTEXT;c:MEMBERS;";

    /** First Waypoint of this AIGroup. If set, this waypoint is used for all members */
    public Waypoint cWaypoint = null;
    static String cWaypointInfo = "f:EDIT;e:BROWSE_OBJECT|CONTEXT;c:AIGROUP;d:Reference to first group Waypoint. If not null, overwrites AIs cWaypoint;";

    /**
     * If set, all members of the group disappear right after level start.
     */
    public boolean bDisappearOnStart = false;
    static String bDisappearOnStartInfo = "f:EDIT;c:AIGROUP;";
    /** Set if group gives members formation positions (calculated relative to group position and orientation) */
    public boolean bAffectMembersPositions = false;

    /** Actions performed when all members of this group die */
    public Action aOnDie[] = null;
    static String aOnDieInfo = "f:EDIT;e:EXPANDABLE;c:AIGROUP;d:Actions preformed when all members of group die;";

    /** Actions performed when any single member of this group dies */
    public Action aOnSingleMemberDie[] = null;
    static String aOnSingleMemberDieInfo = "f:EDIT;e:EXPANDABLE;c:AIGROUP;d:Actions preformed when a single member of group dies;";


    /**
     * AIGroup.
     * Standard constructor.
     */
    AIGroup() {
        EditorMeshName = "data\\interface\\AIGroup.3da";
        iRenderType = 0;
    }

    /**
     * Defines what should be visualised for this object in editor.
     *
     * @param bInEditor  is world in editor or not
     */
    public static void DefineVisualisation(boolean bInEditor) {
        DefineDebugLine("cWaypoint", Vector.GiveTemp(1.0f, 1.0f, 1.0f));
        DefineDebugArrowArray("aMembers", Vector.GiveTemp(1.0f, 1.0f, 0.0f), true);
    }


    @Override
    public void OnCreate() {
        // A null member list is allowed here, but a null entry in it is not: every element gets
        // SetAIGroup called on it.
        if (aMembers != null) {
            for (int i = 0; i < aMembers.length; i++) {
                aMembers[i].SetAIGroup(this);
            }
        }
        bSG = true;
    }

    private static final Vector sm_vrPos = new Vector();

    /**
     * Performs all actions after creating all other objects in level, it is used for initialising
     * reference to objects.
     */
    public void OnPostCreate() {
        if (aMembers != null) {
            // Runs before the local offsets are taken, so each offset is measured from the group's
            // averaged position.
            RecalcGroupPosition();

            Vector vPos = null;
            // Rebuilt on every call. A member that reports no position keeps a null entry, and the
            // formation query then returns false for it.
            aMembersLocalPos = new Vector[aMembers.length];
            for (int i = 0; i < aMembers.length; i++) {
                // The group waypoint overrides each member's own: it becomes their first waypoint
                // and their current waypoint is cleared.
                if (cWaypoint != null) {
                    aMembers[i].cFirstWaypoint = cWaypoint;
                    aMembers[i].cWaypoint = null;
                }
                if (aMembers[i].GetPosition(sm_vrPos)) {
                    if (aMembersLocalPos[i] == null)
                        aMembersLocalPos[i] = new Vector();
                    PointWorldToLocal(sm_vrPos, aMembersLocalPos[i]);
                }
            }
        }

        if (bDisappearOnStart)
            CallMethodIn("Disappear", 0.0f);
    }


    /**
     * Disappears all members of this group.
     */
    public void Disappear() {
        Disappear(null);
    }


    public void OnDestroy() {
    }


    public ControlObject[] GetAllMembers() {
        return aMembers;
    }


    /**
     * This function is called when some member of group dies.
     * Function performs actions specified in AIGroup: aOnSingleMemberDie and,
     * when all members are dead, aOnDie
     * @param member  member that just died
     */
    public void MemberDie(NewAI member) {
        boolean bAllDead = true;
        boolean bMemberFound = false;
        // Once aOnDie has fired, later member deaths trigger no actions at all, not even
        // aOnSingleMemberDie.
        if (m_bDead) // function should be called only once during group life
            return;

        // check if all member are dead and if this member is in this group.
        for (int i = 0; i < aMembers.length; i++) {
            if (aMembers[i] == member)
                bMemberFound = true;
            if (!aMembers[i].bDead)
                bAllDead = false;
        }
        // Deaths of objects outside this group are ignored.
        if (!bMemberFound)
            return;

        // perform actions
        InvokeActionChain(aOnSingleMemberDie);
        if (bAllDead) {
            m_bDead = true;
            InvokeActionChain(aOnDie);
        }
    }

    private static final Vector sm_vrMedPos = new Vector();

    /**
     * This function recalculates group position according to positions of members.
     * This position is average of positions of all NPCs in this group.
     * If group has no member list then group stays in place where it was put into level
     */
    public void RecalcGroupPosition() {
        if (aMembers != null) {
            // Example: members at x=2 and x=4 put the group at x=3. Members without a position do
            // not count toward the average.
            sm_vrMedPos.Zero();
            int nPositions = 0;
            for (int i = 0; i < aMembers.length; i++) {
                if (aMembers[i].GetPosition(sm_vrPos)) {
                    sm_vrMedPos.Add(sm_vrPos);
                    nPositions++;
                }
            }
            // With no usable positions the group is moved to the origin, because the zeroed sum is
            // applied unchanged.
            if (nPositions > 0)
                sm_vrMedPos.Mul(1.0f / nPositions);
            SetPositionWorld(sm_vrMedPos);
        }
    }


    protected Vector[] aMembersLocalPos = null;

    /**
     * Calculates position that given member should take.
     * If group property "bAffectMembersPositions" is set, group takes given position and
     * orientation and fills vResult with formation position of the member.
     * Otherwise vResult is set to given group position.
     * @param member  member of group whose position is asked
     * @param groupDestPos position of group
     * @param groupDestDir dir of group
     * @param vResult recalculated position
     * @return true if vResult was filled
     */
    public boolean GetMemberFormationPosition(NewAI member, Vector groupDestPos, Vector groupDestDir, Vector vResult) {
        if (vResult == null)
            return false;

        // This overwrites the group's own position and direction with the requested destination,
        // so the stored offsets are applied from there.
        if (bAffectMembersPositions) {
            if (groupDestPos != null)
                SetPositionWorld(groupDestPos);
            if (groupDestDir != null)
                SetDir(groupDestDir);
            if (aMembers != null) {
                for (int i = 0; i < aMembers.length; i++)
                    if (member == aMembers[i]) {
                        // False when the member had no position at post-create or is not in the
                        // list.
                        if (aMembersLocalPos[i] != null) {
                            if (vResult != null)
                                PointLocalToWorld(aMembersLocalPos[i], vResult);
                            return true;
                        }

                        return false;
                    }
            }
            return false;
        }

        // Without formations, every member gets the same group destination. A null groupDestPos is
        // passed straight to Set.
        vResult.Set(groupDestPos);
        return true;
    }


    public boolean IsFrozen() {
        if (aMembers == null)
            return false;
        // Null entries are skipped, so a list of only nulls counts as frozen.
        for (int i = 0; i < aMembers.length; i++)
            if (aMembers[i] != null)
                if (!aMembers[i].IsFrozen())
                    return false;
        return true;
    }


    public void Die() {
        if (aMembers == null)
            return;
        for (int i = 0; i < aMembers.length; i++)
            if (aMembers[i] != null)
                aMembers[i].Die();
    }


    public void Respawn() {
        if (aMembers == null)
            return;
        for (int i = 0; i < aMembers.length; i++)
            if (aMembers[i] != null)
                aMembers[i].Respawn();
    }


    public boolean IsDead() {
        if (aMembers == null)
            return false;
        // Null entries are skipped, so a list of only nulls counts as dead.
        for (int i = 0; i < aMembers.length; i++)
            if (aMembers[i] != null)
                if (!aMembers[i].IsDead())
                    return false;
        return true;
    }


    public void Freeze() {
        if (aMembers == null)
            return;
        for (int i = 0; i < aMembers.length; i++)
            if (aMembers[i] != null)
                aMembers[i].Freeze();
    }


    public void Unfreeze() {
        if (aMembers == null)
            return;
        for (int i = 0; i < aMembers.length; i++)
            if (aMembers[i] != null)
                aMembers[i].Unfreeze();
    }


    public void Appear(ControlObject cDestination) {
        if (aMembers == null)
            return;
        for (int i = 0; i < aMembers.length; i++)
            if (aMembers[i] != null)
                aMembers[i].Appear(cDestination);
    }


    public void Disappear(ControlObject cDestination) {
        if (aMembers == null)
            return;
        for (int i = 0; i < aMembers.length; i++)
            if (aMembers[i] != null)
                aMembers[i].Disappear(cDestination);
    }


    public void Enable() {
        if (aMembers == null)
            return;
        for (int i = 0; i < aMembers.length; i++)
            if (aMembers[i] != null)
                aMembers[i].Enable();
    }


    public void Disable() {
        if (aMembers == null)
            return;
        for (int i = 0; i < aMembers.length; i++)
            if (aMembers[i] != null)
                aMembers[i].Disable();
    }


    public boolean IsEnabled() {
        return false; // TODO: Add implementation !
    }


    /**
     * Returns list of NPC to Destroy.
     * @return LawmanActor[]
     */
    public LawmanActor[] GetObjectsToDestroy() {
        if (aMembers == null)
            return null;
        int iAliveMembers = 0;
        // The first pass counts live members so the array can be sized exactly. Zero live members
        // gives null, not an empty array.
        for (int i = 0; i < aMembers.length; i++)
            if (aMembers[i] != null)
                if (!aMembers[i].IsDead())
                    iAliveMembers++;
        if (iAliveMembers == 0)
            return null;
        LawmanActor[] retTab = new LawmanActor[iAliveMembers];
        for (int i = 0; i < aMembers.length; i++)
            if (aMembers[i] != null)
                if (!aMembers[i].IsDead())
                    retTab[--iAliveMembers] = aMembers[i];
        return retTab;
    }


    public void ChangeWaypoint(Waypoint cNewWaypoint, boolean bStopCurrActivity) {
        if (aMembers == null)
            return;
        for (int i = 0; i < aMembers.length; i++)
            if (aMembers[i] != null)
                aMembers[i].ChangeWaypoint(cNewWaypoint, bStopCurrActivity);
    }


    public int GetObjsCount() {
        // Counts null entries too, and requires a non-null member list.
        return aMembers.length;
    }

    public int GetDeadObjsCount() {
        int iDeadObjects = 0;
        for (int i = 0; i < aMembers.length; i++)
            if (aMembers[i] != null && aMembers[i].bDead)
                iDeadObjects++;
        return iDeadObjects;
    }

    boolean m_bDead = false;

    // 1600 is the ID of AIGroup chunk.
    public void SGLoadChunk(FileChunk cParentFC) {
        FileChunk.Log("[AIGroup.SGLoadChunk]\n");

        FileChunk cFC = GameObject.LoadChunk(cParentFC);

        // A chunk with another ID is skipped, leaving m_bDead unchanged. The chunk is still
        // released.
        if (cFC.GetID() == 1600) {
            super.SGLoadChunk(cFC);

            m_bDead = cFC.LoadBool();
        }
        cFC.delete();
    }

    public void SGSaveChunk(FileChunk cFCParent) {
        FileChunk.Log("[AIGroup.SGSaveChunk]\n");

        FileChunk cFC = NewChunk(1600, cFCParent);

        super.SGSaveChunk(cFC);

        // Must stay after the superclass data, matching the read order in SGLoadChunk.
        cFC.SaveBool(m_bDead);
        cFC.delete();
    }

    public void SGUpdate() {
        FileChunk.Log("[AIGroup.SGUpdate]\n");
        super.SGUpdate();
    }


}
