//-----------------------------------------------------------------------------
// Установка на цифровое действие для положения POV палки джойстика
//-----------------------------------------------------------------------------
class InputSettingDigitalPOV extends InputSetting
{
	int m_iAxisID = -1;			// номер оси
	/**
	 * A specific hat position, which equals and the name both use. The binding fires for this
	 * value and the diagonals beside it (InputDigitalPOV.Translate).
	 */
	int m_iValue = -1;			// значение

	InputSettingDigitalPOV( int iDevice, int iAxisID, int iValue, int nTargetType )
	{
		super( iDevice, false, true, nTargetType );
		m_iAxisID = iAxisID;
		m_iValue = iValue;
	}

	InputSettingDigitalPOV( InputSettingDigitalPOV cSrc )
	{
		super( cSrc );
		m_iAxisID = cSrc.m_iAxisID;
		m_iValue = cSrc.m_iValue;
	}

	////////////////////////////////////////////////////

	// получить короткую строку с информацией об установке
	public String GetInfo( )
	{
		return m_iDevice + ", " + m_iAxisID + ", " + m_iValue;
	}

	// загрузить информацию об установке из строки
	public void LoadInfo( ParseKeyword cKey )
	{
		m_iDevice = cKey.GetIParam( 3 );
		m_iAxisID = cKey.GetIParam( 4 );
		m_iValue = cKey.GetIParam( 5 );
	}

  	// получить строку с именем установки - для дисплея
	public String GetName( )
	{
		String sText;

		sText = InputSettings.GetJoyPOVString( m_iAxisID, m_iValue, m_iDevice, false );

		return sText;
	}

	// сохранить установку в общий файл в блоке
	public void SaveChunk( FileChunk cInputSettingsChunk )
	{
		super.SaveChunk( cInputSettingsChunk );
		cInputSettingsChunk.SaveInt( m_iAxisID );
		cInputSettingsChunk.SaveInt( m_iValue );
	}

	// загрузить установку из блока общего файла
	public void LoadChunk( FileChunk cInputSettingsChunk )
	{
		super.LoadChunk( cInputSettingsChunk );
		m_iAxisID = cInputSettingsChunk.LoadInt( );
		m_iValue = cInputSettingsChunk.LoadInt( );
	}

	/**
	 * The POV flag is compared in the base, so a button binding never equals a POV binding, even
	 * with the same device.
	 */
	public boolean equals( Object cSetting )
	{
		if( !super.equals( cSetting ) ||
			( !( cSetting instanceof InputSettingDigitalPOV ) ) )
		{
			return false;
		}


		if( ( m_iAxisID == ( ( InputSettingDigitalPOV )cSetting ).m_iAxisID ) &&
			( m_iValue == ( ( InputSettingDigitalPOV )cSetting ).m_iValue ) )
			return true;
		else
			return false;
	}
}

//-----------------------------------------------------------------------------
// end of InputSettingDigitalPOV.java
//-----------------------------------------------------------------------------
