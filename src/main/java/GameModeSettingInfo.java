/*
 * Binds one field of a target object to a settings entry with a label and tooltip. Values are read
 * and written as strings by field name through GameObject helpers. The constructor captures the
 * field's current value as both default and current, and IsValueChanged later compares against
 * that default. SetValue writes to the object and then reads the value back, so the current value
 * reflects what was actually stored. The UI hooks here do nothing and are overridden by the edit
 * and select subclasses.
 */
import java.lang.reflect.Field;

/**
 * 
 * Klasa okreslajaca wlasciwosc jaka mozna ustawic gametype'owi. Wlasciwosc
 * definiowana jest przez obiekt oraz pole, oraz jego deklaracja w czesci "info"
 * odpowiedniej klasy
 * 
 */
public class GameModeSettingInfo
{

	Object m_cObject;
	Field m_cField;

	String m_sLabel;
	String m_sTooltip;

	String m_sCurrentValue;
	String m_sDefaultValue;

	GameModeSettingInfo()
	{
	}

	GameModeSettingInfo( Object cObject, Field cField, String sLabel, String sTooltip )
	{
	m_cObject = cObject;
	m_cField = cField;
	m_sLabel = sLabel;
	m_sTooltip = sTooltip;
	// The default is whatever the field holds when the entry is created. SetDefaultValue restores
	// that value.
	m_sDefaultValue = GetValueFromObject();
	m_sCurrentValue = m_sDefaultValue;
	}
	
	void Clear()
	{
	m_cObject = null;
	m_cField = null;
	}

	String GetFieldName()
	{
	if ( m_cField != null )
		return m_cField.getName();
	return "";
	}
	
	void RefreshValueFromObject()
	{
	SetValue(GetValueFromObject());
	}
	
	void SetValue( String sNewValue )
	{
	m_sCurrentValue = sNewValue;
	SetObjectValue();
	// Reading back after the write keeps m_sCurrentValue equal to the object's real value, even if
	// the setter adjusted or rejected the input.
	m_sCurrentValue = GetValueFromObject();
	CopyDataFromInfoToUIControl();
	}
	
	void SetDefaultValue()
	{
	SetValue(m_sDefaultValue);
	}
	
	void SetObjectValue()
	{
	if ( m_cObject != null )
		if ( m_cField != null )
			GameObject.SetMemberValue(m_cObject,m_cField.getName(),m_sCurrentValue);
	}
	
	String GetValueFromObject()
	{
	if ( m_cObject != null )
		if ( m_cField != null )
			return GameObject.GetMemberValue(m_cObject,m_cField.getName());
	// With no object or field, the value is the empty string, and SetObjectValue then writes
	// nothing.
	return "";
	}
	
	boolean IsValueChanged()
	{
	if(m_sCurrentValue.equals(m_sDefaultValue) == false)
		return true;
	return false;
	}
	
	void AcquireUIControl( UIOptionsControl cControl )
	{
	}
	
	void CopyDataFromInfoToUIControl()
	{
	}
	
	void CopyDataFromUIControlToInfo()
	{
	}
	
	UIOptionsControl GetCurrentOptionsControl()
	{
	return null;
	}
	
	boolean IsUIControlOwner( UIWindow cControl )
	{
	return false;
	}
	
	public String toString()
	{
	return m_cField.getName() + " cur:" + m_sCurrentValue + ", prev:" + m_sDefaultValue;
	}
	
	public GameModeSettingValueInfo GetValueInfo()
	{
	return new GameModeSettingValueInfo(m_sLabel,m_sCurrentValue);
	}
}
