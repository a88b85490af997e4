//-----------------------------------------------------------------------------
// интантное действие - указанные вражины должны пойти уничтожать игрока
//-----------------------------------------------------------------------------
public class InstantActionDestroyPlayer extends InstantAction
{
	public NewAI cAI = null;
	static String cAIInfo = "f:EDIT;e:BROWSE_OBJECT;c:DESTROY PLAYER;d:Target AI which should destroy (recognize) player;";

	public NewAI aAI[] = null;
	static String aAIInfo = "f:EDIT;e:EXPANDABLE|BROWSE_OBJECT;c:DESTROY PLAYER;d:Array of target AIs which should destroy (recognize) player;";

	public InstantActionDestroyPlayer()
	{
	}

	/**
	 * Handles the single cAI first and then each array entry. Null entries are skipped inside
	 * RecognizePlayer, and an AI listed in both places is processed twice.
	 */
	public void Invoke( )
	{
		RecognizePlayer( cAI );

		if( aAI != null )
		{
			for( int i = 0; i < aAI.length; i++ )
			{
				RecognizePlayer( aAI[i] );
			}
		}
	}

	/**
	 * Casts GetModule() to LawmanModuleSingle, which throws ClassCastException under any other
	 * module. AddEnemy( cPlayer, true ) may return null, and RecognizeEnemy is called only for a
	 * non-null EnemyInfo.
	 */
	protected void RecognizePlayer( NewAI cAI )
	{
		if( cAI != null )
		{
			LawmanModuleSingle cModule = ( LawmanModuleSingle )GetModule( );
			Being cPlayer = cModule.GetMainPlayer( );

			AIController cController = cAI.GetController( );

			EnemyInfo info = cController.AddEnemy( cPlayer, true );

			if( info != null )
				cController.RecognizeEnemy( info );
		}
	}
}

//-----------------------------------------------------------------------------
// end of InstantActionDestroyPlayer.java
//-----------------------------------------------------------------------------
