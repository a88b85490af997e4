/**
 * Switches random lightning on or off in the module, and can also override its minimum and maximum
 * delays between strikes.
 */
public class act_EnableRandomLightnings extends Action
{

	// ==============================================
	public boolean bEnable = true;
	// ---------
	static String bEnableInfo;
	static
	{
		bEnableInfo = "f:EDIT;c:Lightning;";
	}
	// ==============================================
	public float fMinTimeBtwLightning = -1.0f;
	// ---------
	static String fMinTimeBtwLightningInfo;
	static
	{
		fMinTimeBtwLightningInfo = "f:EDIT;" +
								   "e:EDIT;" +
								   "c:Lightning;";
	}
	// ==============================================
	public float fMaxTimeBtwLightning = -1.0f;
	// ---------
	static String fMaxTimeBtwLightningInfo;
	static
	{
		fMaxTimeBtwLightningInfo = "f:EDIT;" +
								   "e:EDIT;" +
								   "c:Lightning;";
	}
	//==============================================

	void InvokeAction()
	{
		((LawmanModule)cModule).EnableRandomLightnings(bEnable);
		// -1 means the module's current delay is kept. The test is exact, so any other value, 0
		// included, is written; with min 3 and max -1, only the minimum becomes 3.
		if (fMinTimeBtwLightning != -1.0f)
			((LawmanModule)cModule).m_fRainMinLightningDelay = fMinTimeBtwLightning;
		if (fMaxTimeBtwLightning != -1.0f)
			((LawmanModule)cModule).m_fRainMaxLightningDelay = fMaxTimeBtwLightning;
	}
}
