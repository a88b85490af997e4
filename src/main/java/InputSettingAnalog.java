//-----------------------------------------------------------------------------
// Установка на аналоговое действие
//-----------------------------------------------------------------------------
class InputSettingAnalog extends InputSetting
{
	/**
	 * Defaults returned by GetDefaultSaturation and GetDefaultDeadzone, which the constructor uses
	 * to seed both the current and the default values.
	 */
	static final float _DEFAULT_DEADZONE = 0.04f;
	static final float _DEFAULT_SATURATION = 1.0f;

	static final float _DEFAULT_DEADZONE_THROTTLE = 0.1f;
	static final float _DEFAULT_SATURATION_THROTTLE = 0.8f;


	int m_iAxis = -1;					// номер оси для аналоговой установки
	int m_iAxisSign = -1;				// направление на оси
	int m_iNeutralPos = 0;				// позиция нейтрали - на какой позиции 0 параметр
										// 0 - центр оси, 1 - 0-е положение, -1 - -е

	float m_fDefaultSaturation = -1.f;
	/**
	 * The -1 defaults are always replaced in the constructors, and LoadInfo and LoadChunk replace
	 * them as well.
	 */
	float m_fDefaultDeadzone = -1.f;
	float m_fSaturation = _DEFAULT_SATURATION;
	float m_fDeadZone = _DEFAULT_DEADZONE;

	/**
	 * Ignores nAction and always returns 1.0; GetDefaultDeadzone likewise always returns 0.04.
	 * Both are called from the constructor, so by the Java rules an override in a subclass would
	 * run before that subclass's own fields are initialized.
	 */
	float GetDefaultSaturation( int nAction )
	{
		return _DEFAULT_SATURATION;
	}

	float GetDefaultDeadzone( int nAction )
	{
		return _DEFAULT_DEADZONE;
	}

	/**
	 * super passes true for the analog flag. The chained assignments give the current and the
	 * default values the same number, for example saturation 1.0 and deadzone 0.04.
	 */
	InputSettingAnalog( int iDevice, int iAxis, int iAxisSign, int iNeutralPos, int nInputAction, int nTargetType )
	{
		super( iDevice, true, nTargetType );
		m_iAxis = iAxis;
		m_iAxisSign = iAxisSign;
		m_iNeutralPos = iNeutralPos;
		m_fSaturation = m_fDefaultSaturation = GetDefaultSaturation( nInputAction );
		m_fDeadZone = m_fDefaultDeadzone = GetDefaultDeadzone( nInputAction );
	}

	InputSettingAnalog( InputSettingAnalog cSrc )
	{
		super( cSrc );
		m_iAxis = cSrc.m_iAxis;
		m_iAxisSign = cSrc.m_iAxisSign;
		m_iNeutralPos = cSrc.m_iNeutralPos;
		m_fSaturation = cSrc.m_fSaturation;
		m_fDeadZone = cSrc.m_fDeadZone;
		m_fDefaultSaturation = cSrc.m_fDefaultSaturation;
		m_fDefaultDeadzone = cSrc.m_fDefaultDeadzone;
	}

	////////////////////////////////////////////////////

	// получить короткую строку с информацией об установке
	public String GetInfo( )
	{
		// Builds device, axis, sign, neutral position, saturation and deadzone joined by ", ", for
		// example "2, 1, -1, 0, 1.0, 0.04". The default values are not included.
		return m_iDevice + ", " +
			m_iAxis + ", " + m_iAxisSign + ", " + m_iNeutralPos + ", " +
			m_fSaturation + ", " + m_fDeadZone;
	}

	// загрузить информацию об установке из строки
	public void LoadInfo( ParseKeyword cKey )
	{
		// Reads keyword parameters 3 to 8; slots 0 to 2 are not read here. Saturation and deadzone
		// are copied into the defaults as well, so the loaded values become the new defaults.
		m_iDevice = cKey.GetIParam( 3 );
		m_iAxis = cKey.GetIParam( 4 );
		m_iAxisSign = cKey.GetIParam( 5 );
		m_iNeutralPos = cKey.GetIParam( 6 );
		m_fSaturation = m_fDefaultSaturation = cKey.GetFParam( 7 );
		m_fDeadZone = m_fDefaultDeadzone = cKey.GetFParam( 8 );
	}

	// получить строку с именем установки - для дисплея
	public String GetName( )
	{
		String sText = InputSettings.GetJoyAxisString( m_iDevice,
			m_iAxis, m_iAxisSign );

		return sText;
	}

	// сохранить установку в общий файл в блоке
	public void SaveChunk( FileChunk cInputSettingsChunk )
	{
		// Base fields first, then axis, sign, neutral, saturation, deadzone, default saturation
		// and default deadzone. LoadChunk must read them back in exactly this order.
		super.SaveChunk( cInputSettingsChunk );
		cInputSettingsChunk.SaveInt( m_iAxis );
		cInputSettingsChunk.SaveInt( m_iAxisSign );
		cInputSettingsChunk.SaveInt( m_iNeutralPos );
		cInputSettingsChunk.SaveFloat( m_fSaturation );
		cInputSettingsChunk.SaveFloat( m_fDeadZone );
		cInputSettingsChunk.SaveFloat( m_fDefaultSaturation );
		cInputSettingsChunk.SaveFloat( m_fDefaultDeadzone );
	}

	// загрузить установку из блока общего файла
	public void LoadChunk( FileChunk cInputSettingsChunk )
	{
		super.LoadChunk( cInputSettingsChunk );
		m_iAxis = cInputSettingsChunk.LoadInt( );
		m_iAxisSign = cInputSettingsChunk.LoadInt( );
		m_iNeutralPos = cInputSettingsChunk.LoadInt( );
		m_fSaturation = cInputSettingsChunk.LoadFloat( );
		m_fDeadZone = cInputSettingsChunk.LoadFloat( );
		m_fDefaultSaturation = cInputSettingsChunk.LoadFloat( );
		m_fDefaultDeadzone = cInputSettingsChunk.LoadFloat( );
	}

	public boolean equals( Object cSetting )
	{
		// super compares the device and the analog and POV flags, and this method adds the axis
		// and its sign. The neutral position, saturation and deadzone are not compared, so the
		// same axis with different tuning counts as equal.
		if( !super.equals( cSetting ) || ( !( cSetting instanceof InputSettingAnalog ) ) )
		{
			return false;
		}

		if( ( m_iAxis == ( ( InputSettingAnalog )cSetting ).m_iAxis ) &&
			( m_iAxisSign == ( ( InputSettingAnalog )cSetting ).m_iAxisSign ) )
			return true;
		else
			return false;
	}

}

//-----------------------------------------------------------------------------
// end of InputSettingAnalog.java
//-----------------------------------------------------------------------------
