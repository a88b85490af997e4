/**
 * Selects the post-processing level: none, low or high as 0 to 2.
 */
public class EPostprocessMode
{
   //
   // ----------------------------------------------------
   //

   static final int NONE  = 0;
   static final int LOW   = 1;
   static final int HIGH  = 2;

   //
   // ----------------------------------------------------
   //
}
