/**
 * Numbers the rail trolley control modes, 0 to 5. Modes 4 and 5 are both motored on a path, one by
 * physics and one by position.
 */
public class ERailTrolleyControlMode extends Enum
{
   //
   // ----------------------------------------------------
   //

   ERailTrolleyControlMode( int i ) { super(i); }

   public static int _LEAVE = 0;
   public static int _STATIC = 1;
   public static int _FREE_NO_PATH = 2;
   public static int _ON_PATH_FREE = 3;

   /**
    * The two motored-on-path modes differ in what drives the motion: physics for 4, position for
    * 5.
    */
   public static int _ON_PATH_MOTORED_BY_PHYSICS = 4;
   public static int _ON_PATH_MOTORED_BY_POSITION = 5;


   //
   // ----------------------------------------------------
   //
}
