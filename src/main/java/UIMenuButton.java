/**
 * Focusable button that its parent positions on both axes; GetMenu returns the supervisor when it
 * is a UIMenu, and null otherwise.
 */
public class UIMenuButton extends UIButton
{
    void OnCreate()
    {
        super.OnCreate();

        m_bCanFocus = true;

        m_bParentPositioningY = true;
        m_bParentPositioningX = true;
    }

    UIMenu GetMenu()
    {
        if (m_cSupervisor instanceof UIMenu)
        {
            return (UIMenu) m_cSupervisor;
        }

        return null;
    }

    void SetFocus(boolean bActive)
    {
        super.SetFocus(bActive);
    }
}
