/**
 * Keeps scanned server entries in a list without address duplicates, together with the selected
 * index, the first visible row and the time of the last refresh, and stores them as a keyword
 * script in the profile directory. Acquire must supply the callback before Load or Save. The
 * callback gives the directory, and Load also uses it to create new entries. Load clears the list,
 * parses RefreshTime, NetServerInfo and Selected keys back into this state, and writes a new file
 * when none exists. Save writes the same keys through ScriptWriter.
 */
public class ScannedServerInfoList extends ObjectList
{
    private String      m_sFileName             = "";
    private boolean     m_bServersValid         = false;
    /**
     * Milliseconds since the epoch of the last refresh; zero means never refreshed, which is what
     * IsValid tests and what Clear restores.
     */
    private long        m_iLastRefreshTime      = 0;
    /**
     * Index into the list, or -1 for no selection; Load sets it straight from the file, so the
     * getters range-check it against GetSize.
     */
    int                 m_nSelectedServer       = -1;
    int                 m_nFirstVisible         = 0;
    IServersScannerCallback m_cScannerCallback  = null;
    ScriptWriter        m_cScriptWriter         = new ScriptWriter();

    boolean IsValid()
    {
        if (m_iLastRefreshTime != 0) return true;
        return false;
    }

    void UpdateLastRefreshTime()
    {
        m_iLastRefreshTime = System.currentTimeMillis();
    }

    ScannedServerInfoList(String sFileName)
    {
        m_sFileName = sFileName;
    }

    public void Acquire(IServersScannerCallback cScannerCallback)
    {
        m_cScannerCallback = cScannerCallback;
    }

    void Clear()
    {
        super.Clear();
        m_iLastRefreshTime = 0;
        m_nSelectedServer = -1;
        m_nFirstVisible = 0;
    }

    void Add(INetServerInfo cServerInfo)
    {
        // An entry is skipped when another with an equal address is already held or when its host
        // address fails the IP check, so only the first entry for an address is kept.
        if (IsOnList(cServerInfo.GetAddress()) == false && NetTools.CheckIfIsIPCorrect(cServerInfo.GetHostAddr()))
        {
            super.Add(cServerInfo);
        }
    }

    /**
     * The first visible row is stored even when the server is not found; the selection becomes the
     * index of the first entry with a matching address, or stays -1 for null or no match.
     */
    void SetSelectedServer(INetServerInfo cSelectedServerInfo, int nFirstVisible)
    {
        m_nSelectedServer = -1;
        m_nFirstVisible = nFirstVisible;
        if (cSelectedServerInfo != null)
        {
            for (int i = 0; i < GetSize(); i++)
            {
                INetServerInfo cServerInfo = (INetServerInfo) GetObjectAt(i);
                if (cServerInfo.AddressEquals(cSelectedServerInfo))
                {
                    m_nSelectedServer = i;
                    break;
                }
            }
        }
    }

    INetServerInfo GetSelectedServer()
    {
        if (m_nSelectedServer > -1 && m_nSelectedServer < GetSize())
        {
            return (INetServerInfo) GetObjectAt(m_nSelectedServer);
        }
        else return null;
    }
    
    /**
     * Falls back to 0 rather than -1, so callers cannot tell no selection from the first row;
     * GetSelectedServer returns null in that case instead.
     */
    int GetSelectedIndex()
    {
        if (m_nSelectedServer > -1 && m_nSelectedServer < GetSize())
        {
            return m_nSelectedServer;
        }
        else return 0;
    }

    int GetFirstVisible()
    {
        return m_nFirstVisible;
    }

    void UpdateServer(INetServerInfo cNewServerInfo)
    {
        for (int i = 0; i < GetSize(); i++)
        {
            INetServerInfo cServerInfo = (INetServerInfo) GetObjectAt(i);
            if (cServerInfo.AddressEquals(cNewServerInfo))
            {
                cServerInfo.Update(cNewServerInfo);
                break;
            }
        }
    }

    void RemoveServer(INetServerInfo cServerInfoToRemove)
    {
        for (int i = 0; i < GetSize(); i++)
        {
            INetServerInfo cServerInfo = (INetServerInfo) GetObjectAt(i);
            if (cServerInfo.AddressEquals(cServerInfoToRemove))
            {
                // Only the first match is removed and the loop stops, so indices shifted by Remove
                // are never revisited; m_nSelectedServer is left as it was.
                Remove(cServerInfo);
                break;
            }
        }
    }

    INetServerInfo GetServerInfoAt(int nIndex)
    {
        Object cObj = GetObjectAt(nIndex);
        return (cObj instanceof INetServerInfo) ? (INetServerInfo) cObj : null;
    }

    private boolean IsOnList(NetAddress cAddress)
    {
        for (int i = 0; i < GetSize(); i++)
        {
            INetServerInfo cServerInfo = (INetServerInfo) GetObjectAt(i);
            if (cServerInfo.AddressEquals(cAddress)) return true;
        }
        return false;
    }

    /**
     * Writes three keyword signature lines, a blank line, then the values, e.g. RefreshTime("0"),
     * one NetServerInfo(...) per entry and Selected(-1,0) for an unselected list; the
     * NetServerInfo signature comes from the first entry, so it is omitted for an empty list.
     */
    void Save()
    {
        m_cScriptWriter.Open(GetPathFileName());
        m_cScriptWriter.Write("!RefreshTime(s)");
        if (GetSize() > 0)
        {
            INetServerInfo cServer = (INetServerInfo) GetObjectAt(0);
            m_cScriptWriter.Write("!NetServerInfo(" + cServer.GetParseKeywordsDefString() + ")");
        }
        m_cScriptWriter.Write("!Selected(i,i)");
        m_cScriptWriter.NewLine();
        
        String sRefreshTime = Long.toString(m_iLastRefreshTime);
        m_cScriptWriter.Write("RefreshTime(\"" + sRefreshTime + "\")");
        for (int i = 0; i < GetSize(); i++)
        {
            INetServerInfo cServer = (INetServerInfo) GetObjectAt(i);
            String sServer = "NetServerInfo(" + cServer.GetParseKeywordsString() + ")";
            m_cScriptWriter.Write(sServer);
        }
        m_cScriptWriter.Write("Selected("+m_nSelectedServer+","+m_nFirstVisible+")");
        m_cScriptWriter.NewLine();
        m_cScriptWriter.Close();
    }

    void Load()
    {
        // Clearing first zeroes the refresh time, so when the file is missing Save writes an empty
        // list with RefreshTime("0").
        Clear();
        String sFile = GetPathFileName();
        FSFile cFile = new FSFile(sFile);
        if (cFile.exists())
        {
            ParseKeyword cRoot = GameObject.ParseFile(sFile);
            if (cRoot != null)
            {
                for (ParseKeyword cKey = cRoot; cKey != null; cKey = cKey.GetNext())
                {
                    // Save writes RefreshTime before any server, so m_bServersValid is set before
                    // the NetServerInfo entries below are parsed with it.
                    if (cKey.Equals("RefreshTime"))
                    {
                        String sRefreshTime = cKey.GetSParam(0);
                        m_iLastRefreshTime = Long.parseLong(sRefreshTime);
                        CheckServersValid();
                    }

                    if (cKey.Equals("NetServerInfo"))
                    {
                        // New entries are created through the callback set by Acquire, and each
                        // one goes through Add, so duplicates and bad addresses from the file are
                        // dropped.
                        INetServerInfo cServerInfo = m_cScannerCallback.FreeMsgrClientCallback_CreateNewServerInfo();
                        cServerInfo.ParseParams(cKey, m_bServersValid);
                        cServerInfo.SetInternet(true);
                        Add(cServerInfo);
                    }
                    if (cKey.Equals("Selected"))
                    {
                        m_nSelectedServer = cKey.GetIParam(0);
                        m_nFirstVisible = cKey.GetIParam(1);
                    }
                }
                cRoot.delete();
            }
            else GameObject.CrashLogInfo("Error while read/parse " + sFile + " file !\n");
        }
        else Save();
    }

    void CheckServersValid()
    {
        m_bServersValid = CheckServersValid(m_iLastRefreshTime);
        //
        // force valid flag
        //
        m_bServersValid = true;
    }

    static boolean CheckServersValid(long iLastRefreshTime)
    {
        //
        // 30 min
        //
        long nTimeDelta = System.currentTimeMillis() - iLastRefreshTime;
        int nHours = 0;
        int nMinutes = 30;
        int nSeconds = 0;
        // 0 h, 30 min, 0 s gives 1000*(0+60*(30+60*0)) = 1,800,000 ms; a refresh 29 minutes ago
        // counts as valid, one 31 minutes ago does not.
        final int nMinTime = 1000*(nSeconds+60*(nMinutes+60*nHours));
        if (nTimeDelta < nMinTime)
        {
            return true;
        }
        return false;
    }

    String GetPathFileName()
    {
        // Without a callback, this logs the error, dumps the current stack and falls back to a
        // path under data/.
        if (m_cScannerCallback != null) return m_cScannerCallback.SrvScnCallback_GetCurrentProfileDir() + m_sFileName;
        else GameObject.CrashLogError(" m_cScannerCallback == null \n"); Thread.dumpStack();
        return "data/" + m_sFileName;
    }
} // class ScannedServerInfoList
