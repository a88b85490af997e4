/**
 * An options row that holds a key-selection edit element. On init it finds the edit by ID and
 * stretches the label to stop just before it.
 */
public class UIOptionsControlEditSelKey extends UIOptionsControl {

	UIEditSelKey m_cEdit;

	public UIOptionsControlEditSelKey() {           
     
		m_cEdit = null;                  
	}


	public void OnInit() {
		super.OnInit();
		m_cEdit = (UIEditSelKey)GetElem("ID_EDIT");
		
		// The label ends a gap of 3 × screenWidth/800 before the edit's left edge. On an 800-wide
		// screen the gap is 3 units; on a 1600-wide screen it is 6.
		float fLabelWidth = m_cEdit.GetPosVolatile().fX - m_cLabel.GetPosVolatile().fX - 3.0f*UIWindow.GetScreenWidth()/800.0f;
		m_cLabel.GetSize(sm_vrSize);
		sm_vrSize.fX = fLabelWidth;
		m_cLabel.SetRealSize(sm_vrSize);
	}

	private static final Vector sm_vrSize = new Vector();


};
