// ##########################################################################
// ###########################	InstantPlayerLight	##########################
// ##########################################################################

public class InstantPlayerLight extends InstantAction
	{
	InstantPlayerLight()
		{
		sEditorComment = "Action of turn on/off player light";
		}

	public boolean				bOn = true;
		static String			bOnInfo = "f:EDIT;e:CHECKBOX;d:Turn on/off player light;";
	/**
	 * Components are in 0..1 and are scaled to 0..255 when applied. All zeros keeps the current
	 * color.
	 */
	public final Vector			vColor = new Vector();
		static String			vColorInfo = "f:EDIT;e:BROWSE_COLOR;d:Color of players' light (0 0 0 - don't change);";

	public void					Invoke()
		{
		LawmanModule cModule = (LawmanModule)GetModule();

		if (cModule == null)
			return;

		Being cBeing = cModule.GetMainPlayer();

		if (cBeing instanceof PlayerBeing)
			;
		else
			return;

		PlayerBeing cPlayerBeing = (PlayerBeing)cBeing;

		// For example, (1, 0.5, 0) gives LightSetColor(255, 127, 0), because the int cast
		// truncates 127.5.
		if (!vColor.IsEqual(Vector.Zero))
			cPlayerBeing.LightSetColor((int)(255 * vColor.fX), (int)(255 * vColor.fY), (int)(255 * vColor.fZ));

		// On or off is applied after the color, on every call.
		if (bOn)
			cPlayerBeing.LightTurnOn();
		else
			cPlayerBeing.LightTurnOff();
		}
	};
