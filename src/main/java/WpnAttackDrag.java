/**
 * Drag attack that adds only a part count, 5 by default.
 */
public class WpnAttackDrag extends WpnAttack
{
	public int	m_iDragParts = 5;

}
