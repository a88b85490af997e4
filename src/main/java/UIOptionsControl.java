/**
 * Base for option rows with a label, an optional second label row and an optional tooltip. OnInit
 * finds the label and sets it to multiline, left and vertically centred. SetLabel splits the text
 * into lines: one line stays centred, while longer text puts the first line at the top and every
 * other line into a second row. That row is created on first need and aligned to the label's
 * bottom. Gaining focus walks up the supervisor chain and notifies the first
 * MenuNetGameModeSettings it finds.
 */
public class UIOptionsControl extends UIMenuButton{

	static final String ID_LABEL = "ID_LABEL";

	// Tooltip
	UIToolTipDummy m_cToolTipDummy = null;

	// Label
	UIStatic m_cLabel = null;
	UIStatic m_cLabel2 = null;

	
	private String m_sToolTip = null;
	protected String m_sLabel = null;

	//! Returns the tool tip text (null if no tool tip is set)
	public String GetToolTip()
	{
		return m_sToolTip;
	}
	/**
	 * The hidden dummy is created only on the first non-null tip. Later calls change just
	 * m_sToolTip, and a null tip never removes the dummy.
	 */
	public void SetToolTip(String sTip)
	{
		m_sToolTip = sTip;
		
		if(m_sToolTip != null && m_cToolTipDummy == null){
			m_cToolTipDummy = (UIToolTipDummy)CreateObject("UIToolTipDummy");
			this.AddElement(m_cToolTipDummy);
			m_cToolTipDummy.SetLogicPos(Vector.Zero);
			m_cToolTipDummy.SetLogicSize(Vector.GiveTemp(1.0f, 1.0f, 0.0f));
			m_cToolTipDummy.Hide();
			m_cToolTipDummy.SetToolTip(m_sToolTip);
		}

		
	}

	// Second row of the label, placed at the bottom of the first label
	public void CreateLabel2(){
		// Requires OnInit to have set m_cLabel. The row is a child of the label with the label's
		// class. Parent alignment Y of 2, together with parent sizing and positioning, puts it
		// along the label's bottom edge. It starts hidden.
		m_cLabel2 = (UIStatic)m_cLabel.CreateAndAddChildElement(m_cLabel.m_sClassName, "ID_LABEL_2");
		m_cLabel.Copy(m_cLabel2, m_cLabel);
		m_cLabel2.m_nParentAlignX = 0;
		m_cLabel2.m_nParentAlignY = 2;
		m_cLabel2.m_bParentSizingX = m_cLabel2.m_bParentSizingY = true;
		m_cLabel2.m_bParentPositioningX = m_cLabel2.m_bParentPositioningY = true;
		m_cLabel2.SetLogicSize(Vector.GiveTemp(1.0f, 1.0f, 0.0f));
		m_cLabel2.SetLogicPos(Vector.Zero);
		m_cLabel2.OnSizeAndPos();
		m_cLabel2.Hide();
	}

	@Override public void OnInit(){
		super.OnInit();
		
		m_cLabel = (UIStatic)GetElem(ID_LABEL);
		m_cLabel.SetTextPosFlags(ESpriteText.MULTILINE | ESpriteText.VERT_MIDDLE | ESpriteText.HORIZ_LEFT);

	}

	/**
	 * The top shift is scaled by screen height over 600. At 1200 pixels, -2 becomes -4.
	 */
	float _fShiftTop = -2.0f;
	float _fShiftBottom = 3.0f;
	void SetLabel(String sLabel){
		m_sLabel = sLabel;
		m_cLabel.SetText(sLabel);

		// A null or empty label is still set as text, but the text flags and the second row keep
		// their previous state.
		if(sLabel != null && sLabel.length()>0){
			m_cLabel.SetTextPosFlags(ESpriteText.HORIZ_LEFT | ESpriteText.VERT_TOP | ESpriteText.MULTILINE);
			String []aText = m_cLabel.GetTextLines(sLabel);
			if(aText.length == 1){
				m_cLabel.SetTextPosFlags(ESpriteText.HORIZ_LEFT | ESpriteText.VERT_MIDDLE | ESpriteText.MULTILINE);
				m_cLabel.SetFontCharactersShiftV(0f);
				if(m_cLabel2 != null){
					m_cLabel2.Hide();
				}
			} else if(aText.length > 1){

				// Join all remaining rows into the second row
				if(aText.length>2){
					for(int i = 2; i < aText.length; ++i){
						aText[1]+=aText[i];
					}
				}
				
				m_cLabel.SetTextPosFlags(ESpriteText.HORIZ_LEFT | ESpriteText.VERT_TOP);
				m_cLabel.SetFontCharactersShiftV(_fShiftTop * (GetScreenHeight()/600f));
				m_cLabel.SetText(aText[0]);
				if(m_cLabel2 == null) CreateLabel2();
				m_cLabel2.Show();

				m_cLabel2.SetTextPosFlags(ESpriteText.HORIZ_LEFT | ESpriteText.VERT_BOTTOM);
				m_cLabel2.SetText(aText[1]);
			}
		}
	}


	void SetFocus(boolean bFocus){
		boolean bWasFocus = m_bFocus;
		super.SetFocus(bFocus);

		// Runs only when focus is gained. The walk stops at null, at a match, or at an object that
		// is its own supervisor, which keeps the loop from running forever.
		if(bFocus && !bWasFocus){
			UIControlObject cSupervisor = m_cSupervisor;
			while(cSupervisor != null
				&& !(cSupervisor instanceof MenuNetGameModeSettings)
				&& cSupervisor != cSupervisor.m_cSupervisor){
				cSupervisor = cSupervisor.m_cSupervisor;
			}
			if(cSupervisor instanceof MenuNetGameModeSettings){
				((MenuNetGameModeSettings)cSupervisor).OnSetFocus(this);
			}
		}
	}

	void SetDisabled(boolean bDisabled){
		super.SetDisabled(bDisabled);
		if(m_cToolTipDummy != null){
			// The tooltip dummy is visible only while the control is disabled.
			m_cToolTipDummy .SetVisible(bDisabled);
		}
	}
}
