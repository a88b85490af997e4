/**
 * Overlay that shows a hint text and a "continue" key prompt without cursor, background, movie or
 * music. A Hint object controls whether the title and black background show and delays the key
 * prompt by its input delay. A plain String shows at once with a fixed prompt. ShowKeyIn cancels
 * any pending ShowKey call before scheduling a new one, and Hide cancels it too, so a delayed
 * prompt cannot appear after the hint closes.
 */
public class MenuHint extends GameUserInterface {
	UIStatic m_cTitle	= null;
	UIStatic m_cHint	= null;
	UIStatic m_cKey		= null;
	UIWindow m_cBackground = null;
	
	MenuHint() {
		m_sFileName = "data/menu/scr/Hint.scr";
		m_bShowCursor = false;
		m_bShowBackground = false;
		m_bShowBackgroundMovie = false;
		m_bPlayBackgroundMusic = false;
	}
	
	public void OnInit() {
		super.OnInit();
		
		m_cTitle = (UIStatic)GetElem("ID_FRAME_TITLE");
		m_cHint = (UIStatic)GetElem("ID_HINT");
		m_cKey = (UIStatic)GetElem("ID_KEY");
		m_cBackground = GetElem("ID_BACKGROUND");
	}
	
	public void Show(Object cObj) {
		if (m_cTitle != null) {
			m_cTitle.SetVisible(true);
		}
		if (m_cBackground != null) {
			m_cBackground.SetVisible(false);
		}
		if(cObj instanceof Hint) {
			Hint cHint = (Hint)cObj;
			if (m_cTitle != null) {
				m_cTitle.SetVisible(cHint.ShouldShowTitle());
			}
			if (m_cBackground != null) {
				m_cBackground.SetVisible(cHint.ShouldShowBlackBackground());
			}
			m_cHint.SetText(cHint.GetText());
			m_cKey.SetText(cHint.GetTipText());
			ShowKeyIn(cHint.GetInputsDelay());
		} else if(cObj instanceof String) {
			m_cHint.SetText((String)cObj);
			m_cKey.SetText("Press space to continue");
			ShowKeyIn(0);
		}
		super.Show(cObj);
	}
	
	public void Hide() {
		super.Hide();
		DisableCallMethod("ShowKey");
	}
	
	void ShowKeyIn(float fTime) {
		DisableCallMethod("ShowKey");
		
		if(fTime > 0) {
			m_cKey.Hide();
			CallMethodIn("ShowKey", fTime);
		} else {
			ShowKey();
		}		
	}
	
	void ShowKey(){
		m_cKey.Show();
	}
}
