/**
 * Edit field that asks its owning control set to validate input when its check state is cleared.
 */
public class MenuNetEdit extends UIEdit {
	
	MenuNetEditControlsSet m_cParentSet=null;
		
	void SetCheck(boolean bCheck){
		if (!m_bActive) return;
		if (m_bChecked && !bCheck){
			if (m_cParentSet!=null) m_cParentSet.OnTypedValue();
		}
		super.SetCheck(bCheck);
	}	
	
	void Enable(boolean bEnabled){
		SetDisabled(!bEnabled);
	}
}
