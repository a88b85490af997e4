/**
 * Spreads child windows evenly along the axis chosen by m_nAlignment. Each size or position change
 * makes OnSizeAndPos schedule UpdateButtons for frame end. UpdateButtons sums the children's sizes
 * on that axis and divides the leftover real size by the number of gaps, which is the child count
 * minus one. It then places the children one after another from the menu's own position, leaving
 * the other coordinate as it was. Example: width 300 with three 60-wide buttons gives gaps of 60,
 * so the buttons sit at x, x+120 and x+240. Subclasses only choose the axis.
 */
public abstract class UIMenuArrangeButtons extends UIMenu
{
    static final int _HORIZONTAL = 0;
    static final int _VERTICAL = 1;

    int m_nAlignment = _VERTICAL;

    public void OnSizeAndPos()
    {
        super.OnSizeAndPos();

        CallOnFrameEnd("UpdateButtons");
    }

    private static final Vector sm_vrRealSize = new Vector();

    //spreads the child windows evenly along the alignment axis
    void UpdateButtons()
    {
        GetRealSize(sm_vrRealSize);

        float fButtonsSizeSum = 0.0f;
        float fFreeSpaceBtwButtons = 0.0f;
        float fCurPos = 0.0f;

        UIWindow cWnd = null;

        switch (m_nAlignment)
        {
            case _HORIZONTAL:
                for (int i = 0; i < m_vChildWindows.size(); i++)
                {
                    cWnd = (UIWindow) m_vChildWindows.elementAt(i);
                    fButtonsSizeSum += cWnd.GetSizeVolatile().fX;
                }

                fFreeSpaceBtwButtons = (sm_vrRealSize.fX - fButtonsSizeSum) / (m_vChildWindows.size() - 1.0f);
                fCurPos = GetPosVolatile().fX;

                for (int i = 0; i < m_vChildWindows.size(); i++)
                {
                    cWnd = (UIWindow) m_vChildWindows.elementAt(i);

                    cWnd.SetRealPos(Vector.GiveTemp(fCurPos, cWnd.GetPosVolatile().fY, 0));

                    fCurPos += cWnd.GetSizeVolatile().fX + fFreeSpaceBtwButtons;
                }

                break;
            case _VERTICAL:
                for (int i = 0; i < m_vChildWindows.size(); i++)
                {
                    cWnd = (UIWindow) m_vChildWindows.elementAt(i);
                    fButtonsSizeSum += cWnd.GetSizeVolatile().fY;
                }

                fFreeSpaceBtwButtons = (sm_vrRealSize.fY - fButtonsSizeSum) / (m_vChildWindows.size() - 1.0f);
                fCurPos = GetPosVolatile().fY;

                for (int i = 0; i < m_vChildWindows.size(); i++)
                {
                    cWnd = (UIWindow) m_vChildWindows.elementAt(i);

                    cWnd.SetRealPos(Vector.GiveTemp(cWnd.GetPosVolatile().fX, fCurPos, 0));

                    fCurPos += cWnd.GetSizeVolatile().fY + fFreeSpaceBtwButtons;
                }

                break;
        }
    }
};
