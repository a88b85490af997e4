/*
 * Loads an ordered list of levels and five sets of difficulty modifiers from one parsed
 * configuration file, then keeps track of a current position in that list. Init walks the
 * top-level keywords. Difficulty blocks fill the static modifier vectors and some LawmanGame
 * multiplier arrays. Each LevelMap block becomes a LevelContent filled from its child keywords.
 * Navigation calls read levels relative to the current index, which only Restart, NextLevel,
 * SetCurrentIndex and SetSingleLevel change. The modifier vectors are static, so every instance
 * shares them.
 */
import java.util.Vector;

public class LevelsManager
{
	/// Get current level index
	int		GetCurrentIndex()			{ return m_nCurrentIndex; }
	/// Set current level index
	void	SetCurrentIndex(int nIndex)	{ m_nCurrentIndex = nIndex; }
	/// Number of levels
	int		GetLevelsCnt()				{ return m_aLevels.size(); }

	/// Vector of level contents
	protected Vector	m_aLevels	= null;

	//
	// index of the current level
	//
	private int			m_nCurrentIndex	= 0;

	/**
	 * Name of the file given to the last Init call; an appending call overwrites it, so it names
	 * only the most recent file.
	 */
	String m_sConfigFileName = null;

	/**
	 * Clears the shared difficulty modifiers first, so the difficulty blocks in this file are read
	 * instead of being skipped by the isEmpty checks in LoadDiffLevelKeywords.
	 */
	void Init(String sFileName)
	{
		// clear difficulty modifiers
		InitDiff();
		// create vector of levels
		Init(sFileName, false);
	}

	/**
	 * With bAdd false the level list is replaced. With bAdd true this file's levels are appended
	 * after the existing ones, and difficulty sets already loaded are kept because InitDiff is not
	 * called here.
	 */
	void Init(String sFileName, boolean bAdd)
	{
		if (!bAdd)
		{
			m_aLevels = new Vector(0);
		}

		m_sConfigFileName = new String(sFileName);

		// A null result is treated as a missing file and is only logged; otherwise Root is the
		// first of a chain of sibling keywords.
		ParseKeyword	Root = GameObject.ParseFile(m_sConfigFileName);
		if(Root != null)
		{
			ParseKeyword	Key = Root;
			while(Key != null)
			{
				// difficulty keywords are consumed here and are not level maps
				if (!LoadDiffLevelKeywords(Key))
				{
				}
				else if (Key.Equals("LevelMap"))
				{
					// The level is added before its child keywords are applied, so levels keep
					// their file order.
					LevelContent	cLevel = new LevelContent();
					// The first string parameter is the level name that GetLevelPos and the film
					// check in the next-level lookups compare against.
					cLevel.sLevelName = new String(Key.GetSParam(0));
					m_aLevels.addElement(cLevel);
					ParseKeyword SubKey;
					// Every child goes through PerformLevelMapCommand with bNetwork false, so the
					// full set of per-level options is read.
					for (SubKey = Key.GetChild(); SubKey != null; SubKey = SubKey.GetNext())
						PerformLevelMapCommand(SubKey, cLevel, false);
				}
				Key = Key.GetNext();
			}
			Root.delete();
			Root = null;
		}
		else
		{
			GameObject.CrashLogInfo(new StringBuffer().append("No file ").append(m_sConfigFileName).append("!\n").toString());
		}

	}

	/**
	 * Returns false for the five difficulty keywords, which consumes them, and true for anything
	 * else so the caller can go on to test for LevelMap. A block loads only while its vector is
	 * empty, so the first block that fills it wins until InitDiff runs. The index passed on (0 to
	 * 4) is the one GetDiffModifiers uses.
	 */
	boolean LoadDiffLevelKeywords(ParseKeyword Key)
	{
		if (Key.Equals("VeryEasy"))
		{
			if (m_vDiffModifiersVeryEasy.isEmpty())
				LoadDiffSettings(Key, m_vDiffModifiersVeryEasy, 0);
			return false;
		}
		else if (Key.Equals("Easy"))
		{
			if (m_vDiffModifiersEasy.isEmpty())
				LoadDiffSettings(Key, m_vDiffModifiersEasy, 1);
			return false;
		}
		else if (Key.Equals("Normal"))
		{
			if (m_vDiffModifiersNormal.isEmpty())
				LoadDiffSettings(Key, m_vDiffModifiersNormal, 2);
			return false;
		}
		else if (Key.Equals("Hard"))
		{
			if (m_vDiffModifiersHard.isEmpty())
				LoadDiffSettings(Key, m_vDiffModifiersHard, 3);
			return false;
		}
		else if (Key.Equals("VeryHard"))
		{
			if (m_vDiffModifiersVeryHard.isEmpty())
				LoadDiffSettings(Key, m_vDiffModifiersVeryHard, 4);
			return false;
		}
		return true;
	}

	/**
	 * ParseBasicMapInfo sees every keyword first. With bNetwork true nothing else is read, so the
	 * options below apply only to non-network loads. Unknown keywords are ignored.
	 */
	void PerformLevelMapCommand(ParseKeyword SubKey, LevelContent cLevel, boolean bNetwork)
	{
		// standard keywords
		cLevel.ParseBasicMapInfo(SubKey);

		if (bNetwork)
			return;

		// StartItem, StartWeapon and ActionPath append, so repeating them adds entries, while the
		// other keywords overwrite. StartWeapon turns its second integer parameter into the flag,
		// and any non-zero value means true.
		if (SubKey.Equals("ForceBlackScreenOnLevelStart"))
			cLevel.bForceBlackScreenOnLevelStart = true;
		else if (SubKey.Equals("DontShowEpisodeFinished"))
			cLevel.bDontShowEpisodeFinished = true;
		else if (SubKey.Equals("LoadPlayerStateFromFile"))
		{
			// LoadPlayerStateFromFile both switches state loading on and names the file;
			// SavePlayerStateFromFile only names a file.
			cLevel.bLoadObjectsStateFromFile = true;
			cLevel.sLoadObjectsFile = new String(SubKey.GetSParam(0));
		}
		else if (SubKey.Equals("SavePlayerStateFromFile"))
			cLevel.sSaveObjectsFile = new String(SubKey.GetSParam(0));
		else if (SubKey.Equals("StartLevelWithWeaponLHand"))
			cLevel.sStartWithWeaponLHand = new String(SubKey.GetSParam(0));
		else if (SubKey.Equals("StartLevelWithWeaponRHand"))
			cLevel.sStartWithWeaponRHand = new String(SubKey.GetSParam(0));
		else if (SubKey.Equals("StartItem"))
			cLevel.aStartItems.addElement(new String(SubKey.GetSParam(0)));
		else if (SubKey.Equals("StartWeapon"))
			cLevel.aStartWeapons.addElement(new LevelContent.WeaponParams(new String(SubKey.GetSParam(0)),
				SubKey.GetIParam(1) == 0 ? false : true));
		else if (SubKey.Equals("ActionPath"))
			cLevel.aActionPaths.addElement(new String(SubKey.GetSParam(0)));
		else if (SubKey.Equals("ShowHudRecognition"))
			cLevel.bShowHudRecognition = true;
		else if (SubKey.Equals("CompassRadius"))
			cLevel.fCompassRadius = SubKey.GetFParam(0);
		else if (SubKey.Equals("SunAngle"))
			cLevel.fSunAngle = SubKey.GetFParam(0);

	}

	/**
	 * Afterwards m_aLevels is null, so every method that reads the list throws until
	 * Init(sFileName, false) builds a new one.
	 */
	void Destroy()
	{
		m_aLevels.removeAllElements();
		m_aLevels = null;
	}

	/**
	 * Returns current level content
	 */
	LevelContent	GetCurrent()
	{
		// Null when the list is empty or the index has moved past the end, for example index 3
		// after NextLevel on the last of three levels.
		if (m_aLevels.size() > 0 && m_nCurrentIndex < m_aLevels.size())
			return ((LevelContent)m_aLevels.elementAt(m_nCurrentIndex));
		else
			return null;
	}

	/**
	 * Returns previous level content
	 */
	LevelContent	GetPrevious()
	{
		int nLevel = m_nCurrentIndex - 1;

		// Null at the first level, where index 0 gives -1, or when the current index is past the
		// end.
		if (m_aLevels.size() > 0 && nLevel >= 0 && nLevel < m_aLevels.size())
			return ((LevelContent)m_aLevels.elementAt(nLevel));
		else
			return null;
	}

	/**
	 * Returns next level content
	 */
	LevelContent	GetNext()
	{
		int nLevel = m_nCurrentIndex + 1;

		if (m_aLevels.size() > 0 && nLevel >= 0 && nLevel < m_aLevels.size())
			return ((LevelContent)m_aLevels.elementAt(nLevel));
		else
			return null;
	}

	/**
	 * Returns next level description background
	 */
	String	GetNextLevelBackground()
	{
		int nLevel;
		// The search starts at the current level itself, not at the one after it, and returns the
		// first non-null background; an empty string means none was found.
		for (nLevel = m_nCurrentIndex; nLevel < m_aLevels.size(); ++nLevel)
			if(GetLevel(nLevel).GetDescriptionBackground() != null)
				return GetLevel(nLevel).GetDescriptionBackground();
		return "";
	}

	/**
	 * Returns next level description background picture
	 */
	String	GetNextLevelBackgroundPicture()
	{
		int nLevel;
		// Same search as GetNextLevelBackground, starting at the current level, with an empty
		// string when no level has a picture.
		for (nLevel = m_nCurrentIndex; nLevel < m_aLevels.size(); ++nLevel)
			if(GetLevel(nLevel).GetDescriptionPicture() != null)
				return GetLevel(nLevel).GetDescriptionPicture();
		return "";
	}

	/**
	 * Returns file name of the next level that is not a film
	 */
	String	GetNextMissionFileName()
	{
		int nLevel;
		// Skips levels whose name contains "film" in any letter case and returns the stored name
		// unchanged. Example: with names intro, Film02, mission3 and index 0 the result is
		// mission3. Returns an empty string when no level qualifies, unlike the name and path
		// lookups below, which return null.
		for (nLevel = m_nCurrentIndex + 1; nLevel < m_aLevels.size(); ++nLevel)
		{
			if(GetLevel(nLevel).sLevelName != null)
			{ 
				String sLevelName = GetLevel(nLevel).sLevelName.toLowerCase();
				if (sLevelName.indexOf("film") == -1)
					return GetLevel(nLevel).sLevelName;
			}
		}
		return "";
	}

	/**
	 * Returns next level name
	 */
	String	GetNextLevelName()
	{
		int nLevel;
		// Same film-skipping search as GetNextMissionFileName, but returns the display name from
		// GetLevelName, or null.
		for (nLevel = m_nCurrentIndex + 1; nLevel < m_aLevels.size(); ++nLevel)
		{
			if(GetLevel(nLevel).sLevelName != null)
			{ 
				String sLevelName = GetLevel(nLevel).sLevelName.toLowerCase();
				if (sLevelName.indexOf("film") == -1)
					return GetLevel(nLevel).GetLevelName();
			}
		}
		return null;	
	}

	/**
	 * Returns next level path
	 */
	String	GetNextLevelPath()
	{
		int nLevel;
		// Same search again, returning the map path, or null.
		for (nLevel = m_nCurrentIndex + 1; nLevel < m_aLevels.size(); ++nLevel)
		{
			if(GetLevel(nLevel).sLevelName != null)
			{ 
				String sLevelName = GetLevel(nLevel).sLevelName.toLowerCase();
				if (sLevelName.indexOf("film") == -1)
					return GetLevel(nLevel).GetMapPath();
			}
		}
		return null;
	}

	/**
	 * Returns level position based on name
	 */
	public int	GetLevelPos(String sLevelName)
	{
		// Exact, case-sensitive match. With duplicate names the first index wins; -1 means a null
		// argument or no match.
		if (sLevelName == null)
			return -1;

		for (int i = 0; i < m_aLevels.size(); ++i)
			if (sLevelName.compareTo(((LevelContent)m_aLevels.elementAt(i)).sLevelName) == 0)
				return i;

		return -1;
	}

	/**
	 * Returns level content based on index in levels array
	 * @param nLevel index of searched level
	 */
	LevelContent	GetLevel(int nLevel)
	{
		// Only the upper bound is checked; an index at or past the size gives null.
		if (m_aLevels.size() > 0 && nLevel < m_aLevels.size())
			return ((LevelContent)m_aLevels.elementAt(nLevel));
		else
			return null;
	}

	/**
	 * Removes level from levels array based on index
	 * @param nIndex Index of level to remove
	 */
	void	RemoveLevel(int nIndex)
	{
		// Indexes past the end are ignored. The current index is not shifted, so removing a level
		// before it makes it point at the level that used to follow.
		if (m_aLevels.size() > 0 && nIndex < m_aLevels.size())
			m_aLevels.removeElementAt(nIndex);
	}

	/**
	 * Removes the elements of cListDelete from cListWeapon and returns the remaining strings as an array
	 */
	String[]	MakeArray(Vector cListWeapon, Vector cListDelete)
	{
		// remove all listed elements
		int i;
		// Each entry of cListDelete removes one equal element, the first match, from the caller's
		// cListWeapon itself. Example: a, b, a minus a leaves b, a. An entry with no match is only
		// logged.
		for (i = 0; i < cListDelete.size(); ++i)
			if (cListWeapon.removeElement(cListDelete.elementAt(i)) == false)
			{
				GameObject.CrashLogError("[LevelsManager.MakeArray] No element to delete!\n");
			}

		// all
		String[] tab = new String[cListWeapon.size()];
		// The result is a new array of copies of the remaining strings in vector order; every
		// element must be a String or the cast fails.
		for (i = 0; i < cListWeapon.size(); ++i)
		{
			tab[i] = new String((String)cListWeapon.elementAt(i));
		}

		return tab;
	}

	/**
	 * Replaces the level list with a single level
	 * @param sName level to load
	 */
	LevelContent	SetSingleLevel(String sName)
	{
		// The index goes back to 0 so GetCurrent returns the new single level; with a null name
		// the list stays empty and GetCurrent returns null.
		m_aLevels.removeAllElements();

		Restart();

		if(sName != null)
		{
			LevelContent cLevel = new LevelContent();
			cLevel.sLevelName = new String(sName);
			m_aLevels.addElement(cLevel);
			return cLevel;
		}
		return null;
	}

	/**
	 * Advances level to next
	 */
	void	NextLevel()
	{
		// There is no upper bound; stepping past the last level makes GetCurrent and the
		// object-file lookups return null.
		++m_nCurrentIndex;
	}

	/**
	 * Restarts level index to first level
	 */
	void	Restart()
	{
		m_nCurrentIndex = 0;
	}

	/**
	 * Return name of current level file for loading objects
	 */
	String	GetCurrentLevelLoadObjectFile()
	{
		LevelContent cCurrLevel = GetCurrent();

		// The stored load-file name is turned into a save-state file name by LawmanModuleSingle;
		// the result is null when there is no current level.
		return cCurrLevel == null ? null : LawmanModuleSingle.GetSaveObjectsStateFileName(cCurrLevel.sLoadObjectsFile)	;
	}

	/**
	 * Return name of current level file to save all actors infos
	 */
	String	GetCurrentLevelSaveObjectFile()
	{
		LevelContent cCurrLevel = GetCurrent();

		// Null either when there is no current level or when that level named no save file.
		if (cCurrLevel == null)
			return null;
		else
			return cCurrLevel.sSaveObjectsFile != null ? LawmanModuleSingle.GetSaveObjectsStateFileName(cCurrLevel.sSaveObjectsFile) : null;
	}

	/**
	 * Return name (without directory) of current level file to save all object states
	 */
	String		GetCurrentLevelSaveObjectFileNameNoDir()
	{
		LevelContent cCurrLevel = GetCurrent();

		// Returns the name exactly as written in the config, without the mapping used by
		// GetCurrentLevelSaveObjectFile.
		return cCurrLevel == null ? null : cCurrLevel.sSaveObjectsFile;
	}

	//=================================================================================================
	//=================================================================================================
	//
	// Modifiers
	//

	static	Vector	m_vDiffModifiersVeryEasy	= new Vector();
	static	Vector	m_vDiffModifiersEasy		= new Vector();
	static	Vector	m_vDiffModifiersNormal		= new Vector();
	static	Vector	m_vDiffModifiersHard		= new Vector();
	static	Vector	m_vDiffModifiersVeryHard	= new Vector();

	/**
	 * Maps 0 (VeryEasy) through 4 (VeryHard) to the shared vectors, in the same order
	 * LoadDiffLevelKeywords uses; any other value gives null.
	 */
	static Vector GetDiffModifiers(int nDiff)
	{
		switch (nDiff)
		{
			case 0:
				return m_vDiffModifiersVeryEasy;
			case 1:
				return m_vDiffModifiersEasy;
			case 2:
				return m_vDiffModifiersNormal;
			case 3:
				return m_vDiffModifiersHard;
			case 4:
				return m_vDiffModifiersVeryHard;
			default:
				return null;
		}
	}


	/**
	 * Empties all five shared lists, which lets the next Init read difficulty blocks again; the
	 * LawmanGame multiplier arrays are not reset here.
	 */
	public void	InitDiff()
	{
		m_vDiffModifiersVeryEasy.removeAllElements();
		m_vDiffModifiersEasy.removeAllElements();
		m_vDiffModifiersNormal.removeAllElements();
		m_vDiffModifiersHard.removeAllElements();
		m_vDiffModifiersVeryHard.removeAllElements();
	}

	/**
	 * Rebuilds one difficulty's list from the block's children. The checks are separate ifs, so
	 * each child is tested against every name, and unknown names are ignored. CannonAimingMult,
	 * TakeDamageMult and AIDetectionDelayMult write straight into LawmanGame arrays at nDiff
	 * instead of adding to vList. A block with only those keys leaves vList empty, so a later
	 * block for the same difficulty is still loaded.
	 */
	void LoadDiffSettings(ParseKeyword Key, Vector vList, int nDiff)
	{
		vList.removeAllElements();
		NewAI.ResetModifiers();

		ParseKeyword SubKey = null;
		for (SubKey = Key.GetChild();
			SubKey != null;
			SubKey = SubKey.GetNext())
		{

			if (SubKey.Equals("AccuracyMult"))
				vList.addElement(new AIModAccuracyMult(SubKey.GetFParam(0)));
			if (SubKey.Equals("FiringTimeMult"))
				vList.addElement(new AIModfFiringTimeMult(SubKey.GetFParam(0)));
			if (SubKey.Equals("FireDelayMult"))
				vList.addElement(new AIModFireDelayMult(SubKey.GetFParam(0)));
			if (SubKey.Equals("MinHitRatioMult"))
				vList.addElement(new AIModMinHitRatioMult(SubKey.GetFParam(0)));
			if (SubKey.Equals("MaxHitRatioMult"))
				vList.addElement(new AIModMaxHitRatioMult(SubKey.GetFParam(0)));
			if (SubKey.Equals("CannonAimingMult"))
				LawmanGame.m_aCannonAimingDiffLevelMult[nDiff] = SubKey.GetFParam(0);

			// The four healtex and grenade keys and SpareAmmoProbability read integer parameters;
			// every other key here reads a float.
			if (SubKey.Equals("SingleHealtexProbability"))
				vList.addElement(new AIModSingleHealtexProbability(SubKey.GetIParam(0)));
			if (SubKey.Equals("MaxHealtexesNumber"))
				vList.addElement(new AIModMaxHealtexesNumber(SubKey.GetIParam(0)));

			if (SubKey.Equals("SingleGrenadeProbability"))
				vList.addElement(new AIModSingleGrenadeProbability(SubKey.GetIParam(0)));
			if (SubKey.Equals("MaxGrenadesNumber"))
				vList.addElement(new AIModMaxGrenadesNumber(SubKey.GetIParam(0)));

			if (SubKey.Equals("MinSpareAmmoClips"))
				vList.addElement(new AIModMinSpareAmmoClips(SubKey.GetFParam(0)));
			if (SubKey.Equals("MaxSpareAmmoClips"))
				vList.addElement(new AIModMaxSpareAmmoClips(SubKey.GetFParam(0)));
			if (SubKey.Equals("SpareAmmoProbability"))
				vList.addElement(new AIModSpareAmmoProbability(SubKey.GetIParam(0)));
			// take damage
			if (SubKey.Equals("TakeDamageMult"))
				LawmanGame.m_tTakeDamageDiffLevelMult[nDiff] = SubKey.GetFParam(0);
			if (SubKey.Equals("AIDetectionDelayMult"))
				LawmanGame.m_aAIDetectionDelayDiffLevelMult[nDiff] = SubKey.GetFParam(0);
			if (SubKey.Equals("AIFightnodeSeriesMissingBulletsRate"))
				vList.addElement(new AIModFNSeriesMissingBulletsRate(SubKey.GetFParam(0)));
			if (SubKey.Equals("AIFightnodeShotDevMul"))
				vList.addElement(new AIModFNShotDevMul(SubKey.GetFParam(0)));
			if (SubKey.Equals("AIDuelShotDevMul"))
				vList.addElement(new AIModDuelShotDevMul(SubKey.GetFParam(0)));

		}
	}
}
