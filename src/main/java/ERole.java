/**
 * Holds an object's network role as byte codes from _NONE (0) through proxy, simulated and
 * autonomous to _AUTHORITY (4).
 */
public class ERole
{
   //
   // ----------------------------------------------------
   //

   static final byte _NONE         = 0;
   static final byte _PROXY        = 1;

   static final byte _SIMULATED    = 2; 

   static final byte _AUTONOMOUS   = 3; 

   static final byte _AUTHORITY    = 4;

   //
   // ----------------------------------------------------
   //
}
