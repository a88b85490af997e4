/**
 * Editor-driven action that applies each player setting whose field is not set to leave. It acts
 * only on the module's main player and does nothing when there is none.
 */
public class act_PlayerControl extends Action
{
	//Player movement enable/disable/leave. Set to leave if you don't wnat to change player's movement state
	public EnumEnableDisableLeave ePlayerMovement = new EnumEnableDisableLeave(EnumEnableDisableLeave._LEAVE);
	static String ePlayerMovementInfo = "f:EDIT;d:Enable / disable player movement;";
	//When true and ePlayerMovement is disable the force player stop
	public boolean bInstantStop = false;
	static String bInstantStopInfo = "f:EDIT;e:ADVANCED;d:forces instant stop player while disabling player movement;";
	//Holster player's weapons
	public EnumHolsterWeapons eHolsterWeapons = new EnumHolsterWeapons(EnumHolsterWeapons._LEAVE);
	static String eHolsterWeaponsInfo = "f:EDIT;d:Holster / restore last hostered weapons;";
	//Delay of holstering/restoring. Only used when eHolsterWeapons is set to holster or restore
	public float fHolsterWeaponsDelay = 0.0f;
	static String fHolsterWeaponsDelayInfo = "f:EDIT;e:ADVANCED;d:Delay of hosterweapons execution;";
	//Enable or disable ability to change player's weapon
	public EnumEnableDisableLeave eWeaponChange = new EnumEnableDisableLeave(EnumEnableDisableLeave._LEAVE);
	static String eWeaponChangeInfo = "f:EDIT;d:Enable / disable changing weapons;";
	//Forces weapon for player. Doesn't enable/disable player's weapon change(see. also eWeaponChange).
	public EnumWeaponToPutInHands ePutWeaponInHand = new EnumWeaponToPutInHands(EnumWeaponToPutInHands._LEAVE);
	static String ePutWeaponInHandInfo = "f:EDIT;e:ADVANCED;d:Forces change weapon;";	
	//Enable / disable player shooting
	public EnumEnableDisableLeave ePlayerShooting = new EnumEnableDisableLeave(EnumEnableDisableLeave._LEAVE);
	static String ePlayerShootingInfo = "f:EDIT;e:ADVANCED;d:Enable / disable player shooting;";
	//Enable / disable player punching
	public EnumEnableDisableLeave ePlayerPunching = new EnumEnableDisableLeave(EnumEnableDisableLeave._LEAVE);
	static String ePlayerPunchingInfo = "f:EDIT;e:ADVANCED;d:Enable / disable player punching;";
	//Enable / disable player kicking
	public EnumEnableDisableLeave ePlayerKicking = new EnumEnableDisableLeave(EnumEnableDisableLeave._LEAVE);
	static String ePlayerKickingInfo = "f:EDIT;e:ADVANCED;d:Enable / disable player kicking;";
	/** Enable / disable player climbing. */
	public EnumEnableDisableLeave ePlayerClimbing = new EnumEnableDisableLeave(EnumEnableDisableLeave._LEAVE);
	static String ePlayerClimbingInfo = "f:EDIT;e:ADVANCED;d:Enable / disable player climbing;";
	//Allows start or stop bullet time
	public EnumStartStopLeave eBulletTime = new EnumStartStopLeave(EnumStartStopLeave._LEAVE);
	static String eBulletTimeInfo = "f:EDIT;d:Start/stop bullet time;";
	//Look at target. Set to NULL for free look.
	public LookAtTarget cLookAtTarget = new LookAtLast();
	static String cLookAtTargetInfo = "f:EDIT;d:Object to look at (null - free look);";
	//look at acceleration - how fast player starts to rotate (used when bLookAtSmooth is false)
	public float fLookAtRotAccel = 150.0f;
	static String fLookAtRotAccelInfo = "f:EDIT;e:ADVANCED;d:look at rotation acceleration;";
	//look at deceleration - how fast player stops rotating (used when bLookAtSmooth is false)
	public float fLookAtRotDecel = 250.0f;
	static String fLookAtRotDecelInfo = "f:EDIT;e:ADVANCED;d:look at rotation deceleration;";
	//look at maximum angular speed while rotating
	public float fLookAtMaxAngSpeed = 180.0f;
	static String fLookAtMaxAngSpeedInfo = "f:EDIT;e:ADVANCED;d:look at maximum rotation speed;";
	//look at angle range around the destination in which the target counts as looked at
	public float fLookAtAngleEpsilon = 1.0f;
	static String fLookAtAngleEpsilonInfo = "f:EDIT;e:ADVANCED;d:look at angle epsilon;";
	//bLookAtSmooth - new version
	public boolean bLookAtSmooth = true;
	static String bLookAtSmoothInfo = "f:EDIT;e:ADVANCED;d:new version;";
	//Player zooming while looking at the target (see. cLookAtTarget). Set to -1 to don't change current zoom factor.
	public float fZoom = -1.0f;
	static String fZoomInfo = "f:EDIT;d:Zoom factor (-1 - don't change zoom params);";
	//zoom in/out speed
	public float fZoomSpeed = 10.0f;
	static String fZoomSpeedInfo = "f:EDIT;e:ADVANCED;d:zoom in/out speed;";
	//Delay between setting look at and staring zoom.
	public float fDelayBtwDirAndZoom = 1.0f;
	static String fDelayBtwDirAndZoomInfo = "f:EDIT;e:ADVANCED;d:Time between setting direction and zooming;";
	//Maximum angle [DEG] to cLookAtTarget when zoom may start
	public float fMaxTargetAngleDiffToStartZoom = 30.0f;
	static String fMaxTargetAngleDiffToStartZoomInfo = "f:EDIT;e:ADVANCED;d:maximum angle [DEG] to cLookAtTarget when zoom may start;";
	//Enable / disable removing all inventory on WeaponThrow action
	public EnumEnableDisableLeave eRemoveAllInventoryOnWeaponThrow = new EnumEnableDisableLeave(EnumEnableDisableLeave._LEAVE);
	static String eRemoveAllInventoryOnWeaponThrowInfo = "f:EDIT;d:Enable / disable removing all inventory on WeaponThrow action;";
	//Enable / disable damage when player can't move.
	public EnumEnableDisableLeave eAllowDamageIfCantMove = new EnumEnableDisableLeave(EnumEnableDisableLeave._LEAVE);
	static String eAllowDamageIfCantMoveInfo = "f:EDIT;d:Enable / disable damage when player can't move;";
	/** Enable/disable player rendering. */
	public EnumEnableDisableLeave eRender = new EnumEnableDisableLeave(EnumEnableDisableLeave._LEAVE);
	static String eRenderInfo = "f:EDIT;e:ADVANCED;d:Enable / disable rendering player;";

	void InvokeAction()
	{
		// Assumes the module is a LawmanModuleSingle and the main player is an ArmedPlayerBeing;
		// any other type throws a cast exception here.
		ArmedPlayerBeing player = (ArmedPlayerBeing)((LawmanModuleSingle)GetModule()).GetMainPlayer();
		if(player != null)
		{
			if(ePlayerMovement.GetValue() != EnumEnableDisableLeave._LEAVE)
			{
				// The leave value was ruled out just above, so any value other than enable means
				// disable.
				boolean bEnable = (ePlayerMovement.GetValue() == EnumEnableDisable._ENABLE);
				
				player.EnablePlayerMove(bEnable);
				// The forced stop applies only when movement is being disabled; enabling ignores
				// bInstantStop.
				if(!bEnable && bInstantStop)
					player.ForceStop();
			}
			// Enabling weapon change runs before the forced weapon swap below, so the swap is not
			// blocked by a locked weapon change.
			if(eWeaponChange.GetValue() == EnumEnableDisableLeave._ENABLE)
				player.SetWeaponChangeEnabled(true);
			
			if(eHolsterWeapons.GetValue() != EnumHolsterWeapons._LEAVE)
			{
				if(eHolsterWeapons.GetValue() == EnumHolsterWeapons._HOLSTER_WEAPONS)
					player.HolsterWeapons(fHolsterWeaponsDelay);
				else if(eHolsterWeapons.GetValue() == EnumHolsterWeapons._RESTORE_HOLSTERED_WEAPONS)
					player.RestoreHolsteredWeapons(fHolsterWeaponsDelay);
			}
			
			// Weapon forcing runs after holstering, so a forced weapon wins over a holster or
			// restore from the same action.
			if(ePutWeaponInHand.GetValue() != EnumWeaponToPutInHands._LEAVE)
			{
				if(ePutWeaponInHand.GetValue() == EnumWeaponToPutInHands._NONE)
				{
					// Slots 0 and 1 are both hidden so that no weapon stays in either hand.
					player.HideWeapon(0);
					player.HideWeapon(1);
				}
				else if(ePutWeaponInHand.GetValue() == EnumWeaponToPutInHands._BOTH_PISTOLS)
				{
					// Both pistols are placed as two separate calls, one per hand.
					player.PutWeaponInHands(EnumWeaponToPutInHands._PISTOL_LEFT);
					player.PutWeaponInHands(EnumWeaponToPutInHands._PISTOL_RIGHT);
				}
				else
					player.PutWeaponInHands(ePutWeaponInHand.GetValue());
			}
			
			// Disabling weapon change runs after the forced swap, so the swap still happens before
			// the lock takes hold.
			if(eWeaponChange.GetValue() == EnumEnableDisableLeave._DISABLE)
				player.SetWeaponChangeEnabled(false);
			
			if(ePlayerShooting.GetValue() != EnumEnableDisableLeave._LEAVE)
				player.SetShootingEnabled(ePlayerShooting.GetValue() == EnumEnableDisableLeave._ENABLE);
			
			if(ePlayerPunching.GetValue() != EnumEnableDisableLeave._LEAVE)
				player.SetPunchingEnabled(ePlayerPunching.GetValue() == EnumEnableDisableLeave._ENABLE);
			
			if(ePlayerKicking.GetValue() != EnumEnableDisableLeave._LEAVE)
				player.SetKickingEnabled(ePlayerKicking.GetValue() == EnumEnableDisableLeave._ENABLE);
			
			if(ePlayerClimbing.GetValue() != EnumEnableDisableLeave._LEAVE)
				player.SetClimbingEnabled(ePlayerClimbing.GetValue() == EnumEnableDisableLeave._ENABLE);
			
			
			// The start and stop calls are guarded by the current state, so starting twice never
			// restarts bullet time and stopping while it is off does nothing.
			if(eBulletTime.GetValue() != EnumStartStopLeave._LEAVE)
			{
				// Casts to LawmanModule here, while the player lookup casts to LawmanModuleSingle.
				LawmanModule cModule = (LawmanModule)GetModule();
				if(eBulletTime.GetValue() == EnumStartStopLeave._START)
				{
					if(!cModule.IsBulletTime())
					{
						cModule.InitBulletTime();
					}
				}
				else
				{
					if(cModule.IsBulletTime())
					{
						cModule.StopBulletTime();
					}
				}
			}
			
			// The look-at parameters are set after the target is bound. The smooth mode passes
			// only max speed and epsilon; the other mode also uses accel and decel.
			if(cLookAtTarget != null)
			{
				cLookAtTarget.SetTarget(player);
				if(bLookAtSmooth)
					player.SetLookAtParams(fLookAtMaxAngSpeed, fLookAtAngleEpsilon);
				else
					player.SetLookAtParams(fLookAtRotAccel, fLookAtRotDecel, fLookAtMaxAngSpeed, fLookAtAngleEpsilon);
			}
			else
				player.SetLookAtTarget(null, null, true);
			
			// Any zoom of zero or below, including the -1 default, leaves the zoom settings
			// unchanged.
			if(fZoom > 0.0f)
			{
				player.SetZoomSpeed(fZoomSpeed);
				player.SetDestZoomOnLookAtEnd(fZoom, fMaxTargetAngleDiffToStartZoom, fDelayBtwDirAndZoom);
			}
			
			if(eRemoveAllInventoryOnWeaponThrow.GetValue() != EnumEnableDisableLeave._LEAVE)
				player.SetRemoveAllInventoryOnWeaponThrow(eRemoveAllInventoryOnWeaponThrow.GetValue() == EnumEnableDisable._ENABLE);
			if(eAllowDamageIfCantMove.GetValue() != EnumEnableDisableLeave._LEAVE)
			{
				player.AllowDamageIfCantMove(eAllowDamageIfCantMove.GetValue() == EnumEnableDisable._ENABLE);
			}
			if(eRender.GetValue() != EnumEnableDisableLeave._LEAVE)
			{
				player.EnableRendering(eRender.GetValue() == EnumEnableDisableLeave._ENABLE);
			}
		}
	}
}
