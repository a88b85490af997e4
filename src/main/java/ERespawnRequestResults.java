/**
 * Holds the result codes of a respawn request. Only _ENABLED (0) allows the respawn, and each
 * nonzero code names why it is refused.
 */
public class ERespawnRequestResults 
{
   //
   // ----------------------------------------------------
   //

   static final int _ENABLED                 =   0;
   static final int _DISABLED_NO_REASON      =   1;
   static final int _DISABLED_GAME_NOTSTARTED=   2;
   static final int _DISABLED_GAME_OVER      =   3;
   static final int _DISABLED_RESPAWN_LIMIT_OUT =   4;

   //
   // ----------------------------------------------------
   //
}
