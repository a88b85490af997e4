/**
 * Shows a fixed "!" text effect 50 units above a player while the game mode reports voice
 * visibility for its owner. Its definition lives in this class's own static fields, so it is
 * loaded separately from the nick and chat effects even though the file path is the same.
 */
public class FXPlayerVoice extends FXPlayer
{
	static int sm_nFXStandardDefID = 0;
	static int sm_nFXInstances = 0;
	
	FXPlayerVoice()
	{
		m_sFXName = "Data/Fx/Player/PlayerName.fx";
		_FX_HEIGHT_OVER_PLAYER = 50.0f;
		_TIME_BTW_UPDATE_VISIBILITY = 0.2f;
		_TIME_BTW_UPDATE_FX = 1.0f;
	}
	
	int GetFXDef()
	{
		if (sm_nFXStandardDefID == 0) InitFXDef();
		return sm_nFXStandardDefID;
	}

	void InitFXDef()
	{
		if (m_sFXName != null && sm_nFXStandardDefID == 0)
			sm_nFXStandardDefID = GameObject.FXLoadStandardDef(m_sFXName);
	}

	void DestroyFX()
	{
		super.DestroyFX();
		if (sm_nFXInstances == 0)
		{
			GameObject.FXReleaseStandardDef(sm_nFXStandardDefID);
			sm_nFXStandardDefID = 0;
		}
	}
	
	void IncFXInstances()
	{
		sm_nFXInstances++;
	}

	void DecFXInstances()
	{
		sm_nFXInstances--;
	}

	boolean ShouldBeVisible()
	{
		if (GameMode.cSingleton != null && GameMode.cSingleton.GetFXVoiceVisibility(m_cOwner))
			return true;
		else
			return false;
	}

	void UpdateFX()
	{
		if (m_nFXID != 0)
		{
			String sText = "!";
			FXSetText(m_nFXID, sText);
		}
	}
}
