/**
 * Whip drag-in attack with rate 300, no burst and a drag-parts count of 7.
 */
public class WpnAttackWhipDragIn extends WpnAttackDrag
{
	WpnAttackWhipDragIn()
	{
		m_fRate = 300.0f;
		m_bBurst = false;
		m_iDragParts = 7;
	}
}
