/**
 * Shows the local player's network game-mode readout: points, a countdown timer, an info line and
 * a warning. It is visible only for the being this machine owns, and after each beings update
 * GameMode.cSingleton pushes fresh values through the Show* methods. Each setter caches its last
 * value and returns early when nothing changed. The timer and warning blink by rescheduling
 * themselves with CallMethodIn and start sounds, and Hide clears every field, which stops all
 * blinking and sounds.
 */
public class HUDNetGameMode extends HUDComponent
{
	//	DATA	--------------------------------------------------------------------------------
	float _BLINKING_ON_TIME  = 0.15f;
	float _BLINKING_OFF_TIME = 0.15f;
	private UIStatic m_cPoints = null;
	private UIWindow m_cTimeIcon = null;
	private UIStatic m_cTime = null;
	private UIStatic m_cInfo = null;
	private UIStatic m_cWarning = null;

	public void OnInit()
	{
		super.OnInit();

		m_cPoints = (UIStatic) GetElem("ID_POINTS");
		m_cTimeIcon = GetElem("ID_TIME_ICON");
		m_cTime = (UIStatic) GetElem("ID_TIME");
		m_cInfo = (UIStatic) GetElem("ID_INFO");
		m_cWarning = (UIStatic) GetElem("ID_WARNING");
	}
	public void OnDestroy()
	{
		// Sounds are released before the base teardown.
		StopSoundTime();
		StopSoundWarning();
		super.OnDestroy();
	}
	public void SetParams(Being being, HUDManager cHud)
	{
		super.SetParams(being, cHud);

		// Only the being owned by this machine gets the readout.
		if (m_Being != null && m_Being.GetNetIsOwner()) Show();
		else Hide();
	}
	public void OnPostBeingsUpdate()
	{
		super.OnPostBeingsUpdate();

		if (GameMode.cSingleton != null && m_Being != null && m_Being.GetNetIsOwner())
		{
			if (!IsVisible()) Show();
			GameMode.cSingleton.UpdateHudNet(this);
		}
	}

	//	OPERATION	------------------------------------------------------------------------------------
	String m_sPoints = null;
	public void ShowPoints(String sText)
	{
		if (m_cPoints == null) return ;
		// StringEquals treats two nulls as equal, so a null that follows a null is also skipped.
		if (StringEquals(m_sPoints, sText)) return ;

		m_sPoints = sText;

		if (m_sPoints != null)
		{
			m_cPoints.SetText(m_sPoints);
			m_cPoints.SetVisible(true);
		}
		else
		{
			m_cPoints.SetVisible(false);
		}
	}

	int m_nTime = -1;
	static final int _TIME_TO_START_BLINK = 10;
	public void ShowTime(int nTime)
	{
		if (m_cTime == null) return ;
		if (m_nTime == nTime) return ;

		m_nTime = nTime;
		// A negative time means no timer, so the text and icon are hidden.
		String sTime = m_nTime >= 0 ? TimeToString(m_nTime) : null;

		if (sTime != null)
		{
			m_cTime.SetText(sTime);

			// The text is not forced visible while blinking, so the hidden phase of a blink is not
			// cut short.
			if (!m_cTime.IsVisible() && !m_bBlinkingTime)
			{
				m_cTime.SetVisible(true);
				m_cTimeIcon.SetVisible(true);
			}
			// At 10 seconds or fewer the text starts blinking with a sound; going back above 10
			// stops both.
			if (m_nTime <= _TIME_TO_START_BLINK && !m_bBlinkingTime)
			{
				StartBlinkingTime();
				StartSoundTime();
			}
			else if (m_nTime > _TIME_TO_START_BLINK && m_bBlinkingTime)
			{
				StopBlinkingTime();
				StopSoundTime();
			}
		}
		else
		{
			StopBlinkingTime();
			StopSoundTime();

			m_cTime.SetVisible(false);
			m_cTimeIcon.SetVisible(false);
		}
	}
	static String TimeToString(int nTime)
	{
		String sTime = "";

		// Example: 125 gives 2 minutes and 5 seconds, printed "02:05"; minutes are padded only to
		// two digits, so 6000 prints "100:00".
		int nSec = nTime;
		int nMin = nTime / 60;
		nSec -= 60 * nMin;
		sTime += (nMin < 10 ? "0" : "") + nMin;
		sTime += ":";
		sTime += (nSec < 10 ? "0" : "") + nSec;

		return sTime ;
	}
	private boolean m_bBlinkingTime = false;
	void StartBlinkingTime()
	{
		m_bBlinkingTime = true;

		// Cancelling first leaves at most one pending BlinkTime, even if blinking is restarted.
		DisableCallMethod("BlinkTime");
		CallMethodIn("BlinkTime", _BLINKING_ON_TIME);
	}
	void StopBlinkingTime()
	{
		m_bBlinkingTime = false;

		DisableCallMethod("BlinkTime");
		// Leaves the text shown in case blinking stopped during its hidden phase.
		m_cTime.Show();
	}
	void BlinkTime()
	{
		if (m_cTime.IsVisible())
		{
			m_cTime.Hide();
			// Each call flips visibility and schedules the next, 0.15 s for each phase, so
			// blinking continues until DisableCallMethod cancels it.
			CallMethodIn("BlinkTime", _BLINKING_OFF_TIME);
		}
		else
		{
			m_cTime.Show();
			CallMethodIn("BlinkTime", _BLINKING_ON_TIME);
		}
	}
	static final String _SOUND_TIME_NAME = "time_out.ogg";
	int m_nSountTimeId = 0;
	void StartSoundTime()
	{
		StopSoundTime();
		m_nSountTimeId = PlaySound2D(_SOUND_TIME_NAME, true);
	}
	void StopSoundTime()
	{
		DisableCallMethod("StopSoundTime");

		if (m_nSountTimeId != 0)
		{
			DeleteSound(m_nSountTimeId);
			m_nSountTimeId = 0;
		}
	}

	//	-------------------------------------------------------------------------------------------
	String m_sInfo = null;
	public void ShowInfo(String sText)
	{
		if (m_cInfo == null) return ;
		if (StringEquals(m_sInfo, sText)) return ;

		m_sInfo = sText;

		if (m_sInfo != null)
		{
			m_cInfo.SetText(m_sInfo);

			if (!m_cInfo.IsVisible())
				m_cInfo.SetVisible(true);
		}
		else
		{
			m_cInfo.SetVisible(false);
		}
	}

	//	-------------------------------------------------------------------------------------------
	String m_sWarning = null;
	public void ShowWarning(String sText)
	{
		if (m_cWarning == null) return ;
		if (StringEquals(m_sWarning, sText)) return ;

		m_sWarning = sText;

		if (m_sWarning != null)
		{
			m_cWarning.SetText(m_sWarning);

			if (!m_cWarning.IsVisible())
				m_cWarning.SetVisible(true);

			// A new warning text restarts both the blinking and the sound.
			StartBlinkingWarning();
			StartSoundWarning();
		}
		else
		{
			StopBlinkingWarning();
			StopSoundWarning();

			m_cWarning.SetVisible(false);
		}
	}
	private boolean m_bBlinkingWarning = false;
	void StartBlinkingWarning()
	{
		m_bBlinkingWarning = true;

		DisableCallMethod("BlinkWarning");
		CallMethodIn("BlinkWarning", _BLINKING_ON_TIME);
	}
	void StopBlinkingWarning()
	{
		m_bBlinkingWarning = false;

		DisableCallMethod("BlinkWarning");
		m_cWarning.Show();
	}
	void BlinkWarning()
	{
		if (m_cWarning.IsVisible())
		{
			m_cWarning.Hide();
			CallMethodIn("BlinkWarning", _BLINKING_OFF_TIME);
		}
		else
		{
			m_cWarning.Show();
			CallMethodIn("BlinkWarning", _BLINKING_ON_TIME);
		}
	}
	static final String _SOUND_WARNING_NAME = "money_out.ogg";
	int m_nSoundWarningId = 0;
	static final float _SOUND_WARNING_TIME = 4.00f ;
	void StartSoundWarning()
	{
		StopSoundWarning();
		m_nSoundWarningId = PlaySound2D(_SOUND_WARNING_NAME, true);
		// The warning sound is cut after 4 s; StopSoundWarning cancels this pending call if it
		// runs earlier.
		CallMethodIn("StopSoundWarning", _SOUND_WARNING_TIME);
	}
	void StopSoundWarning()
	{
		DisableCallMethod("StopSoundWarning");

		if (m_nSoundWarningId != 0)
		{
			DeleteSound(m_nSoundWarningId);
			m_nSoundWarningId = 0;
		}
	}

	//	-------------------------------------------------------------------------------------------
	public void Hide()
	{
		// Passing null and -1 goes through each setter's empty branch, which stops blinking and
		// sounds and hides the texts; values that are already empty return early.
		ShowPoints(null);
		ShowInfo(null);
		ShowWarning(null);
		ShowTime(-1);
		super.Hide();
	}
	boolean StringEquals(String sTest1, String sTest2)
	{
		if (sTest1 == null && sTest2 == null) return true;
		if (sTest1 != null && sTest2 != null) return sTest1.equals(sTest2);
		return false;
	}
}
