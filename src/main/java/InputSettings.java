/**
 * Keeps one input binding per game action in an array indexed by the action constants, and fills
 * it from hard-coded keyboard defaults, a fixed map binding, or entries in a controller script
 * matched against a connected joystick's info string. IsActionEnabled decides which actions get a
 * real default, and GetTargetTypeForAction sorts actions into three groups. A 0–10 mouse option is
 * turned into two static factors that are shared by every instance and also pushed to the engine.
 * SaveChunk and LoadChunk write and read the bindings in one fixed binary layout, and SaveInfo
 * writes them out in the same script form that LoadInfo parses. Static helpers build
 * ampersand-delimited label keys for actions, keys, buttons, POV hats and axes.
 */
public class InputSettings
{

	public static final int _UNDEF = -1;


    /**
     * Action IDs run from 0 to 47 with no gaps and index m_aSettings directly, so each new action
     * needs the next free number below _GAME_ACTIONS.
     */
    public static final int	_ACTION_LOOK_UP	                    =0;
    public static final int	_ACTION_LOOK_DOWN	                =1;
	public static final int	_ACTION_TURN_LEFT                   =2;
    public static final int	_ACTION_TURN_RIGHT                  =3;
	public static final int	_ACTION_FORWARD	                    =4;
    public static final int	_ACTION_BACKWARD                    =5;
    public static final int	_ACTION_STRAFE_RIGHT                =6;
    public static final int	_ACTION_STRAFE_LEFT                 =7;
    public static final int	_ACTION_MAP	                        =8;
	public static final int	_ACTION_FIRE_LHAND_WEAPON           =9;
    public static final int _ACTION_FIRE_RHAND_WEAPON           =10;
    public static final int _ACTION_JUMP                        =11;
    public static final int _ACTION_LEAN_LEFT                   =12;
    public static final int _ACTION_LEAN_RIGHT                  =13;
    public static final int _ACTION_WALK		                =14;
    public static final int _ACTION_WALK_TOGGLE                 =15;
    public static final int _ACTION_DUCK		                =16;
    public static final int _ACTION_DUCK_TOGGLE                 =17;
	public static final int _ACTION_RUN			                =18;
	public static final int _ACTION_RUN_TOGGLE	                =19;
    public static final int _ACTION_TOGGLE_ALTERNATE            =20;
    public static final int _ACTION_SELECT_LONG_WEAPON          =21;
    public static final int _ACTION_SELECT_PISTOL_RIGHT         =22;
    public static final int _ACTION_SELECT_PISTOL_LEFT          =23;
    public static final int _ACTION_SELECT_DYNAMITE             =24;
    public static final int _ACTION_SELECT_BIBLE                =25;
    public static final int _ACTION_SELECT_BOW                  =26;
    public static final int _ACTION_WEAPON_THROW		        =27;
    public static final int _ACTION_SWITCH_WEAPONS              =28;
    public static final int _ACTION_WEAPON_HANDS                =29;
    public static final int _ACTION_EXECUTE_TRIGGER		        =30;
    public static final int _ACTION_RELOAD		                =31;
    public static final int _ACTION_OBJECTIVES                  =32;
    public static final int _ACTION_LOGS                        =33;
    public static final int _ACTION_QUICK_LOAD                  =34;
    public static final int _ACTION_QUICK_SAVE                  =35;
    public static final int _DEBUG_TARGET_INFO                  =36;
    public static final int _ACTION_CHEAT_MENU                  =37;
    public static final int _ACTION_BULLET_TIME                 =38;
    public static final int _ACTION_KICK                        =39;
    public static final int _ACTION_SQUINT                      =40;
    public static final int _ACTION_NET_STATISTICS              =41;
    public static final int _ACTION_NET_SAY                     =42;
    public static final int _ACTION_NET_SAY_TEAM                =43;
    public static final int _ACTION_NET_CHANGE_TEAM             =44;
    public static final int _ACTION_NET_VOICE                   =45;
    public static final int _ACTION_WEAPON_NEXT                 =46;
    public static final int _ACTION_WEAPON_PREV                 =47;

    /**
     * Sets the size of m_aSettings and the loop bound in the keyboard constructor, in SaveInfo and
     * in GetInputSetting. Changing it also changes the count that SaveChunk writes, and LoadChunk
     * logs a mismatch when it reads files saved with the old count.
     */
    public static final int _GAME_ACTIONS			            =48;
    /**
     * Returns 0 only for the map action and 2 for the objectives, logs, quick save/load, cheat
     * menu, bullet time and network group. Every other value returns 1, including IDs that are out
     * of range.
     */
    static int GetTargetTypeForAction(int nAction)
    {
        switch(nAction)
        {
            case _ACTION_MAP:
                return 0;

            case _ACTION_OBJECTIVES:
            case _ACTION_LOGS:
            case _ACTION_QUICK_LOAD:
            case _ACTION_QUICK_SAVE:
            case _ACTION_CHEAT_MENU:
            case _ACTION_BULLET_TIME:
            case _ACTION_NET_STATISTICS:
            case _ACTION_NET_SAY:
            case _ACTION_NET_SAY_TEAM:
            case _ACTION_NET_CHANGE_TEAM:
            case _ACTION_NET_VOICE:
                return 2;

            default:
                return 1;
        }
    }

    /**
     * Both defaults equal half of nMouseSensMax (10 / 2 = 5), so the default mouse option gives an
     * engine factor of exactly fEngineMouseSensOptimal.
     */
    static final int	_DEFAULT_FORCE_FEEDBACK_STRENGTH    =5;
    static final int _DEFAULT_MOUSE_SENSITIVITY                 =5;

    /**
     * Indexed by action ID, but it holds only 12 entries (IDs 0–11). Only the first four, look
     * up/down and turn left/right, are true, and indexing it with ID 12 or higher throws
     * ArrayIndexOutOfBoundsException.
     */
    static final boolean m_aActionsCanBeAnalog[]=
    {
        true,
        true,
        true,
        true,
        false,
        false,
        false,
        false,
        false,
        false,
        false,
        false
    };


    /**
     * Leaves every slot of m_aSettings null and does not call SetMouseSensitivityOption, so the
     * static sensitivity factors keep whatever an earlier call set.
     */
    public InputSettings()
    {
    }

    /**
     * Slots can stay null: the gamepad and wheel presets fill only the map slot, and the
     * custom-controller preset fills only the slots its script names.
     */
    InputSetting[] m_aSettings = new InputSetting[_GAME_ACTIONS];	
	/**
	 * With developer keys on, the debug target info and cheat menu actions are enabled even though
	 * they are not in the menu list. Every other action is checked by a linear scan of
	 * m_aSettingsForMenu.
	 */
	static boolean IsActionEnabled(int nAction)
	{		
		if(LawmanGame.sm_bUseDeveloperKeys && (nAction==_DEBUG_TARGET_INFO || nAction==_ACTION_CHEAT_MENU))
		{
			return true;
		}
		else
		{
			// The list also holds the device constants 1, 2 and 3, which equal the look-down,
			// turn-left and turn-right IDs, so those three actions match here too. Map, switch
			// weapons and bullet time match nothing and so return false.
			for(int i=0;i<m_aSettingsForMenu.length;i++)
			{
				if (m_aSettingsForMenu[i] == nAction)
				{
					return true;
				}
			}
			return false;
		}
	}

    /**
     * Doubles as the enablement list used by IsActionEnabled, so adding or removing an entry
     * changes which actions GetDefaultSetting binds to a real key.
     */
    static int[] m_aSettingsForMenu =
    {
        _ACTION_FORWARD,
        _ACTION_BACKWARD,
        _ACTION_STRAFE_LEFT,
        _ACTION_STRAFE_RIGHT,
        _ACTION_LEAN_LEFT,
        _ACTION_LEAN_RIGHT,
        _ACTION_RUN,
        _ACTION_RUN_TOGGLE,
        _ACTION_WALK,
        _ACTION_WALK_TOGGLE,
        _ACTION_DUCK,
        _ACTION_DUCK_TOGGLE,
        _ACTION_JUMP,
        _ACTION_KICK,
        _ACTION_SQUINT,
        _ACTION_TOGGLE_ALTERNATE,
        _ACTION_EXECUTE_TRIGGER,
        _ACTION_FIRE_LHAND_WEAPON,
        _ACTION_FIRE_RHAND_WEAPON,
        _ACTION_RELOAD,
        _ACTION_SELECT_PISTOL_LEFT,
        _ACTION_SELECT_PISTOL_RIGHT,
        _ACTION_SELECT_LONG_WEAPON,
        _ACTION_SELECT_DYNAMITE,
        _ACTION_SELECT_BIBLE,
        _ACTION_SELECT_BOW,
        _ACTION_WEAPON_NEXT,
        _ACTION_WEAPON_PREV,
        _ACTION_WEAPON_THROW,
        _ACTION_WEAPON_HANDS,
        _ACTION_OBJECTIVES,
        _ACTION_LOGS,
        _ACTION_QUICK_SAVE,
        _ACTION_QUICK_LOAD,
        _ACTION_NET_STATISTICS,
        _ACTION_NET_SAY,
        _ACTION_NET_SAY_TEAM,
        _ACTION_NET_CHANGE_TEAM,
        _ACTION_NET_VOICE,

        _ACTION_LOOK_UP,
        InputSettings._KEYBOARD_1,
        InputSettings._KEYBOARD_2,
        InputSettings._GAMEPAD_1,
    };

    /**
     * The copy constructor copies this flag, but SaveChunk and LoadChunk do not store it.
     * nForceFeedbackStrength is not copied either and stays at its default of 5 in copies.
     */
    boolean bForceFeedback  =   true;
    private int nForceFeedbackStrength = _DEFAULT_FORCE_FEEDBACK_STRENGTH;

    /**
     * Static, so every instance shares it, and LoadChunk on any instance changes it for all of
     * them.
     */
    static boolean bInvertMouse=false;
    /**
     * The option runs from 0 to nMouseSensMax and is linearly mapped onto
     * fMouseSensMin..fMouseSensMax by SetMouseSensitivityOption.
     */
    private int nMouseSensitivityOption  = _DEFAULT_MOUSE_SENSITIVITY;
    private static int nMouseSensMax = 10;
    private static float fMouseSensMin = 0.05f;
    private static float fMouseSensMax = 0.5f;
    /**
     * Static, so each SetMouseSensitivityOption call on any instance overwrites it, along with
     * fEngineMouseSensitivity.
     */
    private static float fMouseSensitivity = 0.f;

    /**
     * The engine factor pivots on the optimal value at the midpoint option: from 0.5 at option 0,
     * to 1.0 at option 5, to 2.0 at option 10.
     */
    private static float fEngineMouseSensMin = 0.5f;
    private static float fEngineMouseSensOptimal = 1.f;
    private static float fEngineMouseSensMax = 2.f;
    private static float fEngineMouseSensitivity = 1.f;


    /**
     * The input is not clamped. Example for option 8: fMouseSensitivity = 0.05 + (0.45 / 10) * 8 =
     * 0.41; nHalf = 5, and 8 > 5, so engine = 1 + (1 / 5) * 3 = 1.6. For option 2, engine = 1 -
     * (0.5 / 5) * 3 = 0.7. For option 20, engine reaches 4.0.
     */
    void SetMouseSensitivityOption(int nValue)
    {
        nMouseSensitivityOption=nValue;
        fMouseSensitivity = fMouseSensMin + ((fMouseSensMax-fMouseSensMin)/(float)(nMouseSensMax)) * (float)nMouseSensitivityOption;

        fEngineMouseSensitivity = fEngineMouseSensOptimal;

        int nHalf = nMouseSensMax/2;

        if(nMouseSensitivityOption < nHalf)
        {
            fEngineMouseSensitivity -= ((fEngineMouseSensOptimal-fEngineMouseSensMin)/(float)nHalf) * (float)(nHalf-nMouseSensitivityOption);
        }
        else if(nMouseSensitivityOption > nHalf)
        {
            fEngineMouseSensitivity += ((fEngineMouseSensMax-fEngineMouseSensOptimal)/(float)nHalf) * (float)(nMouseSensitivityOption-nHalf);
        }

        // The same factor is passed for all three engine axes.
        GameObject.SetMouseSensitivity(fEngineMouseSensitivity, fEngineMouseSensitivity, fEngineMouseSensitivity);
    }

    int GetMouseSensitivityOption()
    {
        return nMouseSensitivityOption;
    }

    /**
     * Divides the linear factor by the engine factor, so the result does not rise steadily with
     * the option. Option 0 gives 0.05 / 0.5 = 0.1, option 5 gives 0.275 / 1 = 0.275, and option 10
     * gives 0.5 / 2 = 0.25. Option -5 gives an engine factor of 0, and float division then yields
     * an infinity rather than throwing.
     */
    static float GetMouseSensitivity()
    {
        return fMouseSensitivity/fEngineMouseSensitivity;
    }

	/**
	 * Returns an ampersand-wrapped label key for each action. IDs with no case, such as
	 * _DEBUG_TARGET_INFO, return the literal "Unknown".
	 */
	static String GetActionName(int nID)
	{
		switch (nID)
		{
		case _ACTION_LOOK_UP:		 	    return  "&ActionName_LookUp&";
		case _ACTION_LOOK_DOWN: 		    return  "&ActionName_LookDown&";
		case _ACTION_TURN_LEFT: 		    return  "&ActionName_TurnLeft&";
		case _ACTION_TURN_RIGHT:            return  "&ActionName_TurnRight&";
		case _ACTION_FORWARD: 		        return  "&ActionName_Forward&";
		case _ACTION_BACKWARD:  		    return  "&ActionName_Backward&";
		case _ACTION_STRAFE_RIGHT:          return  "&ActionName_StrafeRight&";
		case _ACTION_STRAFE_LEFT:			return  "&ActionName_StrafeLeft&";
		case _ACTION_FIRE_LHAND_WEAPON:	    return  "&ActionName_FireLHandWeapon&";
		case _ACTION_FIRE_RHAND_WEAPON:	    return  "&ActionName_FireRHandWeapon&";
		case _ACTION_LEAN_LEFT:			    return  "&ActionName_LeanLeft&";
		case _ACTION_LEAN_RIGHT:		    return  "&ActionName_LeanRight&";
		case _ACTION_WALK:				    return  "&ActionName_Walk&";
        case _ACTION_WALK_TOGGLE:           return  "&ActionName_WalkToggle&";
		case _ACTION_JUMP:	    		    return  "&ActionName_Jump&";
		case _ACTION_DUCK:					return  "&ActionName_Duck&";
        case _ACTION_DUCK_TOGGLE:           return  "&ActionName_DuckToggle&";
		// The label depends on the active module at call time: it is the horse variant only when
		// the module is a LawmanModuleSingle. A null module fails instanceof and gives the plain
		// label.
		case _ACTION_RUN:                   if(LawmanGame.GetActiveGameModule() instanceof LawmanModuleSingle) return  "&ActionName_HorseRun&";
                                            else return  "&ActionName_Run&";
        case _ACTION_RUN_TOGGLE:            if(LawmanGame.GetActiveGameModule() instanceof LawmanModuleSingle) return  "&ActionName_HorseRunToggle&";
		                                    else return  "&ActionName_RunToggle&";

        case _ACTION_MAP:					return  "&ActionName_ShowMap&";

        // Special
        case _ACTION_TOGGLE_ALTERNATE:		return  "&ActionName_ToggleAlternateFire&";

        // Weapons controls
        case _ACTION_SELECT_PISTOL_LEFT:    return  "&ActionName_SelectPistolLeft&";
        case _ACTION_SELECT_PISTOL_RIGHT:   return  "&ActionName_SelectPistolRight&";
        case _ACTION_SELECT_LONG_WEAPON:    return  "&ActionName_SelectLongWpn&";
        case _ACTION_SELECT_DYNAMITE:       return  "&ActionName_SelectDynamite&";        
        // The label follows the main player's character type suffix: "Ray" gives the bible label
        // and "Billy" gives the whip label. A null module, a player that is not a PlayerBeing, a
        // null type or any other suffix all reach the combined label.
        case _ACTION_SELECT_BIBLE:
		   {
			   if(LawmanGame.GetActiveGameModule()!=null&&
				  LawmanGame.GetActiveGameModule().GetMainPlayer() instanceof PlayerBeing)
			   {
				   PlayerBeing cPlayer = (PlayerBeing)LawmanGame.GetActiveGameModule().GetMainPlayer();
				   if(cPlayer.m_sCharacterType!=null)
				   {
					   String sCharacter = cPlayer.m_sCharacterType;
					   if(sCharacter.endsWith("Ray")) 
					   {
						   return  "&ActionName_SelectBible&";
					   }
					   else if(sCharacter.endsWith("Billy")) 
					   {
						   return  "&ActionName_SelectWhip&";						   
					   }
				   }
			   }
			   return  "&ActionName_SelectBibleOrWhip&";
		   }

        case _ACTION_SELECT_BOW:            return  "&ActionName_SelectBow&";						   
        case _ACTION_WEAPON_THROW:          return  "&ActionName_ThrowWeapon&";
        case _ACTION_WEAPON_NEXT:          return  "&ActionName_SelectNextWeapon&";
        case _ACTION_WEAPON_PREV:          return  "&ActionName_SelectPrevWeapon&";

        case _ACTION_SWITCH_WEAPONS:        return  "&ActionName_SwitchWeapons&";
        case _ACTION_WEAPON_HANDS:          return  "&ActionName_WeaponHands&";
        case _ACTION_EXECUTE_TRIGGER:    	return  "&ActionName_ExecuteTrigger&";
        case _ACTION_RELOAD:		        return  "&ActionName_Reload&";

        // Other
        case _ACTION_OBJECTIVES:		    return  "&ActionName_ShowObjectives&";
        case _ACTION_LOGS:              	return  "&ActionName_ShowLogs&";
        case _ACTION_QUICK_SAVE:		    return  "&ActionName_QuickSave&";
        case _ACTION_QUICK_LOAD:		    return  "&ActionName_QuickLoad&";

		case _ACTION_CHEAT_MENU:            return	"&ActionName_CheatMenu&";
		case _ACTION_BULLET_TIME:           return  "&ActionName_BulletTime&"; 
        case _ACTION_KICK:                  return  "&ActionName_Kick&";
        case _ACTION_SQUINT:                return  "&ActionName_Squint&";

        case _ACTION_NET_STATISTICS:        return  "&ActionName_NetStatistics&";
        case _ACTION_NET_SAY:               return  "&ActionName_NetSay&";
        case _ACTION_NET_SAY_TEAM:          return  "&ActionName_NetSayTeam&";
        case _ACTION_NET_CHANGE_TEAM:       return  "&ActionName_NetChangeTeamClass&";
        case _ACTION_NET_VOICE:             return  "&ActionName_NetVoice&";

		default:			                return "Unknown";
		}
	}


    /**
     * These are the preset selectors for the device constructor. _KEYBOARD_2 has no branch there,
     * so a preset built from it keeps every slot null.
     */
    static final int _KEYBOARD_1=1;
	static final int _KEYBOARD_2=2;
	static final int _GAMEPAD_1=3;
    static final int _WHEEL_1=4;       
    static final int _CUSTOM_CONTROLLER=5;

    /**
     * Static cache of the joystick index chosen for the custom-controller preset, where -1 means
     * none is known yet. After the first hit it is reused without a rescan until GetKnownJoystick
     * runs again.
     */
    static int ms_nKnownJoy=-1;

    /**
     * Mouse sensitivity is applied before any branch, so even the early returns below leave the
     * static factors and the engine set to the default option.
     */
    InputSettings(int iPredefinedDevice)
    {
        this();

        SetMouseSensitivityOption(_DEFAULT_MOUSE_SENSITIVITY);

        int i=0;

        InputSetting cSet;

        // Every action ID from 0 to 47 has a case in GetDefaultSetting, so the keyboard preset
        // ends with no null slot. Disabled actions get the unbound setting.
        if(iPredefinedDevice==_KEYBOARD_1)
        {

            for(i=0;i<_GAME_ACTIONS;i++)
            {
                cSet=GetDefaultSetting(i,false);
                m_aSettings[i]=cSet;
            }
        }
        else if(iPredefinedDevice==_GAMEPAD_1) 
        {
            // Only the map slot is bound in this preset, and every other slot stays null until the
            // caller fills it.
            m_aSettings[_ACTION_MAP] = new InputSettingDigital(InputAction._INPUT_DEVICE_KEYBOARD,50, 0);
        }
        else if(iPredefinedDevice==_WHEEL_1) 
        {
            m_aSettings[_ACTION_MAP] = new InputSettingDigital(InputAction._INPUT_DEVICE_KEYBOARD,50, 0);
        }
        else if(iPredefinedDevice==_CUSTOM_CONTROLLER) 
        {
            int nJoys=GameObject.GetJoysticksCount();

            // With no joysticks, or with none matching the script, the constructor returns and
            // every slot stays null.
            if (nJoys == 0) return;

            if(ms_nKnownJoy==-1)
            {
                ms_nKnownJoy=GetKnownJoystick();

                if(ms_nKnownJoy==-1) return;
            }

            String sSelectedController = GameObject.GetJoystickInfo(ms_nKnownJoy);

            GameObject.CrashLogInfo(new StringBuffer("[InputSettings.InputSettings] Settings for '").append(sSelectedController).append("'\n").toString());

            String controllerFile="Data\\DefaultControllers.scr";

			ParseKeyword cKey=GameObject.ParseFile(controllerFile);

            if(cKey!=null)
            {
                // Each top-level entry whose first string parameter occurs anywhere in the
                // joystick info is applied. When several entries match, they are applied in file
                // order, so a later one overwrites the slots it shares with an earlier one.
                for(ParseKeyword cK=cKey;cK!=null;cK=cK.GetNext())
				{
					if(sSelectedController.indexOf(cK.GetSParam(0))!=-1 )
                    {
                        LoadInfo(cK);
                    }
				}

		        // Called only on the root keyword returned by ParseFile, after the whole list has
		        // been walked.
		        cKey.delete();
            }
        }
    }

    /**
     * Parses the controller script again on every call and deletes the root on both the match and
     * the no-match paths. Matching is by substring, the same test the constructor uses.
     */
    static boolean IsPredefinedSettingPresent(String sController)
    {
        String controllerFile="Data\\DefaultControllers.scr";

		ParseKeyword cKey=GameObject.ParseFile(controllerFile);

        if(cKey!=null)
        {
            for(ParseKeyword cK=cKey;cK!=null;cK=cK.GetNext())
			{
				if(sController.indexOf(cK.GetSParam(0))!=-1 )
                {
					cKey.delete();
					return true;
                }
			}
			cKey.delete();
        }

        return false;
    }

    /**
     * Resets the cache and walks every joystick. It returns at once on a match whose device type
     * is 1, and otherwise returns the last matching index. Example: if joysticks 0 and 2 match and
     * neither is type 1, the result is 2. The script is parsed once per joystick through
     * IsPredefinedSettingPresent.
     */
    static int GetKnownJoystick()
    {
        int nJoys=GameObject.GetJoysticksCount();

        if (nJoys == 0) return -1;

        // Because the static cache is overwritten here, calling this method directly also changes
        // which joystick later custom-controller presets use.
        ms_nKnownJoy=-1;

        String sController;

        for(int i=0;i<nJoys;i++)
        {
            sController = GameObject.GetJoystickInfo(i);

            if(IsPredefinedSettingPresent(sController))
            {
                ms_nKnownJoy=i;

                if(GameObject.GetInputDeviceType(i)==1)
                {
                    return i;
                }
            }
        }

        return ms_nKnownJoy;
    }

    InputSetting GetDefaultSetting(int iAction,boolean bAnalog)
    {
		// Actions missing from the menu list get an unbound keyboard setting (code 0) before the
		// switch, so this check decides the result for the map, switch-weapons and bullet-time
		// actions, and for debug and cheat actions when developer keys are off.
		if(!IsActionEnabled(iAction))
        {
            return new InputSettingDigital(InputAction._INPUT_DEVICE_KEYBOARD,0, 1);
        }

        // keyboard codes are scan codes, mouse codes start at 61440 for the first button
        switch(iAction)
        {
            case _ACTION_LOOK_UP:
                return new InputSettingDigital(InputAction._INPUT_DEVICE_KEYBOARD,0, 1);

            case _ACTION_LOOK_DOWN:
                return new InputSettingDigital(InputAction._INPUT_DEVICE_KEYBOARD,0, 1);

            case _ACTION_TURN_LEFT:
                return new InputSettingDigital(InputAction._INPUT_DEVICE_KEYBOARD,0, 1);

            case _ACTION_TURN_RIGHT:
                return new InputSettingDigital(InputAction._INPUT_DEVICE_KEYBOARD,0, 1);

            case _ACTION_FORWARD:
                return new InputSettingDigital(InputAction._INPUT_DEVICE_KEYBOARD,EKey._W, 1);

            case _ACTION_BACKWARD:
                return new InputSettingDigital(InputAction._INPUT_DEVICE_KEYBOARD,EKey._S, 1);

            case _ACTION_STRAFE_RIGHT:
                return new InputSettingDigital(InputAction._INPUT_DEVICE_KEYBOARD,EKey._D, 1);

            case _ACTION_STRAFE_LEFT:
                return new InputSettingDigital(InputAction._INPUT_DEVICE_KEYBOARD,EKey._A, 1);
			case _ACTION_MAP:
				return new InputSettingDigital(InputAction._INPUT_DEVICE_KEYBOARD,EKey._M, 0);

            case _ACTION_FIRE_LHAND_WEAPON:
                return new InputSettingDigital(InputAction._INPUT_DEVICE_MOUSE,EMouse._BUTTON_1, 1);

            case _ACTION_FIRE_RHAND_WEAPON:
                return new InputSettingDigital(InputAction._INPUT_DEVICE_MOUSE,EMouse._BUTTON_2, 1);

            case _ACTION_JUMP:
				return new InputSettingDigital(InputAction._INPUT_DEVICE_KEYBOARD,EKey._SPACE, 1);


            case _ACTION_LEAN_LEFT:
                return new InputSettingDigital(InputAction._INPUT_DEVICE_KEYBOARD,EKey._Q, 1);

            case _ACTION_LEAN_RIGHT:
                return new InputSettingDigital(InputAction._INPUT_DEVICE_KEYBOARD,EKey._E, 1);

            case _ACTION_WALK:
                return new InputSettingDigital(InputAction._INPUT_DEVICE_KEYBOARD,EKey._LSHIFT, 1);
                
            case _ACTION_WALK_TOGGLE:
                return new InputSettingDigital(InputAction._INPUT_DEVICE_KEYBOARD,0, 1);

            case _ACTION_RUN:
                return new InputSettingDigital(InputAction._INPUT_DEVICE_KEYBOARD,EKey._CAPITAL, 1);

            case _ACTION_DUCK:
                return new InputSettingDigital(InputAction._INPUT_DEVICE_KEYBOARD,EKey._LCONTROL, 1);                

            case _ACTION_RUN_TOGGLE:
                return new InputSettingDigital(InputAction._INPUT_DEVICE_KEYBOARD,0, 1);
            
        
            case _ACTION_DUCK_TOGGLE:
                return new InputSettingDigital(InputAction._INPUT_DEVICE_KEYBOARD,0, 1);

            case _ACTION_TOGGLE_ALTERNATE:
                return new InputSettingDigital(InputAction._INPUT_DEVICE_KEYBOARD,EKey._Z, 1);

            // Weapon controls
            case _ACTION_SELECT_PISTOL_LEFT:
                return new InputSettingDigital(InputAction._INPUT_DEVICE_KEYBOARD,EKey._1, 1);

            case _ACTION_SELECT_PISTOL_RIGHT:
                return new InputSettingDigital(InputAction._INPUT_DEVICE_KEYBOARD,EKey._2, 1);

            case _ACTION_SELECT_LONG_WEAPON:
                return new InputSettingDigital(InputAction._INPUT_DEVICE_KEYBOARD,EKey._3, 1);

            case _ACTION_SELECT_DYNAMITE:
                return new InputSettingDigital(InputAction._INPUT_DEVICE_KEYBOARD,EKey._4, 1);

            case _ACTION_SELECT_BIBLE:
				return new InputSettingDigital(InputAction._INPUT_DEVICE_KEYBOARD,EKey._5, 1);

            case _ACTION_SELECT_BOW:
                return new InputSettingDigital(InputAction._INPUT_DEVICE_KEYBOARD,EKey._6, 1);

            case _ACTION_WEAPON_THROW:
                return new InputSettingDigital(InputAction._INPUT_DEVICE_KEYBOARD,EKey._BACK, 1);

            case _ACTION_SWITCH_WEAPONS:
                return new InputSettingDigital(InputAction._INPUT_DEVICE_KEYBOARD,EKey._G, 1);
            
            case _ACTION_WEAPON_HANDS:
                return new InputSettingDigital(InputAction._INPUT_DEVICE_KEYBOARD,EKey._0, 1);

            case _ACTION_EXECUTE_TRIGGER:
                return new InputSettingDigital(InputAction._INPUT_DEVICE_KEYBOARD,EKey._F, 1);
            case _ACTION_RELOAD:
                return new InputSettingDigital(InputAction._INPUT_DEVICE_KEYBOARD,EKey._R, 1);


            // Other
            case _ACTION_OBJECTIVES:
                return new InputSettingDigital(InputAction._INPUT_DEVICE_KEYBOARD,EKey._O, 0);

            case _ACTION_LOGS:
				return new InputSettingDigital(InputAction._INPUT_DEVICE_KEYBOARD,EKey._L, 2);

            case _ACTION_QUICK_SAVE:
                return new InputSettingDigital(InputAction._INPUT_DEVICE_KEYBOARD,EKey._F5, 2);

            case _ACTION_QUICK_LOAD:
                return new InputSettingDigital(InputAction._INPUT_DEVICE_KEYBOARD,EKey._F8, 2);

            case _DEBUG_TARGET_INFO:
                return new InputSettingDigital(InputAction._INPUT_DEVICE_KEYBOARD,EKey._B, 1);


			case _ACTION_CHEAT_MENU:
                return new InputSettingDigital(InputAction._INPUT_DEVICE_KEYBOARD,EKey._MULTIPLY, 0);
            case _ACTION_BULLET_TIME:
				return new InputSettingDigital(InputAction._INPUT_DEVICE_KEYBOARD,EKey._TAB, 2);
            case _ACTION_KICK:
                return new InputSettingDigital(InputAction._INPUT_DEVICE_KEYBOARD,EKey._C,1);
            case _ACTION_SQUINT:
                return new InputSettingDigital(InputAction._INPUT_DEVICE_KEYBOARD,EKey._X,1);

            case _ACTION_NET_STATISTICS:
				return new InputSettingDigital(InputAction._INPUT_DEVICE_KEYBOARD,EKey._TAB, 2);
            case _ACTION_NET_SAY:
				return new InputSettingDigital(InputAction._INPUT_DEVICE_KEYBOARD,EKey._Y, 2);
            case _ACTION_NET_SAY_TEAM:
				return new InputSettingDigital(InputAction._INPUT_DEVICE_KEYBOARD,EKey._U, 2);
            case _ACTION_NET_CHANGE_TEAM:
				return new InputSettingDigital(InputAction._INPUT_DEVICE_KEYBOARD,EKey._T, 2);
            case _ACTION_NET_VOICE:
				return new InputSettingDigital(InputAction._INPUT_DEVICE_KEYBOARD,EKey._V, 2);

            case _ACTION_WEAPON_NEXT:
            return new InputSettingDigital(InputAction._INPUT_DEVICE_MOUSE, 241, 1);

            case _ACTION_WEAPON_PREV:
            return new InputSettingDigital(InputAction._INPUT_DEVICE_MOUSE, 242, 1);
           
            // Only IDs outside 0–47 reach this case, since every action constant has its own case.
            default:
                return null;
        }
    }


    /**
     * Does not call this(), but field initialisers still run, so the copy gets a fresh 48-slot
     * array and a default force-feedback strength. Each slot is rebuilt with its type's copy
     * constructor, and null source slots stay null because instanceof fails on null.
     */
    InputSettings(InputSettings cSrc)
    {
        for(int i=0;i<cSrc.m_aSettings.length;i++)
        {
            if(cSrc.m_aSettings[i] instanceof InputSettingAnalog)
                m_aSettings[i]=new InputSettingAnalog((InputSettingAnalog)cSrc.m_aSettings[i]);
            if(cSrc.m_aSettings[i] instanceof InputSettingDigital)
                m_aSettings[i]=new InputSettingDigital((InputSettingDigital)cSrc.m_aSettings[i]);
            if(cSrc.m_aSettings[i] instanceof InputSettingDigitalPOV)
                m_aSettings[i]=new InputSettingDigitalPOV((InputSettingDigitalPOV)cSrc.m_aSettings[i]);
        }

        bForceFeedback=cSrc.bForceFeedback;

        // Goes through the setter rather than copying the field, so the shared static factors and
        // the engine are set from the source's option.
        SetMouseSensitivityOption(cSrc.nMouseSensitivityOption);
    }


    /**
     * Returns null both for IDs outside 0–47 and for slots that were never filled.
     */
    InputSetting GetInputSetting(int iAction)
    {
        if(iAction>=0&&iAction<_GAME_ACTIONS) return m_aSettings[iAction];
        return null;
    }


/**
 * Layout: chunk 1680, then the invert flag, the sensitivity option, the slot count, and for each
 * slot an analog flag, a POV flag and that setting's own data. LoadChunk reads the fields in
 * exactly this order.
 */
public void SaveChunk(FileChunk cParentFC)
{
    FileChunk cSettingsChunk=GameObject.NewChunk(1680,cParentFC);

    cSettingsChunk.SaveBool(bInvertMouse);
    cSettingsChunk.SaveInt(nMouseSensitivityOption);

    cSettingsChunk.SaveInt(m_aSettings.length);

    for(int i=0;i<m_aSettings.length;i++)
    {
        // A null slot is logged and written as an unbound keyboard setting.
        InputSetting cSet=m_aSettings[i];
        if(cSet==null)
        {
            GameObject.CrashLogError(new StringBuffer().append(this).append(" NULL ").append(i).toString());
            cSet=new InputSettingDigital(InputAction._INPUT_DEVICE_KEYBOARD,0, 1);
        }
        cSettingsChunk.SaveBool(cSet instanceof InputSettingAnalog);
        cSettingsChunk.SaveBool(cSet instanceof InputSettingDigitalPOV);
        cSet.SaveChunk(cSettingsChunk);
    }

    cSettingsChunk.delete();
}

/**
 * If the chunk ID is not 1680, nothing is applied, but the chunk is still deleted.
 */
public void LoadChunk(FileChunk cParentFC)
{
    FileChunk cFC=GameObject.LoadChunk(cParentFC);

    if( cFC.GetID() == 1680 )
    {
        bInvertMouse=cFC.LoadBool();
        // Goes through the setter, so loading also updates the static factors and the engine.
        SetMouseSensitivityOption(cFC.LoadInt());

        int nLength=cFC.LoadInt();
        // A count mismatch is only logged. The loop still reads all saved entries so the stream
        // stays in step, stores only indices below the array length, and leaves any slots past a
        // shorter saved count unchanged.
        if(nLength!=m_aSettings.length)
        {
            GameObject.CrashLogError(new StringBuffer().append(this).append(" InputSettings cnt changed!\n").toString());
        }

        for(int i=0;i<nLength;i++)
	    {
            boolean bAnalog=cFC.LoadBool();
            boolean bPOV=cFC.LoadBool();


            InputSetting inputSetting = null;
            // The analog flag is tested before the POV flag, so an entry saved with both flags set
            // is rebuilt as analog.
            if(bAnalog)
			{
                // Built with zero arguments and then filled by the setting's own LoadChunk below.
                inputSetting=new InputSettingAnalog(0,0,0, 0,0, 0);
			}
            else if(bPOV)
            {
               inputSetting = new InputSettingDigitalPOV(0,0, 0,0);
			}
			else
			{
                inputSetting = new InputSettingDigital(0,0, 0);
            }

		    inputSetting.LoadChunk(cFC);

            if(i<m_aSettings.length)
            {
                m_aSettings[i] = inputSetting;
            }
        }
	}
    cFC.delete();
}


/**
 * Walks the children of one controller entry and handles only the three setting class names,
 * compared without regard to case. Other child keywords are ignored.
 */
public void LoadInfo(ParseKeyword cKey)
{
    for(ParseKeyword cK=cKey.GetChild();cK!=null;cK=cK.GetNext())
    {
        String sClassName=cK.GetName();

		if(sClassName.equalsIgnoreCase("InputSettingAnalog") ||
           sClassName.equalsIgnoreCase("InputSettingDigital") ||
		   sClassName.equalsIgnoreCase("InputSettingDigitalPOV"))
		{
            // The third integer parameter is the slot index, and it is not range-checked, so a
            // value outside 0–47 throws ArrayIndexOutOfBoundsException.
            int nSetting=cK.GetIParam(2);

            if(sClassName.equalsIgnoreCase("InputSettingDigital")) m_aSettings[nSetting]=new InputSettingDigital(0,0, 0);
            if(sClassName.equalsIgnoreCase("InputSettingDigitalPOV")) m_aSettings[nSetting]=new InputSettingDigitalPOV(0,0,0, 0);
			if(sClassName.equalsIgnoreCase("InputSettingAnalog")) m_aSettings[nSetting]=new InputSettingAnalog(0,0,0, 0, 0, 0);

            InputSetting cSet = m_aSettings[nSetting];

            // The slot is replaced with a new zero-argument setting first, so nothing from the
            // previous binding carries over into the parsed values.
            m_aSettings[nSetting].LoadInfo(cK);
        }
    }
}


/**
 * Writes out/Controls.txt in the same script form that LoadInfo parses, with the slot index at
 * parameter 2 to match GetIParam(2). The header's first parameter is the full joystick info
 * string, which is what the constructor's substring test compares against.
 */
void SaveInfo()
{
    ScriptWriter fileOut = null;

    fileOut=new ScriptWriter();
    fileOut.Open("out/Controls.txt");

    // Each non-null joystick among indices 0–3 writes its own header line with an opening brace,
    // while one closing brace is written after all the settings.
    for(int i=0;i<4;i++)
	{
        String sJoyInfo=GameObject.GetJoystickInfo(i);
        if(sJoyInfo!=null)
        {
			fileOut.Write(new StringBuffer("Controller(\"").append(sJoyInfo).append("\")\n{").toString());
        }
    }
    fileOut.IncIndent();


    for(int i=0;i<_GAME_ACTIONS;i++)
	{
        InputSetting cSet=m_aSettings[i];
        if(cSet!=null)
        {
            // Null slots are skipped. Each line records the runtime class name, the action label,
            // the setting's translated name, the index and the setting's own info.
            fileOut.Write(new StringBuffer(String.valueOf(cSet.getClass().getName())).append("(\"").append(GetActionName(i)).append("\", \"").append(Text.Get(cSet.GetName())).append("\", ").append(i).append(", ").append(cSet.GetInfo()).append(")").toString());
        }
    }

    fileOut.DecIndent();
    fileOut.Write("}");

    fileOut.Close();
}


/**
 * Delegates to the engine's key-name lookup for the given key code.
 */
static String GetKeyString(int key)
{
    return GameObject.GetKeyName(key);
}

/**
 * Example: i = 3, joyno = 1, bPad = true gives "&JoyButton&3 &OnPad&1". With bPad false the suffix
 * uses &OnJoy& instead.
 */
static String GetJoyButtonString(int i,int joyno,boolean bPad)
{
    String joy=new String(new StringBuffer("&JoyButton&").append(i).toString());

    if(joy!=null)
    {
        if(bPad)
            joy=joy.concat(new StringBuffer(" &OnPad&").append(joyno).toString());
        else
            joy=joy.concat(new StringBuffer(" &OnJoy&").append(joyno).toString());
    }

    return joy;
}

/**
 * Example: iAxisID = 0, iValue = 2, joyno = 1, bPad = false gives "&POV&0-2 &OnJoy&1".
 */
static String GetJoyPOVString(int iAxisID,int iValue,int joyno,boolean bPad)
{
    String joy=new String(new StringBuffer("&POV&").append(iAxisID).append("-").append(iValue).toString());

    if(joy!=null)
    {
        if(bPad)
            joy=joy.concat(new StringBuffer(" &OnPad&").append(joyno).toString());
        else
            joy=joy.concat(new StringBuffer(" &OnJoy&").append(joyno).toString());
    }

    return joy;
}


/**
 * Numbers buttons relative to EMouse._BUTTON_1, so that button is shown as "&MouseBtn& 0".
 */
static String GetMouseButtonString(int nButton)
{
    return new StringBuffer("&MouseBtn& ").append(nButton-EMouse._BUTTON_1).toString();
}

/**
 * Only a sign of -1 gives "(-)", and any other value, including 0, gives "(+)". Example: joystick
 * 1, axis 2, sign -1 gives "&Joy&1 &JoyAxis& 2 (-)".
 */
static String GetJoyAxisString(int nJoy,int nAxis,int nAxisSign)
{
    if(nAxisSign==-1)
        return  new StringBuffer("&Joy&").append(nJoy).append(" &JoyAxis& ").append(nAxis).append(" (-)").toString();
    else
        return  new StringBuffer("&Joy&").append(nJoy).append(" &JoyAxis& ").append(nAxis).append(" (+)").toString();
}


}
