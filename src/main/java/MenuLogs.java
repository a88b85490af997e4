/*
 * Builds the display lines for the log list from the active module's logs manager. FillLines wraps
 * each log item's text to the width of the given button. It keeps the item's alpha and colour on
 * every wrapped line and puts an empty line between items.
 */
import java.util.ArrayList;

public class MenuLogs extends MenuBreakGameWithListBase {
	public MenuLogs() {
		m_sFileName = "Data/Menu/scr/Logs.scr";
		m_bShowCursor = true;
	}
	
	public void Show() {
		super.Show();
		
		// The back action is fetched again on every Show, after the base Show.
		m_cActionBack = LawmanGame.GetInputController().GetInputAction(33);
	}
	
	java.util.Vector FillLines(UIButton cTest) {
		java.util.Vector vLines = new java.util.Vector();
		
		LawmanModule cModule = LawmanGame.GetActiveGameModule();
		if(cModule != null && cModule.GetLogsManager() != null) {
			LogsManager cLogsManager = cModule.GetLogsManager();
			
			ArrayList cLogs = cLogsManager.GetLogs();
			// Set only once an item has produced a line, so a separator goes only between items
			// that actually produced lines. Items "A" (2 lines) and "B" (1 line) give A1, A2, "",
			// B1.
			boolean bAddedItems = false;
			for (int i = 0; i < cLogs.size(); i++) {
				LogItem cLogItem = (LogItem)cLogs.get(i);
				if(cLogItem != null && cLogItem.m_sText != null) {
					java.util.Vector vItemLines = cTest.GetTextLines(cLogItem.m_sText, true);
					if(vItemLines != null) {
						if(bAddedItems) {
							SpriteTextInfo cItemLine = new SpriteTextInfo("");
							vLines.add(cItemLine);
						}
						for(int nL = 0; nL < vItemLines.size(); nL++) {
							String sText = (String)vItemLines.get(nL);
							SpriteTextInfo cItemLine = new SpriteTextInfo(sText, cLogItem.m_fAlpha, cLogItem.m_vColor);
							vLines.add(cItemLine);
							bAddedItems = true;
						}
					}
				}
			}
			return vLines;
		}
		// Null means there is no module or no logs manager; a manager without logs gives an empty
		// vector instead.
		return null;
	}
}
