// Waypoint class
public class Waypoint extends EditorRenderableObject {
    public Condition cEnterCondition = null;
    static String cEnterConditionInfo = "f:EDIT;e:ADVANCED;c:WAYPOINT;d:When this condition is true object starts motion to this waypoint;";
    public MotionType cMotion = null;
    static String cMotionInfo = "f:EDIT;c:WAYPOINT;d:Type of motion used to achive waypoint;";
    public Behavior[] aBehaviors = null;
    static String aBehaviorsInfo = "f:EDIT;e:EXPANDABLE;c:WAYPOINT;d:Behaviors of object when it enters waypoint;";
    public Action[] aActions = null;
    static String aActionsInfo = "f:EDIT;e:EXPANDABLE;c:WAYPOINT;d:Actions performed when objects enters waypoint;";
    /**
     * A null value ends the path; the editor hooks below set this link.
     */
    public Waypoint cNext = null; // next waypoint
    static String cNextInfo = "f:EDIT;e:BROWSE_OBJECT|CONTEXT;c:WAYPOINT;d:Next waypoint on path;";

    Waypoint() {
        bSG = false;
        iRenderType = 0;
        EditorMeshName = "data\\interface\\waypoint.3da";
    }

    public void OnCreate() {
        super.OnCreate();
        ClearFlag(1048576);
        ClearFlag(268435456);
        // Outside the editor waypoints start deactivated; only SetRenderDebugVis reactivates them.
        if (!Game.IsGameInEditor()) DeactivateOnModule();
        if (Game.sm_cSingleton.m_bDebugVisualisation) SetRenderDebugVis(true);
    }

    /**
     * Adding a waypoint while this one is selected chains this one to it, and marks cNext so the
     * editor persists the link.
     */
    public void OnEditorObjectAdd(GameObject[] aSelectedObjects, GameObject new_object) {
        if (new_object != null && (new_object instanceof Waypoint)) {
            this.cNext = (Waypoint) new_object;
            EditorMarkAttributeToSave("cNext");
        }
    }

    /**
     * A special clone keeps the source's link and a plain clone clears it; a Waypoint new_object
     * then overrides either, because the second block runs last.
     */
    public void OnEditorObjectClone(GameObject cloned_object, GameObject new_object, boolean special_clone) {
        if (cloned_object != null && (cloned_object instanceof Waypoint)) {
            if (special_clone)
                this.cNext = ((Waypoint) cloned_object).cNext;
            else this.cNext = null;
            EditorMarkAttributeToSave("cNext");
        }
        if (new_object != null && (new_object instanceof Waypoint)) {
            this.cNext = (Waypoint) new_object;
            EditorMarkAttributeToSave("cNext");
        }
    }

    public void OnEditorObjectDel() {
    }

    public boolean UpdateDataByMatrix() {
        return false;
    }

    public boolean UpdateMatrixByData() {
        return false;
    }

    /**
     * Outside the editor, turning the debug display on activates the object and clears flag 1;
     * turning it off deactivates it again, restoring the OnCreate state.
     */
    public void SetRenderDebugVis(boolean bRender) {
        super.SetRenderDebugVis(bRender);
        if (!Game.IsGameInEditor()) {
            if (bRender) {
                ActivateOnModule();
                ClearFlag(1);
            }
            else DeactivateOnModule();
        }
    }

    static public void DefineVisualisation(boolean bInEditor) {
        // The arrow follows cNext; the vertical line is added only outside the editor.
        DefineDebugArrow("cNext", Vector.GiveTemp(0.6f, 0.6f, 1.f), true);
        if (!bInEditor) DefineDebugLine(Vector.GiveTemp(0.f, 50.f, 0.f), Vector.GiveTemp2(0.f, 0.f, 1.f));
    }

    /**
     * Moves every PlayerSingle object onto this waypoint's current position.
     */
    public void SuckPlayer() {
        GetModule();
        GameObject[] aPlayers = GetObjectsOfClass("PlayerSingle");
        ControlObject cObj;
        for (int i = 0; i < aPlayers.length; i++) {
            cObj = (ControlObject) aPlayers[i];
            cObj.SetPosition(GetPositionVectorVolatile());
        }
    }
}
