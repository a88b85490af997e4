/**
 * Adds an inside flag and three externally triggered action chains to the box sensor. OnEnter and
 * OnLeave are called from the inherited box check; they update bInside before the inherited
 * handling runs, and IsInside(ControlObject) reports that flag for the tracked object. OnAttack,
 * OnLeaning and OnNoise run their chains only while the sensor is enabled.
 */
public class sensor_EventsBox extends sensor_TrackBox
{
	public Action[] aOnAttack = null;static String aOnAttackInfo = "f:EDIT;e:EXPANDABLE;c:SENSOR_EVENT;";

	public Action[] aOnLeaning = null;static String aOnLeaningInfo = "f:EDIT;e:EXPANDABLE;c:SENSOR_EVENT;";

	public Action[] aOnNoise = null;static String aOnNoiseInfo = "f:EDIT;e:EXPANDABLE;c:SENSOR_EVENT;";
	public EnumNoiseEvents cNoiseSource = new EnumNoiseEvents(EnumNoiseEvents._PLAYER);	static String cNoiseSourceInfo = "f:EDIT;e:COMBO;c:SENSOR_EVENT;";
	boolean bInside=false;
	public void OnEnter()
	{
		bInside=true;
		super.OnEnter();
	}
	public void OnLeave()
	{
		bInside=false;
		super.OnLeave();
	}
	/**
	 * Left empty, so the inherited box check never disables Check through this call, and bInside
	 * stays current after the enter and leave counts reach zero.
	 */
	public void CheckDisableSensor()
	{
	}
    public boolean IsInside(ControlObject cChkObj)
    {
        ControlObject cObj=null; if(nSensorType==SENS_PLAYER) cObj=cModule.GetMainPlayer(); else cObj=cObject;
	    if(bEnabled&&bInside&&(cObj==cChkObj)) return true;
	    return false;
    }

	public void OnAttack()
    {
        if (!bEnabled) return;
        InvokeActionChain(aOnAttack);
    }
	public void OnLeaning()
    {
        if (!bEnabled) return;
        InvokeActionChain(aOnLeaning);
    }
	public void OnNoise(Actor Noisy, Vector vNoisePos, int nNoiseType)
	{
		if (!bEnabled) return;
		boolean bCall=false;
		if(cNoiseSource.nValue==EnumNoiseEvents._PLAYER) bCall= Noisy==cModule.GetMainPlayer();
		if(cNoiseSource.nValue==EnumNoiseEvents._ANY) bCall=true;
		// Only LawmanActor sources are tested for _ENEMY, _FRIEND and _NEUTRAL, so any other
		// source leaves bCall false under these settings.
		if(Noisy instanceof LawmanActor) {
			LawmanActor cNoisy=(LawmanActor)Noisy;
			if(cNoiseSource.nValue==EnumNoiseEvents._ENEMY) bCall=cNoisy.GetConflictSide()==EnumConflictSide._COUNTER_PLAYER;
			if(cNoiseSource.nValue==EnumNoiseEvents._FRIEND) bCall=cNoisy.GetConflictSide()==EnumConflictSide._PRO_PLAYER;
			if(cNoiseSource.nValue==EnumNoiseEvents._NEUTRAL) bCall=cNoisy.GetConflictSide()==EnumConflictSide._NEUTRAL;
		}
        if(bCall) InvokeActionChain(aOnNoise);
	}
}
