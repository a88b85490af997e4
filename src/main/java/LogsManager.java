/*
 * Gathers dialog lines and hints as LogItem entries for the logs menu and counts how many of each
 * were added. On creation it registers itself with the LawmanModule; without one it logs an error.
 * Save and load write the items as object references followed by both counters, and SGUpdate then
 * rebuilds the menu list.
 */
import java.util.ArrayList;

public class LogsManager extends GameObject implements ISaveGame
{
	ArrayList m_vLogs = new ArrayList();
	static final Vector _HINT_COLOR = NetMessage._COLOR_YELLOW;
	static final Vector _DIALOG_COLOR = NetMessage._COLOR_WHITE;
	
	private int m_nDialogsCnt = 0;
	private int m_nHintsCnt = 0;
	
	public int GetHintsCnt() { return m_nHintsCnt; }
	
	LogsManager()
	{
		bSG = true;
	}
	
	void OnCreate()
	{
		super.OnCreate();
		
		if(GetModule() instanceof LawmanModule)
		{
			((LawmanModule)GetModule()).LogsManagerCreated(this);
		}
		else
		{
			CrashLogError(this + " Cant find LawmanModule");
		}
	}
	

	public void AddDialog(String sTextId)
	{
		// The speaker ID is the text after the last underscore, minus the final character. For
		// example, "&Intro_Sheriff&" gives "Sheriff", which is then looked up as "&Sheriff_Name&".
		// IDs with no underscore are dropped and not counted.
		int nSpeakerIdStart = sTextId.lastIndexOf("_");
		if (nSpeakerIdStart < 0)
			return;
		String sSpeakerId = sTextId.substring(nSpeakerIdStart + 1, sTextId.length() - 1);
		String sSpeaker = Text.Get("&" + sSpeakerId + "_Name&");
		// A lookup result that still starts with '&' is treated as an unresolved name, and the raw
		// speaker ID is shown instead.
		if (sSpeaker.startsWith("&")) sSpeaker = sSpeakerId;
		String sDialog = Text.Get(sTextId);
		
		AddLog(sSpeaker + ": " + sDialog, _DIALOG_COLOR);
		m_nDialogsCnt++;
	}
	
	public void AddHint(String sTextId)
	{
		AddLog(Text.Get(sTextId), _HINT_COLOR);
		m_nHintsCnt++;
	}
	
	void AddLog(String sText)
	{
		AddLog(new LogItem(sText));
	}
	void AddLog(String sText, float fAlpha)
	{
		AddLog(new LogItem(sText, fAlpha));
	}
	void AddLog(String sText, Vector vColor)
	{
		AddLog(new LogItem(sText, vColor));
	}
	void AddLog(String sText, float fAlpha, Vector vColor)
	{
		AddLog(new LogItem(sText, fAlpha, vColor));
	}
	
	void AddLog(LogItem cLog)
	{
		m_vLogs.add(cLog);
	}
	
	ArrayList GetLogs()
	{
		return m_vLogs;
	}
	
	boolean bRefreshMenu = true;
	void FullRefreshMenu()
	{
		// Cancels any scheduled repeat of this method before acting, so queued refreshes collapse
		// into this one; bRefreshMenu can suppress the refresh entirely.
		DisableCallMethod("FullRefreshMenu");
		
		if(!bRefreshMenu) return;
		MenuLogs cMenuLogs = GetMenuLogs();
		if(cMenuLogs!=null)
		{
			cMenuLogs.FullRefreshList();
		}
	}
	
	private MenuLogs GetMenuLogs()
	{
		MenuLogs cMenuLogs = null;
		if(LawmanGame.sm_cMenuModule != null)
		{
			cMenuLogs = (MenuLogs)(LawmanGame.sm_cMenuModule.GetUI(MainMenuModule._UI_LOGS));
		}
		return cMenuLogs;
	}
	
	
	public void SGSaveChunk( FileChunk cFCParent )
	{
		FileChunk.Log( "[LogsManager.SGSaveChunk]\n" );
		FileChunk cFC = GameObject.NewChunk( 0x04A6, cFCParent );
		super.SGSaveChunk( cFC );
		
		cFC.SaveInt(m_vLogs.size());
		for(int i = 0; i < m_vLogs.size(); i++)
		{
			LogItem cLog = (LogItem)m_vLogs.get(i);
			cFC.SaveObjectRef(cLog);
		}
		
		cFC.SaveInt(m_nDialogsCnt);
		cFC.SaveInt(m_nHintsCnt);
		
		cFC.delete();
	}
	
	public void SGLoadChunk( FileChunk cParentFC )
	{
		FileChunk.Log( "[LogsManager.SGLoadChunk]\n" );
		FileChunk cFC = GameObject.LoadChunk( cParentFC );
		if( cFC.GetID() == 0x04A6 )
		{
			// The list is cleared before loading so that saved entries replace the current ones
			// instead of being appended.
			super.SGLoadChunk( cFC );			m_vLogs.clear();
			int nSize = cFC.LoadInt();
			for(int i = 0; i < nSize; i++)
			{
				LogItem cNewLog = (LogItem)cFC.LoadObjectRef();
				m_vLogs.add(cNewLog);
			}
			
			m_nDialogsCnt = cFC.LoadInt();
			m_nHintsCnt = cFC.LoadInt();
		}
		cFC.delete();
	}
	
	public void SGUpdate()
	{
		super.SGUpdate();
		FullRefreshMenu();
	}
}
