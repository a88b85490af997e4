/*
 * Drives a checkbox-plus-edit control for one setting. AcquireUIControl keeps the control only if
 * it has the right type. It then limits typed characters by field type, sets label and tooltip,
 * and shows the current value. Edits go back through SetValue, and the object write is bounded by
 * min and max strings. A configured disable value is allowed past those bounds and is shown as its
 * disable text.
 */
import java.lang.reflect.Field;

public class GameModeSettingInfoControlEdit extends GameModeSettingInfo
{
	UIOptionsControlCheckEdit m_cUIControl;
	
	String m_sMinValue = null;
	String m_sMaxValue = null;
	String m_sDisableValue = null;
	String m_sDisableText = null;
	String m_sEnabledValue = null;
	
	GameModeSettingInfoControlEdit( Object cObject, Field cField, String sLabel, String sTooltip, 
					String sMinValue, String sMaxValue, String sDisableValue, String sDisableText, String sEnabledValue )
	{
	super(cObject,cField,sLabel,sTooltip);

	m_sMinValue = sMinValue;
	m_sMaxValue = sMaxValue;
	m_sDisableValue = sDisableValue;
	m_sDisableText = sDisableText;
	m_sEnabledValue = sEnabledValue;
	}
	
	void AcquireUIControl( UIOptionsControl cControl )
	{
	// A control of another type leaves m_cUIControl null, and every later UI method then does
	// nothing.
	m_cUIControl = (cControl instanceof UIOptionsControlCheckEdit)?(((UIOptionsControlCheckEdit)cControl)):(null);
	if ( m_cUIControl != null )
		{
		// Allowed characters are reset first, so a control reused from another setting does not
		// keep its old restriction.
		m_cUIControl.GetEditBox().m_sAllowedChars = null;
		// Both boxed and primitive floating point fields match the dot check below.
		if ( m_cField.getType() != String.class )
			if ( m_cField.getType() != Boolean.class )
				{
				// Numeric-only signed input applies to every field type except String and Boolean.
				m_cUIControl.SetNumbersOnlySigned();
				// liczby zmiennoprzecinkowe dopuszczaja kropke
				if ( m_cField.getType() == Float.class || m_cField.getType() == Double.class || m_cField.getType() == float.class || m_cField.getType() == double.class )
					m_cUIControl.GetEditBox().m_sAllowedChars+= ".";
				}
		m_cUIControl.SetDisableEditParams(m_sDisableValue,m_sDisableText,m_sEnabledValue);
		m_cUIControl.SetLabel(m_sLabel);
		m_cUIControl.SetToolTip(m_sTooltip);
		CopyDataFromInfoToUIControl();
		m_cUIControl.SetVisible(true);
		}
	}
	
	void CopyDataFromInfoToUIControl()
	{
	if ( m_cUIControl != null )
		m_cUIControl.SetEditValue(m_sCurrentValue);
	}
	
	void CopyDataFromUIControlToInfo()
	{
	if ( m_cUIControl != null )
		{
		SetValue(m_cUIControl.GetEditValue());
		}
	}

	void SetObjectValue()
	{
	// wartosc wylaczenia jest dopuszczona poza zakresem min/max
	String sExtraAllowValue = ((m_sDisableValue!=null)&&(m_sDisableText!=null))?(m_sDisableValue):(null);
	if ( m_cObject != null )
		if ( m_cField != null )
			GameObject.SetMemberValue(m_cObject,m_cField.getName(),m_sCurrentValue, m_sMinValue, m_sMaxValue, sExtraAllowValue,true);
	}

	UIOptionsControl GetCurrentOptionsControl()
	{
	return m_cUIControl;
	}
	
	/**
	 * Events from the composite control or from its check box and edit children all count as
	 * belonging to this setting.
	 */
	boolean IsUIControlOwner( UIWindow cControl )
	{
	if ( m_cUIControl != null )
		if ( cControl != null )
			{
			if ( m_cUIControl == cControl )
				return true;
			if ( m_cUIControl.m_cCheckBox == cControl )
				return true;
			if ( m_cUIControl.m_cEdit == cControl )
				return true;
			}
	return super.IsUIControlOwner(cControl);
	}
	
	public GameModeSettingValueInfo GetValueInfo()
	{
	// For example, with disable value "-1" and disable text "no limit", a current value of "-1" is
	// reported as "no limit".
	if((m_sDisableValue!=null)&&(m_sDisableText!=null)&&(m_sCurrentValue!=null)&&(m_sCurrentValue.equals(m_sDisableValue)))
		return new GameModeSettingValueInfo(m_sLabel,m_sDisableText);
			
	return super.GetValueInfo();
	}
}
