/**
 * Builds menu buttons from parsed "MenuButton" keywords before the base Load runs, then routes
 * focus and commands among them. LoadOption creates each button from the class name in parameter 0
 * and reads id, text and definition type from parameters 1, 2 and 4. Pattern definitions are
 * registered with AddPattern; "Regular" buttons copy a named pattern, falling back to the
 * supervisor's "Button" pattern, and then load their own settings; "Specific" buttons load
 * directly, and both kinds are added as children. When m_bFocusOnButtonsOnly is set, CanFocus
 * accepts only active, visible, enabled, focusable buttons. OnUICommand maps commands 0 and 1 on
 * the current member to 5 and 6, and command 2 to 5 on the sender.
 */
public class UIMenu extends UIControlObject
{
    boolean m_bFocusOnButtonsOnly = false;

    void OnCreate()
    {
        super.OnCreate();
    }

    boolean Load(final ParseKeyword wndKey)
    {
        for (ParseKeyword paramKey = wndKey.GetChild(); paramKey != null; paramKey = paramKey.GetNext())
        {
            if (paramKey.Equals("MenuButton"))
            {
                LoadOption(paramKey);
            }
        }

        super.Load(wndKey);

        return true;
    }

    UIMenuButton LoadOption(ParseKeyword key)
    {
        final String sClassName = key.GetSParam(0);
        final UIMenuButton btn = (UIMenuButton) CreateUIObject(sClassName);

        btn.m_sClassName = sClassName;

        btn.m_sId = key.GetSParam(1);
        btn.m_sText = key.GetSParam(2);
        btn.m_sDefType = key.GetSParam(4);
        btn.m_cSupervisor = this;

        if (btn.m_sId.equals("MenuButton") || btn.m_sDefType.equals("Pattern"))
        { //load pattern
            //do copy if is "pattern regular"
            if (btn.m_sDefType.equals("Regular"))
            {
                final UIButton cPattBtn = (UIButton) m_cSupervisor.GetPattern("MenuButton");

                if (cPattBtn != null)
                {
                    cPattBtn.Copy(btn, cPattBtn);
                    btn.Load(key);

                    AddPattern(btn);
                }
            }

            if (!btn.m_sDefType.equals("Specific") && !btn.m_sDefType.equals("Pattern"))
            {
                return btn;
            }

            if (btn.Load(key) == true)
            {
                AddPattern(btn);
            }
        }
        else
        { //just a button
            if (btn.m_sDefType.startsWith("Regular"))
            { //load pattern according to name
                btn.m_sPatternName = ParsePatternName(btn);
                UIButton cPattBtn = (UIMenuButton) GetPattern(btn.m_sPatternName);

                if (cPattBtn == null)
                {
                    CrashLogError("ERROR " + this + " couldn't find pattern " + btn.m_sPatternName);
                }

                if (cPattBtn == null)
                {
                    cPattBtn = (UIButton) m_cSupervisor.GetPattern("Button");
                }

                if (cPattBtn != null)
                {
                    cPattBtn.Copy(btn, cPattBtn);  //copy the pattern as model

                    btn.Load(key);	//load actual

                    AddChild(btn);
                }
            }

            if (btn.m_sDefType.equals("Specific"))
            {
                if (btn.Load(key) == true)
                {
                    AddChild(btn);
                }
            }
        }

        return btn;
    }

    boolean CanFocus(UIWindow wnd)
    {
        if (!m_bActive)
        {
            return false;
        }

        if (m_bFocusOnButtonsOnly)
        {
            if (!(wnd instanceof UIButton && ((UIButton) wnd).m_bCanFocus && wnd.m_bActive && wnd.IsActuallyVisible()))
            {
                return false;
            }

            if (((UIButton) wnd).m_bDisabled != false)
            {
                return false;
            }
        }
        else if (super.CanFocus(wnd) == false || wnd.IsActuallyVisible() == false)
        {
            return false;
        }

        return true;
    }

    void OnUICommand(UIWindow cSender, int nCommand)
    {
        if (!m_bActive)
        {
            return;
        }

        super.OnUICommand(cSender, nCommand);

        if (nCommand == 0 && m_cCurrMember != null)
        {
            Command(m_cCurrMember, 5);
        }

        if (nCommand == 1 && m_cCurrMember != null)
        {
            Command(m_cCurrMember, 6);
        }

        if (nCommand == 2)
        {
            Command(cSender, 5);
        }
    }

    public void SetFocus(boolean bFocus)
    {
        super.SetFocus(bFocus);
    }
}
