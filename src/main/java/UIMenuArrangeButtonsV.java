/**
 * Menu that spreads its buttons evenly along the vertical axis.
 */
class UIMenuArrangeButtonsV extends UIMenuArrangeButtons
{
    UIMenuArrangeButtonsV()
    {
        m_nAlignment = _VERTICAL;
    }
}
