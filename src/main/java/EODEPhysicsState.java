/**
 * Numbers the physics states of an object in order from 0 to 3: no physics, sleeping, watching and
 * working. The constructor passes its value to Enum.
 */
public class EODEPhysicsState extends Enum
{
   EODEPhysicsState( int nVal ) { super(nVal); }

   // Nie ma fizyki
   static final int _NOT_ODE         = 0;

   // Spi
   static final int _SLEEPING        = 1;

   static final int _WATCHING        = 2;

   static final int _WORKING         = 3;

   //
   // ----------------------------------------------------
   //
}
