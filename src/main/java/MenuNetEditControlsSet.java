/**
 * Groups a label, a check button and an edit field into one settings row whose value can be
 * switched off, and shows the unavailable text while it is off. Most setters only store
 * configuration, which InitControl applies when it fetches the three child elements, links them
 * back to this set and places the row at the parent's current layout position. Until InitControl
 * has run, the SetValue overloads do nothing and the getters return fallbacks. OnTypedValue clamps
 * typed numbers to the range, and OnCheckButtonPushed swaps between the last value and the
 * unavailable text.
 */
public class MenuNetEditControlsSet extends UIControlObject {
	
	private UIStatic m_cLabel=null;
	private MenuNetCheckButton m_cButton=null;
	private MenuNetEdit m_cEdit=null;

	private MenuNetEditWindow m_cWindow=null;
	
	void SetWindow(MenuNetEditWindow cWindow){
		m_cWindow=cWindow;	
	}
	
	MenuNetEditWindow GetWindow(){
		return m_cWindow;
	}
	
	private String m_sLabelText="";
	
	void SetLabelText(String sText){
		m_sLabelText=sText;	
	}	
	
	private boolean m_bNumberOnly=true;
	
	/**
	 * Also updates the edit directly, so the edit element must already exist when this is called.
	 */
	void SetNumberOnly(boolean bNumberOnly){
		m_bNumberOnly=bNumberOnly;	
		// In number-only mode the edit accepts just the digits 0-9, so negative or decimal text
		// cannot be typed.
		if (m_bNumberOnly) m_cEdit.m_sAllowedChars="0123456789";
		else m_cEdit.m_sAllowedChars=null;
	}
	
	private boolean m_bEditVisible=true;
	
	void SetEditVisible(boolean bVisible){
		m_bEditVisible=bVisible;	
	}	
	
	private boolean m_bCheckBoxVisible=true;
	
	void SetCheckBoxVisible(boolean bVisible){
		m_bCheckBoxVisible=bVisible;	
	}
	
	boolean GetCheckBoxVisible(){
		return m_bCheckBoxVisible;
	}
	
	private boolean m_bBigSize=false;
	
	void SetBigSize(boolean bBigSize){
		m_bBigSize=bBigSize;	
	}
	
	boolean IsBigSize(){
		return m_bBigSize;
	}
	
	private boolean m_bEditMode=false;
	
	void SetEditMode(boolean bEditMode){
		m_bEditMode=bEditMode;	
	}
	
	private String m_sUnavailable=Text.Get("&MenuNetEditFieldNoLimit&");
	/**
	 * When the edit text equals m_sUnavailable, GetInt returns this number instead of parsing the
	 * text.
	 */
	private int m_nUnavailable=-1;
	
	void SetUnavailableValue(int nUnavailable,String sUnavailable){
		SetUnavailableValue(nUnavailable);
		SetUnavailableValue(sUnavailable);
	}
	
	void SetUnavailableValue(int nUnavailable){
		m_nUnavailable=nUnavailable;	
	}
	
	void SetUnavailableValue(String sUnavailable){
		m_sUnavailable=sUnavailable;	
	}
	
	private int m_nMinValue=0;
	private int m_nMaxValue=100;
	private int m_nDefaultValue=50;
	private String m_sDefaultValue="";
	
	/**
	 * The default is set after the range, so with SetRangeValue(1, 10, 5) the default is 5, not
	 * the minimum of 1.
	 */
	void SetRangeValue(int nMin,int nMax,int nDefault){
		SetRangeValue(nMin, nMax);
		SetDefaultValue(nDefault);
	}	
	
	void SetRangeValue(int nMin,int nMax){
		m_nMinValue=nMin;	
		m_nMaxValue=nMax;
		// Changing the range resets the default to the new minimum.
		SetDefaultValue(nMin);
	}
	
	void SetDefaultValue(int nDefault){
		m_nDefaultValue=nDefault;
	}
	
	void SetDefaultValue(String sDefault){
		m_sDefaultValue=sDefault;
	}
	
	/**
	 * When on, unchecking stores the current text so that checking again restores it.
	 */
	private boolean m_bRememberLastValue=true;
	
	void SetRememberLastValue(boolean bRemember){
		m_bRememberLastValue=bRemember;
	}
	
	private boolean m_bInitialized=false;
	
	boolean Initialized(){
		return m_bInitialized;
	}
	
	private String m_sLastValue=null;
	
	/**
	 * Shared by all instances as scratch space for the parent's position, so it is filled and used
	 * right away within InitControl.
	 */
	private static final Vector sm_vrCurrentPos=new Vector();
	
	void InitControl(MenuNetGameSettings cParent){
		// Without a window the row is editable.
		if (m_cWindow!=null) m_bEditMode=m_cWindow.GetEditMode();
		else m_bEditMode=true;
		m_cLabel=(UIStatic)GetElem("ID_STATIC");
		m_cButton=(MenuNetCheckButton)GetElem("ID_CHECKBOX");
		m_cEdit=(MenuNetEdit)GetElem("ID_EDIT");
		if (m_bNumberOnly) m_cEdit.m_sAllowedChars="0123456789";
		else m_cEdit.m_sAllowedChars=null;
		m_cEdit.m_cParentSet=this;
		m_cButton.m_cParentSet=this;
		m_cLabel.SetText(m_sLabelText);
		m_cLabel.Show();
		// The check button is interactive only in edit mode and when it is visible.
		m_cButton.Enable(m_bEditMode && m_bCheckBoxVisible);
		if (m_bCheckBoxVisible) m_cButton.Show();
		else m_cButton.Hide();
		m_cEdit.Enable(m_bEditMode && m_bEditVisible);
		if (m_bEditVisible) m_cEdit.Show();
		else m_cEdit.Hide();
		cParent.GetCurrentSetPos(sm_vrCurrentPos);
		SetPos(sm_vrCurrentPos);
		m_bInitialized=true;
	}

	void OnDestroy(){
		super.OnDestroy();
		m_bInitialized=false;
	}	
	
	void SetValue(int nValue){
		if (!m_bInitialized) return;
		m_cEdit.SetText("" + nValue);
		{boolean bCheck=GetInt()!=m_nUnavailable;
		// Enables the button for the SetCheck call and then restores the enabled state InitControl
		// gave it.
		m_cButton.Enable(true);
		m_cButton.SetCheck(bCheck);
		m_cButton.Enable(m_bEditMode && m_bCheckBoxVisible);
		if (bCheck){
			m_cEdit.Enable(m_bEditMode && m_bEditVisible);
			m_cEdit.SetText("" + nValue);
		} else {
			m_cEdit.Enable(false);
			if (!m_bCheckBoxVisible) LogD(" ERROR: m_bCheckBoxVisible == false , m_cEdit.Enable( false )!!!\n");
			if (m_sUnavailable!=null) m_cEdit.SetText(m_sUnavailable);
		}
		}
	}

	void SetValue(boolean bValue){
		if (!m_bInitialized) return;
		m_cButton.Enable(true);
		m_cButton.SetCheck(bValue);
		m_cButton.Enable(m_bEditMode && m_bCheckBoxVisible);
	}
	
	void SetValue(String sValue){
		if (!m_bInitialized) return;
		m_cEdit.SetText(sValue);
	}	
	
	/**
	 * Returns -1 before InitControl. Over-long text is rewritten to the maximum, and empty text to
	 * the default.
	 */
	int GetInt(){
		if (!m_bInitialized) return -1;
		String sString=m_cEdit.GetText();
		if (m_sUnavailable!=null && m_sUnavailable.compareTo(sString)==0) return m_nUnavailable;
		// Capping at 9 digits keeps parseInt within int range for digit-only text, since 999999999
		// is below Integer.MAX_VALUE; for example, "1234567890" becomes the maximum.
		if (sString.length()>9){
			SetValue(""+m_nMaxValue);
			return m_nMaxValue;
		}
		// Empty text falls back to the default value.
		if (sString.length()==0){
			SetValue(""+m_nDefaultValue);
			return m_nDefaultValue;
		}
		// Throws NumberFormatException on non-digit text.
		return Integer.parseInt(sString);
	}
	
	boolean GetBoolean(){
		if (!m_bInitialized) return false;
		return m_cButton.GetCheck();
	}
	
	String GetString(){
		if (!m_bInitialized) return "";
		return m_cEdit.GetText();
	}
	
	void OnTypedValue(){
		if (m_bNumberOnly){
			int nValue=GetInt();
			if (nValue==m_nUnavailable) return;
			// Out-of-range values are clamped through SetValue(int), which also refreshes the
			// check state. With a range of 0..100, typing 150 gives 100; with a minimum of 2,
			// typing 1 gives 2.
			if (nValue<m_nMinValue || nValue>m_nMaxValue){
				int nVal=m_nDefaultValue;
				if (nValue<m_nMinValue) nVal=m_nMinValue;
				else if (nValue>m_nMaxValue) nVal=m_nMaxValue;	
				SetValue(nVal);	
			}
		}
	}
	
	void OnCheckButtonPushed(boolean bChecked){
		if (!m_bInitialized) return;
		LogR(" "+bChecked+"\n");
		// With the edit hidden, the check button's state is the only value.
		if (m_bEditVisible){
			if (bChecked){
				// A stored "-1" counts as no value, so a number-only row with a default of 50
				// shows "50" the first time it is checked.
				if (m_sLastValue==null || m_sLastValue.compareTo("-1")==0){
					if (m_bNumberOnly) m_sLastValue=""+m_nDefaultValue;
					else m_sLastValue=m_sDefaultValue;
				}
				m_cEdit.SetText(m_sLastValue);
				m_cEdit.Enable(m_bEditMode);
			} else {
				// The text is saved before the unavailable marker replaces it, so checking again
				// restores what was typed.
				if (m_bRememberLastValue) m_sLastValue=m_cEdit.GetText();
				m_cEdit.SetText(m_sUnavailable);
				m_cEdit.Enable(false);
			}
		}
	}
}
