/**
 * Holds player action codes. Only _KICK (0) is defined.
 */
public class EPlayerAction
{
   //
   // ----------------------------------------------------
   //

   public static final int _KICK = 0;

   /**
    * Passes this class, the value and the "_" prefix to GameObject.GetFieldNameForIntValue to map
    * a code back to a name.
    */
   static String GetName( int nValue )
   {
      return( GameObject.GetFieldNameForIntValue( EPlayerAction.class, nValue, "_" ) );
   }

   //
   // ----------------------------------------------------
   //
}
