/**
 * Defines the OK button of the type-password dialog. It matches the set-password dialog's button
 * (ID 200, 128x32) except that it sits at y 120 instead of 140.
 */
public class ENetTypePasswordUI extends EUI
{
   //
   // ----------------------------------------------------
   //

   // Buttons
   static final int ID_BTN_DONE = 200;


   // Params
   static UIElement
      sm_cButtonDone = new UIElement(
         ID_BTN_DONE,
         0,
         Vector.GiveTemp( 200, 120, 0 ),
         Vector.GiveTemp2( 128, 32, 0 ),
         "red", "red", "red", "red",
         1,
         "&OK&"
         );
   


   //
   // ----------------------------------------------------
   //
}
