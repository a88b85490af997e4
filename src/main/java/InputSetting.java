//-----------------------------------------------------------------------------
// установка на некоторое функциональное действие
// может быть цифровой или аналоговой
//-----------------------------------------------------------------------------
abstract class InputSetting
{
	int m_iDevice = InputAction._INPUT_DEVICE_UNDEF;	// номер устройства
	boolean m_bAnalog = true;		// цифровая или аналоговая установка?
	boolean m_bPOV = false;
	/**
	 * Starts at -1 and is set by every constructor. It is saved and loaded, but equals does not
	 * compare it.
	 */
	int m_iTargetType = -1;

	InputSetting( int iDevice, boolean bAnalog, int nTargetType )
	{
		m_iDevice = iDevice;
		m_bAnalog = bAnalog;
		m_iTargetType = nTargetType;
	}

	InputSetting( int iDevice, boolean bAnalog, boolean bPOV, int nTargetType )
	{
		m_iDevice = iDevice;
		m_bAnalog = bAnalog;
		m_bPOV = bPOV;
		m_iTargetType = nTargetType;
	}

	/**
	 * Copy constructor. Subclasses call it first and then copy their own fields.
	 */
	InputSetting( InputSetting cSrc )
	{
		m_iDevice = cSrc.m_iDevice;
		m_bAnalog = cSrc.m_bAnalog;
		m_bPOV = cSrc.m_bPOV;
		m_iTargetType = cSrc.m_iTargetType;
	}

	////////////////////////////////////////////////////

	// получить строку с именем - для дисплея
	String GetName( )
	{
		return "";
	}

	// получить короткую строку с информацией об установке
	public abstract String GetInfo( );

	// загрузить информацию об установке из строки
	public abstract void LoadInfo( ParseKeyword cKey );

	// установка аналоговая или цифровая?
	boolean IsAnalog( )
	{
		return m_bAnalog;
	}

	boolean IsPOV( )
	{
		return m_bPOV;
	}

	// сохранить установку в общий файл в блоке
	public void SaveChunk( FileChunk cInputSettingsChunk )
	{
		cInputSettingsChunk.SaveInt( m_iDevice );
		cInputSettingsChunk.SaveBool( m_bAnalog );
		cInputSettingsChunk.SaveBool( m_bPOV );
		cInputSettingsChunk.SaveInt( m_iTargetType );
	}

	// загрузить установку из блока общего файла
	public void LoadChunk( FileChunk cInputSettingsChunk )
	{
		m_iDevice = cInputSettingsChunk.LoadInt( );
		m_bAnalog = cInputSettingsChunk.LoadBool( );
		m_bPOV = cInputSettingsChunk.LoadBool( );
		m_iTargetType = cInputSettingsChunk.LoadInt( );
	}

	/**
	 * Two settings match on device, analog flag and POV flag. Subclasses add their own fields on
	 * top of this check.
	 */
	public boolean equals( Object cSetting )
	{
		if( ( cSetting == null ) ||
			( !( cSetting instanceof InputSetting ) ) )
		{
			return false;
		}

		if( ( m_iDevice == ( ( InputSetting )cSetting ).m_iDevice ) &&
			( m_bAnalog == ( ( InputSetting )cSetting ).m_bAnalog ) &&
			( m_bPOV == ( ( InputSetting )cSetting ).m_bPOV ) )
			return true;
		else
			return false;
	}

	boolean IsKeyboard( )
	{
		if( m_iDevice == InputAction._INPUT_DEVICE_KEYBOARD )
			return true;
		else
			return false;
	}
}

//-----------------------------------------------------------------------------
// end of InputSetting.java
//-----------------------------------------------------------------------------
