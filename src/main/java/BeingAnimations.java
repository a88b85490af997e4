/**
 * Maps small integer state codes for character, weapon, hand, mode, operation and speed to text
 * fragments, and joins them into full animation sequence names. GetAnimationWholeName builds a
 * name from each prefix method plus the operation or speed name, and returns null as soon as any
 * part is unknown. GetAnimationUserID packs the same states into one integer, one mixed-radix
 * field per state. SetupAnimations walks every combination listed in the _STATES tables of
 * EBeingCharacterStates and its sibling classes, and registers each name that can be built on a
 * mesh together with its packed id.
 */
public final class BeingAnimations
{
	public static final String GetModePrefix( final int iMode )
	{
		switch ( iMode )
		{
		case 0:
			return "";
		case 1:
			return "D_";
		case 2:
			return "S_";
		case 3:
			return "Duel_";
		}
		// Any code outside 0 to 3 yields null, so GetAnimationWholeName returns null and
		// SetupAnimations skips that combination.
		return null;
	}

	public static final String GetWeaponPrefix( final int iWeapon )
	{
		// Codes 0 to 22 match the weapon maximum checked in GetAnimationUserID; any other code
		// yields null.
		switch ( iWeapon )
		{
		case 0:
			return "Unarmed";
		case 1:
			return "Schofield";
		case 2:
			return "Frontier";
		case 3:
			return "Winchester";
		case 4:
			return "Dynamite";
		case 5:
			return "Whip";
		case 6:
			return "HolyBible";
		case 7:
			return "Bow";
		case 8:
			return "Object";
		case 9:
			return "Bucket";
		case 10:
			return "Hands";
		case 11:
			return "Cogswell";
		case 12:
			return "Derringer";
		case 13:
			return "Lemant";
		case 14:
			return "Walker";
		case 15:
			return "Peacemaker";
		case 16:
			return "Remington";
		case 17:
			return "RemingtonSawOff";
		case 18:
			return "Volcanic";
		case 19:
			return "MachineGun";
		case 20:
			return "RocketLauncher";
		case 21:
			return "Hoist";
		case 22:
			return "Grenade";
		}
		return null;
	}

	public static final String GetCharacterPrefix( final int iCharacter )
	{
		// Code 0 adds no prefix at all; codes 0 to 7 match the character maximum of 7 used when
		// packing ids.
		switch ( iCharacter )
		{
		case 0:
			return "";
		case 1:
			return "Ray_";
		case 2:
			return "Billy_";
		case 3:
			return "TPP_";
		case 4:
			return "Horse_";
		case 5:
			return "RayHorse_";
		case 6:
			return "BillyHorse_";
		case 7:
			return "TPPHorse_";
		}
		return null;
	}

	public static final String GetHandPrefix( final int iHand )
	{
		// Codes 0 and 1 wrap a side letter in underscores; code 2 gives a lone underscore, so the
		// weapon name is still separated from what follows.
		switch ( iHand )
		{
		case 0:
			return "_R_";
		case 1:
			return "_L_";
		case 2:
			return "_";
		}
		return null;
	}

	public static final String GetOperatePrefix( final int iOperate )
	{
		// The result is never null: alternative operations get A_ and all others get an empty
		// string.
		if ( EBeingOperateStates.IsAlt( iOperate ) )
			return "A_";
		return "";
	}

	public static String GetAnimationName( final int iSpeed, final int iOperate )
	{
		// Move operations take their name from the speed state; any other operation is named by
		// the operation alone, and the speed is ignored.
		if ( EBeingOperateStates.IsMove( iOperate ) )
			return GetSpeedAnimationName( iSpeed );
		return GetOperateAnimationName( iOperate );
	}

	public static final String GetOperateAnimationName( final int iOperate )
	{
		// the alternative flag does not change the animation name
		switch ( iOperate & (~0x80) )
		{
		// For example, 0x80 | 30 = 158 masks back to 30 and gives FireBeg. The groups 30-32,
		// 33-35, 36-38, 60-68 and 70-78 share the same Fire names, and the NoAmmo and Drag groups
		// repeat in the same way, so the name alone does not tell them apart while the packed user
		// id does.
		case 3:
			return "Start";
		case 4:
			return "ShowBeg";
		case 5:
			return "ShowEnd";
		case 6:
			return "HideBeg";
		case 7:
			return "HideEnd";
		case 20:
			return "ReloadBeg";
		case 21:
			return "ReloadLoop";
		case 22:
			return "ReloadEnd";
		case 25:
			return "UnloadBeg";
		case 26:
			return "UnloadLoop";
		case 27:
			return "UnloadEnd";
		case 30:
			return "FireBeg";
		case 31:
			return "FireLoop";
		case 32:
			return "FireEnd";
		case 33:
			return "FireBeg";
		case 34:
			return "FireLoop";
		case 35:
			return "FireEnd";
		case 36:
			return "FireBeg";
		case 37:
			return "FireLoop";
		case 38:
			return "FireEnd";
		case 40:
			return "NoAmmoBeg";
		case 41:
			return "NoAmmoLoop";
		case 42:
			return "NoAmmoEnd";
		case 43:
			return "NoAmmoBeg";
		case 44:
			return "NoAmmoLoop";
		case 45:
			return "NoAmmoEnd";
		case 46:
			return "NoAmmoBeg";
		case 47:
			return "NoAmmoLoop";
		case 48:
			return "NoAmmoEnd";
		case 50:
			return "DragBeg";
		case 51:
			return "DragLoop";
		case 52:
			return "DragEnd";
		case 53:
			return "DragBeg";
		case 54:
			return "DragLoop";
		case 55:
			return "DragEnd";
		case 56:
			return "DragBeg";
		case 57:
			return "DragLoop";
		case 58:
			return "DragEnd";
		case 60:
			return "FireBeg";
		case 61:
			return "FireLoop";
		case 62:
			return "FireEnd";
		case 63:
			return "FireBeg";
		case 64:
			return "FireLoop";
		case 65:
			return "FireEnd";
		case 66:
			return "FireBeg";
		case 67:
			return "FireLoop";
		case 68:
			return "FireEnd";
		case 70:
			return "FireBeg";
		case 71:
			return "FireLoop";
		case 72:
			return "FireEnd";
		case 73:
			return "FireBeg";
		case 74:
			return "FireLoop";
		case 75:
			return "FireEnd";
		case 76:
			return "FireBeg";
		case 77:
			return "FireLoop";
		case 78:
			return "FireEnd";
		case 80:
			return "Hit0Beg";
		case 81:
			return "Hit0Loop";
		case 82:
			return "Hit0End";
		case 83:
			return "Hit1Beg";
		case 84:
			return "Hit1Loop";
		case 85:
			return "Hit1End";
		case 86:
			return "Hit2Beg";
		case 87:
			return "Hit2Loop";
		case 88:
			return "Hit2End";
		case 91:
			return "NoShot";
		case 93:
			return "DamagedBeg";
		case 94:
			return "DamagedLoop";
		case 95:
			return "DamagedEnd";
		case 96:
			return "WallBeg";
		case 97:
			return "WallLoop";
		case 98:
			return "WallEnd";
		}
		// Codes without a case, such as 0 to 2 or 90, give null.
		return null;
	}

	public static final String GetSpeedAnimationName( final int iSpeed )
	{
		switch ( iSpeed )
		{
		// Codes 0 and 3 to 8 all map to Stand.
		case 0:
			return "Stand";
		case 3:
			return "Stand";
		case 4:
			return "Stand";
		case 5:
			return "Stand";
		case 6:
			return "Stand";
		case 7:
			return "Stand";
		case 8:
			return "Stand";
		case 10:
			return "JumpBeg";
		case 11:
			return "JumpLoop";
		case 12:
			return "JumpEnd";
		case 13:
			return "KickBeg";
		case 14:
			return "KickLoop";
		case 15:
			return "KickEnd";
		case 17:
			return "RotateRightBeg";
		case 18:
			return "RotateRightLoop";
		case 19:
			return "RotateRightEnd";
		case 20:
			return "RotateLeftBeg";
		case 21:
			return "RotateLeftLoop";
		case 22:
			return "RotateLeftEnd";
		case 23:
			return "DeadBeg";
		case 24:
			return "DeadLoop";
		case 25:
			return "DeadEnd";
		// Locomotion codes step by 16 per direction (128 forward, 144 backward, 160 right, 176
		// left), and the low two bits choose Walk, Trot, Run or Sprint; for example 146 = 144 + 2
		// gives RunBackward.
		case 128:
			return "WalkForward";
		case 129:
			return "TrotForward";
		case 130:
			return "RunForward";
		case 131:
			return "SprintForward";
		case 144:
			return "WalkBackward";
		case 145:
			return "TrotBackward";
		case 146:
			return "RunBackward";
		case 147:
			return "SprintBackward";
		case 160:
			return "WalkRight";
		case 161:
			return "TrotRight";
		case 162:
			return "RunRight";
		case 163:
			return "SprintRight";
		case 176:
			return "WalkLeft";
		case 177:
			return "TrotLeft";
		case 178:
			return "RunLeft";
		case 179:
			return "SprintLeft";
		case 192:
			return "Break";
		default:
			// Codes with no fixed name are tried as shelf states first and then as idle states; if
			// neither test matches, null is returned.
			if ( EBeingSpeedStates.IsShelf( iSpeed ) )
				return GetShelfAnimationName( iSpeed );
			else if ( EBeingSpeedStates.IsIdle( iSpeed ) )
				return GetIdleAnimationName( iSpeed );
		}
		return null;
	}

	public static final String GetShelfAnimationName( final int iShelf )
	{
		// Both parts are decoded by EBeingSpeedStates, and a negative phase or step yields null.
		final int iPhase = EBeingSpeedStates.GetShelfPhase( iShelf );
		final int iStep = EBeingSpeedStates.GetShelfStep( iShelf );
		String sShelf = null;
		if ( iPhase >= 0 && iStep >= 0 )
		{
			sShelf = "Shelf" + iPhase;
			// Example: phase 2 with step 2 gives Shelf2Loop. A step outside 0 to 4 leaves just
			// Shelf plus the phase number, with no suffix.
			switch ( iStep )
			{
			case 0:
				sShelf += "Start";
				break;
			case 1:
				sShelf += "Pose";
				break;
			case 2:
				sShelf += "Loop";
				break;
			case 3:
				sShelf += "Prev";
				break;
			case 4:
				sShelf += "Next";
				break;
			}
		}
		return sShelf;
	}

	public static final String GetIdleAnimationName( final int iIdle )
	{
		// The result is Idle followed by the decoded index, for example Idle3 for index 3; a
		// negative input code gives null.
		final int iIdx = EBeingSpeedStates.GetIdleIdx( iIdle );
		String sIdle = null;
		if ( iIdle >= 0 )
		{
			sIdle = "Idle";
			sIdle += iIdx;
		}
		return sIdle;
	}

	public static final String GetAnimationWholeName( final int iCharacter, final int iMode, final int iSpeed,
			final int iWeapon, final int iHand, final int iOperate )
	{
		// The animation name is resolved first, and any null part ends the method with null, so a
		// partial name is never built.
		final String sAnimationName = GetAnimationName( iSpeed, iOperate );
		if ( sAnimationName == null )
			return null;
		final String sCharacterPrefix = GetCharacterPrefix( iCharacter );
		if ( sCharacterPrefix == null )
			return null;
		final String sWeaponPrefix = GetWeaponPrefix( iWeapon );
		if ( sWeaponPrefix == null )
			return null;
		final String sHandPrefix = GetHandPrefix( iHand );
		if ( sHandPrefix == null )
			return null;
		final String sOperatePrefix = GetOperatePrefix( iOperate );
		if ( sOperatePrefix == null )
			return null;
		final String sModePrefix = GetModePrefix( iMode );
		if ( sModePrefix == null )
			return null;
		// Parts join as character, weapon, hand, operate, mode, animation. For example, character
		// 1, weapon 1, hand 0, mode 1 and a non-alternative move operation at speed 0 give
		// Ray_Schofield_R_D_Stand.
		return sCharacterPrefix + sWeaponPrefix + sHandPrefix + sOperatePrefix + sModePrefix + sAnimationName;
	}

	// packs all states into one id, each state using its own digit range
	public static final int GetAnimationUserID( final int iCharacter, final int iMode, final int iSpeed,
			final int iWeapon, final int iHand, final int iOperate, final int iUpperBodyParts )
	{
		// Each field is multiplied by the product of the widths (max + 1) of the fields before it.
		// For example, character 1, weapon 3, hand 0 and mode 1 give 1 + 3*8 + 0*184 + 1*552 =
		// 577.
		int iUserID = 0;
		int iMask = 1;
		
		int iMax = 0;
		iMax = 7;
		// An out-of-range value is only logged; it is still added and so spills into the range of
		// the next field.
		if ( iCharacter > iMax )
			GameObject.CrashLogWarningD( "Character state (" + iCharacter + ") grater than max (" + iMax + ")\n" );
		iUserID += iCharacter * iMask;
		iMask *= iMax + 1;
		
		iMax = 22;
		if ( iWeapon > iMax )
			GameObject.CrashLogWarningD( "Weapon state (" + iWeapon + ") grater than max (" + iMax + ")\n" );
		iUserID += iWeapon * iMask;
		iMask *= iMax + 1;
		
		iMax = 2;
		if ( iHand > iMax )
			GameObject.CrashLogWarningD( "Hand state (" + iHand + ") grater than max (" + iMax + ")\n" );
		iUserID += iHand * iMask;
		iMask *= iMax + 1;
		
		iMax = 3;
		if ( iMode > iMax )
			GameObject.CrashLogWarningD( "Mode state (" + iMode + ") grater than max (" + iMax + ")\n" );
		iUserID += iMode * iMask;
		iMask *= iMax + 1;
		
		// One 256-wide slot at multiplier 2208 holds the speed for move operations or the
		// operation code itself for all others; the slot after it starts at 565248.
		iMax = Math.max( 255, 255 );
		if ( EBeingOperateStates.IsMove( iOperate ) )
		{
			if ( iSpeed > iMax )
				GameObject.CrashLogWarningD( "Speed state (" + iSpeed + ") grater than max (" + iMax + ")\n" );
			iUserID += iSpeed * iMask;
		}
		else
		{
			if ( iOperate > iMax )
				GameObject.CrashLogWarningD( "Operate state (" + iOperate + ") grater than max (" + iMax + ")\n" );
			iUserID += iOperate * iMask;
		}
		iMask *= iMax + 1;
		
		// Bit 1 marks a move operation and bit 2 an alternative one, so the shared slot above
		// cannot be misread. This slot is also 256 wide because iMax is still 255.
		int iAdditionalFlags = 0;
		if ( EBeingOperateStates.IsMove( iOperate ) )
			iAdditionalFlags |= 1;
		if ( EBeingOperateStates.IsAlt( iOperate ) )
			iAdditionalFlags |= 2;
		iUserID += iAdditionalFlags * iMask;
		iMask *= iMax + 1;
		
		// Upper body parts sit at multiplier 144703488; even with the largest allowed values in
		// every field, the whole id stays well below the int limit.
		iMax = 2;
		if ( iUpperBodyParts > iMax )
			GameObject.CrashLogWarningD( "Upper body parts (" + iUpperBodyParts + ") grater than max (" + iMax + ")\n" );
		iUserID += iUpperBodyParts * iMask;
		iMask *= iMax + 1;
		
		return iUserID;
	}

	public static final String GetElementName( final int iElement )
	{
		// Element codes 0 to 13 map to skeleton bone names; any other code gives null.
		String sElement = null;
		switch ( iElement )
		{
		case 0:
			sElement = "Bip01";
			break;
		case 1:
			sElement = "Bip01 Spine";
			break;
		case 2:
			sElement = "Bip01 Spine1";
			break;
		case 3:
			sElement = "Bip01 Head";
			break;
		case 4:
			sElement = "Bip01 Neck";
			break;
		case 5:
			sElement = "Bip01 L Clavicle";
			break;
		case 6:
			sElement = "Bip01 R Clavicle";
			break;
		case 7:
			sElement = "Bip01 L Foot";
			break;
		case 8:
			sElement = "Bip01 R Foot";
			break;
		case 9:
			sElement = "Bip01 L Thigh";
			break;
		case 10:
			sElement = "Bip01 R Thigh";
			break;
		case 11:
			sElement = "HSpine";
			break;
		case 12:
			sElement = "LClavicle";
			break;
		case 13:
			sElement = "RClavicle";
			break;
		}
		return sElement;
	}

	public static final void SetupAnimations( final MeshObject cMesh )
	{
		final int aCharacter[] = EBeingCharacterStates._STATES;
		int aWeapon[] = EBeingWeaponStates._STATES;
		// A weapon mesh registers only the sequences for its own animation type instead of every
		// weapon.
		if ( cMesh instanceof Weapon )
		{
			aWeapon = new int[ 1 ];
			aWeapon[ 0 ] = ( ( Weapon ) cMesh ).GetWeaponAnimType();
		}
		final int aHand[] = EBeingHandStates._STATES;
		final int aMode[] = EBeingModeStates._STATES;
		final int aOperate[] = EBeingOperateStates._STATES;
		final int aSpeed[] = EBeingSpeedStates._STATES;

		for ( int iCharacter = 0; iCharacter < aCharacter.length; iCharacter++ )
		{
			for ( int iWeapon = 0; iWeapon < aWeapon.length; iWeapon++ )
			{
				for ( int iHand = 0; iHand < aHand.length; iHand++ )
				{
					for ( int iMode = 0; iMode < aMode.length; iMode++ )
					{
						for ( int iOperate = 0; iOperate < aOperate.length; iOperate++ )
						{
							// Empty operations are skipped before the speed loop, so they never
							// receive a sequence id.
							if ( EBeingOperateStates.IsEmpty( aOperate[ iOperate ] ) || EBeingOperateStates.IsEmptyFast( aOperate[ iOperate ] ) )
								continue;
							for ( int iSpeed = 0; iSpeed < aSpeed.length; iSpeed++ )
							{
								// A null name means the combination has no animation; it is
								// skipped and the next speed is tried.
								String sAnimationName = GetAnimationWholeName( aCharacter[ iCharacter ], aMode[ iMode ], aSpeed[ iSpeed ], aWeapon[ iWeapon ], aHand[ iHand ], aOperate[ iOperate ] );
								if ( sAnimationName != null )
								{
									// Ids are always registered with 0 upper body parts.
									int iUserID = GetAnimationUserID( aCharacter[ iCharacter ], aMode[ iMode ],
											aSpeed[ iSpeed ], aWeapon[ iWeapon ], aHand[ iHand ], aOperate[ iOperate ], 0 );
									cMesh.SetUserSeqID( sAnimationName, iUserID );
								}
								else
									continue;
								// non-move operations do not depend on the speed state
								if ( !EBeingOperateStates.IsMove( aOperate[ iOperate ] ) )
									break;
							}
						}
					}
				}
			}
		}
	}
}
