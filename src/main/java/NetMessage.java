/**
 * Turns network game events into HUD notices, each with a text, a sound path and a colour, and
 * carries those events between machines. A message holds an event id, up to two player ids, a team
 * id, an extra integer and two optional texts. SetMessage picks a text builder by id. The builders
 * read the player and team objects and set m_bYouAreMainSubject or m_bYouAreSecondSubject when the
 * local owner is involved. SetSound and SetColor read those flags, so they should run after
 * SetMessage. PackToMessage and UnPackFromMessage write and read the same fields in the same fixed
 * order.
 */
public class NetMessage extends NetMessageBase
{
	
	
	/**
	 * Ids for messages whose text is taken as given from m_sText. PackToMessage logs an error
	 * whenever one of these three is sent.
	 */
	static final int _MSG_SIMPLE				=  1;
	static final int _MSG_SIMPLE_GAME			=  2;
	static final int _MSG_SIMPLE_SYSTEM			=  3;
	
	/**
	 * Ids for player and round events. Most of their builders read m_cNetPlayer1, and some also
	 * read m_cNetPlayer2 or m_cNetTeam.
	 */
	static final int _PLAYER_JOINED						=  10;
	static final int _PLAYER_LEFT						=  11;
	static final int _PLAYER_ASSIGNED_TEAM				=  12;
	static final int _PLAYER_CHANGED_TEAM				=  13;
	static final int _PLAYER_CHANGED_NICK				=  14;
	static final int _PLAYER_DIED						=  15;
	static final int _PLAYER_DIED_TEAM_KILL				=  16;
	static final int _PLAYER_HIT						=  17;
	static final int _PLAYER_KICKED_GAME_WITH_MODE		=  18;
	static final int _PLAYER_KICKED_GAME_WITH_REASON	=  19;
	static final int _END_ROUND_ROBBERY					=  20;
	static final int _NEXT_LEVEL						=  21;
	
	/**
	 * _VOICE shares the chat builder in SetMessage and the chat sound in SetSound, but it has its
	 * own colour in SetColor.
	 */
	static final int _CHAT								=  30;
	static final int _CHAT_MODE							=  31;
	static final int _VIEWING_FROM						=  32;
	static final int _GAME_FINISHED						=  33;
	
	static final int _VOICE								=  40;
	
	/**
	 * The ids below jump to values above 100 and are not in ascending order. They only need to
	 * stay distinct from every other id, because the switch statements match on exact values.
	 */
	static final int _SERVER_SETTINGS_CHANGED		=  50;
	static final int _FROM_SERVER					=  51;
	
	static final int _PLAYER_KICKED_OUT				= 112;
	static final int _PLAYER_BANNED					= 113;
	
	static final int _ANSWER_COMMAND				= 129;
	
	static final int _CONNECTION_TO_SERVER_LOST		= 132;
	
	static final int _GAME_RESTARTED				= 103;
	static final int _GAME_RESTARTED_NEXT_ROUND				= 104;
	static final int _GAME_RESTARTED_NEXT_REVENGE_ROUND		= 105;
	static final int _GAME_RESTARTED_REVENGE_MATCH			= 106;
	
	static final int _PLAYER_JOINED_TEAM			= 108;
	
	static final int _PLAYER_RESPAWN_LIMIT_OUT	= 116;
	
	static final int _PLAYER_EXCLUDED	= 117;
	static final int _TEAM_EXCLUDED		= 118;
	
	
	/**
	 * Colour roles point at base palette constants. Several roles resolve to the same colour: for
	 * example, default, chat, own chat and voice all use _COLOR_WHITE.
	 */
	static final Vector _COLOR_DEFAULT 		= _COLOR_WHITE;
	static final Vector _COLOR_SERVER 		= _COLOR_RED;
	static final Vector _COLOR_SYSTEM 		= _COLOR_BLUE;
	static final Vector _COLOR_GAME 		= _COLOR_YELLOW;
	static final Vector _COLOR_CHAT 		= _COLOR_WHITE;
	static final Vector _COLOR_CHAT_MY 		= _COLOR_WHITE;
	static final Vector _COLOR_WARNING 		= _COLOR_RED_BRIGHT;
	static final Vector _COLOR_VOICE 		= _COLOR_WHITE;
	
	/**
	 * The same two colours serve deaths and hits. Green marks the local player as the one who
	 * caused the event, and red marks them as the one who suffered it.
	 */
	static final Vector _COLOR_FRAGS_AND_HITS_WHEN_IAM_ASSASIN	= _COLOR_GREEN;
	static final Vector _COLOR_FRAGS_AND_HITS_WHEN_IAM_VICTIM	= _COLOR_RED;
	
	
	/**
	 * Sound paths are static but not final, so other code can reassign them at runtime. SetSound
	 * reads whatever value they hold at the time it runs.
	 */
	static String _SOUND_DEFAULT	= "Data/Sounds/Net/Msg/Default";
	static String _SOUND_SERVER		= "Data/Sounds/Net/Msg/Server";
	static String _SOUND_SYSTEM		= "Data/Sounds/Net/Msg/System";
	static String _SOUND_GAME		= "Data/Sounds/Net/Msg/Game";
	static String _SOUND_CHAT		= "Data/Sounds/Net/Msg/Chat";
	static String _SOUND_CHAT_MY	= "Data/Sounds/Net/Msg/ChatMy";
	
	/**
	 * Sounds used when the local player is the main subject. SetSound in this class only uses the
	 * player-excluded one.
	 */
	static String _SOUND_GAME_PLAYEREXCLUDED_MY		= "Data/Sounds/Net/Msg/PlayerExcluded";
	static String _SOUND_GAME_OBJECTCAPTURED_MY		= "Data/Sounds/Net/Msg/ObjectCaptured";
	static String _SOUND_GAME_FLAGCAPTURED_MY		= "Data/Sounds/Net/Msg/FlagCaptured";
	static String _SOUND_GAME_FLAGDELIVERED_MY		= "Data/Sounds/Net/Msg/FlagDelivered";
	static String _SOUND_GAME_FLAGRETURNED_MY		= "Data/Sounds/Net/Msg/FlagReturned";
	static String _SOUND_GAME_FLAGDROPPED_MY		= "Data/Sounds/Net/Msg/FlagDropped";
	static String _SOUND_GAME_BASEDESTROYED_MY		= "Data/Sounds/Net/Msg/BaseDestroyed";
	
	NetMessage ()
	{
	}
	
	/**
	 * Every constructor that takes an id chains through this one, so m_nId is always set before
	 * the other fields are filled in.
	 */
	NetMessage ( int nMessageId )
	{
		this();
		m_nId = nMessageId;
	}
	
	NetMessage ( int nMessageId, int nPlayerId1 )
	{
		this(nMessageId);
		m_nNetPlayerId1 = nPlayerId1;
	}
	
	NetMessage ( int nMessageId, int nNetPlayerId1, int nNetPlayerId2 )
	{
		this(nMessageId);
		m_nNetPlayerId1 = nNetPlayerId1;
		m_nNetPlayerId2 = nNetPlayerId2;
	}
	
	NetMessage ( int nMessageId, int nNetPlayerId1, int nNetPlayerId2, int nNetTeamId )
	{
		this(nMessageId);
		m_nNetPlayerId1 = nNetPlayerId1;
		m_nNetPlayerId2 = nNetPlayerId2;
		m_nNetTeamId = nNetTeamId;
	}
	
	NetMessage ( int nMessageId, int nNetPlayerId1, int nNetPlayerId2, int nNetTeamId, int nAddInfo )
	{
		this(nMessageId);
		m_nNetPlayerId1 = nNetPlayerId1;
		m_nNetPlayerId2 = nNetPlayerId2;
		m_nNetTeamId = nNetTeamId;
		m_nAddInfo = nAddInfo;
	}
	
	/**
	 * Builds a message that carries a text and a first player. The two constructors below extend
	 * it with a second text or an extra integer.
	 */
	NetMessage ( int nMessageId, String sText, int nNetPlayerId1 )
	{
		this(nMessageId);
		m_sText = sText;
		m_nNetPlayerId1 = nNetPlayerId1;
	}
	
	NetMessage ( int nMessageId, String sText, String sText2, int nNetPlayerId1 )
	{
		this(nMessageId,sText,nNetPlayerId1);
		m_sText2 = sText2;
	}
	
	
	
	NetMessage ( int nMessageId, String sText, int nNetPlayerId1, int nAddInfo )
	{
		this(nMessageId,sText,nNetPlayerId1);
		m_nAddInfo = nAddInfo;
	}
	
	NetMessage ( int nMessageId, String sText )
	{
		this(nMessageId);
		m_sText = sText;
	}
	
	/**
	 * Chooses the builder for m_nId and stores its text in m_sMessage. The builders can also set
	 * the subject flags that SetSound and SetColor read later.
	 */
	void SetMessage ()
	{
		// Several ids share one builder. For example, _PLAYER_DIED and _PLAYER_DIED_TEAM_KILL both
		// use GetMessagePlayerDied, which adds the team-kill suffix by checking m_nId itself.
		switch(m_nId)
		{
			case _MSG_SIMPLE:
			case _MSG_SIMPLE_GAME:
			case _MSG_SIMPLE_SYSTEM:
				m_sMessage = m_sText;
				break;
				
			case _PLAYER_JOINED:
				m_sMessage = GetMessagePlayerJoined();
				break;
				
			case _PLAYER_LEFT:
				m_sMessage = GetMessagePlayerLeft();
				break;
				
			case _PLAYER_ASSIGNED_TEAM:
				m_sMessage = GetMessagePlayerAssignedTeam();
				break;
				
			case _PLAYER_CHANGED_TEAM:
				m_sMessage = GetMessagePlayerChangedTeam();
				break;
				
			case _PLAYER_CHANGED_NICK:
				m_sMessage = GetMessagePlayerChangedNick();
				break;
				
			case _PLAYER_DIED:
			case _PLAYER_DIED_TEAM_KILL:
				m_sMessage = GetMessagePlayerDied();
				break;
				
			case _PLAYER_HIT:
				m_sMessage = GetMessagePlayerHit();
				break;
				
			case _PLAYER_KICKED_GAME_WITH_MODE:
				m_sMessage = GetMessagePlayerKickedGameWithMode();
				break;
				
			case _PLAYER_KICKED_GAME_WITH_REASON:
				m_sMessage = GetMessagePlayerKickedGameWithReason();
				break;
				
			case _END_ROUND_ROBBERY:
				m_sMessage = GetMessageEndRoundRobbery();
				break;
				
			case _NEXT_LEVEL:
				m_sMessage = GetMessageNextLevel();
				break;
				
			case _CHAT:
			case _VOICE:
				m_sMessage = GetMessagePlayerMessage();
				break;
				
			case _CHAT_MODE:
				m_sMessage = GetMessagePlayerMessageMode();
				break;
				
			case _VIEWING_FROM:
				m_sMessage = GetMessageViewingFrom();
				break;
				
			case _GAME_FINISHED:
				m_sMessage = GetMessageGameFinished();
				break;				
				
			case _SERVER_SETTINGS_CHANGED:
				m_sMessage = GetMessageServerSettingsChanged();
				break;
				
			case _FROM_SERVER:
				m_sMessage = GetMessageFromServer();
				break;
				
			case _GAME_RESTARTED:
				m_sMessage = GetMessageGameRestarted();
				break;
				
			case _GAME_RESTARTED_NEXT_ROUND:
				m_sMessage = GetMessageGameRestartedNextRound();
				break;
				
			case _GAME_RESTARTED_NEXT_REVENGE_ROUND:
				m_sMessage = GetMessageGameRestartedNextRevengeRound();
				break;
				
			case _GAME_RESTARTED_REVENGE_MATCH:
				m_sMessage = GetMessageGameRestartedRevengeMatch();
				break;
				
			case _PLAYER_JOINED_TEAM:
				m_sMessage = GetMessagePlayerJoinedTeam();
				break;
				
			case _PLAYER_KICKED_OUT:
				m_sMessage = GetMessagePlayerKickedOut();
				break;
				
			case _PLAYER_BANNED:
				m_sMessage = GetMessagePlayerBanned();
				break;
				
			case _PLAYER_RESPAWN_LIMIT_OUT:
				m_sMessage = GetMessagePlayerRespawnLimitOut();
				break;
				
			case _PLAYER_EXCLUDED:
				m_sMessage = GetMessagePlayerExcluded();
				break;

			case _TEAM_EXCLUDED:
				m_sMessage = GetMessageTeamExcluded();
				break;

			case _ANSWER_COMMAND:
				m_sMessage = GetMessageAnswerCommand();
				break;
				
			case _CONNECTION_TO_SERVER_LOST:
				m_sMessage = GetMessageConnectionToServerLost();
				break;
				
			// An unknown id leaves m_sMessage untouched, so validity then depends on whatever
			// m_sMessage already held.
			default:
				break;
		}
		
		// Builders that lack a player return "" rather than null, so that case still counts as
		// valid. A null result comes only from GetMessagePlayerHit when the local player is
		// neither party, and in that case the message is marked invalid.
		m_bValid = (m_sMessage != null);
	}
	
	/**
	 * Picks m_sWave in three stages: an explicitly requested wave, then a sound for when the local
	 * player is the main subject, then a default by id. Ids that no stage matches, such as
	 * _PLAYER_DIED or _PLAYER_HIT, leave m_sWave unchanged.
	 */
	void SetSound ()
	{
		// A requested wave overrides every other rule, including the subject-based sounds.
		if (m_sRequestedWave!=null)
		{
			m_sWave = m_sRequestedWave;
			return;
		}
		
		boolean bSetSoundFinished = false;
		
		// The flag starts as true and is reset in the default case. Only chat and player-excluded
		// ids end the method early with an owner-specific sound.
		if (m_bYouAreMainSubject)
		{
			bSetSoundFinished = true;
	
			switch(m_nId)
			{
				case _CHAT:
				case _CHAT_MODE:
					m_sWave = _SOUND_CHAT_MY;
					break;
					
				case _PLAYER_EXCLUDED:
					m_sWave = _SOUND_GAME_PLAYEREXCLUDED_MY;
					break;
					
				default:
					bSetSoundFinished = false;
					break;
			}
		}
		
		if (bSetSoundFinished)
			return;
		
		// This is the per-id fallback. For example, _PLAYER_EXCLUDED reaches this switch only when
		// the local player is not the main subject, and since no case matches it here, m_sWave
		// stays as it was.
		switch(m_nId)
		{
			case _ANSWER_COMMAND:
			case _FROM_SERVER:
				m_sWave = _SOUND_SERVER;
				break;
				
			case _MSG_SIMPLE_SYSTEM:
			case _PLAYER_JOINED:
			case _PLAYER_JOINED_TEAM:
			case _PLAYER_LEFT:
			case _PLAYER_CHANGED_TEAM:
			case _PLAYER_CHANGED_NICK:
			case _PLAYER_KICKED_GAME_WITH_MODE:
			case _PLAYER_KICKED_GAME_WITH_REASON:
			case _PLAYER_KICKED_OUT:
			case _PLAYER_BANNED:
			case _END_ROUND_ROBBERY:
			case _GAME_FINISHED:
			case _SERVER_SETTINGS_CHANGED:
			case _CONNECTION_TO_SERVER_LOST:
				m_sWave = _SOUND_SYSTEM;
				break;
				
			case _CHAT:
			case _CHAT_MODE:
			case _VOICE:
				m_sWave = _SOUND_CHAT;
				break;
				
			case _MSG_SIMPLE_GAME:
			case _NEXT_LEVEL:
			case _GAME_RESTARTED:
				m_sWave = _SOUND_GAME;
				break;
		}
	}
	
	/**
	 * Sets m_vColor with the same priority as SetSound: a requested colour first, then
	 * subject-specific colours, then a per-id default. m_vColor is copied into with Set and never
	 * replaced, so it must already exist.
	 */
	void SetColor ()
	{
		// The requested colour is copied into m_vColor rather than assigned, so m_vColor and
		// m_vRequestedColor stay separate objects.
		if (m_vRequestedColor!=null)
		{
			m_vColor.Set(m_vRequestedColor);
			return;
		}
			
		boolean bSetColorFinished = false;

		if (m_bYouAreMainSubject)
		{
			bSetColorFinished = true;
			
			switch(m_nId)
			{
				case _PLAYER_DIED:
				case _PLAYER_HIT:
					m_vColor.Set(_COLOR_FRAGS_AND_HITS_WHEN_IAM_VICTIM);
					break;
					
				case _CHAT:
				case _CHAT_MODE:
					m_vColor.Set(_COLOR_CHAT_MY);
					break;
					
				default:
					bSetColorFinished = false;
					break;
			}
		}
		
		// This block reassigns bSetColorFinished, so when both subject flags are set, its result
		// alone decides whether the general switch runs. For a death where both flags are true,
		// the assassin colour wins.
		if (m_bYouAreSecondSubject)
		{
			bSetColorFinished = true;
			
			switch(m_nId)
			{
				case _PLAYER_DIED:
				case _PLAYER_HIT:
					m_vColor.Set(_COLOR_FRAGS_AND_HITS_WHEN_IAM_ASSASIN);
					break;
					
				default:
					bSetColorFinished = false;
					break;
			}
		}
		
		// Neither subject switch lists _PLAYER_DIED_TEAM_KILL, so a team kill always falls through
		// to the warning colour, even when the local player is the victim.
		if (bSetColorFinished)
			return;
		
		
		// Ids with no case here, such as _PLAYER_HIT when the local player is not involved, keep
		// m_vColor as it was.
		switch(m_nId)
		{
			case _MSG_SIMPLE_GAME:
			case _NEXT_LEVEL:
			case _PLAYER_EXCLUDED:
			case _TEAM_EXCLUDED:
			case _SERVER_SETTINGS_CHANGED:
			case _GAME_RESTARTED:
				m_vColor.Set(_COLOR_GAME);
				break;
				
			case _MSG_SIMPLE_SYSTEM:
			case _PLAYER_JOINED:
			case _PLAYER_JOINED_TEAM:
			case _PLAYER_LEFT:
				m_vColor.Set(_COLOR_SYSTEM);
				break;
				
			case _MSG_SIMPLE:
			case _PLAYER_CHANGED_TEAM:
			case _PLAYER_CHANGED_NICK:
			case _END_ROUND_ROBBERY:
			case _GAME_FINISHED:
			case _VIEWING_FROM:
			case _PLAYER_RESPAWN_LIMIT_OUT:
			case _PLAYER_DIED:
				m_vColor.Set(_COLOR_DEFAULT);
				break;
				
			case _CHAT_MODE:
			case _CHAT:
				m_vColor.Set(_COLOR_CHAT);
				break;
				
			case _VOICE:
				m_vColor.Set(_COLOR_VOICE);
				break;
				
			case _ANSWER_COMMAND:
			case _FROM_SERVER:
				m_vColor.Set(_COLOR_SERVER);
				break;
				
			case _PLAYER_DIED_TEAM_KILL:
			case _PLAYER_KICKED_GAME_WITH_MODE:
			case _PLAYER_KICKED_GAME_WITH_REASON:
			case _PLAYER_KICKED_OUT:
			case _PLAYER_BANNED:
			case _CONNECTION_TO_SERVER_LOST:
				m_vColor.Set(_COLOR_WARNING);
				break;
		}
	}
	
	

	private String GetMessageGameOver ()
	{
		String sText = Text.Get("&NetMsg_GameOver&");
		
		return sText;
	}
	
	
	private String GetMessageGameRestarted ()
	{
		String sText = Text.Get("&NetMsg_GameRestarted&");
		
		return sText;
	}
	
	
	private String GetMessageGameRestartedNextRound ()
	{
		String sText = Text.Get("&NetMsg_GameRestartedNextRound&");
		
		return sText;
	}
	
	
	private String GetMessageGameRestartedNextRevengeRound ()
	{
		String sText = Text.Get("&NetMsg_GameRestartedNextRevengeRound&");
		
		return sText;
	}
	
	
	private String GetMessageGameRestartedRevengeMatch ()
	{
		String sText = Text.Get("&NetMsg_GameRestartedRevengeMatch&");
		
		return sText;
	}
	
	
	/**
	 * Announces a join. When the joining player is the local owner, the text addresses them
	 * directly and the main-subject flag is set.
	 */
	private String GetMessagePlayerJoined ()
	{
		GameObject.LogD("\n");
		
		String sText = null;
		
		if (m_cNetPlayer1 != null)
		{
			if (m_cNetPlayer1.IsNetOwner())
			{
				sText = Text.Get("&NetMsg_YouJoinedGame&");
				m_bYouAreMainSubject = true;
			}
			else
			{
				sText = NetGameTools.MixString(Text.Get("&NetMsg_PlayerJoinedGame&"),m_cNetPlayer1.GetNick());
			}
		}
		else
		{
			// Without a player, the method logs an error and returns "", which SetMessage still
			// treats as a valid message.
			GameObject.LogD(" ERROR: m_cNetPlayer == null!\n");
			sText = "";
		}
		
		return sText;
	}
	
	/**
	 * Like GetMessagePlayerJoined, but it names the team when m_cNetTeam is present.
	 */
	private String GetMessagePlayerJoinedTeam ()
	{
		GameObject.LogD("\n");
		
		String sText = null;
		
		if (m_cNetPlayer1 != null)
		{
			if (m_cNetTeam != null)
			{
				if (m_cNetPlayer1.IsNetOwner())
				{
					sText = NetGameTools.MixString(Text.Get("&NetMsg_YouJoinedGameTeam&"), m_cNetTeam.GetTeamName() );
					m_bYouAreMainSubject = true;
				}
				else
				{
					sText = NetGameTools.MixString(Text.Get("&NetMsg_PlayerJoinedGameTeam&"),m_cNetPlayer1.GetNick(), m_cNetTeam.GetTeamName());
				}
			}
			else
			{
				// Without a team, the owner case falls back to the plain join text, and this path
				// does not set m_bYouAreMainSubject.
				if (m_cNetPlayer1.IsNetOwner())
				{
					sText = Text.Get("&NetMsg_YouJoinedGame&");
				}
				else
				{
					sText = NetGameTools.MixString(Text.Get("&NetMsg_PlayerJoinedGame&"),m_cNetPlayer1.GetNick());
				}
			}
		}
		else
		{
			GameObject.LogD(" ERROR: m_cNetPlayer == null!\n");
			sText = "";
		}
		
		return sText;
	}
	
	
	/**
	 * Builds the death text from the victim (player 1) and the killer (player 2). The three cases
	 * are a self-kill, a kill by another player, and a death with no killer.
	 */
	private String GetMessagePlayerDied ()
	{
		GameObject.LogD("\n");
		
		String sText = null;
		
		if ( m_cNetPlayer1 !=null && m_cNetPlayer2!=null )
		{
			// The identity comparison catches self-kills before the owner checks. If the owner
			// killed themselves, the text uses the self-kill form and not the killed-by-player
			// form.
			if (m_cNetPlayer1 == m_cNetPlayer2)
			{
				if (m_cNetPlayer1.IsNetOwner())
				{
					sText = Text.Get("&NetMsg_YouKilledByYouSelf&");
					m_bYouAreMainSubject = true;
				}
				else
				{
					sText = NetGameTools.MixString(Text.Get("&NetMsg_PlayerKilledByHisSelf&"),m_cNetPlayer1.GetNick());
				}
			}
			else
			{
				if ( m_cNetPlayer1.IsNetOwner() )
				{
					sText = NetGameTools.MixString(Text.Get("&NetMsg_YouKilledByPlayer&"), m_cNetPlayer2.GetNick());
					m_bYouAreMainSubject = true;
				}
				else if (m_cNetPlayer2.IsNetOwner())
				{
					// The local player is the killer, so they become the second subject, and
					// SetColor then chooses the assassin colour.
					m_bYouAreSecondSubject = true;
					sText = NetGameTools.MixString(Text.Get("&NetMsg_PlayerKilledByYou&"), m_cNetPlayer1.GetNick());
				}
				else
				{
					sText = NetGameTools.MixString(Text.Get("&NetMsg_PlayerKilledByPlayer&"),m_cNetPlayer1.GetNick(),m_cNetPlayer2.GetNick());
				}	
			}
		}
		else if ( m_cNetPlayer1!= null )
		{
			// Only player 1 is known here, so the death has no named killer.
			if ( m_cNetPlayer1.IsNetOwner())
			{
				sText = Text.Get("&NetMsg_YouKilled&");
				m_bYouAreMainSubject = true;
			}
			else		
			{
				sText = NetGameTools.MixString(Text.Get("&NetMsg_PlayerKilled&"),m_cNetPlayer1.GetNick());
			}
		}
		else
		{
			GameObject.LogD(" ERROR: m_cNetPlayer1 == null!\n");
			sText = "";
		}
		
		
		// Appends the team-kill reason in parentheses to whichever text was built above. For
		// example, a kill by another player yields that text followed by " (" + reason + ")".
		if ( m_nId == _PLAYER_DIED_TEAM_KILL && sText!= null)
		{
			sText = sText + " ("+ Text.Get("&NetMsg_KickReasonTeamKill&") +")";
		}
		
		return sText;
	}
	
	/**
	 * Produces text only when the local player is involved, and returns null otherwise, which
	 * makes SetMessage mark the message invalid.
	 */
	private String GetMessagePlayerHit ()
	{
		String sText = null;
		
		if (m_cNetPlayer1!=null && m_cNetPlayer2!=null)
		{
			if( m_cNetPlayer1.IsNetOwner() )
			{
				// m_nAddInfo carries the damage scaled by 1000. For example, 2500 becomes 2.5f and
				// is written as "2.5".
				float fDamage = m_nAddInfo/1000.0f;
				String sDamage = String.valueOf(fDamage);
				
				sText = NetGameTools.MixString( Text.Get("&NetMsg_PlayerHitBySomePlayer&"), m_cNetPlayer2.GetNick(), sDamage);
				
				m_bYouAreMainSubject = true;
			}
			
			// This check is not an else. If both players are the local owner, this text replaces
			// the one above, and both subject flags end up set.
			if ( m_cNetPlayer2.IsNetOwner() )
			{
				float fDamage = m_nAddInfo/1000.0f;
				String sDamage = String.valueOf(fDamage);
				
				sText = NetGameTools.MixString( Text.Get("&NetMsg_SomePlayerHitByPlayer&"), m_cNetPlayer1.GetNick(), sDamage);
				
				m_bYouAreSecondSubject = true;
			}
		}
		else if (m_cNetPlayer1!=null )	
		{
			// When no attacker is known, only a hit on the local player produces text.
			if ( m_cNetPlayer1.IsNetOwner() )
			{
				float fDamage = m_nAddInfo/1000.0f;
				String sDamage = String.valueOf(fDamage);
				
				sText = NetGameTools.MixString(Text.Get("&NetMsg_PlayerHitByNone&"), sDamage);
				
				m_bYouAreMainSubject = true;
			}
		}
		
		return sText;
	}
	
	/**
	 * When m_sText is present, it is used instead of the player's current nick. This lets the
	 * message show a name supplied with the message.
	 */
	private String GetMessagePlayerLeft ()
	{
		GameObject.LogD("\n");
		
		String sText = null;
			
		if (m_cNetPlayer1 != null)
		{
			if (m_cNetPlayer1.IsNetOwner())
			{
				sText = Text.Get("&NetMsg_YouLeftGame&");
				m_bYouAreMainSubject = true;
			}
			else
			{
				String sNick = null;
				if (m_sText!=null)
				{
					sNick = m_sText;
				}
				else
					sNick = m_cNetPlayer1.GetNick();
				
				sText = NetGameTools.MixString(Text.Get("&NetMsg_PlayerLeftGame&"), sNick );
			}
		}
		else
		{
			GameObject.LogD(" ERROR: m_cNetPlayer1 == null!\n");
			sText = "";
		}
		
		return sText;
	}
	
	/**
	 * Builds the kick text and appends the reason from m_sText in parentheses when it is
	 * non-empty. GetMessagePlayerBanned follows the same pattern.
	 */
	private String GetMessagePlayerKickedOut ()
	{
		GameObject.LogD("\n");
		
		String sText = null;
		
		if (m_cNetPlayer1 != null)
		{
			if (m_cNetPlayer1.IsNetOwner())
			{
				sText = Text.Get("&NetMsg_YouHaveBeenKickedOut&");
				m_bYouAreMainSubject = true;
			}
			else
			{
				sText = NetGameTools.MixString(Text.Get("&NetMsg_PlayerHasBeenKickedOut&"), m_cNetPlayer1.GetNick());
			}
			
			if (m_sText!=null && m_sText.length()>0)
			{
				sText = NetGameTools.MixString(sText, "(" + m_sText+")");
			}
			else
			{
				// With no reason, the text is still passed through MixString with an empty
				// argument, so both branches format the text the same way.
				sText = NetGameTools.MixString(sText,"");
			}
		}
		else
		{
			GameObject.LogD(" ERROR: m_cNetPlayer1 == null!\n");
			sText = "";
		}
		
		return sText;
	}
	
	
	private String GetMessagePlayerBanned ()
	{
		GameObject.LogD("\n");
		
		String sText = null;
		
		if (m_cNetPlayer1 != null)
		{
			if (m_cNetPlayer1.IsNetOwner())
			{
				sText = Text.Get("&NetMsg_YouHaveBeenBanned&");
				m_bYouAreMainSubject = true;
			}
			else
			{
				sText = NetGameTools.MixString(Text.Get("&NetMsg_PlayerHasBeenBanned&"), m_cNetPlayer1.GetNick());
			}
			
			if (m_sText!=null && m_sText.length()>0)
			{
				sText = NetGameTools.MixString(sText, "(" + m_sText+")");
			}
			else
			{
				sText = NetGameTools.MixString(sText,"");
			}
		}
		else
		{
			GameObject.LogD(" ERROR: m_cNetPlayer1 == null!\n");
			sText = "";
		}
		
		return sText;
	}
	
	
	/**
	 * m_nAddInfo selects the flag name: 1 gives the blue flag, and any other value, including 0,
	 * gives red. Without a player, the text names only the flag.
	 */
	private String GetMessageFlagCaptured ()
	{
		GameObject.LogD("\n");
		
		String sFlagName = (m_nAddInfo==1) ? Text.Get("&NetMsg_FlagBlue&") : Text.Get("&NetMsg_FlagRed&");
		String sText = null;
		
		if (m_cNetPlayer1 != null)
		{
			if (m_cNetPlayer1.IsNetOwner())
			{
				sText = NetGameTools.MixString(Text.Get("&NetMsg_FlagCapturedByYou&"), sFlagName);
				m_bYouAreMainSubject = true;
			}
			else
			{
				sText = NetGameTools.MixString(Text.Get("&NetMsg_FlagCapturedByPlayer&"), sFlagName, m_cNetPlayer1.GetNick());
			}
		}
		else
		{
			sText = NetGameTools.MixString(Text.Get("&NetMsg_FlagCaptured&"), sFlagName);
		}
		
		return sText;
	}
	
	
	private String GetMessageFlagDropped ()
	{
		GameObject.LogD("\n");
		
		String sFlagName = (m_nAddInfo==1) ? Text.Get("&NetMsg_FlagBlue&") : Text.Get("&NetMsg_FlagRed&");
		String sText = null;
		
		if (m_cNetPlayer1 != null)
		{
			if (m_cNetPlayer1.IsNetOwner())
			{
				sText = NetGameTools.MixString(Text.Get("&NetMsg_FlagDroppedByYou&"), sFlagName);
				m_bYouAreMainSubject = true;
			}
			else
			{
				sText = NetGameTools.MixString(Text.Get("&NetMsg_FlagDroppedByPlayer&"), sFlagName, m_cNetPlayer1.GetNick());
			}
		}
		else
		{
			sText = NetGameTools.MixString(Text.Get("&NetMsg_FlagDropped&"), sFlagName);
		}
		
		return sText;
	}
	
	
	private String GetMessageFlagReturned ()
	{
		GameObject.LogD("\n");
		
		String sFlagName = (m_nAddInfo==1) ? Text.Get("&NetMsg_FlagBlue&") : Text.Get("&NetMsg_FlagRed&");
		String sText = null;
		
		if (m_cNetPlayer1 != null)
		{
			if (m_cNetPlayer1.IsNetOwner())
			{
				sText = NetGameTools.MixString(Text.Get("&NetMsg_FlagReturnedByYou&"), sFlagName);
				m_bYouAreMainSubject = true;
			}
			else
			{
				sText = NetGameTools.MixString(Text.Get("&NetMsg_FlagReturnedByPlayer&"), sFlagName, m_cNetPlayer1.GetNick());
			}
		}
		else
		{
			sText = NetGameTools.MixString(Text.Get("&NetMsg_FlagReturned&"), sFlagName);
		}
		
		return sText;
	}
	
	
	/**
	 * Needs a team. A missing team logs an error and returns "", while a missing player only drops
	 * the player from the text.
	 */
	private String GetMessageFlagDelivered ()
	{
		GameObject.LogD("\n");
		
		String sFlagName = (m_nAddInfo==1) ? Text.Get("&NetMsg_FlagBlue&") : Text.Get("&NetMsg_FlagRed&");
		String sText = null;
		
		if (m_cNetTeam  != null)
		{
			if (m_cNetPlayer1 != null)
			{
				if (m_cNetPlayer1.IsNetOwner())
				{
					sText = NetGameTools.MixString(Text.Get("&NetMsg_FlagDeliveredByYouTeamScored&"), sFlagName, m_cNetTeam .GetTeamName() );
					m_bYouAreMainSubject = true;
				}
				else
				{
					sText = NetGameTools.MixString(Text.Get("&NetMsg_FlagDeliveredByPlayerTeamScored&"), sFlagName, m_cNetPlayer1.GetNick(), m_cNetTeam .GetTeamName() );
				}
			}
			else
			{
				sText = NetGameTools.MixString(Text.Get("&NetMsg_FlagDeliveredTeamScored&"), sFlagName, m_cNetTeam .GetTeamName() );
			}
		}
		else
		{
			GameObject.LogD(" ERROR: m_cNetTeam == null!\n");
			sText = "";
		}
		
		return sText;
	}
	
	
	/**
	 * Unlike the flag builders, this one requires both a team and a player, and it returns "" when
	 * either is missing.
	 */
	private String GetMessageBaseCapturedTeam ()
	{
		String sText = null;
		
		if (m_cNetTeam  != null)
		{
			if (m_cNetPlayer1 != null)
			{
				if (m_cNetPlayer1.IsNetOwner())
				{
					sText = NetGameTools.MixString(Text.Get("&NetMsg_BaseCapturedByYouYouTeamIsOwner&"), m_cNetTeam .GetTeamName() );
					m_bYouAreMainSubject = true;
				}
				else
				{
					sText = NetGameTools.MixString(Text.Get("&NetMsg_BaseCapturedByPlayerTeamIsOwner&"), m_cNetPlayer1.GetNick(), m_cNetTeam .GetTeamName() );
				}
			}
			else
			{
				GameObject.LogD(" ERROR: m_cNetPlayer == null!\n");
				sText = "";
			}
		}
		else
		{
			GameObject.LogD(" ERROR: m_cNetTeam == null!\n");
			sText = "";
		}
		
		return sText;
	}
	
	
	/**
	 * Names the local owner or player 1 as the one who captured the base. It returns "" when
	 * player 1 is missing.
	 */
	private String GetMessageBaseCaptured ()
	{
		String sText = null;
		
		if (m_cNetPlayer1 != null)
		{
			if (m_cNetPlayer1.IsNetOwner())
			{
				sText = Text.Get("&NetMsg_BaseCapturedByYouYouAreOwner&");
				m_bYouAreMainSubject = true;
			}
			else
			{
				sText = NetGameTools.MixString(Text.Get("&NetMsg_BaseCapturedByPlayerHeIsOwner&"), m_cNetPlayer1.GetNick());
			}
		}
		else
		{
			GameObject.LogD(" ERROR: m_cNetPlayer == null!\n");
			sText = "";
		}
		
		return sText;
	}
	
	
	private String GetMessageBaseLost ()
	{
		String sText = null;
		
		if (m_cNetPlayer1 != null)
		{
			if (m_cNetPlayer1.IsNetOwner())
			{
				sText = Text.Get("&NetMsg_BaseLostByYou&");
				m_bYouAreMainSubject = true;
			}
			else
			{
				sText = NetGameTools.MixString(Text.Get("&NetMsg_BaseLostByPlayer&"), m_cNetPlayer1.GetNick());
			}
		}
		else
		{
			GameObject.LogD(" ERROR: m_cNetPlayer == null!\n");
			sText = "";
		}
		
		return sText;
	}
	
	
	/**
	 * Uses the same m_nAddInfo rule as the flag builders: 1 selects the blue front base and any
	 * other value selects red.
	 */
	private String GetMessageFrontBaseDestroyed ()
	{
		GameObject.LogD("\n");
		
		String sBaseName = (m_nAddInfo==1) ? Text.Get("&NetMsg_FrontBaseBlue&") : Text.Get("&NetMsg_FrontBaseRed&");
		String sText = null;
		
		if (m_cNetPlayer1 != null)
		{
			if (m_cNetPlayer1.IsNetOwner())
			{
				sText = NetGameTools.MixString(Text.Get("&NetMsg_BaseDestroyedByYou&"), sBaseName);
				m_bYouAreMainSubject = true;
			}
			else
			{
				sText = NetGameTools.MixString(Text.Get("&NetMsg_BaseDestroyedByPlayer&"), sBaseName, m_cNetPlayer1.GetNick());
			}
		}
		else
		{
			sText = NetGameTools.MixString(Text.Get("&NetMsg_BaseDestroyed&"), sBaseName);
		}
		
		return sText;
	}
	
	
	/**
	 * Team-only texts. Neither objective builder looks at the players or sets any subject flag.
	 */
	private String GetMessageAssaultObjectiveCompleted ()
	{
		GameObject.LogD("\n");
		
		String sText = null;
		
		if (m_cNetTeam  != null)
		{
			sText = NetGameTools.MixString(Text.Get("&NetMsg_ObjectiveCompletedTeamScored&"), m_cNetTeam .GetTeamName() );
		}
		else
		{
			GameObject.LogD(" ERROR: m_cNetTeam == null!\n");
			sText = "";
		}
		
		return sText;
	}
	
	
	private String GetMessageAssaultObjectiveFailed ()
	{
		GameObject.LogD("\n");
		
		String sText = null;
		
		if (m_cNetTeam  != null)
		{
			sText = NetGameTools.MixString(Text.Get("&NetMsg_AssaultObjectiveFailedTeamScored&"), m_cNetTeam .GetTeamName() );
		}
		else
		{
			GameObject.LogD(" ERROR: m_cNetTeam == null!\n");
			sText = "";
		}
		return sText;
	}
	
	
	/**
	 * Names the team when m_cNetTeam is present. Otherwise it falls back to the team-change texts,
	 * and still sets the main-subject flag for the owner.
	 */
	private String GetMessagePlayerAssignedTeam ()
	{
		GameObject.LogD("\n");
		
		String sText = null;
			
		if (m_cNetPlayer1 != null)
		{
			if (m_cNetTeam  != null)
			{
				if (m_cNetPlayer1.IsNetOwner())
				{
					sText = NetGameTools.MixString(Text.Get("&NetMsg_YouAssignedToTeam&"), m_cNetTeam .GetTeamName() );
					m_bYouAreMainSubject = true;
				}
				else
				{
					sText = NetGameTools.MixString(Text.Get("&NetMsg_PlayerAssignedToTeam&"), m_cNetPlayer1.GetNick(), m_cNetTeam .GetTeamName() );
				}
			}
			else
			{
				if (m_cNetPlayer1.IsNetOwner())
				{
					sText = Text.Get("&NetMsg_YouChangedTeam&");
					m_bYouAreMainSubject = true;
				}
				else
				{
					sText = NetGameTools.MixString(Text.Get("&NetMsg_PlayerChangedTeam&"), m_cNetPlayer1.GetNick());
				}
			}
		}
		else
		{
			GameObject.LogD(" ERROR: m_cNetPlayer1 == null!\n");
			sText = "";
		}
		
		return sText;
	}
	
	
	/**
	 * Identical in structure to GetMessagePlayerAssignedTeam, but it uses the "changed team for"
	 * texts when a team is known.
	 */
	private String GetMessagePlayerChangedTeam ()
	{
		GameObject.LogD("\n");
		
		String sText = null;
			
		if (m_cNetPlayer1 != null)
		{
			if (m_cNetTeam  != null)
			{
				if (m_cNetPlayer1.IsNetOwner())
				{
					sText = NetGameTools.MixString(Text.Get("&NetMsg_YouChangedTeamFor&"), m_cNetTeam .GetTeamName() );
					m_bYouAreMainSubject = true;
				}
				else
				{
					sText = NetGameTools.MixString(Text.Get("&NetMsg_PlayerChangedTeamFor&"), m_cNetPlayer1.GetNick(), m_cNetTeam .GetTeamName() );
				}
			}
			else
			{
				if (m_cNetPlayer1.IsNetOwner())
				{
					sText = Text.Get("&NetMsg_YouChangedTeam&");
					m_bYouAreMainSubject = true;
				}
				else
				{
					sText = NetGameTools.MixString(Text.Get("&NetMsg_PlayerChangedTeam&"), m_cNetPlayer1.GetNick());
				}
			}
		}
		else
		{
			GameObject.LogD(" ERROR: m_cNetPlayer1 == null!\n");
			sText = "";
		}
		
		return sText;
	}

	/**
	 * The nicks come from the message texts and not from the player object. m_sText holds the
	 * first nick and m_sText2 the second, and player 1 only decides whether the local owner is
	 * addressed.
	 */
	private String GetMessagePlayerChangedNick ()
	{
		GameObject.LogD("\n");
		
		String sText = null;
		
			
		if (m_cNetPlayer1 != null)
		{
			if ( m_cNetPlayer1.IsNetOwner() )
			{
				sText = NetGameTools.MixString(Text.Get("&NetMsg_ConCmd_YouAreNowKnownAs&"), m_sText2);
				m_bYouAreMainSubject = true;
			}
			else
			{
				// Other players' text gets both nicks in the order m_sText, then m_sText2, while
				// the owner's text gets only m_sText2.
				sText = NetGameTools.MixString(Text.Get("&NetMsg_ConCmd_PlayerIsNowKnownAs&"), m_sText, m_sText2);
			}
		}
		else
		{
			GameObject.LogD(" ERROR: m_cNetPlayer1 == null!\n");
			sText = "";
		}
		
		return sText;
	}
	
	private String GetMessagePlayerRespawnLimitOut ()
	{
		GameObject.LogD("\n");
		
		String sText = null;
			
		if (m_cNetPlayer1 != null)
		{
			if (m_cNetPlayer1.IsNetOwner())
			{
				sText = Text.Get("&NetMsg_YouRespawnLimitOut&");
				m_bYouAreMainSubject = true;
			}
			else
			{
				sText = NetGameTools.MixString(Text.Get("&NetMsg_PlayerRespawnLimitOut&"), m_cNetPlayer1.GetNick());
			}
		}
		else
		{
			GameObject.LogD(" ERROR: m_cNetPlayer1 == null!\n");
			sText = "";
		}
		
		return sText;
	}
	
	/**
	 * SetSound gives this id the player-excluded sound when the owner is the main subject, which
	 * happens only through the owner branch here.
	 */
	private String GetMessagePlayerExcluded ()
	{
		GameObject.LogD("\n");
		
		String sText = null;
			
		if (m_cNetPlayer1 != null)
		{
			if (m_cNetPlayer1.IsNetOwner())
			{
				sText = Text.Get("&NetMsg_YouExcluded&");
				m_bYouAreMainSubject = true;
			}
			else
			{
				sText = NetGameTools.MixString(Text.Get("&NetMsg_PlayerExcluded&"), m_cNetPlayer1.GetNick());
			}
		}
		else
		{
			GameObject.LogD(" ERROR: m_cNetPlayer1 == null!\n");
			sText = "";
		}
		
		return sText;
	}
	
	/**
	 * Requires only a team. No subject flag is set, so SetColor always uses the game colour for
	 * this id.
	 */
	private String GetMessageTeamExcluded ()
	{
		GameObject.LogD("\n");
		
		String sText = null;
			
		if (m_cNetTeam  != null)
		{
			sText = NetGameTools.MixString(Text.Get("&NetMsg_TeamExcluded&"), m_cNetTeam .GetTeamName() );
		}
		else
		{
			GameObject.LogD(" ERROR: m_cNetTeam == null!\n");
			sText = "";
		}
		
		return sText;
	}
	
	/**
	 * Shared by chat and voice. The local owner's lines start with "> ", other players' lines
	 * start with their nick in angle brackets, and a message with no player is formatted as a
	 * server message.
	 */
	private String GetMessagePlayerMessage ()
	{
		GameObject.LogD("\n");
		
		String sText = null;
		
		if (m_cNetPlayer1 != null)
		{
			if (m_cNetPlayer1.IsNetOwner())
			{
				sText = "> ";
				m_bYouAreMainSubject = true;
			}
			else
			{
				sText = "<" + m_cNetPlayer1.GetNick() + "> ";
			}
			
			// m_sText is appended without a null check, so a null text shows up as the string
			// "null".
			sText += m_sText;
		}
		else
		{
			sText = NetGameTools.MixString(Text.Get("&NetMsg_ServerMessage&"), m_sText);
		}
		
		return sText;
	}

	/**
	 * Chat with mode tags. Unlike GetMessagePlayerMessage, the nick prefix here is added for the
	 * owner too, because the assignment below sits outside the owner check despite its
	 * indentation.
	 */
	private String GetMessagePlayerMessageMode ()
	{
		GameObject.LogD("\n");
		
		String sText = null;
		
		if (m_cNetPlayer1 != null)
		{
			if (m_cNetPlayer1.IsNetOwner())
			{
				m_bYouAreMainSubject = true;
			}
				sText = "<" + m_cNetPlayer1.GetNick() + "> ";
			
			// chat mode bits carried in m_nAddInfo
			boolean bInactive = ((m_nAddInfo & 0x10) != 0);
			// Only one tag is shown, in priority order inactive, dead, team. For example,
			// m_nAddInfo 0x21 sets both the dead and team bits and produces only the dead prefix.
			boolean bDead = ((m_nAddInfo & 0x20) != 0);
			boolean bTeam = ((m_nAddInfo & 1) != 0);

			if (bInactive || bDead || bTeam)
			{
				String sPrefix = null;
				if (bInactive)
				{
					sPrefix = Text.Get("&ChatInactiveModeMsgPrefix&");
				}
				else if (bDead)
				{
					sPrefix = Text.Get("&ChatDeadModeMsgPrefix&");
				}
				else
				{
					sPrefix = Text.Get("&ChatTeamModeMsgPrefix&");
				}
				sText += "(" + sPrefix + ") ";
			}

			sText += m_sText;
		}
		else
		{
			sText = NetGameTools.MixString(Text.Get("&NetMsg_ServerMessage&"), m_sText);
		}

		return sText;
	}
	
	private String GetMessageAnswerCommand ()
	{
		GameObject.LogD("\n");
		
		String sText = null;
			
		sText = NetGameTools.MixString(Text.Get("&NetMsg_AnswerCommand&"), m_sText );
		
		return sText;
	}
	
	private String GetMessageFromServer ()
	{
		String sText = null;
		
		sText = NetGameTools.MixString(Text.Get("&NetMsg_ServerMessage&"), m_sText );
		
		return sText;
	}
	
	private String GetMessageNextLevel ()
	{
		GameObject.LogD("\n");
		
		String sText = null;
		
		sText = NetGameTools.MixString(Text.Get("&NetMsg_NextLevel&"), m_sText );
		
		return sText;
	}
	
	private String GetMessageConnectionToServerLost ()
	{
		String sText = null;
		
		sText = Text.Get("&NetMsg_ConnectionToServerLost&");
			
		return sText;
	}
	
	/**
	 * Produces the same text whether or not the named player is the local owner, and never sets a
	 * subject flag.
	 */
	private String GetMessageViewingFrom ()
	{
		String sText = null;
		
		if (m_cNetPlayer1 != null)
		{
			sText = NetGameTools.MixString(Text.Get("&NetMsg_ViewingFrom&"), m_cNetPlayer1.GetNick() );
		}
		else
		{
			GameObject.LogD(" ERROR: m_cNetPlayer1 == null!\n");
			sText = "";
		}
		
		return sText;
	}
	
	/**
	 * When player 1 is known but there is no team, the method returns "" without logging, unlike
	 * the missing-player case.
	 */
	private String GetMessageEndRoundRobbery ()
	{
		String sText = null;
		
		if (m_cNetPlayer1 != null)
		{
			if (m_cNetTeam  != null)
			{
				if (m_cNetPlayer1.IsNetOwner())
				{
					sText = NetGameTools.MixString(Text.Get("&NetMsg_EndRoundRobberyYouDeliveredWin&"), m_cNetTeam .GetTeamName() );
					m_bYouAreMainSubject = true;
				}
				else
				{
					sText = NetGameTools.MixString(Text.Get("&NetMsg_EndRoundRobberyPlayerDelivered&"), m_cNetPlayer1.GetNick(), m_cNetTeam .GetTeamName() );
				}
			}
			else
			{
				sText = "";
			}
		}
		else
		{
			GameObject.LogD(" ERROR: m_cNetPlayer == null!\n");
			sText = "";
		}
				
		return sText;
	}
	
	/**
	 * A team result takes precedence: when m_cNetTeam is set, the winning player is ignored even
	 * if one is present.
	 */
	private String GetMessageGameFinished ()
	{
		String sText = null;
		
		if (m_cNetTeam != null)
		{
			sText = NetGameTools.MixString(Text.Get("&NetMsg_GameFinishTeamWon&"), m_cNetTeam .GetTeamName() );
		}
		else if (m_cNetPlayer1 != null)
		{
			if (m_cNetPlayer1.IsNetOwner())
			{
				sText = Text.Get("&NetMsg_GameFinishYouWon&");
				m_bYouAreMainSubject = true;
			}
			else
			{
				sText = NetGameTools.MixString(Text.Get("&NetMsg_GameFinishPlayerWon&"), m_cNetPlayer1.GetNick() );
			}
		}
		else
		{
			GameObject.LogD(" ERROR: m_cNetPlayer == null!\n");
			sText = "";
		}
				
		return sText;
	}

	/**
	 * The kick reason comes from EKickMode using m_nAddInfo as the mode. The text is built with
	 * NetTools.MixString, not NetGameTools.
	 */
	private String GetMessagePlayerKickedGameWithMode ()
	{
		String sMsg = GetMsgWithPlayer( Text.Get("&NetMsg_YouHaveBeenKickedOut&"), Text.Get("&NetMsg_PlayerHasBeenKickedOut&") );
		
		String sReason = EKickMode.GetKickReasonText( m_nAddInfo );
		
		String sText = NetTools.MixString(sMsg, "(" + sReason + ")");
			
		return sText;
	}

	private String GetMessagePlayerKickedGameWithReason ()
	{
		String sMsg = GetMsgWithPlayer( Text.Get("&NetMsg_YouHaveBeenKickedOut&"), Text.Get("&NetMsg_PlayerHasBeenKickedOut&") );
		
		String sReason = m_sText;
		// If m_sText fails NetTools.IsStringValid, the reason text for mode 0 is used instead.
		if(! NetTools.IsStringValid(sReason) )
		{
			sReason = EKickMode.GetKickReasonText( 0 );
		}
		
		String sText = NetTools.MixString(sMsg, "(" + sReason + ")");
			
		return sText;
	}

	private String GetMessageServerSettingsChanged ()
	{
		String sText = null;
		
		sText = Text.Get("&NetMsg_ServerSettingsChangedNoParams&");
			
		return sText;
	}
	
	/**
	 * Returns sYou unchanged for the local owner, or sPlayer mixed with player 1's nick otherwise.
	 * It returns "" without a player, and in that case the kick builders produce text holding only
	 * the parenthesised reason.
	 */
	private String GetMsgWithPlayer(String sYou, String sPlayer)
	{
		String sText = null;
		
		if (m_cNetPlayer1 != null)
		{
			if (m_cNetPlayer1.IsNetOwner())
			{
				sText = sYou;
			
				m_bYouAreMainSubject = true;
			}
			else
			{
				sText = NetTools.MixString( sPlayer, m_cNetPlayer1.GetNick() );
			}
		}
		else
		{
			sText = "";
		}
		
		return sText;
	}
	
	void OnMessageAppearsOnHud()
	{
	}
	
	/**
	 * Writes the fields in a fixed order that UnPackFromMessage reads back one for one. Only ids
	 * are packed, not the player or team objects that the builders read.
	 */
	void PackToMessage( GameObject cMessager )
	{
		cMessager.MessagePackInt(m_nId);
		cMessager.MessagePackInt(m_nNetPlayerId1);
		cMessager.MessagePackInt(m_nNetPlayerId2);
		cMessager.MessagePackInt(m_nNetTeamId);
		cMessager.MessagePackInt(m_nAddInfo);
		cMessager.MessagePackStringBool(m_sText);
		cMessager.MessagePackStringBool(m_sText2);
		// The colour and wave are sent with a presence flag, so null stays null on the receiving
		// side.
		cMessager.MessagePackVectorBool(m_vRequestedColor);
		cMessager.MessagePackStringBool(m_sRequestedWave);
		
		// The data is written before this check, so simple messages are still packed and this line
		// only logs the error.
		if(m_nId == _MSG_SIMPLE || m_nId == _MSG_SIMPLE_SYSTEM || m_nId == _MSG_SIMPLE_GAME)
			GameObject.CrashLogError("Msg "+m_nId+" "+ Text.Get(m_sText) + " shouldn't be send!");
	}
	
	/**
	 * A static scratch vector shared by all instances. Its contents are copied into the instance's
	 * own vector, so no message keeps a reference to it.
	 */
	private final static Vector sm_vrVector = new Vector();
	/**
	 * Must mirror PackToMessage exactly, because the reads are positional and any change in order
	 * would shift every later field.
	 */
	void UnPackFromMessage( GameObject cMessager )
	{
		m_nId = cMessager.MessageUnPackInt();
		m_nNetPlayerId1 = cMessager.MessageUnPackInt();
		m_nNetPlayerId2 = cMessager.MessageUnPackInt();
		m_nNetTeamId = cMessager.MessageUnPackInt();
		m_nAddInfo = cMessager.MessageUnPackInt();
		m_sText = cMessager.MessageUnPackStringBool(null);
		m_sText2 = cMessager.MessageUnPackStringBool(null);
		// An existing m_vRequestedColor object is reused and overwritten. When no colour was sent,
		// the field is set back to null so SetColor falls through to its other rules.
		if(cMessager.MessageUnPackVectorBool(null, sm_vrVector))
		{
			if(m_vRequestedColor==null)
				m_vRequestedColor = new Vector();
			m_vRequestedColor.Set(sm_vrVector);
		}
		else
			m_vRequestedColor = null;
		// Unlike the two texts, which pass null, the wave read passes the field's current value as
		// its argument.
		m_sRequestedWave = cMessager.MessageUnPackStringBool(m_sRequestedWave);
	}
	
	/**
	 * Lists the ids, texts, extra integer and requested styling for debugging. m_sText2 is not
	 * included.
	 */
	public String toString()
	{
		return getClass().getName() + " nId :" + m_nId  
		+ ", nNetPlayerId1 :" + m_nNetPlayerId1 + ", nNetPlayerId2 :" + m_nNetPlayerId2 
		+ ", nNetTeamId :" + m_nNetTeamId
		+ ", nAddInfo :" + m_nAddInfo
		+ ", sText :" + m_sText
		+ ", vRequestedColor :" + m_vRequestedColor
		+ ", sRequestedWave :" + m_sRequestedWave;
	}
}
