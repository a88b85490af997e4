/**
 * Shows a mission icon while the locally owned armed player carries a LawmanASPNetMission object.
 */
public class HUDNetMission extends HUDComponent
{
	//GLOBAL	--------------------------------------------------------------------------------
	HUDNetMission()
	{
		m_nHudElementId = EnumHudElement._NET_MISSION;
	}

	//	CALLBACKS	---------------------------------------------------------------------------
	public void OnCreate()
	{
		super.OnCreate();
		ActivateOnModule();
	}
	public void OnInit()
	{
		super.OnInit();
		m_cIcon = (UIStatic) GetElem("ID_ICON");
		Hide();
	}

	//	DATA	---------------------------------------------------------------------------
	private UIStatic m_cIcon = null;

	//	UPDATE	---------------------------------------------------------------------------
	ArmedPlayerBeing m_cPlayer = null;
	public void SetParams(Being being, HUDManager cHud)
	{
		super.SetParams(being, cHud);

		// Any other being clears the cached player, which stops the per-update visibility check.
		m_cPlayer = (being instanceof ArmedPlayerBeing)
				? (ArmedPlayerBeing) being
				: null ;
	}
	public void OnPostBeingsUpdate()
	{
		super.OnPostBeingsUpdate();

		if (m_cPlayer != null && m_cPlayer.GetNetIsOwner())
		{
			boolean bVisible =
				(m_cPlayer.IsCarrying() &&
				 m_cPlayer.GetCarriedObject() instanceof LawmanASPNetMission);

			// Show or Hide runs only when visibility actually changes, starting from hidden after
			// init.
			if (bVisible != IsVisible())
			{
				if (bVisible) Show();
				else          Hide();
			}
		}
	}
}
