/**
 * Shows a fixed "?" text effect 30 units above a player while the game mode reports its owner as
 * busy. The effect definition is loaded on the first GetFXDef call and kept in static fields that
 * every instance of this class shares.
 */
public class FXPlayerChatting extends FXPlayer
{
	static int sm_nFXStandardDefID = 0;
	static int sm_nFXInstances = 0;
	
	FXPlayerChatting()
	{
		m_sFXName = "Data/Fx/Player/PlayerName.fx";
		_FX_HEIGHT_OVER_PLAYER = 30.0f;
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
		// The shared definition is released only when the static count is zero. Resetting the ID
		// to 0 lets a later GetFXDef load it again.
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
		if (GameMode.cSingleton != null && GameMode.cSingleton.GetFXBusyVisibility(m_cOwner))
			return true;
		else
			return false;
	}

	void UpdateFX()
	{
		if (m_nFXID != 0)
		{
			String sText = "?";
			FXSetText(m_nFXID, sText);
		}
	}
}
