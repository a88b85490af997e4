/**
 * Menu that spreads its buttons evenly along the horizontal axis.
 */
class UIMenuArrangeButtonsH extends UIMenuArrangeButtons
{
    UIMenuArrangeButtonsH()
    {
        m_nAlignment = _HORIZONTAL;
    }
}
