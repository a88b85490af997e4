/**
 * Turns ten dot buttons between a left and a right arrow button into a stepped value from 0 to 10,
 * where value v means dots 0..v-1 are checked. Clicks on dots or arrows come in through
 * OnUICommand, and arrow keys come in through ProcessKeyPressed, which both the control and its
 * Idle state call. All of them end in OnDot, which stores m_nValue, rechecks the dots and sends
 * command 7, and then UpdateButtons disables whichever arrow sits at a limit. UpdateElements lays
 * the dots out at the end of the frame after OnInit and again on every resize; it does nothing
 * until the arrow buttons exist and have a width.
 */
public class UIOptionsControlSlider extends UIOptionsControl
{
	static final String ID_DOT = "ID_DOT_";
	static final String ID_BTN_LEFT = "ID_BTN_LEFT";
	static final String ID_BTN_RIGHT = "ID_BTN_RIGHT";

	/**
	 * Holds dots 0..9 in index order, filled by OnInit; UpdateElements, OnDot and SetDisabled all
	 * rely on that order.
	 */
	java.util.Vector m_vDots = new java.util.Vector();

	UIButton m_cBtnLeft = null;
	UIButton m_cBtnRight = null;

	int m_nValue = 0;

	public void OnInit()
	{
		super.OnInit();
		
		m_cBtnLeft = (UIButton)GetElem(ID_BTN_LEFT);
		m_cBtnRight = (UIButton)GetElem(ID_BTN_RIGHT);
		
		// Expects children named ID_DOT_0 to ID_DOT_9, because OnDot(String) reads only the last
		// character of the id.
		for(int i = 0; i < 10; i++)
		{
			UIButton cDot = (UIButton)GetElem(ID_DOT + i);

			cDot.m_bListboxButton = true;

			m_vDots.addElement(cDot);
			cDot.Show();
		}
		
		// Deferred to frame end, presumably so child sizes are known; UpdateElements returns early
		// while the arrow width is still 0.
		CallOnFrameEnd("UpdateElements");
	}
	
	public void OnSizeAndPos()
	{
		super.OnSizeAndPos();
		UpdateElements();
	}
	
	int GetValue()
	{
		return m_nValue;
	}
	
	/**
	 * Value v checks dots 0..v-1; v = 0 gives OnDot(-1), which unchecks every dot and stores 0.
	 */
	void SetValue(int nValue)
	{
		OnDot(nValue-1);
		UpdateButtons();
	}
	
	void Remove()
	{
		super.Remove();
		// Cancels the pending frame-end layout so it cannot run after the buttons are dropped;
		// UpdateElements also returns on null buttons.
		DisableCallMethod("UpdateElements");
		m_cBtnRight = null;
		m_cBtnLeft = null;
	}
	
	private static final Vector sm_vrSize = new Vector();
	private static final Vector sm_vrPos = new Vector();
	void UpdateElements()
	{
		if (!m_bInited || m_vDots.size() == 0)
			return;
		
		if(m_cBtnRight == null || m_cBtnLeft == null)
			return;

		float fArrowWidth = m_cBtnLeft.GetSizeVolatile().fX;

		if (fArrowWidth == 0f)
		{
			return;
		}
		
		// Example: ID_SLIDER 400 wide with arrows 20 wide gives a dot area of 340, gaps totalling
		// 68, a start x of slider x + 30, and a dot width of 27.2.
		float fSliderWidth = (int)(GetElem("ID_SLIDER").GetSizeVolatile().fX - fArrowWidth * 3f);
		float fSumGapWidth = (int)(0.2f * fSliderWidth);
		float fSliderPosX = (int)(GetElem("ID_SLIDER").GetPosVolatile().fX + 1.5f * fArrowWidth);

		float fDotWidth = (fSliderWidth - fSumGapWidth) / 10f;
		// The fraction is rounded up only above 0.66, so 27.2 stays 27.2 while 27.7 becomes 28.
		if(fDotWidth - (int)fDotWidth > 0.66f) fDotWidth = (int)fDotWidth + 1f;
		float fDotHeight = (int)((UIWindow)m_vDots.elementAt(0)).GetSizeVolatile().fY;
		float fPosY = (int)((UIWindow)m_vDots.elementAt(0)).GetPosVolatile().fY;

		float fGap = (int)(fSumGapWidth / 9f);
		
		// Places the right arrow half an arrow width past the dot area; the dots are then
		// positioned relative to it.
		m_cBtnRight.SetRealPos(Vector.GiveTemp(fSliderPosX + fSliderWidth + fArrowWidth*0.5f, m_cBtnRight.GetPosVolatile().fY, 0f));

		float fPos = (int) (m_cBtnRight.GetPosVolatile().fX - fArrowWidth*0.5f - fDotWidth);

		sm_vrSize.Set(fDotWidth, fDotHeight, 0f);
		sm_vrPos.Set(fPos, 0f, 0f);
		
		// dots are laid out right to left, starting next to the right arrow
		for (int i = m_vDots.size()-1; i >= 0 ; i--)
		{
			UIWindow cDot = ((UIWindow)m_vDots.elementAt(i));
			
			sm_vrSize.Round();
			cDot.SetRealSize(sm_vrSize);		
			
			sm_vrPos.fX = (int)fPos;
			sm_vrPos.fY = fPosY;

			sm_vrPos.Round();
			cDot.SetRealPos(sm_vrPos);

			// Each step back is one dot width plus one ninth of the gap total (68/9 ≈ 7.6 in the
			// example), truncated so the dots stay on whole pixels.
			fPos -= fDotWidth +  (fSumGapWidth / 9f);
			fPos = (int) fPos;
		}
			
		// Places the left arrow 1.5 arrow widths before dot 0, which by now sits at its final
		// position.
		m_cBtnLeft.SetRealPos(Vector.GiveTemp (GetElem(ID_DOT + "0").GetPosVolatile().fX - 1.5f * fArrowWidth , m_cBtnLeft.GetPosVolatile().fY, 0f));
		
		// Ends the label a margin of 3 px per 800 px of screen width before the left arrow, for
		// example 3 px at 800 and 6 px at 1600.
		float fLabelWidth = m_cBtnLeft.GetPosVolatile().fX - m_cLabel.GetPosVolatile().fX - 3f * GetScreenWidth()/ 800f;
		sm_vrSize.Set(m_cLabel.GetSizeVolatile());
		sm_vrSize.fX = fLabelWidth;
		
		m_cLabel.SetRealSize(sm_vrSize);
		
		if(m_cLabel2 != null)
			m_cLabel2.OnSizeAndPos();
			
		SetLabel(m_sLabel);
	}
	
	void OnUICommand(UIWindow cSender, int nCommand)
	{
		super.OnUICommand(cSender, nCommand);
		
		// Only commands 0 and 1 from children change the value; UpdateButtons runs after every
		// command regardless.
		if (nCommand == 0 || nCommand == 1)
		{
			if (cSender.m_sId.startsWith(ID_DOT) )
				OnDot(cSender.m_sId);
			else if (cSender.m_sId.equals(ID_BTN_LEFT))
				OnLeftBtn();
			else if (cSender.m_sId.equals(ID_BTN_RIGHT))
				OnRightBtn();
		}
		
		UpdateButtons();
	}
	
	void UpdateButtons()
	{
		if(m_bDisabled)
			return;
		
		// At value 0 the left arrow is unchecked, disabled and unfocused, and at value 10 the
		// right arrow is treated the same way; otherwise both arrows are enabled.
		if(m_nValue == 0)
		{
			if(m_cBtnLeft.m_bChecked)
				m_cBtnLeft.SetCheck(false);
			m_cBtnLeft.SetDisabled(true);	
			
			if(m_cBtnLeft.m_bFocus)
				m_cBtnLeft.SetFocus(false);	
		}
		else
		{
			m_cBtnLeft.SetDisabled(false);	
		}

		if(m_nValue == 10)
		{
			if(m_cBtnRight.m_bChecked)
				m_cBtnRight.SetCheck(false);
			m_cBtnRight.SetDisabled(true);	
			
			if(m_cBtnRight.m_bFocus)
				m_cBtnRight.SetFocus(false);	
		}
		else
		{
			m_cBtnRight.SetDisabled(false);	
		}
	}
	
	void OnLeftBtn()
	{
		if (m_nValue > 0)
			SetValue(m_nValue-1);		
	}
	
	void OnRightBtn()
	{
		if (m_nValue < m_vDots.size())
			SetValue(m_nValue+1);
	}

	void OnKeyPressed(int nKey, char nAsci)
	{
		if (!m_bFocus)
			return;					
		
		ProcessKeyPressed(nKey);
	}

	public class Idle extends UIButton.Idle
	{
		/**
		 * Same key path as the control's own handler, but it also ignores keys while inactive,
		 * disabled or in edit state.
		 */
		void OnKeyPressed(int nKey, char nAsci)
		{
			if (!m_bActive || m_bDisabled)
				return;					
			
			if (m_bEditState)
				return;

			if (!m_bFocus)
				return;					
			
			ProcessKeyPressed(nKey);
		}
	}

	void ProcessKeyPressed(int nKey)
	{
		switch (nKey)
		{
			case EKey._LEFT: // left arrow
				OnLeftBtn();
				
				m_cBtnLeft.m_bPlayCheckSound = true;
				m_cBtnLeft.OnCheckSound();
				
				// After the immediate step, repeats the step every 0.2 s while the key is held and
				// cancels any repeat in the opposite direction; OnKeyReleased stops both repeats.
				CallMethodEvery("OnLeftBtn", 0.2f);
				DisableCallMethod("OnRightBtn");        
				break;
				
			case EKey._RIGHT: // right arrow
				OnRightBtn();
				
				m_cBtnRight.m_bPlayCheckSound = true;
				m_cBtnRight.OnCheckSound();
				
				CallMethodEvery("OnRightBtn", 0.2f);
				DisableCallMethod("OnLeftBtn");        
				break;
				
			default:
				DisableCallMethod("OnLeftBtn");
				DisableCallMethod("OnRightBtn");        
				break;
		}
		
		UpdateButtons();
	}
	
	void OnKeyReleased(int nKey, char nAsci)
	{
		if (!m_bActive || m_bDisabled)
			return;					
		
		if (m_bEditState)
			return;

		if (!m_bFocus)
			return;					
		
		DisableCallMethod("OnLeftBtn");
		DisableCallMethod("OnRightBtn");        
	}
	
	
	void OnDot(String sDotId)
	{
		// Uses only the final character, so "ID_DOT_7" gives 7; a two-digit index would be
		// misread.
		int nDot = Integer.parseInt(sDotId.substring(sDotId.length() -1, sDotId.length()));
		OnDot(nDot);
	}

	void OnDot(int nDot)
	{
		// Dot n means value n+1, checking dots 0..n; n = -1 clears every dot.
		m_nValue = nDot +1;
		
		for(int i = 0; i < m_vDots.size(); i++)
		{
			if(i <= nDot)
				((UIButton)m_vDots.elementAt(i)).SetCheck(true);
			else
				((UIButton)m_vDots.elementAt(i)).SetCheck(false);
		}
		
		Command(this, 7);
	}

	public void SetDisabled(boolean bDisabled)
	{
		// Before OnInit the arrow buttons are still null, so nothing is changed.
		if (!m_bInited)
			return;
		
		super.SetDisabled(bDisabled);
		

		// The control is made active only while its children are disabled or enabled, and the
		// earlier active state is put back afterwards.
		boolean bActive = m_bActive;
		SetActive(true);

			m_cBtnLeft.SetDisabled(bDisabled);
			m_cBtnRight.SetDisabled(bDisabled);

			for (int i = 0; i < m_vDots.size(); i++)
				((UIButton)(m_vDots.elementAt( i))).SetDisabled(bDisabled);
			
		SetActive(bActive);
	}
}
