/**
 * Numbers the synchronisation modes: 0 for none, then center body, center of mass, cloth and whip
 * as 1 to 4.
 */
public class EODESynchroMode
{
   //
   // ----------------------------------------------------
   //

   static final int _NONE           = 0;

   static final int _CENTER_BODY    = 1;
   static final int _CENTER_OF_MASS = 2;
   static final int _CLOTH          = 3;
   static final int _WHIP           = 4;

   
   //
   // ----------------------------------------------------
   //
}
