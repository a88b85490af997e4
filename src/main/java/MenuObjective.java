//----------------------------------------------------------------------------------------------------
public class MenuObjective extends GameUserInterface {
	UIStatic m_cObjective = null;
	UIStatic m_cKey = null;

	//------------------------------------------------------------------------------------------
	MenuObjective(){
		m_sFileName = "data/menu/scr/Objective.scr";
		m_bShowCursor = false;
		m_bShowBackground = false;
		m_bShowBackgroundMovie = false;
		m_bPlayBackgroundMusic = false;
	}

	//------------------------------------------------------------------------------------------
	public void OnInit() {
		super.OnInit();

		m_cObjective = (UIStatic)GetElem("ID_OBJECTIVE");
		m_cKey = (UIStatic)GetElem("ID_KEY");
	}

	//------------------------------------------------------------------------------------------
	public void Show(Object data) {
		if (data instanceof String) {
			// Only String data replaces the objective text and schedules the key prompt; other
			// data shows the menu with the previous text.
			m_cObjective.SetText((String)data);
			ShowKeyIn(0.5f);
		}
		super.Show(data);
	}

	//------------------------------------------------------------------------------------------
	public void Hide() {
		super.Hide();
		// Hiding also cancels a pending ShowKey and releases key, mouse-button and capture
		// requests.
		HideKey();
	}

	//------------------------------------------------------------------------------------------
	void ShowKeyIn(float delay) {
		// Cancelling first keeps repeated calls from stacking timers; with a positive delay the
		// prompt and its input requests stay off until ShowKey fires, e.g. 0.5 s after
		// Show(Object).
		DisableCallMethod("ShowKey");
		if (delay > 0.0f) {
			HideKey();
			CallMethodIn("ShowKey", delay);
		} else {
			ShowKey();
		}
	}

	//------------------------------------------------------------------------------------------
	void ShowKey() {
		// Key and mouse-button requests and mouse capture are switched on together with the
		// prompt.
		RegisterKeyRequest();
		RegisterMouseButtonRequest();
		CaptureMouse();
		m_cKey.Show();
	}

	//------------------------------------------------------------------------------------------
	void HideKey() {
		DisableCallMethod("ShowKey");
		UnregisterKeyRequest();
		UnregisterMouseButtonRequest();
		ClearCaptureMouse();
		if (m_cKey != null) {
			m_cKey.Hide();
		}
	}

	//------------------------------------------------------------------------------------------
	void OnInputKey(int keyCode, boolean pressed, char ascii) {
		if (pressed == true) {
			// Only presses count; the module's HideObjectives is deferred to the end of the frame
			// instead of running inside input handling.
			LawmanGame.GetActiveGameModule().CallOnFrameEnd("HideObjectives");
		}
	}

	//------------------------------------------------------------------------------------------
	 public void OnInputMouseButton(int nButtonID, int nFlag) {
		// Any nonzero flag dismisses, deferred the same way as a key press.
		if (nFlag != 0) {
			LawmanGame.GetActiveGameModule().CallOnFrameEnd("HideObjectives");
		}
	}

}
