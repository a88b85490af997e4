/**
 * Button of a UIRadioGroup: checking it unchecks the other buttons of the group and notifies the
 * group (notify 1, selection changed); SetCheckNoNotify changes only the button itself.
 */
public class UIRadioButton extends UIButton
{
	void SetCheck( boolean bCheck )
	{
		super.SetCheck( bCheck );

		// Only checking tells the group.
		if( bCheck && m_cSupervisor instanceof UIRadioGroup )
			( (UIRadioGroup)m_cSupervisor ).OnRadioChecked( this );

		// Sent for unchecking too, and also when the state does not change.
		Notify( this, UIWindow._1_NOTIFY_SELECTION_CHANGED );
	}

	void SetCheckNoNotify( boolean bCheck )
	{
		// Used by the group, so unchecking the others sends no notify and does not call
		// OnRadioChecked again.
		super.SetCheck( bCheck );
	}
}
