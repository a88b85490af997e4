/**
 * Picks which save a continue action should resume by comparing the modification times of the
 * restart file, the newest quick save, the newest menu save, the autosave and the last-loaded
 * record, and keeps whichever is latest. GetInfo builds a fresh ContinueModeInfo and fills in its
 * file name and mode. IsValid then tells whether any candidate won, because the name stays null
 * when none did. Quick and menu saves only count when their .dat companion has the restart file's
 * timestamp. With bCheckAllFiles false, only the restart file and the autosave are considered.
 */
class ContinueModeInfo 
{
	public static final int _MODE_UNKNOWN = -1;
	public static final int _MODE_RESTART = 0;	
	public static final int _MODE_AUTOSAVE = 1;
	public static final int _MODE_QUICKSAVE = 2;
	public static final int _MODE_MENUSAVE = 3;
	public static final int _MODE_LASTLOADED = 4;	
	int 	m_nMode = _MODE_UNKNOWN;
	String	m_sFileName = null;
	
	// ===========================================================

	public boolean IsValid()
	{
		// A null name means no candidate rose above Long.MIN_VALUE, so m_nMode is still
		// _MODE_UNKNOWN.
		if(m_sFileName!= null)
			return true;
		else
			return false;
	}

	public String toString()
	{
		return m_sFileName + " mode:"+GameObject.GetFieldNameForIntValue(ContinueModeInfo.class, m_nMode, "_MODE_");
	}
	
	static ContinueModeInfo GetInfo()
	{
		// The no-argument form weighs every candidate, including the quick, menu and last-loaded
		// ones.
		return GetInfo(true);
	}
		
	static ContinueModeInfo GetInfo(boolean bCheckAllFiles)
	{		
		// Long.MIN_VALUE marks a candidate as absent; the strict < tests below can never select a
		// time equal to it.
		long iQuickTime = Long.MIN_VALUE;
		long iAutoTime = Long.MIN_VALUE;
		long iMenuTime = Long.MIN_VALUE;
		long iStartTime = Long.MIN_VALUE;
		long iLastLoadedTime = Long.MIN_VALUE;
		
		String sQuick = null;
		
		FSFile cRestart = new FSFile(SGController.GetRestartFilePath());
		if(cRestart.exists())
		{
			iStartTime = cRestart.lastModified();
		}
		
		// a save only counts if its .dat companion matches the current restart file
		if(bCheckAllFiles)
			sQuick = MenuSaveLoad.GetNewestQuickSave();
		if(sQuick != null)
		{
			FSFile cQuick = new FSFile(sQuick);
			if(cQuick.exists())
			{
				String sRestart = sQuick + ".dat";
				FSFile cQuickRestart = new FSFile(sRestart);
				if(cQuickRestart.exists() && cQuickRestart.lastModified() == cRestart.lastModified())
					iQuickTime = cQuick.lastModified();
			}
		}
		String sNewestMenuSave = null;
		if(bCheckAllFiles)
			sNewestMenuSave = MenuSaveLoad.GetNewestMenuSave();
		if(sNewestMenuSave != null)
		{
			FSFile cMenuSave = new FSFile(sNewestMenuSave);
			if(cMenuSave.exists())
			{
				String sRestart = sNewestMenuSave + ".dat";
				FSFile cMenuRestart = new FSFile(sRestart);
				if(cMenuRestart.exists() && cMenuRestart.lastModified() == cRestart.lastModified())
					iMenuTime = cMenuSave.lastModified();
			}
		}
		
		
		FSFile cAutosaveFile = new FSFile(SGController.GetAutosaveFilePath());
		if(cAutosaveFile.exists())
			iAutoTime = cAutosaveFile.lastModified();

		LastLoadedInfo cLastLoadedInfo = MenuSaveLoad.GetLastLoadedInfo();
		if(cLastLoadedInfo != null)
			iLastLoadedTime = cLastLoadedInfo.iLoadTime;
		
		ContinueModeInfo cRetInfo = new ContinueModeInfo();
		long iMaxTime = Long.MIN_VALUE;
		// Candidates are tried in a fixed order with strict <, so on a tie the earlier one stays:
		// restart and autosave both at time 1000 keeps _MODE_RESTART, because 1000 < 1000 is
		// false.
		if(iMaxTime < iStartTime)
		{
			cRetInfo.m_sFileName = SGController.GetRestartFilePath();
			cRetInfo.m_nMode = _MODE_RESTART;			
			iMaxTime = iStartTime;
		}
		if(iMaxTime < iQuickTime && bCheckAllFiles)
		{
			cRetInfo.m_sFileName = sQuick;
			cRetInfo.m_nMode =  _MODE_QUICKSAVE;			
			iMaxTime = iQuickTime;
		}
		if(iMaxTime < iMenuTime && bCheckAllFiles)
		{
			cRetInfo.m_sFileName = sNewestMenuSave;
			cRetInfo.m_nMode =  _MODE_MENUSAVE;			
			iMaxTime = iMenuTime;
		}
		if(iMaxTime < iAutoTime)
		{
			cRetInfo.m_sFileName = SGController.GetAutosaveFilePath();
			cRetInfo.m_nMode = _MODE_AUTOSAVE;			
			iMaxTime = iAutoTime;
		}
		// cLastLoadedInfo is non-null whenever this test passes, because iLastLoadedTime only
		// leaves Long.MIN_VALUE when the record existed.
		if(iMaxTime < iLastLoadedTime && bCheckAllFiles)
		{			
			cRetInfo.m_sFileName = cLastLoadedInfo.sFileName;
			cRetInfo.m_nMode = _MODE_LASTLOADED ;			
			iMaxTime = iLastLoadedTime;			
		}		
		
		return cRetInfo;
	}

}
