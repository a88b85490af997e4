/**
 * Forwards left-button presses on the scroll bar to its list box, first to the explicit owner,
 * otherwise to a UIListBox parent, otherwise it logs a warning; this happens only while the bar is
 * active and visible. Remove clears the owner reference after the base removal.
 */
public class UIListBoxScrollBar extends UIControlObject
{
    UIListBox m_cListBoxOwner = null;

    void OnLBDown(final float fMouseX, final float fMouseY)
    {
        if (m_bActive && m_bVisible)
        {
            if (m_cListBoxOwner != null)
            {
                m_cListBoxOwner.OnLBDownScrollBar(fMouseX, fMouseY);
            }
            else
            if (m_wndParent instanceof UIListBox)
            {
                ((UIListBox) m_wndParent).OnLBDownScrollBar(fMouseX, fMouseY);
            }
            else
            {
                CrashLogWarningD("my parent should be UIListBox, but it's " + m_wndParent.getClass().getName());
            }
        }
    }

    void Remove()
    {
        super.Remove();

        m_cListBoxOwner = null; //SAFETY
    }
}
