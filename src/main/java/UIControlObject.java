/**
 * A UI window that supervises the elements loaded into it: it keeps the patterns (templates) its
 * definition declares, the elements added to it at run time (m_vMembers), and which of its
 * elements has the focus (m_cCurrMember). Commands and notifications of its elements come to
 * OnUICommand / OnUINotify and go on up to its own supervisor. The focus selector keys move the
 * focus to the next or previous element that can take it.
 */
public class UIControlObject extends UIStatic
{
	static final int KB_KEY_ESCAPE	= 0x01;
	static final int KB_KEY_TAB		= 0x0F;
	static final int KB_KEY_RETURN	= 0x1C;

	java.util.Vector	m_vMembers		= new java.util.Vector();
	java.util.Vector	m_vPatterns		= new java.util.Vector();

	boolean		m_bFocus		= false;
	/**
	 * Default on here, while a button's own flag defaults to off.
	 */
	boolean		m_bCanFocus		= true;
	UIWindow	m_cCurrMember	= null;

	// keys that move the focus (-1: none)
	int			m_nFocusSelectorUp			= 0xC8;
	int			m_nFocusSelectorDown		= 0xD0;
	int			m_nFocusAddSelectorUp		= -1;
	int			m_nFocusAddSelectorDown		= -1;

	UITexture	m_cFocusTexture	= null;

	/**
	 * Keywords: TextureFocus(file), CanFocus(0|1); the rest goes to the window.
	 */
	boolean Load(ParseKeyword wndKey)
	{
		for (ParseKeyword paramKey = wndKey.GetChild(); paramKey != null; paramKey = paramKey.GetNext())
		{
			if (paramKey.Equals("TextureFocus"))
			{
				m_cFocusTexture = new UITexture();
				m_cFocusTexture.m_sFileName = paramKey.GetSParam(0);
				m_cFocusTexture.m_rRect = null;
				LoadTexture(m_cFocusTexture);
			}
			if (paramKey.Equals("CanFocus"))
				m_bCanFocus = (paramKey.GetIParam(0) != 0);
		}
		return super.Load(wndKey);
	}

	void Copy(UIWindow cWndDest, UIWindow cWndSrc)
	{
		super.Copy(cWndDest, cWndSrc);

		UIControlObject cDest = (UIControlObject)cWndDest;
		UIControlObject cSrc = (UIControlObject)cWndSrc;

		if (cSrc.m_cFocusTexture != null)
		{
			cDest.m_cFocusTexture = new UITexture();
			cDest.m_cFocusTexture.CopyTexture(cSrc.m_cFocusTexture, cDest);
		}
		else
			cDest.m_cFocusTexture = null;
		cDest.m_bCanFocus = cSrc.m_bCanFocus;
	}

	// *** Patterns

	void AddPattern(UIWindow cWnd)
	{
		m_vPatterns.addElement(cWnd);
	}

	// looks in this control's patterns first, then in those of its supervisors
	UIWindow GetPattern(String sName)
	{
		if (sName == null)
			return null;
		// Searched from the end, so a later pattern with the same id wins.
		for (int i = m_vPatterns.size() - 1; i >= 0; i--)
		{
			UIWindow cWnd = (UIWindow)m_vPatterns.elementAt(i);
			if (sName.equals(cWnd.m_sId))
				return cWnd;
		}
		// A control that is its own supervisor would otherwise recurse without end.
		if (m_cSupervisor != null && m_cSupervisor != this)
			return m_cSupervisor.GetPattern(sName);
		return null;
	}

	// *** Commands and notifications

	void OnUICommand(UIWindow cSender, int nCommand)
	{
		super.OnUICommand(cSender, nCommand);
		if (m_cSupervisor != null && m_cSupervisor != this)
			m_cSupervisor.OnUICommand(cSender, nCommand);
	}

	void OnUINotify(UIWindow cSender, int nNotify)
	{
		super.OnUINotify(cSender, nNotify);
		if (m_cSupervisor != null && m_cSupervisor != this)
			m_cSupervisor.OnUINotify(cSender, nNotify);
	}

	// *** Focus

	boolean CanFocus(UIWindow cWnd)
	{
		if (!m_bActive || cWnd == null || !cWnd.m_bActive)
			return false;
		// UIButton must be tested first: it is a UIControlObject too, and its own m_bCanFocus
		// hides the inherited one.
		if (cWnd instanceof UIButton)
			return ((UIButton)cWnd).m_bCanFocus && !((UIButton)cWnd).m_bDisabled;
		if (cWnd instanceof UIControlObject)
			return ((UIControlObject)cWnd).m_bCanFocus;
		// Other windows never take the focus.
		return false;
	}

	/**
	 * Taking the focus makes this control the current member of its supervisor; losing it takes the
	 * focus from its current member too.
	 */
	void SetFocus(boolean bFocus)
	{
		if (bFocus)
		{
			m_bFocus = true;
			if (m_cSupervisor != null && m_cSupervisor != this)
				m_cSupervisor.SetCurrMember(this);
		}
		else
		{
			m_bFocus = false;
			// Losing the focus goes down the chain: the current member, and in turn its own, lose
			// it too.
			UIWindow cOld = m_cCurrMember;
			m_cCurrMember = null;
			LoseFocus(cOld);
			if (m_cSupervisor != null && m_cSupervisor != this && m_cSupervisor.m_cCurrMember == this)
				m_cSupervisor.m_cCurrMember = null;
		}
	}

	// an element supervised by this control took the focus
	void SetCurrMember(UIWindow cWnd)
	{
		// The old member loses its focus only when another one takes its place.
		if (m_cCurrMember != cWnd)
		{
			UIWindow cOld = m_cCurrMember;
			m_cCurrMember = cWnd;
			LoseFocus(cOld);
		}
		// The focus climbs up: this control becomes the current member of its own supervisor.
		if (!m_bFocus)
			SetFocus(true);
	}

	private static void LoseFocus(UIWindow cWnd)
	{
		// A null or any other window has no focus to lose.
		if (cWnd instanceof UIButton)
			((UIButton)cWnd).SetFocus(false);
		else if (cWnd instanceof UIControlObject)
			((UIControlObject)cWnd).SetFocus(false);
	}

	void OnKeyPressed(int nKey, char nAsci)
	{
		super.OnKeyPressed(nKey, nAsci);
		// The static sees every key; the focus only moves while this control holds it.
		if (!m_bActive || !m_bFocus)
			return;
		// Down is tested first, so a key set as both selectors moves the focus down.
		if (nKey == m_nFocusSelectorDown || nKey == m_nFocusAddSelectorDown)
			OnFocusSelectorDown();
		else if (nKey == m_nFocusSelectorUp || nKey == m_nFocusAddSelectorUp)
			OnFocusSelectorUp();
	}

	void OnFocusSelectorUp()
	{
		MoveFocus(-1);
	}

	void OnFocusSelectorDown()
	{
		MoveFocus(1);
	}

	// gives the focus to the next (nDir 1) or previous (-1) element below this control that can
	// take it, going round at the ends
	private void MoveFocus(int nDir)
	{
		java.util.Vector vAll = GetAllChildren();
		java.util.Vector vCandidates = new java.util.Vector();
		for (int i = 0; i < vAll.size(); i++)
		{
			UIWindow cWnd = (UIWindow)vAll.elementAt(i);
			// Only visible buttons that can take the focus are candidates.
			if (cWnd instanceof UIButton && cWnd.IsActuallyVisible() && CanFocus(cWnd))
				vCandidates.addElement(cWnd);
		}
		int nCount = vCandidates.size();
		if (nCount == 0)
			return;

		int nCurr = -1;
		// If several hold the focus, the last one counts.
		for (int i = 0; i < nCount; i++)
			if (((UIButton)vCandidates.elementAt(i)).m_bFocus)
				nCurr = i;

		int nNext;
		// With no focused candidate, down starts at the first and up at the last.
		if (nCurr == -1)
			nNext = (nDir > 0) ? 0 : nCount - 1;
		else
			nNext = (nCurr + nDir + nCount) % nCount;
		((UIButton)vCandidates.elementAt(nNext)).SetFocus(true);
	}
}
