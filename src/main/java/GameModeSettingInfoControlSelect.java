/*
 * Presents one setting as a choice list in which each option label maps to a stored value string.
 * On/off labels for "true"/"false" are used unless the constructor gets non-empty arrays.
 * AcquireUIControl fills the control with label/value pairs and selects the current value. A user
 * pick is stored through SetValue, and GetValueInfo maps the stored value back to its label.
 */
import java.lang.reflect.Field;

public class GameModeSettingInfoControlSelect extends GameModeSettingInfo
{
	UIOptionsControlSelect m_cUIControl;

	String[] m_aOptions = {"&OptionOn&","&OptionOff&"};
	String[] m_aValues = {"true","false"};

	GameModeSettingInfoControlSelect( Object cObject, Field cField, String sLabel, String sTooltip, String[] aOptions, String[] aValues)
	{
	super(cObject,cField,sLabel,sTooltip);
	// A null or empty array keeps the default, and each array is replaced on its own.
	if ( aOptions != null )
		if ( aOptions.length > 0 )
			m_aOptions = aOptions;
	if ( aValues != null )
		if ( aValues.length > 0 )
			m_aValues = aValues;
	}

	
	void AcquireUIControl( UIOptionsControl cControl )
	{
	m_cUIControl = (cControl instanceof UIOptionsControlSelect)?(((UIOptionsControlSelect)cControl)):(null);
	if ( m_cUIControl != null )
		{
		m_cUIControl.Clear();
		// Only indices present in both arrays become options, so extra labels or values are
		// ignored.
		for ( int i=0;i<m_aOptions.length;i++ )
			if ( i < m_aValues.length )
				m_cUIControl.AddOption(m_aOptions[i],m_aValues[i]);
		CopyDataFromInfoToUIControl();
		m_cUIControl.SetVisible(true);
		}
	}
	
	void CopyDataFromInfoToUIControl()
	{
	if ( m_cUIControl != null )
		{
		m_cUIControl.SetLabel(m_sLabel);
		m_cUIControl.SetToolTip(m_sTooltip);
			m_cUIControl.SetSelectionByStringData(m_sCurrentValue);
		}
	}
	
	void CopyDataFromUIControlToInfo()
	{
	if ( m_cUIControl != null )
		{
		// The stored value is the selected option's value string, not its label.
		String sValue = m_cUIControl.GetSelected().stringValue();
		SetValue(sValue);
		}
	}

	UIOptionsControl GetCurrentOptionsControl()
	{
	return m_cUIControl;
	}
	
	public GameModeSettingValueInfo GetValueInfo()
	{
	if ((m_aValues!=null)&&(m_aOptions!=null))
		{
		// The first value equal to the current one supplies the label. With no match, the base
		// class reports the raw value.
		for ( int i=0;i<m_aValues.length;i++ )
			if ( i < m_aOptions.length )
				{
				if ((m_aValues[i]!=null)&&(m_aValues[i].equals(m_sCurrentValue)))
					{
					if (m_aOptions[i]!=null)
						return new GameModeSettingValueInfo(m_sLabel,m_aOptions[i]);
					}
				}
		}

	return super.GetValueInfo();
	}
}
