//-----------------------------------------------------------------------------
// Установка на цифровое действие
//-----------------------------------------------------------------------------
class InputSettingDigital extends InputSetting
{
	int m_iButtonID = -1;			// номер клавиши / кнопки

	InputSettingDigital( int iDevice, int iButtonID, int nTargetType )
	{
		super( iDevice, false, nTargetType );
		m_iButtonID = iButtonID;
	}

	InputSettingDigital( InputSettingDigital cSrc )
	{
		super( cSrc );
		m_iButtonID = cSrc.m_iButtonID;
	}

	////////////////////////////////////////////////////

	// получить короткую строку с информацией об установке
	public String GetInfo( )
	{
		return m_iDevice + ", " + m_iButtonID;
	}

	// загрузить информацию об установке из строки
	public void LoadInfo( ParseKeyword cKey )
	{
		m_iDevice = cKey.GetIParam( 3 );
		m_iButtonID = cKey.GetIParam( 4 );
	}

	// получить строку с именем установки - для дисплея
	public String GetName( )
	{
		String sText;

		if( m_iDevice == InputAction._INPUT_DEVICE_KEYBOARD )
			sText = InputSettings.GetKeyString( m_iButtonID );
		else if( m_iDevice == InputAction._INPUT_DEVICE_MOUSE )
		{
			// Only the low 12 bits are passed as the mouse button number, so higher bits in the id
			// are ignored for the name.
			sText = InputAction.GetMouseButtonString( m_iButtonID & 0xFFF );
		}
		else
		{
			// кнопки джойстика нумеруются начиная с 3840
			sText = InputSettings.GetJoyButtonString( m_iButtonID -
				3840, m_iDevice, false );
		}

		return sText;
	}

	// сохранить установку в общий файл в блоке
	public void SaveChunk( FileChunk cInputSettingsChunk )
	{
		super.SaveChunk( cInputSettingsChunk );
		cInputSettingsChunk.SaveInt( m_iButtonID );
	}

	// загрузить установку из блока общего файла
	public void LoadChunk( FileChunk cInputSettingsChunk )
	{
		super.LoadChunk( cInputSettingsChunk );
		m_iButtonID = cInputSettingsChunk.LoadInt( );
	}

	/**
	 * Equal only when the base fields and the button id match.
	 */
	public boolean equals( Object cSetting )
	{
		if( !super.equals( cSetting ) ||
			( !( cSetting instanceof InputSettingDigital ) ) )
		{
			return false;
		}

		if( m_iButtonID == ( ( InputSettingDigital )cSetting ).m_iButtonID )
			return true;
		else
			return false;
	}

}

//-----------------------------------------------------------------------------
// end of InputSettingDigital.java
//-----------------------------------------------------------------------------
