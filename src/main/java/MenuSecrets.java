/*
 * Shows found secrets as pages in a 2-by-4 grid of UISecretInfo slots bound to buttons named
 * ID_SECRET_ followed by row and column. Show() writes the found/total progress text and opens
 * page 0. ShowPage gathers eight consecutive secret indexes, replaces unused ones with null while
 * m_bShowOnlyUsedSecrets is set, and hands the list to StartShowSecrets. StartShowSecrets assigns
 * every slot and then reveals the slots one by one through a delayed ShowNextSecret chain.
 * Clicking a slot stores the Secret held in that button's data and opens the single-secret UI,
 * while Back returns to the UI id passed to Show(Object).
 */
import java.util.ArrayList;

public class MenuSecrets extends GameUserInterface 
{
	public MenuSecrets() { m_sFileName = "Data/Menu/scr/Secrets.scr"; m_bShowCursor = true; m_bShowBackgroundFrame = true; }
	
	static final int _SECRET_ROWS = 2;
	static final int _SECRET_COLUMNS = 4;

	/**
	 * Grid in row-major order: slot [r][c] shows list entry r*4+c.
	 */
	UISecretInfo m_aSecrets[] [] = new UISecretInfo [_SECRET_ROWS] [_SECRET_COLUMNS]; 
	UIStatic m_cProgressInfo = null;
	UIButton m_cPrev = null;
	UIButton m_cNext = null;

	boolean m_bShowOnlyUsedSecrets = true;
	
	public void OnInit()
	{
		super.OnInit();
		
		for ( int nRow = 0; nRow < m_aSecrets.length; ++nRow )
			for ( int nColumn = 0; nColumn < m_aSecrets[nRow].length; ++nColumn )
			{
				// Example: row 1, column 2 looks up ID_SECRET_12.
				String sSecret = "ID_SECRET_" + String.valueOf(nRow) + String.valueOf(nColumn);
				
				m_aSecrets[nRow][nColumn] = new UISecretInfo((UIButton)GetElem(sSecret));
			}
		
		m_cProgressInfo = (UIStatic)GetElem("ID_PROGRESS_INFO");
		m_cPrev = (UIButton)GetElem("ID_PREV");
		m_cNext = (UIButton)GetElem("ID_NEXT");
	}

	/**
	 * UI id to return to on Back, taken from an Integer passed to Show(Object). It stays -1 if no
	 * Integer was given.
	 */
	int m_nCaller = -1;
	
	public void Show(Object cData)
	{
		if ( cData instanceof Integer ) m_nCaller = (Integer) cData;
		
		super.Show(cData);
	}

	public void Show()
	{
		super.Show();
		
		ShowProgressInfo();
		
		ShowPage(0);
	}
	
	void ShowProgressInfo()
	{
		if ( m_cProgressInfo != null )
		{
			int nUsed = LawmanGame.GetInstance().GetSecretsManager().GetUsedSecretsCnt();
			int nAll = LawmanGame.GetInstance().GetSecretsManager().GetSecretsCnt();
			
			String sText = Text.Get("&FoundCards&") + " " + Tools.MixString(Text.Get("&XofY&"), nUsed, nAll);
			
			m_cProgressInfo.SetText(sText);
		}
	}
	
	void ShowPage(int nPage)
	{
		m_nPage = nPage;
		
		int nPageCapacity = _SECRET_ROWS * _SECRET_COLUMNS;
		
		// Example: page 1 covers indexes 8 to 15.
		int nFirst = nPageCapacity * nPage;
		int nLast = nFirst + nPageCapacity - 1;
		
		//collect secrets to show
		ArrayList vSecrets = new ArrayList();
		
		for ( int i = 0; i < nPageCapacity; ++ i )
		{
			int nSecret = nFirst + i;
			
			Secret cSecret = LawmanGame.GetInstance().GetSecretsManager().GetSecret(nSecret);
			
			// Indexes past the end are dropped, but unused secrets stay as null entries. Found
			// cards therefore keep their grid positions, and the list is shorter only on the last
			// page.
			if ( cSecret != null )
			{
				if ( m_bShowOnlyUsedSecrets && !cSecret.IsUsed() )
					cSecret = null;
				
				vSecrets.add(cSecret);
			}
		}
		
		//show collected
		StartShowSecrets(vSecrets);
		
		//buttons
		if ( m_cPrev != null )
			m_cPrev.SetDisabled(nPage <= 0);
		if ( m_cNext != null )
		{
			boolean bDisabled;
			
			// With the filter on, Next depends on whether the first secret of the following page
			// is used. With it off, it depends on whether that page has any secret. Example: with
			// 10 secrets, page 0 ends at 7, below 9, so Next stays enabled, while page 1 ends at
			// 15 and disables it.
			if ( m_bShowOnlyUsedSecrets )
			{
				Secret cSecret = LawmanGame.GetInstance().GetSecretsManager().GetSecret(nLast + 1);
				bDisabled = cSecret == null || !cSecret.IsUsed();
			}
			else
			{
				int nLastSecret = LawmanGame.GetInstance().GetSecretsManager().GetSecretsCnt() - 1;
				
				bDisabled = nLast >= nLastSecret; 
			}
			
			m_cNext.SetDisabled(bDisabled);
		}
	}

	int m_nPage = -1;
	
	ArrayList m_vSecrets = new ArrayList ();
	
	void StartShowSecrets(ArrayList vSecrets)
	{
		m_vSecrets = vSecrets;
		
		for ( int nRow = 0; nRow < m_aSecrets.length; ++ nRow )
			for ( int nColumn = 0; nColumn < m_aSecrets[nRow].length; ++ nColumn )
				if ( m_aSecrets[nRow] [nColumn] != null )
				{
					// Uses the same row-major order as the list built in ShowPage. Slots beyond
					// the list's end get null.
					int nSecret = nRow * m_aSecrets[nRow].length + nColumn; 
					Secret cSecret = nSecret < m_vSecrets.size() ? (Secret)m_vSecrets.get(nSecret) : null;
					
					m_aSecrets[nRow] [nColumn].SetSecret(cSecret, false);
				}
		
		// Resets the reveal counter so the timed chain starts from the top-left slot.
		m_nNextSecretToShow = 0;
		CallMethodIn("ShowNextSecret", _SHOW_SECRET_DELAY);
	}
	
	int m_nNextSecretToShow = -1;

	static final float _SHOW_SECRET_DELAY = 0.1f;
	
	//shows secrets one by one with a delay
	void ShowNextSecret()
	{
		// Disables the pending ShowNextSecret call before at most one follow-up is scheduled at
		// the end.
		DisableCallMethod("ShowNextSecret");
		
		// Example: counter 5 gives row 1, column 1. The column is always below 4, so only the row
		// check can stop the chain.
		int nColumn = m_nNextSecretToShow % _SECRET_COLUMNS;
		int nRow = m_nNextSecretToShow / _SECRET_COLUMNS;
		
		if ( nRow >= _SECRET_ROWS || nColumn >= _SECRET_COLUMNS )
			return;
		
		m_aSecrets[nRow] [nColumn].SetVisible(true);
		
		m_nNextSecretToShow ++;
		
		nColumn = m_nNextSecretToShow % _SECRET_COLUMNS;
		nRow = m_nNextSecretToShow / _SECRET_COLUMNS;

		// Once the counter reaches 8 (row 2), no further call is scheduled, so all eight slots are
		// revealed, each _SHOW_SECRET_DELAY apart.
		if ( nRow >= _SECRET_ROWS || nColumn >= _SECRET_COLUMNS )
			return;
		
		CallMethodIn("ShowNextSecret", _SHOW_SECRET_DELAY);
	}
	
	void OnUICommand(UIWindow cSender, int nCommand)
	{
		super.OnUICommand(cSender, nCommand);
			
		if ( nCommand == 0 /* Go */)
		{
			if ( cSender.m_sId.equals("ID_NEXT") )
			{
				CallOnFrameEnd("OnNext");
			}
			else if ( cSender.m_sId.equals("ID_PREV") )
			{
				CallOnFrameEnd("OnPrev");
			}
			else if ( cSender.m_sId.equals("ID_BACK") )
			{
				CallOnFrameEnd("OnBack");
			}
			else if ( cSender.m_sId.startsWith("ID_SECRET_") && cSender instanceof UIButton )
			{
				// The button's data is cast to Secret. OnSelectedSecret opens nothing if it is
				// null.
				m_cSecret = (Secret) ((UIButton)cSender).GetData();
				
				CallOnFrameEnd("OnSelectedSecret");
			}
		}
	}
	
	Secret m_cSecret = null;
	
	void OnSelectedSecret()
	{
		if ( m_cSecret != null )
			LawmanGame.sm_cMenuModule.ShowUI(MainMenuModule._UI_SECRET, m_cSecret);
	}
	
	void OnKeyEscape()
	{
		OnBack();
	}
	
	void OnBack()
	{
		LawmanGame.sm_cMenuModule.ShowUI(m_nCaller);
	}
	
	void OnNext()
	{
		// There is no range check here. Reaching the ends relies on the disabled states that
		// ShowPage sets on Prev and Next.
		ShowPage(m_nPage + 1);
	}

	void OnPrev()
	{
		ShowPage(m_nPage - 1);
	}
}
