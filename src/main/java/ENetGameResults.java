/**
 * Packs the game state and game-over reasons into one int of bit flags, and Log prints the name of
 * each set flag. Ready-to-start is 0 and game-going is 1. Log prints neither of these two; it
 * prints only the round-over, game-over and reason bits.
 */
public class ENetGameResults
{
   //
   // ----------------------------------------------------
   //

   static final int _GAME_IS_READY_TO_START = 0; // Flaga informuje czy jestesmy w stanie startowym gry
   static final int _GAME_IS_GOING          = 1; // Flaga informuje czy jestesmy w stanie wykonywania sie fizyki gry już po 'starcie'
   static final int _ROUND_OVER             = 2;
   static final int _GAME_OVER              = 4;

   /**
    * Reasons sit in bits above the state flags, so they can share one int with them. For example,
    * _GAME_OVER | _GAME_OVER_REASON_TIME_OUT = 4 + 32 = 36.
    */
   static final int _GAME_OVER_RESON_SCORED_MAX     = 16;
   static final int _GAME_OVER_REASON_TIME_OUT      = 32;
   static final int _GAME_OVER_REASON_RESPAWN_LIMIT_OUT = 64;

   /**
    * Writes ": " through LogD, then appends a name for each set flag in fixed order and ends the
    * line. A value of 36 prints "_GAME_OVER _GAME_OVER_REASON_TIME_OUT".
    */
   static void Log( int nResults )
   {
      GameObject.LogD( ": " );
      if( ( nResults & _GAME_OVER ) != 0 )
         GameObject.Log("_GAME_OVER ");
      if( ( nResults & _ROUND_OVER ) != 0 )
         GameObject.Log("_ROUND_OVER ");
      if( ( nResults & _GAME_OVER_RESON_SCORED_MAX ) != 0 )
         GameObject.Log("_GAME_OVER_RESON_SCORED_MAX ");
      if( ( nResults & _GAME_OVER_REASON_TIME_OUT ) != 0 )
         GameObject.Log("_GAME_OVER_REASON_TIME_OUT ");
      if( ( nResults & _GAME_OVER_REASON_RESPAWN_LIMIT_OUT ) != 0 )
         GameObject.Log("_GAME_OVER_REASON_RESPAWN_LIMIT_OUT ");
      GameObject.Log("\n");
   }

   //
   // ----------------------------------------------------
   //
}
