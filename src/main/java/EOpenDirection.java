/**
 * Holds opening directions, with RIGHT as an alias of CLOCKWISE and LEFT as an alias of
 * COUNTER_CLOCKWISE.
 */
public class EOpenDirection extends Enum
{
   //
   // ----------------------------------------------------
   //
   
   EOpenDirection( int i ) { super(i); }
   
   public static int AUTO = 0;
   
   public static int CLOCKWISE = 1;
   /**
    * Copies the value at class initialisation. Because the fields are not final, a later change to
    * CLOCKWISE would not carry over to RIGHT.
    */
   public static int RIGHT = CLOCKWISE;
   
   public static int COUNTER_CLOCKWISE = 2;
   public static int LEFT = COUNTER_CLOCKWISE;
   
   public static int LEAVE = 3;
   
   //
   // ----------------------------------------------------
   //
}
