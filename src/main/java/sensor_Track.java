/**
 * Fires OnEnter and OnLeave action chains when a tracked position crosses the radius around the
 * sensor. OnCreate picks the tracking mode once: cObject takes priority over cGroup, and cGroup
 * over the side setting. Check dispatches on that mode and does nothing unless the module role is
 * 4. CheckObject compares the current squared distance with the previous one kept in
 * fLastDistance2, and switches Check off once neither chain can fire again. The save-game chunk
 * stores that distance and the remaining counts, so the crossing state survives a reload.
 */
public class sensor_Track extends Sensor
{
    public EnumSides cSide=new EnumSides(EnumSides._PLAYER);	static String cSideInfo = "f:EDIT;e:COMBO;c:SENSOR;";
	public ControlObject cObject = null;static String cObjectInfo = "f:EDIT;e:BROWSE_OBJECT;c:SENSOR;";
	public IGroup cGroup = null;static String cGroupInfo = "f:EDIT;e:BROWSE_OBJECT;c:SENSOR;";
	public Action[] cOnEnter = null;static String cOnEnterInfo = "f:EDIT;e:EXPANDABLE;c:SENSOR;";
	public Action[] cOnLeave = null;static String cOnLeaveInfo = "f:EDIT;e:EXPANDABLE;c:SENSOR;";

    /**
     * Starts at the maximum so that a first check finding the object already inside counts as an
     * entry.
     */
    float fLastDistance2 = Float.MAX_VALUE;
	/**
	 * A value of -1 fires without limit, a positive value counts down each time the chain runs,
	 * and 0 stops firing; for example, 2 lets the chain run twice.
	 */
	public int nOnEnterTimes = -1;	static String nOnEnterTimesInfo = "f:EDIT;e:EDIT;c:SENSOR;";
	public int nOnLeaveTimes = -1;	static String nOnLeaveTimesInfo = "f:EDIT;e:EDIT;c:SENSOR;";

    static final int SENS_NONE = -1;	static final int SENS_PLAYER = 0;	static final int SENS_OBJECT = 1;	static final int SENS_GROUP = 2;	static final int SENS_SIDE = 3;
    int nSensorType = SENS_NONE;
    LawmanModuleSingle cModule = null;

	public void OnCreate()
	{
        super.OnCreate();
		if (cObject != null) {
            nSensorType = SENS_OBJECT;
        }
		else if (cGroup != null) {
            nSensorType = SENS_GROUP;
        }
		else {
            Module mod = GetModule();
            // Without a LawmanModuleSingle the type stays SENS_NONE, and the first Check call then
            // disables itself.
            if (!(mod instanceof LawmanModuleSingle)) return;
            cModule = (LawmanModuleSingle) mod;
            if (cSide != null) {
                if (cSide.GetValue() == EnumSides._PLAYER) {
                    nSensorType = SENS_PLAYER;
                } else {
                    nSensorType = SENS_SIDE;
                }
            }
        }
	}
	public void OnDestroy()
	{
	}

	void Check()
    {
        if (GetModule().GetRole() != 4) return;
        switch (nSensorType) {
        case SENS_NONE:
            DisableCallMethod("Check");
            break;
        case SENS_PLAYER:
        case SENS_OBJECT:
            CheckObject();
            break;
        case SENS_GROUP:
            CheckGroup();
            break;
        case SENS_SIDE:
            CheckSide();
            break;
        }
    }
    void CheckSide()
    {
	}
    void CheckGroup()
    {
	}
	private static final Vector sm_vrObjectPos = new Vector();
	void CheckObject()
    {
        if (nSensorType == SENS_PLAYER) cModule.GetMainPlayerPos(sm_vrObjectPos);
        else cObject.GetPosition(sm_vrObjectPos);
        if (!bEnabled) return;
        float fDistance2 = GetPositionVectorVolatile().Distance2(sm_vrObjectPos);
		// An entry means the previous sample was outside and this one is inside; for example, with
		// fRadius2 400, distances 900 and then 100 fire it.
		if(fLastDistance2 > fRadius2 && fDistance2 <= fRadius2) {
			if(nOnEnterTimes != 0) {
                bEnteredOnce = true;
				if(cOnEnter != null) {
                    InvokeActionChain(cOnEnter);
                    if(nOnEnterTimes > 0) nOnEnterTimes--;
                }
            }
        }
        // A chain may disable the sensor; returning here also skips the leave test and keeps
        // fLastDistance2 at its older value.
        if (!bEnabled) return;
        if(fLastDistance2 <= fRadius2 && fDistance2 > fRadius2) {
			if(nOnLeaveTimes != 0) {
                bLeftOnce = true;
				if(cOnLeave != null) {
                    InvokeActionChain(cOnLeave);
                    if(nOnLeaveTimes > 0) nOnLeaveTimes--;
                }
            }
        }
        fLastDistance2 = fDistance2;
        if  ( (nOnEnterTimes == 0 || cOnEnter == null || cOnEnter.length == 0) &&
            (nOnLeaveTimes == 0 || cOnLeave == null || cOnLeave.length == 0))
            DisableCallMethod("Check");
    }
	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[sensor_Track.SGLoadChunk]\n");
		FileChunk cFC = LoadChunk(cParentFC);
		if(cFC.GetID() == 1540)
		{
			super.SGLoadChunk(cFC);
			fLastDistance2 = cFC.LoadFloat();
			nOnEnterTimes = cFC.LoadInt();
			nOnLeaveTimes = cFC.LoadInt();
		}
		cFC.delete();
	}
	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[sensor_Track.SGSaveChunk]\n");
		FileChunk cFC = NewChunk(1540, cFCParent);
		super.SGSaveChunk(cFC);
		cFC.SaveFloat(fLastDistance2);
		cFC.SaveInt(nOnEnterTimes);
		cFC.SaveInt(nOnLeaveTimes);
		cFC.delete();
	}
}
