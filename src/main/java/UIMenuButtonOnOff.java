/**
 * Makes a menu toggle button with two child statics: a label and a value that shows the on or off
 * string for the current check state. OnInit finds both children, logging an error if either is
 * missing, and then syncs them with Reload and UpdateOnOffText. The font, scale, colour and alpha
 * setters apply to the base button first and then to both children. They stop early while m_cOnOff
 * is null. SetCheck refreshes the value text.
 */
public class UIMenuButtonOnOff extends UIMenuButton {

	UIStatic m_cOnOff = null;
	UIStatic m_cLabel = null;
	
	String sOnText = null;
	String sOffText = null;

	public void OnInit(){
		sOnText = "&MenuOptionOn&";
		sOffText = "&MenuOptionOff&";
		super.OnInit();
		m_cOnOff = (UIStatic)GetElem("ID_ON_OFF");
		if(m_cOnOff == null){
			CrashLogErrorD(new StringBuffer("UNABLE TO FIND 'ID_ON_OFF' ELEMENT IN ").append(this).toString());
		}
		m_cLabel = (UIStatic)GetElem("ID_LABEL");
		if(m_cLabel == null){
			CrashLogErrorD(new StringBuffer("UNABLE TO FIND 'ID_LABEL' ELEMENT IN ").append(this).toString());
		}
		// Reload pushes the stored m_sText into the label, then the value child is set to match
		// m_bChecked.
		Reload();
		UpdateOnOffText();
	}

	public void Reload(){
		// The stored text goes to the label before the base reload runs.
		this.SetText(m_sText);
		super.Reload();
	}

	public boolean SetFont(String sFont) {
		super.SetFont(sFont);
		// Returns true only when both children accept the font. A missing value child gives false.
		if(m_cOnOff == null) return false;
		boolean bRet = m_cOnOff.SetFont(sFont);
		if(bRet && m_cLabel.SetFont(sFont)) return true;
		return false;
	}

	public void SetFontScale(float fScale){
		super.SetFontScale(fScale);
		if(m_cOnOff == null) return;
		m_cOnOff.SetFontScale(fScale);
		m_cLabel.SetFontScale(fScale);
	}

	public void SetTextColor(float r, float g, float b) {
		super.SetTextColor(r, g, b);
		if(m_cOnOff == null) return;
		m_cOnOff.SetTextColor(r, g, b);
		m_cLabel.SetTextColor(r, g, b);
	}

	public void SetTextColor(float r, float g, float b, float a) {
		super.SetTextColor(r, g, b, a);
		if(m_cOnOff == null) return;
		m_cOnOff.SetTextColor(r, g, b, a);
		m_cLabel.SetTextColor(r, g, b, a);
	}

	public void SetTextColorV(Vector v){
		super.SetTextColorV(v);
		if(m_cOnOff == null) return;
		m_cOnOff.SetTextColorV(v);
		m_cLabel.SetTextColorV(v);
	}

	public void SetTextAlpha(float fAlpha) {
		super.SetTextAlpha(fAlpha);
		if(m_cOnOff == null) return;
		m_cOnOff.SetTextAlpha(fAlpha);
		m_cLabel.SetTextAlpha(fAlpha);
	}

	
	/**
	 * Does not call the base SetText. The text goes only to the label child and is kept in m_sText
	 * so Reload can reapply it.
	 */
	public void SetText(String sText){
		m_sText = sText;
		if(m_cOnOff == null) return;
		m_cLabel.SetText(sText);
	}

	public void SetCheck(boolean bCheck){
		super.SetCheck(bCheck);
		UpdateOnOffText();
	}
		
	public void UpdateOnOffText(){
		if(m_cOnOff == null) return;
		if(m_bChecked){
			m_cOnOff.SetText(sOnText);
		} else{
			m_cOnOff.SetText(sOffText);
		}
	}
}
