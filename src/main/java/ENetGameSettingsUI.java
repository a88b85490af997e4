/**
 * Holds button IDs, the title label and scale constants for the game settings screen. The per-row
 * label, button and edit factories are inherited from ENetEditWindowUI.
 */
public class ENetGameSettingsUI extends ENetEditWindowUI
{
   //
   // ----------------------------------------------------
   //

   static final float P256  = 0.00390625f;
   /**
    * Equals 1/1024, just as P256 above equals 1/256.
    */
   static final float P1024 = 0.0009765625f;

   // Buttons
   static final int ID_BTN_CANCEL  = 201;
   /**
    * Button IDs 201 to 203 are distinct from the title label's 204.
    */
   static final int ID_BTN_DEFAULT = 202;
   static final int ID_BTN_DONE    = 203;
   
   // Labels
   static final int ID_LABEL_TITLE  = 204;

   // Params
   static UIElement
      sm_LabelTitleParams = new UIElement(
         ID_LABEL_TITLE,
         0,
         Vector.GiveTemp( 10, 10, 0 ),
         Vector.GiveTemp2( 300, 32, 0 ),
         "red", "red", "red", "red",
         1,
         "&MenuNetGameSettingsTitle&"
         );
  


   //
   // ----------------------------------------------------
   //
}
