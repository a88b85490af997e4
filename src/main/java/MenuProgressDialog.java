/**
 * Reuses a yes/no dialog as a progress indicator with one labelled button. OnCreate registers four
 * callbacks by name, and Init resets the mark string and schedules them. ProgressUpdate grows the
 * text each tick, ProgressCheck polls the owner and ProgressTimeOut notifies it. Hide and either
 * button stop every callback, and both buttons report OnCancelFromProgressDlg to the owner.
 */
public class MenuProgressDialog extends MenuYesNoDialog {
	static boolean bLog = false;
	static String sm_sProgress = "*";
	String m_sProgress = null;
	int m_nProgress = 0;
	int METHOD_ProgressUpdate = 0;
	int METHOD_ProgressCheck = 0;
	int METHOD_ProgressTimeOut = 0;
	int METHOD_SetFocus = 0;

	MenuProgressDialog() {
		m_sFileName = "data\\menu\\scr\\ProgressDlg.scr";
	}

	void OnCreate() {
		// The IDs must exist before Init schedules them with CallMethodEvery and CallMethodIn.
		METHOD_ProgressUpdate = RegisterCallMethod("ProgressUpdate");
		METHOD_ProgressCheck = RegisterCallMethod("ProgressCheck");
		METHOD_ProgressTimeOut = RegisterCallMethod("ProgressTimeOut");
		METHOD_SetFocus = RegisterCallMethod("SetFocus");
		super.OnCreate();
	}

	void Init(int nId, String sTitle, float fCheckTime, float fTimeOut, float fUpdateTime) {
		InitProgress();
		super.Init(nId, sTitle, m_sProgress, "", "", Text.Get("&MenuProgressDlg_ButtonCancel&"), false);
		// Checking and timeout are scheduled only for positive times; the update tick is always
		// scheduled.
		if (fCheckTime > 0)
			CallMethodEvery(METHOD_ProgressCheck, fCheckTime);
		if (fTimeOut > 0)
			CallMethodIn(METHOD_ProgressTimeOut, fTimeOut);
		CallMethodEvery(METHOD_ProgressUpdate, fUpdateTime);
	}

	public void Show() {
		super.Show();
		// Focus is removed from the button and given back one second later by the SetFocus
		// callback.
		m_cBtnOk.SetFocus(false);
		CallMethodIn(METHOD_SetFocus, 1.0f);
	}

	void SetFocus() {
		m_cBtnOk.SetFocus(true);
	}

	public void Hide() {
		super.Hide();
		StopCallMethod();
	}

	void InitProgress() {
		if (bLog)
			CrashLogInfo(new StringBuffer("InitProgress() wnd:").append(m_cWndOwner).append(" id:").append(m_nID).append("\n").toString());
		m_sProgress = sm_sProgress;
		m_nProgress = 0;
	}

	void ProgressUpdate() {
		if (bLog)
			CrashLogInfo(new StringBuffer("ProgressUpdate() wnd:").append(m_cWndOwner).append(" id:").append(m_nID).append("\n").toString());
		// The text starts as one mark with the count at 0. Each tick adds a mark, so tick 20 shows
		// 21 marks, and tick 21 resets it to one. The text cycles through 1 to 21 marks.
		if (++m_nProgress > 20) InitProgress();
		else m_sProgress += sm_sProgress;
		m_cQuestion.SetText(m_sProgress);
	}

	void ProgressCheck() {
		if (bLog)
			CrashLogInfo(new StringBuffer("ProgressCheck() wnd:").append(m_cWndOwner).append(" id:").append(m_nID).append("\n").toString());
		if (m_cWndOwner != null)
			m_cWndOwner.OnCheckFromProgressDlg(m_nID);
	}

	void ProgressTimeOut() {
		CrashLogInfo(new StringBuffer("ProgressTimeOut() wnd:").append(m_cWndOwner).append(" id:").append(m_nID).append("\n").toString());
		if (m_cWndOwner != null)
			m_cWndOwner.OnTimeOutFromProgressDlg(m_nID);
	}

	void StopCallMethod() {
		DisableCallMethod(METHOD_ProgressUpdate);
		DisableCallMethod(METHOD_ProgressCheck);
		DisableCallMethod(METHOD_ProgressTimeOut);
		DisableCallMethod(METHOD_SetFocus);
	}
	
	/**
	 * Both buttons cancel the same way; neither one confirms anything.
	 */
	void YesFromDlg() {
		StopCallMethod();
		if (bLog)
			CrashLogInfo(new StringBuffer("ProgressCancel wnd:").append(m_cWndOwner).append(" id:").append(m_nID).append("\n").toString());
		m_cWndOwner.OnCancelFromProgressDlg(m_nID);
	}
	void NoFromDlg() {
		StopCallMethod();
		if (bLog)
			CrashLogInfo(new StringBuffer("ProgressCancel wnd:").append(m_cWndOwner).append(" id:").append(m_nID).append("\n").toString());
		m_cWndOwner.OnCancelFromProgressDlg(m_nID);
	}
}
