/**
 * Maps each network game type to its script file, display-name text keys and the class names used
 * for its settings, HUD, player and status manager. Each per-type table is indexed by the game
 * type constant, and every getter reads it through GetString. GetString checks both the table
 * length and the index, and falls back to DEFAULT for an index out of range. NewGameSettings and
 * NewVoiceManager create per-type objects, and a voice manager is created only for team types.
 */
public class ENetGameType 
{
   //
   // ----------------------------------------------------
   //

   static final int UNKNOWN = -1;

   // WAZNE! Pamietaj, ze po zmianie liczby definicji do musisz zmienic TYPES_COUNT i zmienic zawartosc tablic statycznych z metodami field'ami
   static final int DM = 0;            // Death match
   /**
    * Must equal the number of type constants. Every sm_a table needs at least this many entries,
    * or GetString rejects it and returns null.
    */
   static final int TYPES_COUNT = 1;


   //
   // ----------------------------------------------------
   //
   // Statyczne tablice dla poszczegnolnych Game Type'ow.
   // WAZNE! Pamietaj, ze po zmianie liczby definicji do aktualizacji tablic statycznych
   //
   
   static final String[] sm_aScriptFileName =
   {
      "DM.scr"
   };

   /**
    * Holds text keys rather than display text. GetGameName passes them through Text.Get.
    */
   static final String[] sm_aGameName = 
   {
      "&NetGameNameDM&"
   };

   static final String[] sm_aGameNameShort =
   {
      "&NetGameNameShortDM&"
   };

   static final String[] sm_aGameInfoClassName =
   {
      "NetGameInfoDM"
   };

   static final String[] sm_aMenuGameSettingsClassName =
   {
      "MenuNetGameSettingsDM"
   };

   static final String[] sm_aHudNetClassName =
   {
      "HUDNetStatisticsDM"
   };

   static final String[] sm_aPlayerClassName =
   {
      "PlayerNet"
   };

   static final String[] sm_aHudMapClassName =
   {
      "HUDMap"
   };

   static final String[] sm_aHudCompassClassName =
   {
      "HUDCompassNet"
   };

   static final String[] sm_aGameStatusMsgManagerClassName =
   {
      "GameStatusMsgMngrIndividual"
   };

   /**
    * Used by GetString when it is given an index out of range.
    */
   static final int DEFAULT = DM;

   static String GetScriptFileName( int nGameType ) { return( GetString( sm_aScriptFileName, nGameType ) ); }

   /**
    * Swaps the extension, so "DM.scr" becomes "DM.dat". The name must contain ".scr": otherwise
    * indexOf gives -1 and substring(0,-1) throws, and a null from GetString throws as well.
    */
   static String GetCustomScriptFileName( int nGameType )
   { 
      String sScriptFile = GetString( sm_aScriptFileName, nGameType );
      int nExt = sScriptFile.indexOf( ".scr" );
      return( new StringBuffer(sScriptFile.substring(0,nExt)).append(".dat").toString() );
   }

   /**
    * Both name getters look up the key for the type and pass it to Text.Get.
    */
   static String GetGameName( int nGameType ) { return( Text.Get( GetString( sm_aGameName, nGameType ) ) ); }
   static String GetGameNameShort( int nGameType ) { return( Text.Get( GetString( sm_aGameNameShort, nGameType ) ) ); }
   static String GetGameInfoClassName( int nGameType ) { return( GetString( sm_aGameInfoClassName, nGameType ) ); }
   static String GetMenuGameSettingsClassName( int nGameType ) { return( GetString( sm_aMenuGameSettingsClassName, nGameType ) ); }
   static String GetHudNetClassName( int nGameType ) { return( GetString( sm_aHudNetClassName, nGameType ) ); }
   static String GetPlayerClassName( int nGameType ) { return( GetString( sm_aPlayerClassName, nGameType ) ); }
   static String GetHudMapClassName( int nGameType ) { return( GetString( sm_aHudMapClassName, nGameType ) ); }
   static String GetHudCompassClassName( int nGameType ) { return( GetString( sm_aHudCompassClassName, nGameType ) ); }
   static String GetGameStatusMsgManagerClassName( int nGameType ) { return( GetString( sm_aGameStatusMsgManagerClassName, nGameType ) ); }

   //
   // Pobiera string ze statycznej tablicy stringow dla danego game type.
   // aStrings - tablica statyczna
   // nElement - game type (_TYPE)
   //
   static String GetString( String[] aStrings, int nElement )
   {
      // A null or too-short table is logged with a stack dump and yields null. Callers of every
      // getter may therefore get null.
      if ( ( aStrings == null ) || ( aStrings.length < TYPES_COUNT ) )
      {
         GameObject.CrashLogError( new StringBuffer("[ENetGameType.GetString] Tablica ").append( aStrings ).append(" nie jest zdefiniowana prawidlowo!").toString() );
         Thread.dumpStack();
         return( null );
      }

      // An out-of-range index is logged but still answered with the DEFAULT entry. For example,
      // UNKNOWN (-1) resolves to the DM row.
      if( ( nElement < 0 ) || ( nElement >= TYPES_COUNT ) )
      {
         GameObject.CrashLogError( new StringBuffer("[ENetGameType.GetString] Element ").append( nElement ).append(" poza mozliwym zakresem tablicy ").append( aStrings ).append("!").toString() );
         nElement = DEFAULT;
      }

      return( aStrings[ nElement ] );
   }

   /**
    * DM gets NetGameSettingsDM and any other value gets the base NetGameSettings. Either way the
    * object is tagged with nGameType exactly as passed, even an unknown one.
    */
   static NetGameSettings NewGameSettings( int nGameType )
   {
      NetGameSettings cGameSettings = null;

      switch ( nGameType )
      {
      case DM: 
         {
            cGameSettings = new NetGameSettingsDM();
            break;
         }
      default:
         cGameSettings = new NetGameSettings(); // minimalne ustawienia
         break;
      }

      cGameSettings.SetGameType( nGameType );

      return( cGameSettings );
	}

   /**
    * Returns a new VoiceManager only for team types and null otherwise. Because IsTeamGameType
    * returns false for every value, the result is always null.
    */
   static VoiceManager NewVoiceManager( int nGameType )
   {
      VoiceManager cVoiceManager = null;

      if( IsTeamGameType( nGameType ) ) // If game is team type create voice manager
         cVoiceManager = new VoiceManager();

      return( cVoiceManager );
	}

   /**
    * The switch has only a default branch, so every game type is reported as not a team game.
    */
   static boolean IsTeamGameType( int nGameType )
   {
      boolean bTeam = false;
      switch ( nGameType )
      {
         default:
            bTeam= false;
      }
      return( bTeam );
	}

   //
   // ----------------------------------------------------
   //
}
