/**
 * Tracks entry into and exit from a vertical cylinder: the horizontal squared distance from the
 * sensor must be below fRadius2, and the height above the sensor must lie within the optional
 * bounds. CheckObject rebuilds the previous inside or outside state from fLastDistance2 and
 * fLastY, so both are updated together and saved with the game.
 */
public class sensor_TrackCylinder extends sensor_Track
{
	public float fMaxHeight = -1.0f;static String fMaxHeightInfo = "f:EDIT;e:EDIT;c:SENSOR;";
	public float fMinHeight = -1.0f;static String fMinHeightInfo = "f:EDIT;e:EDIT;c:SENSOR;";
	float fLastY = Float.MAX_VALUE;

	boolean IsInHeight(float fY)
	{
			 // A bound of exactly -1.0 means unbounded; for example, min -1 and max 200 accept an
			 // fY of 150 and reject 250.
			 if(fMinHeight == -1.0f && fMaxHeight == -1.0f)return true;//no height limits
		else if(fMinHeight == -1.0f)
		{
			if(fY <= fMaxHeight) return true;
			else return false;
		}
		else if(fMaxHeight == -1.0f)
		{
			if(fMinHeight <= fY) return true;
			else return false;
		}
		else
		{
			if(fMinHeight <= fY && fY <= fMaxHeight) return true;
			else return false;
		}
	}
	private static final Vector sm_vrPos = new Vector();
	private static final Vector sm_vrObjectPos = new Vector();
	void CheckObject()
	{
		GetPosition(sm_vrPos);
		if(nSensorType == SENS_PLAYER) cModule.GetMainPlayerPos(sm_vrObjectPos);
		else cObject.GetPosition(sm_vrObjectPos);
		if (!bEnabled) return;
        // Height is measured relative to the sensor; Y is then zeroed so that the distance is
        // taken in the horizontal plane only.
        float fY = sm_vrObjectPos.fY - sm_vrPos.fY;
        sm_vrPos.fY = 0;
        sm_vrObjectPos.fY = 0;
        float fDistance2 = sm_vrPos.Distance2(sm_vrObjectPos);
		boolean bIsInSensor=fDistance2 < fRadius2 && IsInHeight(fY);
		boolean bWasInSensor=fLastDistance2 < fRadius2 && IsInHeight(fLastY);
        // Unlike the base check, this path does not set bEnteredOnce or bLeftOnce.
        if (!bWasInSensor && bIsInSensor && (cOnEnter != null) && nOnEnterTimes != 0)
        {
            InvokeActionChain(cOnEnter);
            if (nOnEnterTimes > 0) nOnEnterTimes--;
        }
        // A chain that disables the sensor also leaves fLastDistance2 and fLastY at the older
        // sample.
        if (!bEnabled) return;
        if (bWasInSensor && !bIsInSensor && (cOnLeave != null) && nOnLeaveTimes != 0)
        {
            InvokeActionChain(cOnLeave);
            if (nOnLeaveTimes > 0) nOnLeaveTimes--;
        }

        fLastDistance2 = fDistance2;
        fLastY = fY;
        if (((nOnEnterTimes == 0) || (cOnEnter == null) || (cOnEnter.length == 0)) &&
           ((nOnLeaveTimes == 0) || (cOnLeave == null) || (cOnLeave.length == 0)))
        DisableCallMethod("Check");
	}
	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[sensor_TrackCylinder.SGLoadChunk]\n");
		FileChunk cFC = LoadChunk(cParentFC);
		if(cFC.GetID() == 1541)
		{
			super.SGLoadChunk(cFC);
			fLastY = cFC.LoadFloat();
		}
		cFC.delete();
	}
	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[sensor_TrackCylinder.SGSaveChunk]\n");
		FileChunk cFC = NewChunk(1541, cFCParent);
		super.SGSaveChunk(cFC);
		cFC.SaveFloat(fLastY);
		cFC.delete();
	}
}
