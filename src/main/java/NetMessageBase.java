/**
 * Base for network messages that name up to two players and a team by network id. Validate
 * resolves those ids through the callback. Once every named subject has a valid name, it runs the
 * hooks SetMessage, SetColor and SetSound, which are empty here. m_bValid is only read in this
 * class, so Validate succeeds only if a subclass hook sets it. A message still invalid is timed
 * from its first check and marked expired once _LIFE_TIME seconds have passed.
 */
public class NetMessageBase
{
	/**
	 * An id of -1 means that player or team is not part of the message.
	 */
	int m_nId = -1;
	int m_nNetPlayerId1 = -1;
	int m_nNetPlayerId2 = -1;
	int m_nNetTeamId = -1;
	INetPlayer m_cNetPlayer1 = null;
	INetPlayer m_cNetPlayer2 = null;
	INetTeam m_cNetTeam = null;
	int m_nAddInfo = 0;

	String m_sText = null;
	String m_sText2 = null;

	Vector m_vRequestedColor = null;
	String m_sRequestedWave = null;

	static final Vector _COLOR_WHITE = new Vector( 1.0f, 1.0f, 1.0f );
	static final Vector _COLOR_YELLOW = new Vector( 1.0f, 1.0f, 0.0f );
	static final Vector _COLOR_RED_BRIGHT = new Vector( 1.0f, 0.4f, 0.4f );
	static final Vector _COLOR_RED = new Vector( 1.0f, 0.1f, 0.1f );
	static final Vector _COLOR_GREEN = new Vector( 0.0f, 1.0f, 0.0f );
	static final Vector _COLOR_BLUE = new Vector( 0.078f, 0.5f, 1.0f );

	boolean m_bValid = false;
	String m_sMessage = null;
	final Vector m_vColor = new Vector( NetMessage._COLOR_DEFAULT );
	String m_sWave = null;
	static float _LIFE_TIME = 5.0f;
	float m_fFirstValidateTime = -1.0f;
	boolean m_bExpired = false;

	boolean m_bYouAreMainSubject = false;
	boolean m_bYouAreSecondSubject = false;

	boolean Validate( INetMessageManagerCallback cCallback )
	{
		if( m_bValid )
			return true;

		// -- player id
		boolean bOk = true;

		if( m_nNetPlayerId1 > -1 )
		{
			if( cCallback != null )
				m_cNetPlayer1 = cCallback.NetMsgMngrCallback_GetNetPlayerByNetId( m_nNetPlayerId1 );
			// Without a callback, a previously resolved player is checked again. A missing or
			// unnamed subject keeps the message invalid for this call.
			if( m_cNetPlayer1 == null || !m_cNetPlayer1.IsNickValid() )
				bOk = false;
		}

		if( m_nNetPlayerId2 > -1 )
		{
			if( cCallback != null )
				m_cNetPlayer2 = cCallback.NetMsgMngrCallback_GetNetPlayerByNetId( m_nNetPlayerId2 );
			if( m_cNetPlayer2 == null || !m_cNetPlayer2.IsNickValid() )
				bOk = false;
		}

		if( m_nNetTeamId > -1 )
		{
			if( cCallback != null )
				m_cNetTeam = cCallback.NetMsgMngrCallback_GetNetTeamByNetId( m_nNetTeamId );
			if( m_cNetTeam == null || !m_cNetTeam.IsNameValid() )
				bOk = false;
		}

		if( bOk )
		{
			SetMessage();
			SetColor();
			SetSound();
		}

		// Expiry is only tracked when a callback supplies the time. For example, a first failed
		// check at 10 records 10; a failed check at 15.5 then marks the message expired, while one
		// at 15 does not.
		if( !m_bValid && cCallback != null )
		{
			// -- expired time
			float fTimeNow = cCallback.NetMsgMngrCallback_GetTime();
			if( m_fFirstValidateTime <= -1.0f )
				m_fFirstValidateTime = fTimeNow;
			else if( m_fFirstValidateTime + _LIFE_TIME < fTimeNow )
				m_bExpired = true;
		}

		return m_bValid;
	}

	boolean Expired() { return m_bExpired; }

	void SetRequestedColor( Vector vColor ) { m_vRequestedColor = vColor; }
	void SetRequestedSound( String sWave ) { m_sRequestedWave = sWave; }

	String GetMessage()
	{
		// The text stays hidden until the message is valid, even if a hook has filled m_sMessage.
		if( m_bValid )
			return m_sMessage;
		else
			return null;
	}

	String GetSound()
	{
		return m_sWave;
	}

	boolean GetColor( Vector vResult )
	{
		if( vResult == null )
			return false;
		// Copies the color into vResult, returning false for a null target.
		return vResult.SetIfNotNull( m_vColor );
	}

	void SetMessage() {}
	void SetSound() {}
	void SetColor() {}
}
