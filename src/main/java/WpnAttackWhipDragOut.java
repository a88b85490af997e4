/**
 * Matches the drag-in attack, except that the drag-parts count is -7.
 */
public class WpnAttackWhipDragOut extends WpnAttackDrag
{
	WpnAttackWhipDragOut()
	{
		m_fRate = 300.0f;
		m_bBurst = false;
		m_iDragParts = -7;
	}
}
