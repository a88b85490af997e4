/**
 * Button that reports each check change to its parent control set while active, and maps Enable
 * onto SetDisabled.
 */
public class MenuNetCheckButton extends UIButton {

	MenuNetEditControlsSet m_cParentSet = null;

	//.................................................................................................................................................
	void SetCheck(boolean bChecked)
	{
		super.SetCheck(bChecked);

		// An inactive button still changes its check state but does not notify the parent.
		if (! m_bActive) return;

		m_cParentSet.OnCheckButtonPushed(bChecked);
	}

	//.................................................................................................................................................
	void Enable(boolean bEnabled)
	{
		SetDisabled(! bEnabled);
	}
}
