public class UIOptionsControlCheckEdit extends UIOptionsControlEdit
{
	UIButton m_cCheckBox = null;

	boolean m_bCheckBoxVisible = true;


	String m_sDisabledEditText = null;
	String m_sDisabledEditValue = null;

	@Override
	public void OnInit()
	{
		super.OnInit();

		m_cCheckBox = (UIButton)GetElem("ID_CHECKBOX");
	}

	void SetDisableEditParams(String sDisabledEditValue, String sDisabledEditText, String sEnabledDefaultValue){
		m_sDisabledEditValue = sDisabledEditValue;
		m_sDisabledEditText = sDisabledEditText;
		m_sEnableEditValue = sEnabledDefaultValue;

		// The checkbox is shown only when both disabled value and text are given; otherwise it is
		// also disabled.
		m_bCheckBoxVisible = (m_sDisabledEditValue != null && m_sDisabledEditText != null);

		m_cCheckBox.SetVisible(m_bCheckBoxVisible);
		m_cCheckBox.SetDisabled(!m_bCheckBoxVisible);
	}

	boolean IsCheckBoxVisible(){
		return m_cCheckBox.IsVisible();
	}

	void OnUICommand(UIWindow cSender, int nCommand)
	{
		super.OnUICommand(cSender, nCommand);

		if(	cSender == m_cCheckBox ){
			switch(nCommand){
			case 0:
				OnChangeCheckBox();
				// The edit is checked only when the checkbox had focus and the edit is enabled.
				if(m_cCheckBox.m_bFocus && !m_cEdit.m_bDisabled){ // Check only if control is enabled and we were clicked...
					m_cEdit.SetCheck(true);
				}
				break;
			}
		}
	}

	String m_sEnableEditValue = "";
	boolean m_bEnableEditValue = true;

	void SetEditValue(String sValue){
		super.SetEditValue(sValue);

		// Resetting both flags forces OnChangeEditValue to apply the checkbox and edit state, and
		// stops the earlier remembered value from overwriting the new one.
		m_bCheckBoxInitialized = false;
		m_bEnableEditValue = false;
		OnChangeEditValue();
	}
	
	String GetEditValue(){
		// While disabled the edit shows m_sDisabledEditText, so the disabled value is returned
		// instead of that text.
		if(m_bCheckBoxVisible && m_cEdit.m_bDisabled){
			return m_sDisabledEditValue;
		}
		return super.GetEditValue();
	}

	boolean m_bEditInitialized = false;
	boolean DisableEdit(boolean bDisable){
		// Repeats are skipped only after the first pass has run.
		if(	m_cEdit.m_bDisabled == bDisable && m_bEditInitialized){
			return false; // We don't need to check twice in a row
		}

		if(bDisable){
			m_cEdit.SetText(m_sDisabledEditText);
		} else{ // Enable: revert to Previously Entered value
			if(m_sEnableEditValue != null && m_bEnableEditValue){
				m_cEdit.SetText(m_sEnableEditValue);
			}
		}
		m_bEnableEditValue = true;

		m_cEdit.SetDisabled(bDisable);

		m_bEditInitialized = true;

		return true;
	}

	void OnChangeEditValue(){
		if(m_bCheckBoxVisible) {
			String sValue = m_cEdit.GetText();
			// The checkbox is checked whenever the text differs from the disabled value;
			// m_sDisabledEditValue is non-null here because the checkbox is visible.
			boolean bCheckBox = !m_sDisabledEditValue.equals(sValue);
			m_bEditInitialized = false;
			if( 	CheckBox(bCheckBox) ) { // Checkbox was really changed? First pass will not change anything...
				DisableEdit(!bCheckBox);
			}
		}
	}

	boolean m_bCheckBoxInitialized = false;
	boolean CheckBox(boolean bCheck){
		if(bCheck == m_cCheckBox.GetCheck() && m_bCheckBoxInitialized){
			return false; // We don't need to check twice in a row
		}
		
		m_cCheckBox.SetCheck(bCheck);
		m_bCheckBoxInitialized = true;

		return true;
	}
	
	void OnChangeCheckBox(){
		boolean bDisable = !m_cCheckBox.GetCheck();
		
		// The value is read before disabling, so it is the entered value, not the disabled text.
		String sEditValue = GetEditValue();
		if( DisableEdit(bDisable) ){ // Value was really changed? First pass will not change anything...
			if(bDisable){
				m_sEnableEditValue = sEditValue;
			}
		}
	}
}
