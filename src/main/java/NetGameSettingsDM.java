/**
 * Switches the inherited defaults to 20 frags and 20 minutes with frag scoring, adds the MaxFrags
 * modifier id, and turns whichever limits are set into a game rule.
 */
public class NetGameSettingsDM extends NetGameSettingsIndividual
{
	NetGameSettingsDM()
	{
		super();
		_FRAGS_LIMIT = 20;
		_TIME_LIMIT_IN_MINUTES = 20;
		m_bScorePoints = false;
	}
	
	void ApplyModifier( ModifierNetGameSettings cModifier )
	{
		switch( cModifier.GetId() )
		{
			case( 1 ):
			{
				SetFragsLimit( cModifier.GetIntParam() );
			}
			break;
			
			default:
				super.ApplyModifier( cModifier );
		}
	}

    NetGameRule GetGameRule()
	{

		GameObject.LogD( "\n" );

		GameObject.LogD( new StringBuffer( "GetFragsLimit() ").append(GetFragsLimit()).append( 
		                                   "GetGameTimeLimit() ").append(GetGameTimeLimit()).append("\n" ).toString() );

		// A limit counts as set above -1: 20 frags and 1200 seconds give rule kind 1 with 20 and
		// 20, while a script GameTime(-1) stores -60 seconds, leaving only the frags rule.
		if( GetFragsLimit() > -1  &&  GetGameTimeLimit() > (float)-1.0  )
		{
			return( new NetGameRule( 1, GetFragsLimit(), GetGameTimeLimitInMinutes() ) );
		}
		else if( GetFragsLimit() > -1 )
		{
			return( new NetGameRule( 3, GetFragsLimit() ) );
		}
		else if( GetGameTimeLimit() > -1 )
		{
			return( new NetGameRule( 5, GetGameTimeLimitInMinutes() ) );
		}
		return( null );
	}
}
