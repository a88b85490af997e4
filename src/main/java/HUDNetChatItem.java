/**
 * Holds one chat line with its color and the time it was stamped, plus the fade and hide state
 * that HUDNetChat advances as the line ages.
 */
class HUDNetChatItem
{
	//	CONSTRUCTORS	----------------------------------------------------------------------------
	HUDNetChatItem() {}
	HUDNetChatItem(String sText, Vector vColor, float fTime)
	{
		super();
		m_sText = sText;
		m_vColor.Set(vColor);
		m_fTime = fTime;
	}

	//	DATA	--------------------------------------------------------------------------------
	String m_sText = null;
	Vector m_vColor = new Vector();
	float m_fTime = 0;

	//	FADE FEATURE	--------------------------------------------------------------------------------
		//	DATA	------------------------------------------------------------------------------------
		float m_fFadingStartTime = -1.0f;
		float m_fFadingInterval = -1.0f;
		//	OPERATION	------------------------------------------------------------------------------------
		boolean IsFading()
		{
			// A start time of -1 marks an item as not fading; only a positive start time counts as
			// fading.
			if (m_fFadingStartTime > 0) return true;
			return false;
		}
		void StartFading(float fTimeNow, float fInterval)
		{
			m_fFadingStartTime = fTimeNow;
			m_fFadingInterval = fInterval;
		}
		void CorrectTime(float fDisplayTime)
		{
			// Moves the stamp so that stamp plus display time equals the fade end. For example,
			// start 13.02, interval 2 and display 15 give 0.02, so the item hides exactly when the
			// fade finishes.
			m_fTime = m_fFadingStartTime + m_fFadingInterval - fDisplayTime;
		}

	//	HIDE FEATURE	--------------------------------------------------------------------------------
		//	DATA	------------------------------------------------------------------------------------
		boolean m_bHidden = false;
		//	OPERATION	------------------------------------------------------------------------------------
		void Hide()
		{
			m_bHidden = true;
		}
		boolean IsHidden()
		{
			return m_bHidden;
		}

	//	-------------------------------------------------------------------------------------------
	float GetAlpha(float fTimeNow)
	{
		if (IsFading())
		{
			// Falls linearly from 1 to 0 over the interval; 1 s into a 2 s fade it is 0.5.
			return 1 - (fTimeNow - m_fFadingStartTime) / m_fFadingInterval;
		}
		return 1;
	}

	//	-------------------------------------------------------------------------------------------
	boolean IsDisplaying()
	{
		if (IsHidden()) return false;

		if (m_sText == null || m_sText.length() <= 0) return false;
		return true;
	}
}
