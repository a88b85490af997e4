/**
 * Modal window that gives out layout positions for edit-control rows, top to bottom, wrapping into
 * further columns when a column fills. SetControlSize derives the start and stop positions and the
 * column spacing from the screen size. NextElement, NewSet and NewColumn then move a running
 * position, and VerifyPos wraps it once it passes the stop line. Control sets read the window's
 * edit mode when they initialise.
 */
public class MenuNetEditWindow extends MenuNetModalWindow{
	
	private boolean m_bEditMode=true;
	
	void SetEditMode(boolean bMode){
		m_bEditMode=bMode;
	}
	
	boolean GetEditMode(){
		return m_bEditMode;
	}	
	
	private final Vector m_vStartPos=new Vector(100.0f,120.f,0.f);
	
	void SetStartPos(Vector vPos){
		m_vStartPos.Set(vPos);
	}
	
	private final Vector m_vStopPos=new Vector(512.0f,398.f,0.f);
	
	void SetStopPos(Vector vPos){
		m_vStopPos.Set(vPos);
	}
	
	private final Vector m_vControlSize=new Vector(0.f,0.f,0.f);
	
	private int m_nOffsetY=6;
	private int m_nOffsetX=320;
	private int m_nCurrentElement=0;
	
	int GetCurrentElement(){
		return m_nCurrentElement;
	}
	
	/**
	 * Starts at the default start position; SetControlSize resets it.
	 */
	private final Vector m_vCurrentPos=new Vector(m_vStartPos);
	
	boolean GetCurrentSetPos(Vector vResult){
		if (vResult==null) return false;
		// Returns false for a null target and otherwise the result of SetIfNotNull.
		return vResult.SetIfNotNull(m_vCurrentPos);
	}
	
	void SetControlSize(Vector vSize){
		SetStartPos(Vector.GiveTemp(GameObject.GetScreenWidth()*0.1085f, GameObject.GetScreenHeight()*0.22333333f,0.f));
		SetStopPos(Vector.GiveTemp(GameObject.GetScreenWidth()*0.84f, GameObject.GetScreenHeight()*0.8033f,0.f));	
		m_vCurrentPos.Set(m_vStartPos);
		m_vControlSize.Set(vSize);
		// Splits 78% of the screen width into two columns with three equal gaps. With width 1024
		// and a control width of 200: (798.72 - 400) / 3 = 132.9, so the column offset is 332 and
		// the first column starts at x = 132.9.
		float fFreeSpace=(GameObject.GetScreenWidth()*0.78f-2.f*m_vControlSize.fX)/3.f;
		m_nOffsetX=(int)(m_vControlSize.fX+fFreeSpace);
		m_vStartPos.fX=fFreeSpace;
		m_vCurrentPos.fX=m_vStartPos.fX;
	}
	
	boolean m_bNewColumn=false;
	
	void NextElement(){
		m_nCurrentElement++;
		m_vCurrentPos.fY+=m_nOffsetY;
		m_vCurrentPos.fY+=m_vControlSize.fY;
		m_bNewColumn=false;
		VerifyPos();
	}
	
	/**
	 * Does nothing right after a wrap, so calling it twice does not skip a column.
	 */
	void NewColumn(){
		if (!m_bNewColumn){
			// Push past the stop position so VerifyPos wraps to the next column
			m_vCurrentPos.fY+=m_vStopPos.fY;
			VerifyPos();
		}
	}
	
	void NewSet(){
		// A new set skips one extra row's height and gap compared with NextElement, and does not
		// count as an element.
		m_vCurrentPos.fY+=2.0*m_nOffsetY;
		m_vCurrentPos.fY+=2.0*m_vControlSize.fY;
		m_bNewColumn=false;
		VerifyPos();
	}
	
	void VerifyPos(){
		if (m_vCurrentPos.fY>m_vStopPos.fY){
			float fX=m_vCurrentPos.fX;
			m_vCurrentPos.Set(m_vStartPos);
			m_vCurrentPos.fX=fX+m_nOffsetX;
			m_bNewColumn=true;
			// If the next column would pass the stop x, the position returns to the first column,
			// shifted down by half the row gap (6 / 2 = 3 with integer division).
			if (m_vCurrentPos.fX>m_vStopPos.fX){
				LogD(" Brak miejsca na nastepna kontrolke!\n");
				m_vCurrentPos.Set(m_vStartPos);
				m_vCurrentPos.fY+=(m_nOffsetY/2);
			}
		}
	}
	
	void OnCheckButtonPushed(MenuNetEditControlsSet cControls){
	}
	
	void OnTypedValue(MenuNetEditControlsSet cControls){
	}
	
}
