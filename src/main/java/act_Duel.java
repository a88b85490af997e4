/**
 * Starts a duel by passing itself to the module's InitDuel, provided at least one enemy is set and
 * a module is found. It carries the duel's settings: start timing, enemies and their waypoints,
 * the player waypoint, start actions, a fallback pistol and ammo count, fade times and an autosave
 * flag.
 */
public class act_Duel extends Action
{
	act_Duel()
	{
		sEditorComment = "Action of start duel";
	}

	// ==============================================
	public float fTimeToStart = 5.0f;
	public static String fTimeToStartInfo;
	static
	{
		fTimeToStartInfo = "f:EDIT;" +
						   "d:Time to start duel;";
	}
	// ==============================================
	public float fRandomStartDelay = 2.0f;
	public static String fRandomStartDelayInfo;
	static
	{
		fRandomStartDelayInfo = "f:EDIT;" +
								"d:Random time interval change;";
	}
	// ==============================================
	public NewAIHuman[] acEnemy = null;
	public static String acEnemyInfo;
	static
	{
		acEnemyInfo = "f:EDIT;" +
					 "e:BROWSE_OBJECT;" +
					 "d:Enemy;";
	}
	// ==============================================
	public Waypoint[] acEnemyWaypoint = null;
	public static String acEnemyWaypointInfo;
	static
	{
		acEnemyWaypointInfo = "f:EDIT;" +
							 "e:BROWSE_OBJECT;" +
							 "d:Waypoint for enemy;";
	}
	// ==============================================
	public Waypoint cPlayerWaypoint = null;
	public static String cPlayerWaypointInfo;
	static
	{
		cPlayerWaypointInfo = "f:EDIT;" +
							 "e:BROWSE_OBJECT;" +
							 "d:Waypoint for player;";
	}
	// ==============================================
	public Action[] cStartAction;
	public static String cStartActionInfo;
	static
	{
		cStartActionInfo = "f:EDIT;" +
						   "e:EXPANDABLE;" +
						   "d:Actions run when duel starts;";
	}
	// ==============================================
	public Weapon cWeapon = new WeaponPistolFrontier();
	public static String cWeaponInfo;
	static
	{
		cWeaponInfo = "f:EDIT;" +
					  "d:Default weapon for player (if do not have any pistol);";
	}
	// ==============================================
	public int iAmmo = -1;
	public static String iAmmoInfo;
	static
	{
		iAmmoInfo = "f:EDIT;" +
					"d:Default ammo count for player;";
	}
	// ==============================================
	public float fFadeOutTime = 0.5f;
	public static String fFadeOutTimeInfo;
	static
	{
		fFadeOutTimeInfo = "f:EDIT;" +
						   "d:Fade out time;";
	}
	// ==============================================
	public float fFadeInTime = 0.5f;
	public static String fFadeInTimeInfo;
	static
	{
		fFadeInTimeInfo = "f:EDIT;" +
						  "d:Fade in time;";
	}
	// ==============================================
	public boolean bAutoSave = true;
	static String bAutoSaveInfo;
	static
	{
		bAutoSaveInfo = "f:EDIT;" +
						"e:ADVANCED;" +	
						"d:Auto save after fade in;";
	}
	// ==============================================



	public float GetRandomTimeToStart()
	{
		// Base time plus a random extra from RandomFloat; with the defaults this is 5 plus
		// RandomFloat(2).
		return fTimeToStart + RandomFloat(fRandomStartDelay);
	}


	public void OnPostCreate()
	{
		super.OnPostCreate();
		if (cWeapon != null)
		{
			// A weapon not created by the engine is replaced by a new object of the same class
			// name, made with CreateObject.
			if (!cWeapon.IsCreatedFromEngine())
				cWeapon = (Weapon)CreateObject(cWeapon.getClass().getName());
		}
	}


	public void InvokeAction()
	{
		// A null or empty enemy array returns before the module is looked up, so no duel starts.
		if (acEnemy == null || acEnemy.length == 0)
			return;

		// GetModule's result is cast to LawmanModule; a null result also skips the duel.
		LawmanModule cModule = (LawmanModule)GetModule();
		if (cModule == null)
			return;
		cModule.InitDuel(this);
	}
}
