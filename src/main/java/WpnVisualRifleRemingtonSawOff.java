/**
 * Swaps only mesh and icon, inheriting the Remington barrel shift and damage class.
 */
public class WpnVisualRifleRemingtonSawOff extends WpnVisualRifleRemington
{
	WpnVisualRifleRemingtonSawOff()
	{
		m_sMeshFileName = "Data/Player/Equipment/RemingtonSawOff/RemingtonSawOff.msh";
		m_sIconTextureName = "Gun_RemingtonSawOff";
	}		
}
