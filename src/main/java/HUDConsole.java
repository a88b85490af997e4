/*
 * Shows short text rows on the HUD and removes each row again after a delay. OnInit collects the
 * numbered console text fields, hides and blanks them, and sets up m_aTexts as the text buffer
 * behind them. AddText writes into the next free row or, when all rows are taken, shifts the rows
 * up and puts the new text last; it then asks CallMethodIn to run HideFirstRow with
 * m_nHideTxtTime. m_nActualPos counts the filled rows, and UpdateTexts copies m_aTexts into the
 * fields and shows the filled ones.
 */
import java.util.Vector;

//////////////////////////////////////////////////////////////////////////////

public class HUDConsole extends HUDComponent
{
	public 	void 	OnCreate()					{ super.OnCreate(); ActivateOnModule(); }

	private 	int				m_nTextsNum	= 0;
	private	String[] 		m_aTexts	= null;
	/**
	 * Number of filled rows, from 0 up to m_nTextsNum. It is also the index where AddText writes
	 * the next text while the buffer is not full.
	 */
	private 	int				m_nActualPos = 0; // actual end position in texts list
	private 	UIStatic[] 		m_aTextFields = null;
	private	int				m_nHideTxtTime = 6;
	
	//--------------------------------------------------------------------------
	public void OnInit()
	{
		super.OnInit();
		
		// find elements
		UIStatic cTextField = null;
		Vector vTextFields = new Vector();
		
		// The loop probes ID_CONSOLE_TEXT_0, _1, and so on, and stops at the first id that GetElem
		// does not find.
		for( int i= 0; ; i++ )
		{
			cTextField = (UIStatic)GetElem( ("ID_CONSOLE_TEXT_") + i );
			if ( cTextField != null )
			{
				vTextFields.addElement( cTextField );
				cTextField.SetText("");
				cTextField.Hide();
			}
			else
			{
				break;
			}
		}
		
		m_nTextsNum = vTextFields.size();
		// only a single console row is used
		m_nTextsNum = 1;
		// Only the first m_nTextsNum entries of m_aTextFields are filled, and SetTexts reads no
		// further than that.
		m_aTexts = new String[ m_nTextsNum ];
		
		m_aTextFields = new UIStatic[ vTextFields.size() ];
		int j=0;
		
		for(j=0; j<m_nTextsNum; j++)
		{
			m_aTextFields[j] = (UIStatic)vTextFields.elementAt(j);
		}
		
        for(j=0; j<m_nTextsNum; j++)
        {
            m_aTexts[j]= " ";
        }
	}
	
	//--------------------------------------------------------------------------
	private void UpdateTexts()
	{
        SetTexts();
        // Rows from m_nActualPos onward are not hidden here.
        for(int i=0; i<m_nActualPos; i++)
        {
            m_aTextFields[i].Show();
        }
	}
	
	//--------------------------------------------------------------------------
	private void SetTexts()
	{
		for( int i = 0; i < m_nTextsNum; i++ )
		{
			m_aTextFields[i].SetText( m_aTexts[i] );
		}
	}
	
	//--------------------------------------------------------------------------
	public void AddText( String txt )
	{
        if( IsVisible() )
        {
            // With one row the shift loop does nothing, so the new text just replaces the old one:
            // the buffer holds "a" at position 1, AddText("b") gives temp[0] = "b", and
            // m_nActualPos stays at 1.
            if( m_nActualPos >= m_nTextsNum )
            {
                String[] temp= new String[m_nTextsNum];
                int i=0;
                for(; i<m_nTextsNum-1; i++)
                {
                    temp[i]=m_aTexts[i+1];
                }
                temp[i] = new String( txt );
                m_aTexts= null;
                m_aTexts= new String[m_nTextsNum];
                for( i=0; i<m_nTextsNum; i++)
                {
                    m_aTexts[i]=temp[i];
                }
                temp = null;
            }
            else
            {
                m_aTexts[m_nActualPos] = new String( txt );
                m_nActualPos++;
            }
            UpdateTexts();
        }
        // This runs even when the console is hidden. HideFirstRow and BlinkText are called by
        // their names as strings, so renaming them breaks these calls.
        CallMethodIn( "HideFirstRow",m_nHideTxtTime );
	}
	
	//--------------------------------------------------------------------------
	private void HideFirstRow()
	{
		// When m_nActualPos is 0 the loop does not run and i stays 0, so row 0 is blanked and the
		// count stays at 0.
		int i=0;
        for(i=0; i<m_nActualPos-1; i++)
        {
            m_aTexts[i]=m_aTexts[i+1];
        }
		m_aTexts[i]= "";
		if( m_nActualPos > 0 ) m_nActualPos--;
		UpdateTexts();
	}
	
	//--------------------------------------------------------------------------
	public void Clear()
	{
        for(int i=0; i<m_nTextsNum; i++)
        {
            m_aTexts[i]= "";
        }
        UpdateTexts();
        // The count is reset only after UpdateTexts, so the rows that were filled are shown once
        // more, now with empty text.
        m_nActualPos = 0;
	}
	
	public void OnSGUpdate()
	{
		super.OnSGUpdate();
		Clear();
	}
}

//////////////////////////////////////////////////////////////////////////////
