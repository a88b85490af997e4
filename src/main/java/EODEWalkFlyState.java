/**
 * Holds walk/fly states as bit flags, so states can be combined. For example, _GROUND | _WATER =
 * 0x5. _UNKNOWN is 0, which means no bit is set.
 */
public class EODEWalkFlyState 
{
   //
   // ----------------------------------------------------
   //

   static final int _UNKNOWN = 0;

   static final int _GROUND = 0x1; // Na ziemi
   static final int _AIR = 0x02;   // W powietrzu
   static final int _WATER = 0x4;  // W wodzie
   static final int _CLIMB = 0x8;  // Wspinaczka

   /**
    * _BREAK uses bit 0x10, above the four state bits.
    */
   static final int _BREAK = 0x10;

   //
   // ----------------------------------------------------
   //
}
