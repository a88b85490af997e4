/**
 * Scoped variant that swaps only mesh and icon, inheriting the Winchester damage class.
 */
public class WpnVisualRifleWinchesterScope extends WpnVisualRifleWinchester
{
	WpnVisualRifleWinchesterScope()
	{
		m_sMeshFileName = "Data/Player/Equipment/WinchesterScope/WinchesterScope.msh";
		m_sIconTextureName = "Gun_WinchesterScope";
	}		
}
