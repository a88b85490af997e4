// ##########################################################################
// #############################	InstantPlayerDamageVisualization	########
// ##########################################################################

public class InstantPlayerDamageVisualization extends InstantAction
	{
	InstantPlayerDamageVisualization()
		{
		sEditorComment = "Action of show player damage visualization";
		}

	/**
	 * Rotation in degrees about Vector.Up, applied to the player's forward vector. 0 keeps the
	 * forward direction, and 90 turns it a quarter turn about the up axis.
	 */
	public float				fAngle = 0;
		static String			fAngleInfo = "f:EDIT;e:EDIT;d:Angle in player space [deg];";
	public boolean				bShowAngle = true;
		static String			bShowAngleInfo = "f:EDIT;e:CHECKBOX;d:Show angle;";
	public float				fDamage = 30;
		static String			fDamageInfo = "f:EDIT;e:EDIT;d:Damage value;";
	public float				fBurning = 60;
		static String			fBurningInfo = "f:EDIT;e:EDIT;d:Burning value;";

	/**
	 * Scratch direction shared by all instances and rewritten on each call.
	 */
	private static final Vector	sm_vrDir = new Vector();

	public void					Invoke()
		{
		LawmanModule cModule = (LawmanModule)GetModule();

		if (cModule == null)
			return;

		Being cBeing = cModule.GetMainPlayer();

		// A null or non-player main being fails instanceof, so nothing is shown.
		if (cBeing instanceof PlayerBeing)
			;
		else
			return;

		PlayerBeing cPlayerBeing = (PlayerBeing)cBeing;

		if (bShowAngle)
			{
			cPlayerBeing.GetForwardVector(sm_vrDir);

			// Rotates in place, since sm_vrDir is both source and destination.
			RotateVector(sm_vrDir, fAngle, Vector.Up, sm_vrDir);

			cPlayerBeing.AddIndicatedDamage(sm_vrDir);
			}

		// Red screen damage and burning are added whether or not the angle is shown.
		cPlayerBeing.AddRedScreenDamageLevel(fDamage);
		cPlayerBeing.AddBurningLevel(fBurning);
		}
	};
