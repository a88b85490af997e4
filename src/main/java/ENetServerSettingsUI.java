/**
 * Holds the element IDs for the server settings screen, grouped by range: labels in 301–306, edits
 * and toggles in 311–317, and buttons in 321–323. No layout is defined here.
 */
public class ENetServerSettingsUI extends EUI
{
   //
   // ----------------------------------------------------
   //

   static final float P256  = 0.00390625f;
   /**
    * Equals 1/1024, alongside P256 = 1/256.
    */
   static final float P1024 = 0.0009765625f;

   // Labels
   static final int ID_LABEL_SERVERNAME   = 301;
   static final int ID_LABEL_MAXPLAYER    = 302;
   static final int ID_LABEL_LOOPLEVELS   = 303;
   static final int ID_LABEL_DEDICATED    = 304;
   static final int ID_LABEL_MODE         = 305;
   static final int ID_LABEL_BLA2         = 306;

   // Edits
   static final int ID_EDIT_SERVERNAME            = 311;
   /**
    * The first four inputs take their label's ID plus 10: 301→311, 302→312, 303→313, 304→314.
    */
   static final int ID_EDIT_MAXPLAYER             = 312;
   static final int ID_BTN_LOOPLEVELS             = 313;
   static final int ID_BTN_DEDICATED              = 314;
   static final int ID_CHECKBUTTON_PASSWORD       = 315;
   /**
    * The two port edits, 316 and 317, have no label ID in the 301–306 range matched to them by the
    * plus-10 pattern.
    */
   static final int ID_EDIT_COMMUNICATION_PORT    = 316;
   static final int ID_EDIT_GAME_PORT             = 317;

   // Buttons
   static final int ID_BTN_BACK    = 321;
   /**
    * Buttons use the 321–323 range, clear of the label and edit ranges.
    */
   static final int ID_BTN_DEFAULT = 322;
   static final int ID_BTN_DONE    = 323;   

   //
   // ----------------------------------------------------
   //
}
