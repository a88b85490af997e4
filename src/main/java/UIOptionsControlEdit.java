/**
 * Adds an edit box to an option row, with optional integer range clamping and handling of empty
 * input. OnInit must run first, since most setters use m_cEdit directly. SetMinMaxValues turns
 * clamping on. OnUICommand checks and rewrites the edit text on command 3 before passing it to the
 * base class.
 */
public class UIOptionsControlEdit extends UIOptionsControl{

	private boolean m_bCheckValue = false;
	private boolean m_bAllowEmpty = false;
	private int m_nMaxValue = 0;
	private int m_nMinValue = 0;

	// Edit
	static final String ID_EDIT = "ID_EDIT";
	UIEdit m_cEdit = null;

	public void OnInit() {
		super.OnInit();
		m_cEdit = (UIEdit)GetElem(ID_EDIT);
		m_cEdit.m_bMouseBtnOutAsEnter = true;
	}

	UIEdit GetEditBox(){
		return m_cEdit;
	}

	void SetEditValue(String sText){
		if(m_cEdit != null){
			m_cEdit.SetText(sText);
		}
	}

	String GetEditValue() {
		if(m_cEdit != null){
			return m_cEdit.GetText();
		}
		return null;
	}


	void SetMinMaxValues(int nMin, int nMax){
		if(nMin >= nMax){
			// Bad bounds only log a warning; they are still stored and clamping is still enabled.
			CrashLogWarningD("nMin >= nMax");
		}
		m_nMinValue = nMin;
		m_nMaxValue = nMax;
		m_bCheckValue = true;
	}

	void SetAllowEmpty(boolean bAllowEmpty){
		m_bAllowEmpty = bAllowEmpty;
	}

	void SetNumbersOnlySigned(){
		m_cEdit.m_sAllowedChars = "01234567890-";
	}

	void SetNumbersOnlyUnsigned(){
		m_cEdit.m_sAllowedChars = "01234567890";
	}

	void LimitText(int nLimit){
		m_cEdit.m_nMaxChar = nLimit;
	}

	void SetDisabled(boolean bDisabled){
		boolean bActive = m_bActive;
		SetActive(true);		// Temporarily active while the disabled state is applied
		super.SetDisabled(bDisabled);
		if(m_cEdit != null)m_cEdit.SetDisabled(bDisabled);
		SetActive(bActive);		// Restore the previous active state
	}
	
	public void Hide() {
		super.Hide();
		// Hiding the row also clears the edit box's check state.
		if(m_cEdit != null && m_cEdit.m_bChecked) m_cEdit.SetCheck(false);
	}
	
	private static final Vector sm_vrSize = new Vector();
	
	/**
	 * Commands go straight to the base only when clamping is off and empty text is allowed. In
	 * every other case, any command other than 3 is dropped.
	 */
	void OnUICommand(UIWindow cSender, int nCommand) {
		if(	!m_bCheckValue 
			&& m_bAllowEmpty 
			)
		{
			super.OnUICommand(cSender, nCommand);
		} else if(nCommand == 3) {
			if((m_cEdit.m_sEditText == null || m_cEdit.m_sEditText.length()==0)){
				// Empty text that is not allowed triggers the edit's escape handling, and the base
				// class never sees the command.
				if(!m_bAllowEmpty) {
					m_cEdit.OnKeyEscape();
					return;
				}
				super.OnUICommand(cSender, nCommand);
				return;
			}
			
			// Clamp the entered number into the allowed range
			if(m_bCheckValue){
				// With a range of 1..16: "20" becomes "16", "abc" becomes "1", and "05" is
				// rewritten as "5".
				int nIntValue = 0;
				try{
					nIntValue = Integer.parseInt(m_cEdit.m_sEditText);
				} catch(NumberFormatException e){
					nIntValue = m_nMinValue;
					m_cEdit.SetText(m_nMinValue + "");
				}

				if(nIntValue < m_nMinValue){
					m_cEdit.SetText(m_nMinValue + "");
				} else if(nIntValue > m_nMaxValue){
					m_cEdit.SetText(m_nMaxValue + "");
				} else{
					m_cEdit.SetText(nIntValue + "");
				}
			}
			super.OnUICommand(cSender, nCommand);
		}
	}

}
