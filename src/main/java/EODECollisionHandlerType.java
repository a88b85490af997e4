/**
 * Selects whether collisions are handled for none or for all.
 */
public class EODECollisionHandlerType
{
   //
   // ----------------------------------------------------
   //

   static final int _NONE = 0;
   static final int _ALL  = 1;

   //
   // ----------------------------------------------------
   //
}
