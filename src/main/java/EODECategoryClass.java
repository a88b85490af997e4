/**
 * Holds collision category bits, each a distinct power of two, so categories combine with | and
 * are tested with &. ALL, 0xFFFFFFFF, is -1 as an int and sets all 32 bits, while NONE sets none.
 * The fields are public static but not final, so any code can reassign them.
 */
public class EODECategoryClass extends Enum
{
   EODECategoryClass( int i ) { super(i); }

   public static int NONE = 0x0;

   public static int TINY                                   = 0x1;
   public static int TRANSPARENT                            = 0x1 << 1;
   public static int FAMILY                                 = 0x1 << 2;

   public static int PLAYER                                 = 0x1 << 4;
   public static int RAGDOLL                                = 0x1 << 5;
   public static int AI                                     = 0x1 << 6;
   public static int COLLIDABLE_AI                          = 0x1 << 7;
   public static int FREE1                                  = 0x1 << 8;
   public static int CREATURE                               = 0x1 << 9;
   public static int DYNAMIC_TREE                           = 0x1 << 10;

   /**
    * As an int this literal is -1, which matches every category bit.
    */
   public static int ALL                   = 0xFFFFFFFF; // All class bits

}
