/**
 * Mirrors the game mode's active hint onto the HUD. After each beings update it compares the
 * current hint with the one last seen. On a change it hides the old text and shows the new hint,
 * unless that hint pauses the game. ShowHint picks the frame or the back window from the hint's
 * ShouldShowFrameOnHud flag. BlinkText toggles the text through calls it schedules for itself. The
 * blink state and the current hint are written to and read back from a save chunk.
 */
public class HUDHint extends HUDComponent
{
	private UIStatic m_cText = null;
	private UIWindow m_cFrame = null;
	private UIWindow m_cBack = null;
	
	
	public void OnCreate()
	{
		super.OnCreate();
		ActivateOnModule();
		
		m_bVisibleUnderMenuInGame = false;
	}
	
	public void OnInit()
	{
		super.OnInit();
		
		m_cText = (UIStatic)GetElem("ID_TEXT");
		m_cFrame = GetElem("ID_FRAME");
		m_cBack = GetElem("ID_BACK");
		
		// Shows the component while hiding the text, frame and back, so they stay hidden until a
		// hint arrives.
		Show();
		HideHint();
	}
	
	
	///////////////////
	// Hints
	///////////////////
	public void OnPostBeingsUpdate()
	{
		super.OnPostBeingsUpdate();
		
		if(m_Being==null || m_Being.m_Module==null || m_Being.m_Module.m_GameMode==null) return;
		
		Hint cHint = m_Being.m_Module.m_GameMode.GetActiveHint();
		
		// Compares references, so a hint is redrawn only when it changes. m_cHint is set even for
		// a pausing hint, which then stays hidden until the active hint changes.
		if(m_cHint != cHint) {
			HideHint();
			m_cHint = cHint;
			if((m_cHint != null) && (!m_cHint.m_bPauseGame)) ShowHint(m_cHint);
		}
	}
	
	private Hint m_cHint = null;
	
	void ShowHint(Hint cHint) 
	{
		if(m_cText != null) {
			m_cText.SetText(cHint.GetText());
			m_cText.Show();
		}
		if (m_cFrame != null) m_cFrame.SetVisible(cHint.ShouldShowFrameOnHud());
		if (m_cBack != null) m_cBack.SetVisible(!cHint.ShouldShowFrameOnHud());
	}
	
	public void HideHint()
	{
		if(m_cText != null) m_cText.Hide();
		if (m_cFrame != null) m_cFrame.Hide();
		if (m_cBack != null) m_cBack.Hide();
		
		DisableCallMethod("BlinkText");
	}
	
	static final boolean _BLINKING = false;
	static final float _BLINKING_ON_TIME = 0.15f;
	static final float _BLINKING_OFF_TIME = 0.15f;
	static final int _BLINKING_CNT = 15;
	
	private boolean m_bBlinkingOn = false;
	private int m_nBlinkingCnt = 0;
	
	void InitBlinking() 
	{
		m_nBlinkingCnt = _BLINKING_CNT;
		m_bBlinkingOn = true;
		
		DisableCallMethod("BlinkText");
		if(m_nBlinkingCnt > 0) CallMethodIn("BlinkText", _BLINKING_ON_TIME);
	}
	
	/**
	 * Alternates hide and show, and each show decrements the count. With _BLINKING_CNT = 15, the
	 * text goes through 15 hide/show pairs and the chain stops with the text shown.
	 */
	void BlinkText()
	{
		if(m_bBlinkingOn) {
			m_cText.Hide();
			CallMethodIn("BlinkText", _BLINKING_OFF_TIME);
		} else {
			m_cText.Show();
			if(--m_nBlinkingCnt > 0) CallMethodIn("BlinkText", _BLINKING_ON_TIME);
		}
		
		m_bBlinkingOn = !m_bBlinkingOn;
	}
	
	/////////////////////////////////////////////////////////////
	//SERIALISING
	////////////
	static final int _ID_HINT_HUD_GL_CHUNK = 0x4A5;
	
	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[HUDHint.SGSaveChunk]\n");
		
		FileChunk cFC = GameObject.NewChunk(_ID_HINT_HUD_GL_CHUNK, cFCParent);
		
		super.SGSaveChunk(cFC);
		// SGLoadChunk reads these fields back as bool, int, then object ref, so both methods must
		// keep this order.
		cFC.SaveBool(m_bBlinkingOn);
		cFC.SaveInt(m_nBlinkingCnt);
		cFC.SaveObjectRef(m_cHint);
		
		cFC.delete();
	}
	
	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[HUDHint.SGLoadChunk]\n");
		
		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		
		switch(cFC.GetID()) {
		case(_ID_HINT_HUD_GL_CHUNK):
			{
				super.SGLoadChunk(cFC);
				m_bBlinkingOn = cFC.LoadBool();
				m_nBlinkingCnt = cFC.LoadInt();
				m_cHint = (Hint)cFC.LoadObjectRef();
			}
		}
		
		cFC.delete();
	}
	
	public void SGUpdate()
	{
		super.SGUpdate();
	}
}
