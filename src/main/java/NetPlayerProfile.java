/*
 * Keeps player profiles as directories under out/Profiles/, each holding a Profile.scr whose Nick
 * entry marks it as valid, plus a CurrentProfile.scr marker file naming the active profile. Load
 * parses a profile file with GameObject.ParseFile and walks its keyword list, while Save writes
 * the profile file and then the marker through one shared ScriptWriter. The static Current*
 * helpers build a fresh profile on every call, so each one rereads the marker and profile file
 * from disk before building a per-profile path from the name. The remaining static methods list,
 * check, create-test, delete and fall back to DefaultProfile, and also pick usable net models and
 * seed per-profile controls.
 */
import java.io.File;
import java.io.IOException;

public class NetPlayerProfile
{
	// lokalizacja
	protected final static String	sm_sProfileDir						= "out/Profiles/";
	/**
	 * Sits directly in the profile root; its first line is the active profile name, written by
	 * SaveCurrentProfileInfo and read back by FindCurrentProfileName.
	 */
	protected final static String	sm_sCurrentProfileFile				= "CurrentProfile.scr";
	/**
	 * Used as the fallback whenever no valid current profile is found, as the template New copies
	 * from, and as the one name DeleteProfile refuses (compared case-insensitively).
	 */
	protected final static String	sm_sDefaultProfile					= "DefaultProfile";
	// pliki - wszystkie sa w katalogach profili
	protected final static String	sm_sProfileFile						= "Profile.scr";	// - jeden usera
	protected final static String	sm_sControlsFile					= "UserControls.scr";	// - jeden usera
	protected final static String	sm_sFiltersFile						= "UserFilters.scr";	// - jeden usera
	protected final static String	sm_sFavoritesServersFile			= "FavoritesServers.scr";	// - jeden usera
	protected final static String	sm_sMapsFile						= "Maps.scr";	// - jeden usera
	protected final static String	sm_sServerSettingsFile				= "ServerSettings.scr";	// - jeden usera
	/**
	 * Combined by GetGameSettingsFile into Settings_<level>_<mode>.scr inside the profile
	 * directory.
	 */
	protected final static String	sm_sGameSettingsPrefixFile			= "Settings";	// dla kazdego mapucha, usera i modu gry
	/**
	 * Written and removed again by VerifyProfileName only to probe whether a new profile directory
	 * can be written.
	 */
	protected final static String	sm_sTestFile						= "CreateTest.dat";

	static final int

	_MAX_LEVEL_DIRECTORY				= 10;

	// stale odpowiedzi na potrzeby informacji o sprawdzaniu nicka nowego profilu
	static final int

	_NEW_PROFILE_NAME_OK				= 0, _NEW_PROFILE_NAME_EXIST = 1, _NEW_PROFILE_NAME_WRONG = 2, _NO_PROFILE_DIR = 3;

	// Dane w pliku modeli
	static String	sm_sModelsScript			= "Data/ModelsNet.scr";
	/**
	 * FindNetModels accepts a Mesh entry only when both the named .3da file and a .skn file with
	 * the same base name exist in this directory.
	 */
	static String	sm_sModelDir				= "Data/Meshes/Ai/";
	static String	sm_sPostfixMeshFile			= ".3da";
	static String	sm_sPostfixSkinFile			= ".skn";

	private String	m_sProfileName				= "";

	String GetProfileName()
	{
		return m_sProfileName;
	}

	void SetProfileName(String sName)
	{
		m_sProfileName = sName;
	}

	private String	m_sPlayerNick				= "";

	String GetPlayerNick()
	{
		return m_sPlayerNick;
	}

	void SetPlayerNick(String sName)
	{
		m_sPlayerNick = sName;
	}

	private String	m_sMeshName					= "";

	String GetMeshName()
	{
		return m_sMeshName;
	}

	void SetMeshName(String sName)
	{
		m_sMeshName = sName;
	}

	private boolean	m_bBot						= false;		// player add in a bot mode

	boolean IsBot()
	{
		return m_bBot;
	}

	void SetBot(boolean bVal)
	{
		m_bBot = bVal;
	}

	private boolean	m_bAutoPlayer				= false;		// auto player running on client during the conncection

	boolean IsAutoPlayer()
	{
		return m_bAutoPlayer;
	}

	void SetAutoPlayer(boolean bVal)
	{
		m_bAutoPlayer = bVal;
	}

	
	/**
	 * Shared by SaveProfile and SaveCurrentProfileInfo; each one opens, writes and closes it in
	 * turn, so the two calls must not overlap.
	 */
	ScriptWriter					m_cScriptWriter				= new ScriptWriter();

	/**
	 * Leaves name and nick empty; GetCurrent fills them by calling Load().
	 */
	NetPlayerProfile()
	{
		
	}

	NetPlayerProfile(String sProfileName)
	{
		New(sProfileName);
	}

	/**
	 * The nick comes from DefaultProfile's file when it parses; only the name is then replaced, so
	 * a later Save writes that nick into the new profile's directory.
	 */
	void New(String sProfileName)
	{
		Load(sm_sDefaultProfile);
		SetProfileName(sProfileName); // nowy profil tworzymy
	}

	void Load()
	{
		Load(FindCurrentProfileName()); // aktualny profil
	}

	void Load(String sProfileName)
	{
		// otwarcie pliku profilu
		String sFile = (new StringBuffer()).append(sm_sProfileDir).append(sProfileName).append("/").append(sm_sProfileFile).toString();
		ParseKeyword cRoot = GameObject.ParseFile(sFile);
		// On a missing or unparsable file it returns before SetProfileName, so the name and nick
		// keep their previous values (both "" on a fresh object).
		if (cRoot == null)
			return;
		// Every top-level keyword is checked, so if a file holds several Nick entries the last one
		// wins.
		for (ParseKeyword cKey = cRoot; cKey != null; cKey = cKey.GetNext())
		{
			if (cKey.Equals("Nick"))
			{
				m_sPlayerNick = cKey.GetSParam(0);
			}

		}
		cRoot.delete();
		// operacja udana - wpisujemy do profilu nazwe
		SetProfileName(sProfileName);
	}

	void Save()
	{
		// The profile file is written first, then the marker records m_sProfileName as the active
		// profile.
		SaveProfile();
		SaveCurrentProfileInfo(); // zapamietuje nazwe aktualnego profilu
	}

	void SaveProfile()
	{
		GameObject.LogD((new StringBuffer()).append("Save profile file for Player: ").append(m_sPlayerNick).append("\n").toString());

		m_cScriptWriter.Open((new StringBuffer()).append(sm_sProfileDir).append(m_sProfileName).append("/").append(sm_sProfileFile).toString());
		// For nick Bob the file becomes the two lines !Nick(s) and Nick("Bob"), the Nick entry
		// that Load and FindProfile look for.
		m_cScriptWriter.Write("!Nick(s)");
		m_cScriptWriter.NewLine();
		m_cScriptWriter.Write((new StringBuffer()).append("Nick(\"").append(m_sPlayerNick).append("\")").toString());
		m_cScriptWriter.Close();
	}

	void SaveCurrentProfileInfo()
	{
		// Only the bare name is written; FindCurrentProfileName reads it back with readLine.
		m_cScriptWriter.Open(sm_sProfileDir + sm_sCurrentProfileFile);
		m_cScriptWriter.Write(m_sProfileName); // we write a current profile name
		m_cScriptWriter.Close();
	}

	static NetPlayerProfile GetCurrent()
	{
		// A new object is built and loaded on each call, so nothing is cached between calls to the
		// static helpers.
		NetPlayerProfile cProfile = new NetPlayerProfile();
		cProfile.Load(); // aktualny profil
		return cProfile;
	}

	static String GetCurrentProfileName()
	{
		NetPlayerProfile cProfile = GetCurrent();
		return cProfile.GetProfileName();
	}

	static String GetCurrentProfileDir()
	{
		NetPlayerProfile cProfile = GetCurrent();
		// For current profile Bob this gives out/Profiles/Bob/.
		return (new StringBuffer()).append(sm_sProfileDir).append(cProfile.GetProfileName()).append("/").toString();
	}

	static String GetCurrentControlsFileName()
	{
		NetPlayerProfile cProfile = GetCurrent();
		return GetControlsFileName(cProfile.GetProfileName());
	}

	/**
	 * This and the other path helpers only join strings; none of them checks that the file exists.
	 */
	static String GetControlsFileName(String sProfileName)
	{
		return (new StringBuffer()).append(sm_sProfileDir).append(sProfileName).append("/").append(sm_sControlsFile).toString();
	}

	static String GetCurrentFiltersFileName()
	{
		NetPlayerProfile cProfile = GetCurrent();
		return GetFiltersFileName(cProfile.GetProfileName());
	}

	static String GetFiltersFileName(String sProfileName)
	{
		return (new StringBuffer()).append(sm_sProfileDir).append(sProfileName).append("/").append(sm_sFiltersFile).toString();
	}

	static String GetCurrentFavoritesServersFileName()
	{
		NetPlayerProfile cProfile = GetCurrent();
		return GetFavoritesServersFileName(cProfile.GetProfileName());
	}

	static String GetFavoritesServersFileName(String sProfileName)
	{
		return (new StringBuffer()).append(sm_sProfileDir).append(sProfileName).append("/").append(sm_sFavoritesServersFile).toString();
	}

	static String GetCurrentMapsFileName()
	{
		NetPlayerProfile cProfile = GetCurrent();
		return GetMapsFileName(cProfile.GetProfileName());
	}

	static String GetMapsFileName(String sProfileName)
	{
		return (new StringBuffer()).append(sm_sProfileDir).append(sProfileName).append("/").append(sm_sMapsFile).toString();
	}

	static String GetCurrentServerSettingsFile()
	{
		NetPlayerProfile cProfile = GetCurrent();
		return GetServerSettingsFile(cProfile.GetProfileName());
	}

	static String GetServerSettingsFile(String sProfileName)
	{
		return (new StringBuffer()).append(sm_sProfileDir).append(sProfileName).append("/").append(sm_sServerSettingsFile).toString();
	}

	static String GetCurrentGameSettingsFile(String sLevelName, String sLevelMode)
	{
		NetPlayerProfile cProfile = GetCurrent();
		return GetGameSettingsFile(cProfile.GetProfileName(), sLevelName, sLevelMode);
	}

	static String GetGameSettingsFile(String sProfileName, String sLevelName, String sLevelMode)
	{
		// For profile Bob, level Dam and mode Duel this yields
		// out/Profiles/Bob/Settings_Dam_Duel.scr.
		return (new StringBuffer()).append(sm_sProfileDir).append(sProfileName).append("/").append(sm_sGameSettingsPrefixFile).append("_")
				.append(sLevelName).append("_").append(sLevelMode).append(".scr").toString();
	}

	static boolean DeleteCurrentProfile()
	{
		NetPlayerProfile cProfile = GetCurrent();
		return DeleteProfile(cProfile.GetProfileName());
	}

	static boolean DeleteProfile(String sProfileName)
	{
		// A directory whose Profile.scr is missing or has no Nick entry is not deleted, and false
		// is returned.
		if (!FindProfile(sProfileName))
			return false;

		// This checks sProfileName itself, so the default profile is always refused and any other
		// profile can be deleted whichever one is current.
		if (IsDefaultProfileName(sProfileName))
			return false; // default profile can't delete

		// The path has no trailing slash; true is returned without checking what _delete_dir did.
		String sDir = (new StringBuffer()).append(sm_sProfileDir).append(sProfileName).toString();

		FSFile._delete_dir(sDir);
		return true;
	}

	static boolean IsCurrentDefaultProfile()
	{
		NetPlayerProfile cProfile = GetCurrent();
		return IsDefaultProfileName(cProfile.GetProfileName());
	}

	static boolean IsDefaultProfileName(String sProfileName)
	{
		// Null-safe and case-insensitive, so "defaultprofile" also counts as the default.
		if (sProfileName != null && sProfileName.equalsIgnoreCase(NetPlayerProfile.sm_sDefaultProfile))
			return true;
		return false;
	}

	static java.util.Vector FindProfiles()
	{
		java.util.Vector aList = new java.util.Vector();

		GameObject.LogD(" sprawdzamy zawartosc katalogu");

		// szukamy plikow profili we wszystkich podkatalogach
		String[] aFileNames = FSFile._search(sm_sProfileDir, sm_sProfileFile, true);

		// Only a null search result leads to the default-profile fallback below; a non-null empty
		// array returns an empty list.
		if (aFileNames != null)
		{
			for (int i = 0; i < aFileNames.length; i++)
			{
				// The whole path is lowercased, so returned names are lower case even when the
				// directory name is not.
				String sFileName = aFileNames[i].toLowerCase();
				// wycinamy nazwe pliku
				int nPostfixIndex = sFileName.lastIndexOf(sm_sProfileFile.toLowerCase());
				// For out/Profiles/Bob/Profile.scr: the lowercase path's match index minus one
				// also drops the slash, giving out/profiles/bob, and cutting at the last '/'
				// leaves bob; this relies on '/' separators.
				String sProfileName = sFileName.substring(0, nPostfixIndex - 1);
				// wycinamy katalog nadrzedny
				int nPrefixIndex = sProfileName.lastIndexOf((new StringBuffer()).append("/").toString());
				sProfileName = sProfileName.substring(nPrefixIndex + 1, sProfileName.length());
				// dodanie do listy
				aList.addElement(sProfileName);
			}
			return aList;
		}

		// Zapewnienie przynajmniej jednego profilu
		new NetPlayerProfile(sm_sDefaultProfile).Save();
		// The default profile was just saved, which also makes it current in the marker, and it
		// becomes the only entry.
		aList.addElement(sm_sDefaultProfile);

		return aList;
	}
	static String FindCurrentProfileName()
	{

		String sProfileName = null;

		FSFile cFile = new FSFile(sm_sProfileDir + sm_sCurrentProfileFile);
		if (cFile.exists())
		{
			String sReadProfileName = null;
			try
			{
				FSInputStream cBuff = new FSInputStream(sm_sProfileDir + sm_sCurrentProfileFile);
				sReadProfileName = cBuff.readLine(); // odczyt nazwy aktualnego profilu
				cBuff.close();
			} catch (IOException e)
			{
				GameObject.LogD((new StringBuffer()).append("ERROR ").append(e.getMessage()).toString());
			}
			// The name read from the marker is used only if that profile has a Nick entry; a read
			// error leaves it null and the default is used unless that lookup succeeds.
			if (FindProfile(sReadProfileName))
				sProfileName = sReadProfileName; // znalazl ok.
		}
		if (sProfileName == null)
		{
			// The default name is returned even when its profile file does not exist.
			sProfileName = sm_sDefaultProfile; // Nie znalazl, poprostu odczytaj
		}
		return sProfileName;
	}

	static boolean FindProfile(String sProfileName)
	{
		boolean bFound = false;

		String sProfile = (new StringBuffer()).append(sm_sProfileDir).append(sProfileName).append("/").append(sm_sProfileFile).toString();
		// otwarcie pliku profilu
		ParseKeyword cRoot = GameObject.ParseFile(sProfile);
		if (cRoot == null)
		{
			GameObject.LogD((new StringBuffer()).append(" Read or parse error in file ").append(sProfile).append(" !\n").toString());
			return bFound;
		}
		// The scan stops at the first Nick keyword; nothing else in the file is checked.
		for (ParseKeyword cKey = cRoot; cKey != null; cKey = cKey.GetNext())
		{
			// profil jest poprawny, jesli zawiera klucz Nick
			if (cKey.Equals("Nick"))
			{
				bFound = true;
				break;
			}
		}
		cRoot.delete();
		return bFound;
	}

	static java.util.Vector FindNetModels()
	{
		java.util.Vector aList = new java.util.Vector();
		// otwarcie pliku modeli
		ParseKeyword cRoot = GameObject.ParseFile(sm_sModelsScript);
		if (cRoot == null)
		{
			GameObject.LogD((new StringBuffer()).append("Read or parse error in file ").append(sm_sModelsScript).append(" !\n").toString());
			return aList;
		}
		for (ParseKeyword cKey = cRoot; cKey != null; cKey = cKey.GetNext())
		{
			// szukamy kluczy Mesh
			if (cKey.Equals("Mesh"))
			{
				String sFileName = cKey.GetSParam(0);

				// Debug
				GameObject.Log((new StringBuffer()).append(" ").append(sFileName).append(" ").toString());

				// sprawdzenie istnienia pliku 3da
				File cFile = new File(sm_sModelDir + sFileName);
				// The length check keeps the following substring from starting at a negative
				// index.
				if (cFile.exists() && sFileName.length() >= sm_sPostfixMeshFile.length())
				{
					// Compared case-insensitively, so Soldier.3DA also passes.
					String sExt = sFileName.substring(sFileName.length() - sm_sPostfixMeshFile.length());
					if (sExt.equalsIgnoreCase(sm_sPostfixMeshFile))
					{
						// sprawdzenie istnienia pliku skn
						int nDot = sFileName.lastIndexOf(".");
						// The name ends in .3da here, so a dot exists; Soldier.3da leads to a
						// check for Soldier.skn.
						String sSkinFile = (new StringBuffer()).append(sFileName.substring(0, nDot)).append(sm_sPostfixSkinFile).toString();
						cFile = new File(sm_sModelDir + sSkinFile);
						if (cFile.exists())
						{
							// The name is stored as written in the script, without the model
							// directory prefix.
							aList.addElement(sFileName);
							// debug
							GameObject.Log((new StringBuffer()).append("Add mesh ").append(sm_sModelDir).append(sFileName).append(" \n").toString());
						}
					}
				}
			}
		}
		cRoot.delete();
		return aList;
	}

	/**
	 * Returns _NEW_PROFILE_NAME_WRONG for null or empty names, _NEW_PROFILE_NAME_EXIST when a
	 * valid profile already has this name, then the write probe decides between WRONG and OK.
	 */
	static int VerifyProfileName(String sProfileName)
	{
		// pusta nazwa jest bledna
		if (sProfileName == null || sProfileName.length() < 1)
			return _NEW_PROFILE_NAME_WRONG;

		// sprawdzenie czy nick istnieje
		if (FindProfile(sProfileName))
			return _NEW_PROFILE_NAME_EXIST;
				
		String sProfileDir = (new StringBuffer()).append(sm_sProfileDir).append(sProfileName).toString();

		/* Sprawdzenie czy mozna okreslic system plikow i czy dobrze napdisac plik wynikowy */
		// proba stworzenia katalogu o takiej nazwie
		
		String sTestFile = sProfileDir + "/" + sm_sTestFile;

		// tymczasowe zapisanie pliku testowego
		ScriptWriter cWriter = new ScriptWriter();
		// A name is judged usable only if this one-space file can be written under
		// out/Profiles/<name>/ and FSFile then sees it; a name the file system rejects yields
		// WRONG.
		cWriter.Open(sTestFile);
		cWriter.Write(" ");
		cWriter.Close();

		// sprawdzenie czy zostalo zapisane
		FSFile cTestFile = new FSFile(sTestFile);
		if (!cTestFile.exists())
			return _NEW_PROFILE_NAME_WRONG;
			
		// Only the test file is removed; the profile directory is left in place.
		cTestFile.delete();

		return _NEW_PROFILE_NAME_OK;
	}

	// ------------------------ sterowanie --------------------------------------- //
	String							aT[]							= { "*", "?" };

	/**
	 * If the profile has no controls file yet, one is seeded from the global user controls file or
	 * from defaults and saved to the profile path; the settings are then always loaded and applied
	 * from that path.
	 */
	static void LoadCurrentControlsAndApply()
	{
		String sName = GetCurrentControlsFileName();

		FSFile cFile = new FSFile(sName);
		if (!cFile.exists())
		{
			cFile = new FSFile(ControlLoadSave.sm_sUserControlsFile);
			if (cFile.exists())
				ControlLoadSave.LoadKeySettings(ControlLoadSave.sm_sUserControlsFile);
			else
				ControlLoadSave.LoadDefaultKeySettings();
			// zapis
			ControlLoadSave.SaveControls(sName);
		}
		// odczyt
		ControlLoadSave.LoadSettingsAndApply(sName);

	}

	
}
