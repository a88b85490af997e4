/*
 * Loads, applies and saves the script-driven settings of a network game, and leaves the setting
 * values themselves to subclass hooks: ApplyModifier, SaveSettings, CopyDataToContainer,
 * CopyDataFromContainer and GetGameRule. Init(path, level) builds the default script path from the
 * game type, gets the custom file name from the player profile, and parses both files into Vectors
 * of ModifierNetGameSettings. It then resets the values with the no-argument Init and applies the
 * default modifiers, then the custom ones, so custom values win. SetGameType has to be called
 * before Init(path, level), because the script file name comes from m_nGameType.
 */
import java.io.File;
import java.util.Vector;

public class NetGameSettingsBase extends NetObjectContainer
{
	private int  m_nGameType = 0;

	void SetGameType( int nType )             { m_nGameType = nType;        }
    int  GetGameType()                        { return( m_nGameType );      }

	private String m_sLevelName = "";

	void   SetLevelName( String sName )            { m_sLevelName = sName; }
	String GetLevelName() { return( m_sLevelName ); }

	private String m_sDefaultScriptFileName = null;
	private String m_sCustomScriptFileName = null;

	/**
	 * Both stay null until the matching Load method runs; ApplyScriptModifiers accepts null for
	 * that reason.
	 */
	private Vector m_aDefaultScriptModifiers = null;
    private Vector m_aCustomScriptModifiers = null;

	void Init( LevelContent cLevelContent )
	{
		// With null content nothing is set and SetValid is never reached.
		if ( cLevelContent != null )
		{
			Init( cLevelContent.GetMapPath(), cLevelContent.GetLevelName() );
		}
	}

    void Init( String sPathName, String sLevelName )
	{
		m_sLevelName = sLevelName;

		m_sDefaultScriptFileName = sPathName + "/" + ENetGameType.GetScriptFileName( m_nGameType );
		m_sCustomScriptFileName = NetPlayerProfile.GetCurrentGameSettingsFile( sLevelName, "" );

		LoadDefaultModifiers();

		boolean bFileExists = LoadCustomModifiers();
//konieczne wywolanie SetDefaulSeting zanim zostanie zapisany plik
		Init();

		// The order matters: ApplyModifier overwrites, so a value set in both files ends with the
		// custom one.
		ApplyScriptModifiers( m_aDefaultScriptModifiers );
		ApplyScriptModifiers( m_aCustomScriptModifiers );
        
		// With no custom file, the custom list was parsed from the default script, so the file
		// written here holds the defaults in SaveSettings format and is found on the next Init.
		if( !bFileExists )
		{
			SaveCustomSettings();
		}
		SetValid( true );
	}

	void Init( )
	{
	}

    void LoadDefaultModifiers()
	{
		// Null here means Init(path, level) has not run; the list then stays null.
		if( m_sDefaultScriptFileName == null )
		{
			GameObject.LogD( new StringBuffer( " ERROR " ).append(this).append("\n").toString()  );
			return;
		}

		m_aDefaultScriptModifiers = ParseScriptFile( m_sDefaultScriptFileName );
	}

    boolean LoadCustomModifiers()
	{
		if( m_sCustomScriptFileName == null )
		{
			GameObject.LogD( new StringBuffer( " ERROR " ).append(this).append("\n").toString() );
			return false;
		}

		File cFile = new File( m_sCustomScriptFileName );
		boolean bFileExists = cFile.exists();
		// A missing custom file falls back to the default script, so the custom list is never left
		// empty just because the file is absent.
		if( bFileExists )
		{
			m_aCustomScriptModifiers = ParseScriptFile( m_sCustomScriptFileName );
		}
		else
		{
			m_aCustomScriptModifiers = ParseScriptFile( m_sDefaultScriptFileName );
		}

		// Reports only whether the custom file existed, not whether it parsed.
		return bFileExists;
	}

	/**
	 * Reuses the default list loaded earlier; no file is read again.
	 */
	void SetDefaultSettings()
	{
		GameObject.LogD( new StringBuffer( " " ).append(this).append("\n").toString() );
		Init();
		ApplyScriptModifiers( m_aDefaultScriptModifiers );
	}

	void SetCustomSettings()
	{
		GameObject.LogD( new StringBuffer( " " ).append(this).append("\n").toString() );

		// Reads the custom file from disk on every call, so changes saved since Init are picked
		// up, while the default list is reused as loaded.
		LoadCustomModifiers();

        Init();

		ApplyScriptModifiers( m_aDefaultScriptModifiers );
		ApplyScriptModifiers( m_aCustomScriptModifiers );
	}

    Vector ParseScriptFile( String sFileName )
	{
		Vector aScriptModifiers = new Vector();

		// Walks only the top-level siblings; every GameSettings block is parsed in file order into
		// the same list.
		ParseKeyword cRoot = GameObject.ParseFile( sFileName );
		if( cRoot != null )
		{
			ParseKeyword cKey = cRoot;
			while( cKey != null )
			{
				if( cKey.Equals( "GameSettings" ) )
				{
					ParseGameSettingsCommand( cKey.GetChild(), aScriptModifiers );
				}
				cKey = cKey.GetNext();
			}
			// The parse tree is released once all blocks are read.
			cRoot.delete();
		}
		else
		{
			// A missing or unparsable file yields an empty Vector, never null.
			GameObject.CrashLogError( new StringBuffer("[NetGameSettingsBase.ParseScriptFile] No file " ).append(sFileName).append("!").toString() );
		}
		return aScriptModifiers;
	}

	void ParseGameSettingsCommand( ParseKeyword SubKey, Vector aScriptModifiers )
	{
		// Keywords not listed below create no modifier and are skipped; order is kept, so a
		// keyword repeated later in the file wins when the list is applied.
		while( SubKey != null )
		{
			ModifierNetGameSettings cMod = null;

			if( SubKey.Equals( "GameTime" ) )
			{				
				cMod = new ModifierNetGameSettings( 0, SubKey.GetIParam( 0 ) );
			}
			else if( SubKey.Equals( "MaxPoints" ) )
			{
				cMod = new ModifierNetGameSettings( 2, SubKey.GetIParam( 0 ) );
			}
			else if( SubKey.Equals( "MaxFrags" ) )
			{
				cMod = new ModifierNetGameSettings( 1, SubKey.GetIParam( 0 ) );
			}
			else if( SubKey.Equals( "RespawnCntLimit" ) )
			{
				cMod = new ModifierNetGameSettings( 3, SubKey.GetIParam( 0 ) );
			}
			else if( SubKey.Equals( "MinRespawnTime" ) )
			{
				cMod = new ModifierNetGameSettings( 5, SubKey.GetFParam( 0 ) );
			}
			//dla pojazdu
			else if( SubKey.Equals( "VehicleRespawnCntLimit" ) )
			{
				cMod = new ModifierNetGameSettings( 7, SubKey.GetIParam( 0 ) );
			}
			else if( SubKey.Equals( "VehicleRespawnTime" ) )
			{
				cMod = new ModifierNetGameSettings( 8, SubKey.GetFParam( 0 ) );
			}
			else if( SubKey.Equals( "TeamBalance" ) )
			{
				// From here on most keywords carry ids that NetGameSettings.ApplyModifier does not
				// handle; they only matter to a subclass that does.
				cMod = new ModifierNetGameSettings( 10, SubKey.GetSParam( 0 ) );
			}
			else if( SubKey.Equals( "FriendlyFire" ) )
			{
				cMod = new ModifierNetGameSettings( 11, SubKey.GetSParam( 0 ) );
			}
			else if( SubKey.Equals( "FriendlyFireMul" ) )
			{
				cMod = new ModifierNetGameSettings( 12, SubKey.GetFParam( 0 ) );
			}
			else if( SubKey.Equals( "ChangeSideOnNextRound" ) )
			{
				cMod = new ModifierNetGameSettings( 13, SubKey.GetSParam( 0 ) );
			}
			else if( SubKey.Equals( "RevengeMatch" ) )
			{
				cMod = new ModifierNetGameSettings( 14, SubKey.GetSParam( 0 ) );
			}
			else if( SubKey.Equals( "EnemiesVisibleOnHudMap" ) )
			{
				// Flag keywords are read as string parameters, the quoted yes/no form that
				// Bool2String writes.
				cMod = new ModifierNetGameSettings( 20, SubKey.GetSParam( 0 ) );
			}
			else if( SubKey.Equals( "FriendsVisibleOnHudMap" ) )
			{
				cMod = new ModifierNetGameSettings( 21, SubKey.GetSParam( 0 ) );
			}
			else if( SubKey.Equals( "FlagsVisibleOnHudMap" ) )
			{
				cMod = new ModifierNetGameSettings( 30, SubKey.GetSParam( 0 ) );
			}
			else if( SubKey.Equals( "FlagAutoReturnTime" ) )
			{
				cMod = new ModifierNetGameSettings( 31, SubKey.GetFParam( 0 ) );
			}
			else if( SubKey.Equals( "FlagsVisibleOnHudMap" ) )
			{
				cMod = new ModifierNetGameSettings( 31, SubKey.GetSParam( 0 ) );
			}
			else if( SubKey.Equals( "BasesVisibleOnHudMap" ) )
			{
				cMod = new ModifierNetGameSettings( 37, SubKey.GetSParam( 0 ) );
			}
			else if( SubKey.Equals( "ScoreUpdateTime" ) )
			{
				cMod = new ModifierNetGameSettings( 35, SubKey.GetIParam( 0 ) );
			}
			else if( SubKey.Equals( "AllowDominateByDeadPlayer" ) )
			{
				cMod = new ModifierNetGameSettings( 36, SubKey.GetSParam( 0 ) );
			}
			else if( SubKey.Equals( "AvailableInventoryRoom" ) )
			{
				cMod = new ModifierNetGameSettings( 25, SubKey.GetSParam( 0 ) );
			}
			//dla pojazdu
			else if( SubKey.Equals( "AvailableVehicles" ) )
			{
				cMod = new ModifierNetGameSettings( 6, SubKey.GetSParam( 0 ) );
			}

			if( cMod != null )
			{
				aScriptModifiers.addElement( cMod );
			}
			SubKey = SubKey.GetNext();
		}
	}

	void ApplyScriptModifiers( Vector aScriptModifiers )
	{
		if( aScriptModifiers == null )
		{
			return;
		}

		for(int i=0; i < aScriptModifiers.size(); i++)
		{
			// Elements of any other type are skipped.
			if( aScriptModifiers.elementAt( i ) instanceof ModifierNetGameSettings )
			{
				ModifierNetGameSettings cMod = (ModifierNetGameSettings)aScriptModifiers.elementAt(i);
				ApplyModifier( cMod );
			}
		}
	}

	/**
	 * Empty here; subclasses dispatch on the modifier id.
	 */
	void ApplyModifier( ModifierNetGameSettings cModifier )
	{
	}

	void SaveCustomSettings()
	{
		if( m_sCustomScriptFileName == null )
		{
			GameObject.LogD( new StringBuffer(" ERROR " ).append(this).append("\n" ).toString() );
			return;
		}
		SaveSettings( m_sCustomScriptFileName );
	}

	ScriptWriter m_cScriptWriter = new ScriptWriter();

	void SaveSettings( String sFileName )
	{
		// Writes the include line, then a GameSettings block whose body comes from the
		// SaveSettings hook, indented between IncIndent and DecIndent.
		m_cScriptWriter.Open( sFileName );
		m_cScriptWriter.Write( "!include(\"../../LevelsNet/LevelNet.def\")" );
		m_cScriptWriter.NewLine();
		m_cScriptWriter.Write( "GameSettings()" );
		m_cScriptWriter.Write( "{" );
		m_cScriptWriter.IncIndent();
		SaveSettings();
		m_cScriptWriter.DecIndent();
		m_cScriptWriter.Write( "}" );
		m_cScriptWriter.Close();
	}

	void SaveSettings()
	{}

    NetGameRule GetGameRule()
	{
		// Subclasses that define a rule override this; the base has none.
		GameObject.LogD( " nie nadpisano metody!\n" );
		return null;
	}

	String GetTextGameRule()
	{
		NetGameRule cGameRule = GetGameRule();
		// Empty text when no subclass supplies a rule.
		return( cGameRule != null  ?  cGameRule.GetGameRuleString() : "" );
	}

    //! Zamiana wartoœci logicznej na string
    String Bool2String(boolean bVal)
	{
		// The quotes are part of the result, so true gives the seven characters "yes" with its
		// quotes, as script files expect.
		return( bVal ? "\"yes\"" : "\"no\"" );
	}

	void CopyDataToContainer() {}
	void CopyDataFromContainer() {}
}
