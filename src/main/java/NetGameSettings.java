/**
 * Holds the shared limits of a network match (time, frags, points, player and vehicle respawns,
 * HUD map and inventory flags) and moves them between three forms: modifiers applied by id, lines
 * of the settings script written by SaveSettings, and a packed container. The underscore fields
 * are per-class defaults that Init copies into the private m_ fields, so subclasses change them in
 * their constructor before Init runs. The base Init(path, level) calls Init and then ApplyModifier
 * for every default and then every custom script modifier, so later modifiers overwrite earlier
 * values. m_bScorePoints chooses whether points or frags fill the score slot when saving and
 * packing.
 */
public class NetGameSettings extends NetGameSettingsBase
{
	/**
	 * Read only by Init, which copies them into the m_ fields below; changing one after Init has
	 * no effect until Init runs again.
	 */
	int _TIME_LIMIT_IN_MINUTES				= 20;
	int _FRAGS_LIMIT						= -1;
	int _POINTS_LIMIT						= -1;
	int _RESPAWN_CNT_LIMIT					= -1;
	float _MIN_RESPAWN_TIME_IN_SECONDS		= -1;
	//dla pojazdow
	int _VEHICLE_RESPAWN_CNT_LIMIT			= -1;
	float _VEHICLE_MIN_RESPAWN_TIME_IN_SECONDS = 30;
	
	boolean _AVAILABLE_VEHICLES				= false;
	boolean	_ENEMIES_VISIBLE_ON_HUD_MAP		= false;
	boolean	_AVAILABLE_INVENTORY_ROOM		= true;
	
	int		_MIN_ACTIVE_PLAYERS_IN_GAME		= 2;

	NetGameSettings()
	{
	}

	/**
	 * Kept in seconds, because SetGameTimeLimitInMinutes multiplies by 60: the 20-minute default
	 * becomes 1200.0 once Init runs, and it is -1 until then.
	 */
	private float m_fGameTimeLimit = -1;

	private int	  m_nFragsLimit = -1;
	private int	  m_nPointsLimit = -1;

	private int	  m_nRespawnCntLimit = -1;
	private float m_fMinRespawnTime = -1;

	//dla pojazdów
	private int m_nVehicleRespawnCntLimit = -1;
	/**
	 * This 120 only lasts until Init, which replaces it with _VEHICLE_MIN_RESPAWN_TIME_IN_SECONDS
	 * (30 unless a subclass changes it); m_bAvailableInventoryRoom is overwritten the same way.
	 */
	private float m_fVehicleMinRespawnTime = 120;

	private boolean m_bEnemiesVisibleOnHudMap = false;

	private boolean m_bAvailableInventoryRoom = false;
	
	private int	    m_nMinNumberActivePlayersInGame = 2;

	///--Vehicle:---
	
	private boolean m_bAvailableVehicles = false;

	float GetGameTimeLimit()			{ return( m_fGameTimeLimit ); }
	/**
	 * Truncates toward zero: 1200.0 seconds gives 20, and the unset value -1 gives (int)(-0.0167)
	 * = 0, which is what SaveSettings and CopyDataToContainer then write.
	 */
	int   GetGameTimeLimitInMinutes()   { return( (int)(m_fGameTimeLimit / 60) ); }

	float GetMinRespawnTime()			{ return( m_fMinRespawnTime ); }
	int   GetRespawnCntLimit()			{ return( m_nRespawnCntLimit ); }

	//dla pojazdów
	float GetVehicleMinRespawnTime()	{ return( m_fVehicleMinRespawnTime ); }
	int   GetVehicleRespawnCntLimit()	{ return( m_nVehicleRespawnCntLimit ); }

	int	  GetFragsLimit()			{ return( m_nFragsLimit ); }
	int	  GetPointsLimit()			{ return( m_nPointsLimit ); }

	int   GetMinNumberActivePlayersInGame() {return m_nMinNumberActivePlayersInGame;}

	boolean GetEnemiesVisibleOnHudMap()	{ return( m_bEnemiesVisibleOnHudMap ); }

	boolean GetAvailableInventoryRoom()  { return( m_bAvailableInventoryRoom ); }
	//--- Vehicle:
	boolean GetAvailableVehicles()  { return( m_bAvailableVehicles); }

	void SetGameTimeLimitInMinutes( int nMinutes )
	{
		m_fGameTimeLimit = nMinutes * 60.0F;
	}

	void SetMinRespawnTimeInSeconds( float fSeconds )
	{
		m_fMinRespawnTime = fSeconds;
	}
	void SetRespawnCntLimit( int nCnt )
	{
		m_nRespawnCntLimit = nCnt;
	}

	//dla pojazdów
	void SetVehicleMinRespawnTimeInSeconds( float fSeconds )
	{
		m_fVehicleMinRespawnTime = fSeconds;
	}
	void SetVehicleRespawnCntLimit( int nCnt )
	{
		m_nVehicleRespawnCntLimit = nCnt;
	}

	void SetFragsLimit( int nFrags )
	{
		m_nFragsLimit = nFrags;
	}
	void SetPointsLimit( int nPoints)
	{
		m_nPointsLimit = nPoints;
	}

	void SetMinNumberActivePlayersInGame(int nMin)  {m_nMinNumberActivePlayersInGame = nMin;}

	void SetEnemiesVisibleOnHudMap( boolean bVisible )
	{
		m_bEnemiesVisibleOnHudMap = bVisible;
	}

	void SetAvailableInventoryRoom( boolean bVisible )
	{
		m_bAvailableInventoryRoom = bVisible;
	}
	
	void SetAvailableVehicles (boolean bAvailable)
	{m_bAvailableVehicles= bAvailable;}

	/**
	 * True puts the points limit into the score slot of SaveSettings and of the container, false
	 * the frags limit; NetGameSettingsDM sets it false in its constructor, and Init never resets
	 * it.
	 */
	boolean m_bScorePoints = true;

	boolean ScorePoints() { return( m_bScorePoints ); }

	void Init()
	{
		SetGameTimeLimitInMinutes( _TIME_LIMIT_IN_MINUTES );
		SetFragsLimit( _FRAGS_LIMIT );
		SetPointsLimit( _POINTS_LIMIT );

		SetMinRespawnTimeInSeconds( _MIN_RESPAWN_TIME_IN_SECONDS );
		SetRespawnCntLimit( _RESPAWN_CNT_LIMIT );

// dla pojazdów
		SetVehicleMinRespawnTimeInSeconds(_VEHICLE_MIN_RESPAWN_TIME_IN_SECONDS);
		SetVehicleRespawnCntLimit(_VEHICLE_RESPAWN_CNT_LIMIT);
		SetMinNumberActivePlayersInGame( _MIN_ACTIVE_PLAYERS_IN_GAME );

		SetEnemiesVisibleOnHudMap( _ENEMIES_VISIBLE_ON_HUD_MAP );
		SetAvailableInventoryRoom( _AVAILABLE_INVENTORY_ROOM );
		
	//---Vehicle:	
		SetAvailableVehicles(_AVAILABLE_VEHICLES);
	
	}

	void ApplyModifier( ModifierNetGameSettings cModifier )
	{
		// Ids are those ParseGameSettingsCommand gives to script keywords: 0 GameTime, 2
		// MaxPoints, 3 RespawnCntLimit, 5 MinRespawnTime, 6 AvailableVehicles, 7
		// VehicleRespawnCntLimit, 8 VehicleRespawnTime, 20 EnemiesVisibleOnHudMap, 25
		// AvailableInventoryRoom. Id 1 (MaxFrags) has no case here; NetGameSettingsDM handles it
		// before calling this method.
		switch( cModifier.GetId() )
		{
			case( 0 ):
			{
				SetGameTimeLimitInMinutes ( cModifier.GetIntParam() );
			}
			break;
			case( 2 ):
			{
				SetPointsLimit( cModifier.GetIntParam() );
			}
			break;
			case( 3 ):
			{
				SetRespawnCntLimit( cModifier.GetIntParam() );
			}
			break;
			case( 5 ):
			{
				SetMinRespawnTimeInSeconds( cModifier.GetFloatParam() );
			}
			break;
			//dla pojazdów
			case( 8 ):
			{
				SetVehicleMinRespawnTimeInSeconds( cModifier.GetFloatParam() );
			}
			break;
			case( 7 ):
			{
				SetVehicleRespawnCntLimit( cModifier.GetIntParam() );
			}
			break;
			case( 6 ):
			{
				SetAvailableVehicles( cModifier.GetBooleanParam() );
			}
			break;
			case( 20 ):
			{
				SetEnemiesVisibleOnHudMap( cModifier.GetBooleanParam() );
			}
			break;
			case( 25 ):
			{
				SetAvailableInventoryRoom( cModifier.GetBooleanParam() );
			}
			break;

			// Ids with no case, such as those for TeamBalance or FriendlyFire, are only logged and
			// change no setting.
			default:
				GameObject.LogD( new StringBuffer( " Modyfikator " ).append(cModifier.GetId()).append(" nie zostal obsluzony\n").toString() );
		}
	}

	void SaveSettings( )
	{
		// These lines land inside the GameSettings block that SaveSettings(String) opens, and each
		// keyword matches one in ParseGameSettingsCommand, so a saved file reads back through the
		// same modifier ids. GameTime is written in whole minutes, the unit its modifier expects.
		m_cScriptWriter.Write( new StringBuffer( "GameTime(" ).append(GetGameTimeLimitInMinutes()).append(")" ).toString() );
		if( m_bScorePoints )
		{
			m_cScriptWriter.Write( new StringBuffer( "MaxPoints(" ).append(m_nPointsLimit).append(")" ).toString() );
		}
		else
		{
			m_cScriptWriter.Write( new StringBuffer( "MaxFrags(" ).append(GetFragsLimit()).append(")" ).toString() );
		}


		m_cScriptWriter.Write( new StringBuffer( "RespawnCntLimit(" ).append(m_nRespawnCntLimit).append(")" ).toString() );
		m_cScriptWriter.Write( new StringBuffer( "MinRespawnTime(" ).append(m_fMinRespawnTime).append(")" ).toString() );

		//dla pojazdów:
		m_cScriptWriter.Write( new StringBuffer( "VehicleRespawnCntLimit(" ).append(m_nVehicleRespawnCntLimit).append(")" ).toString() );
		m_cScriptWriter.Write( new StringBuffer( "VehicleRespawnTime(" ).append(m_fVehicleMinRespawnTime).append(")" ).toString() );
		
		m_cScriptWriter.Write( new StringBuffer( "EnemiesVisibleOnHudMap(" ).append(Bool2String(m_bEnemiesVisibleOnHudMap)).append(")" ).toString() );
		m_cScriptWriter.Write( new StringBuffer( "AvailableInventoryRoom(" ).append(Bool2String(m_bAvailableInventoryRoom)).append(")" ).toString() );
	}

	void CopyDataFromContainer()
	{
		// Must read in exactly the order CopyDataToContainer packs; both sides pick the
		// points-or-frags slot by m_bScorePoints, so they must agree on that flag or the slot
		// reaches the wrong setter.
		SetLevelName( m_cContainer.UnPackString() );

		SetGameTimeLimitInMinutes( m_cContainer.UnPackInt() );

		if ( m_bScorePoints )
		{
			SetPointsLimit( m_cContainer.UnPackInt() );
		}
		else
		{
			SetFragsLimit( m_cContainer.UnPackInt() );
		}
		
		// This second int is always the frags limit, so with m_bScorePoints false the frags limit
		// is set twice from two packed copies of the same value.
		SetFragsLimit( m_cContainer.UnPackInt() );		
		SetRespawnCntLimit( m_cContainer.UnPackInt() );
		SetMinRespawnTimeInSeconds( m_cContainer.UnPackFloat() );

		//dla pojazdów
		SetAvailableVehicles(m_cContainer.UnPackBoolean());		
		SetVehicleRespawnCntLimit( m_cContainer.UnPackInt() );
		SetVehicleMinRespawnTimeInSeconds( m_cContainer.UnPackFloat() );
	
		SetEnemiesVisibleOnHudMap( m_cContainer.UnPackBoolean() );

		SetAvailableInventoryRoom( m_cContainer.UnPackBoolean() );
	}

	void CopyDataToContainer()
	{
		m_cContainer.PackString(  GetLevelName()  );

		// Only whole minutes are packed, so an unset limit of -1 seconds arrives as 0 minutes and
		// becomes 0.0 seconds on the receiving side.
		m_cContainer.PackInt(  GetGameTimeLimitInMinutes()  );

		if ( m_bScorePoints )
		{
			m_cContainer.PackInt(  GetPointsLimit()  );
		}
		else
		{
			m_cContainer.PackInt(  GetFragsLimit()  );
		}

		m_cContainer.PackInt(  GetFragsLimit()  );
		m_cContainer.PackInt(  GetRespawnCntLimit()  );
		m_cContainer.PackFloat(  GetMinRespawnTime()  );
		
		// dla pojazdów
		
		m_cContainer.PackBoolean(GetAvailableVehicles() );	
		m_cContainer.PackInt( GetVehicleRespawnCntLimit()  );
		m_cContainer.PackFloat(  GetVehicleMinRespawnTime()  );
		
		
		m_cContainer.PackBoolean(  GetEnemiesVisibleOnHudMap()  );

		m_cContainer.PackBoolean(  GetAvailableInventoryRoom()  );
	}

}
