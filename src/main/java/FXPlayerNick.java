/**
 * Shows the owner's nickname as a text effect 20 units above the player while the game mode
 * reports nick visibility for that owner. Both visibility and text are refreshed every 2.0. Like
 * the other player effects, it loads one static definition per class and releases it in DestroyFX
 * when the static instance count is zero.
 */
public class FXPlayerNick extends FXPlayer
{
	static int sm_nFXStandardDefID = 0;
	static int sm_nFXInstances = 0;
	
	FXPlayerNick()
	{
		m_sFXName = "Data/Fx/Player/PlayerName.fx";
		_FX_HEIGHT_OVER_PLAYER = 20.0f;
		_TIME_BTW_UPDATE_VISIBILITY = 2.0f;
		_TIME_BTW_UPDATE_FX = 2.0f;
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

	public boolean ShouldBeVisible()
	{
		if (GameMode.cSingleton != null && GameMode.cSingleton.GetFXNickVisibility(m_cOwner))
			return true;
		else
			return false;
	}

	void UpdateFX()
	{
		if (m_nFXID != 0)
		{
			NetPlayer cPlayer = Session.FindPlayerByBeing(m_cOwner);
			// If no session player matches the owner, or Text.Get returns null, the method returns
			// early and the text from the previous update stays in place.
			if (cPlayer == null) return;				
			String sNick = Text.Get(cPlayer.GetNick());
			if (sNick == null) return;
			FXSetText(m_nFXID, sNick);
		}
	}
}
