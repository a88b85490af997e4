/**
 * Base class for editor-placed sensors that poll on a timer. OnCreate schedules Check every
 * fCheckInterval seconds with a random start offset and derives a radius from the object's scale.
 * Subclasses supply Check. The enabled, entered-once and left-once flags are saved in chunk 124
 * after the parent's data.
 */
public abstract class Sensor extends EditorRenderableObject implements iact_EnableDisable, IEnterLeave {
    Sensor() {
        EditorMeshName = "data\\interface\\dot.3da";
        iRenderType = 0;
    }

    /*virtual*/ void Check() {};
    public float fCheckInterval = 0.1f;
    static String fCheckIntervalInfo = "f:EDIT;e:EDIT;c:SENSOR;";
    public float fRadius = 0f;
    public float fRadius2 = 0f;
    public boolean bEnabled = true;
    static String bEnabledInfo = "f:EDIT;e:CHECKBOX;c:SENSOR;";

    boolean bEnteredOnce = false;
    boolean bLeftOnce = false;

    public void OnCreate() {
        // Sensors are always included in savegames.
        bSG = true;
        CallMethodEvery("Check", fCheckInterval, RandomFloat(fCheckInterval));
        if (!GetScale(sm_vrScale)) {
            fRadius = 0f;
            fRadius2 = 0f;
        }
        else {
            // The radius is the larger of the X and Y scales times 100; the Z scale is ignored.
            // For example, scales of 1.5 and 0.8 give a radius of 150 and a squared radius of
            // 22500.
            if (sm_vrScale.fX > sm_vrScale.fY) fRadius = sm_vrScale.fX; else fRadius = sm_vrScale.fY;
            fRadius *= 100f;
            fRadius2 = fRadius * fRadius;
        }
    }

    public boolean UpdateDataByMatrix() {
        return false;
    }

    public boolean UpdateMatrixByData() {
        return false;
    }

    // iact_EnableDisable
    public void Enable() {
        bEnabled = true;
    }
    public void Disable() {
        bEnabled = false;
    }
    public boolean IsEnabled() {
        return bEnabled;
    }

    public boolean IsAlreadyEntered() {
        return bEnteredOnce;
    }
    public boolean IsAlreadyLeft() {
        return bLeftOnce;
    }

    //Save/Load
    public void SGLoadChunk(FileChunk cParentFC) {
        FileChunk.Log("[Sensor.SGLoadChunk]\n");
        FileChunk cFC = GameObject.LoadChunk(cParentFC);
        // A chunk with any other id loads nothing, so the current flags are kept.
        if (cFC.GetID() == 124) {
            super.SGLoadChunk(cFC);
            bEnabled = cFC.LoadBool();
            bEnteredOnce = cFC.LoadBool();
            bLeftOnce = cFC.LoadBool();
        }
        cFC.delete();
    }

    public void SGSaveChunk(FileChunk cFCParent) {
        FileChunk.Log("[Sensor.SGSaveChunk]\n");
        FileChunk cFC = NewChunk(124, cFCParent);
        super.SGSaveChunk(cFC);
        cFC.SaveBool(bEnabled);
        cFC.SaveBool(bEnteredOnce);
        cFC.SaveBool(bLeftOnce);
        cFC.delete();
    }

    /**
     * Scratch vector shared by all sensors for GetScale. It holds nothing between calls.
     */
    private static final Vector sm_vrScale = new Vector(); // tmp
}
