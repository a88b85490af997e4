/**
 * Lays out the server info screen as static UIElement descriptions: a title, a players list on the
 * left and a maps list on the right, each under its own label, plus a game settings button and a
 * done button. The lists use the constructor that takes one texture and four Rects, one per state.
 * Each Rect holds pixel coordinates multiplied by P256 (1/256), so 11 becomes about 0.043 and 251
 * about 0.98. Positions and sizes are given in screen units. The two columns are 310 apart: the
 * players list is at x 20 and the maps list at x 330.
 */
public class ENetServerFullInfoUI extends EUI
{
   //
   // ----------------------------------------------------
   //

   static final float P256 = 0.00390625f;
   
   // Buttons
   static final int ID_BTN_GAMESETTINGS = 201;
   /**
    * IDs on this screen run from 201 to 213 with no repeats, so each element can be told apart by
    * ID.
    */
   static final int ID_BTN_DONE         = 202;
   
   // Labels
   static final int ID_LABEL_TITLE = 203;

   // Lists
   static final int ID_PLAYERS_LIST = 210;
   /**
    * The maps list is 326 high, twice the players list's 163, and both start at y 94 just below
    * their labels at y 62.
    */
   static final int ID_MAPS_LIST    = 211;

   // List helpers
   static final int ID_LABEL_PLAYERS_LIST = 212;
   /**
    * Sits at x 330 (20 + 310), lined up above the maps list, just as its counterpart at x 20 sits
    * above the players list.
    */
   static final int ID_LABEL_MAPS_LIST = 213;

   // Params
   static UIElement
      sm_cLabelTitle = new UIElement(
         ID_LABEL_TITLE, // Element ID
         0,
         Vector.GiveTemp( 10, 10, 0 ), //Element position: x,y,z
         Vector.GiveTemp2( 300, 32, 0 ),
         "red", "red", "red", "red", // Texture (IDLE., FOCUS., ACTIVE., DISABLED.)
         1,              // Alignment format
         "&MenuNetServerInfoTitle&"
         ),

      sm_cLabelPlayersList = new UIElement(
         ID_LABEL_PLAYERS_LIST,
         0,
         Vector.GiveTemp( 20, 31 + 31, 0 ),
         Vector.GiveTemp2( 290, 32, 0 ),
         "red", "red", "red", "red", // Texture (IDLE., FOCUS., ACTIVE., DISABLED.)
         64, // Alignment format 
         "&MenuNetServerInfoPlayersList&"
         ),
      sm_cPlayersList = new UIElement(
         ID_PLAYERS_LIST,
         0,
         Vector.GiveTemp( 20, 94, 0 ),
         Vector.GiveTemp2( 290, 163, 0 ),
         "red",
         new Rect( 11 * P256, 27 * P256, 251 * P256, 153.5f * P256 ),  // Rect up
         "",
         new Rect( 11 * P256, 27 * P256, 251 * P256, 153.5f * P256 ), // Rect down
         "",
         new Rect( 11 * P256, 27 * P256, 251 * P256, 153.5f * P256 ), // Rect ON
         "",
         new Rect( 11 * P256, 27 * P256, 251 * P256, 153.5f * P256 ), // Rect OFF
         4,
         ""
         ),

      sm_cLabelMapsList = new UIElement(
         ID_LABEL_MAPS_LIST,
         0,
         Vector.GiveTemp( 20 + 310, 31 + 31, 0 ),
         Vector.GiveTemp2( 290, 32, 0 ),
         "red", "red", "red", "red", // Texture (IDLE., FOCUS., ACTIVE., DISABLED.)
         64, // Alignment format 
         "&MenuNetServerInfoMapsList&"
         ),
      sm_cMapsList = new UIElement(
         ID_MAPS_LIST,
         0,
         Vector.GiveTemp( 20 + 310, 94, 0 ),
         Vector.GiveTemp2( 290, 326, 0 ),
         "red",
         new Rect( 11 * P256, 27 * P256, 251 * P256, 153.5f * P256 ),  // Rect up
         "",
         new Rect( 11 * P256, 27 * P256, 251 * P256, 153.5f * P256 ), // Rect down
         "",
         new Rect( 11 * P256, 27 * P256, 251 * P256, 153.5f * P256 ), // Rect ON
         "",
         new Rect( 11 * P256, 27 * P256, 251 * P256, 153.5f * P256 ), // Rect OFF
         4,
         ""
         ),


      sm_cButtonGameSettings = new UIElement(
         ID_BTN_GAMESETTINGS,
         0,
         Vector.GiveTemp( 50, 440 - 32, 0 ),
         Vector.GiveTemp2( 192, 32, 0 ),
         "red", "red", "red", "red", // Texture (IDLE., FOCUS., ACTIVE., DISABLED.)
         1,              // Alignment format
         "&MenuNetServerInfoCurrentGameSettings&"
         ),

      sm_cButtonDone = new UIElement(
         ID_BTN_DONE,
         0,
         Vector.GiveTemp( 640 - 180, 440, 0 ),
         Vector.GiveTemp2( 128, 32, 0 ),
         "red", "red", "red", "red", // Texture (IDLE., FOCUS., ACTIVE., DISABLED.)
         1, // Alignment format
         "&MenuNetServerInfoOk&"
         );
   
   //
   // ----------------------------------------------------
   //
}
