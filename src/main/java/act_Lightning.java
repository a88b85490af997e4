// activates lightning
public class act_Lightning extends Action {

	/**
	 * Both values go unchanged to the module's Lightning call; InvokeAction casts the module to
	 * LawmanModule, so any other module type throws there.
	 */
	float fLightningDuration = 0.3f;	static String	fLightningDurationInfo	= "f:EDIT;c:Lightning;d:Lightning duration in seconds;";
	/**
	 * Defaults to a one-second thunder delay.
	 */
	float fThunderDelay      = 1.0f;	static String	fThunderDelayInfo		= "f:EDIT;c:Lightning;d:Thunder delay in seconds;";
	//------------------------------------------------------------------------------------------------------------

	void InvokeAction() {
		((LawmanModule)GetModule()).Lightning( fLightningDuration, fThunderDelay );
	}
}
//**************************************************************************************************************
