/**
 * Numbers the commands a rail trolley accepts, 0 to 4. The fields are public static and not final.
 */
public class ERailTrolleyAction extends Enum
{
   //
   // ----------------------------------------------------
   //

   ERailTrolleyAction( int i ) { super(i); }

   public static int _PUSH = 0;
   public static int _SET_SPEED = 1;
   public static int _GOTO_PATH = 2;

   public static int _ACCEL_TO_WAYPOINT = 3;
   
   public static int _SET_GRAVITY_COEFF = 4;

   //
   // ----------------------------------------------------
   //
}
