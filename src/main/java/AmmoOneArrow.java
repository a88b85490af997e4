/**
 * A single arrow whose count and capacity are both 1, with threshold awaking turned off.
 */
public class AmmoOneArrow extends AmmoArrows
{
	public AmmoOneArrow()
	{
		m_sMeshName = "Data/Player/Equipment/Bow/BowArrow.msh";
		sName     = "&A_N_ONE_ARROW&";
		sInfo	= "&A_D_ONE_ARROW&";

		nCount    = 1;
		nCapacity = 1;
		m_bThresholdAwaking = false;
	}
}
