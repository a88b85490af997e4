/**
 * Builds the three UI controls of one row in a network edit window: a label, a small button to its
 * right, and an edit field after that. Each factory asks the set's window for the current element
 * index and the row's position offset. The element index is added to a per-kind base ID, and the
 * offset is added to a fixed x position inside the row. The three static vectors are shared
 * scratch space, and every call overwrites them. If the set or its window is null, each factory
 * logs the set and returns null instead of an element.
 */
public class ENetEditWindowUI extends EUI
{
   //
   // ----------------------------------------------------
   //


   static final int ID_LABEL = 1000;
   /**
    * The base IDs are 100 apart, so a label, button and edit of the same row get distinct IDs only
    * while the element index stays below 100.
    */
   static final int ID_BTN  = 1100;
   static final int ID_EDIT  = 1200;

   /**
    * Label width is 256 when the set is big and 128 otherwise, with height 32. Its x is 10 plus
    * the row offset, and y and z come straight from the offset.
    */
   static UIElement GetUILabel( MenuNetEditControlsSet cSet, String sText )
   {
      if ( ( cSet != null ) && ( cSet.GetWindow() != null ) )
      {
         int nElement = cSet.GetWindow().GetCurrentElement();
         // Writes the current row's position into sm_vrPosOffset, which the constructor arguments
         // below read.
         cSet.GetWindow().GetCurrentSetPos( sm_vrPosOffset );

         String sTexture = "red";
        
         return ( new UIElement( 
            ID_LABEL + nElement,
            0,
            Vector.GiveTemp( 10.0f + sm_vrPosOffset.fX, sm_vrPosOffset.fY, sm_vrPosOffset.fZ ),
            Vector.GiveTemp2( cSet.IsBigSize() ? 256 : 128, 32.0f, 0 ),
            sTexture, sTexture, sTexture, sTexture,
            1,
            sText
            ));
      }
      else
      {
         GameObject.LogD( new StringBuffer(" ERROR: nie potrafie stworzyc obiektu UI dla ").append( cSet ).append("\n").toString() );
         return ( null );
      }
   }

   /**
    * Scratch vectors shared by all three factories and overwritten on each call.
    */
   private static final Vector sm_vrPos = new Vector();
   private static final Vector sm_vrSize = new Vector();
   private static final Vector sm_vrPosOffset = new Vector();
  
   static UIElement GetUIButton( MenuNetEditControlsSet cSet )
   {
      if ( ( cSet != null ) && ( cSet.GetWindow() != null ) )
      {
         int nElement = cSet.GetWindow().GetCurrentElement();
         cSet.GetWindow().GetCurrentSetPos( sm_vrPosOffset );

         // The button starts after the label plus a 10 gap: 10+256+10=276 for a big set or
         // 10+128+10=148 for a small one, before the row offset is added.
         sm_vrPos.Set( 10 + ( cSet.IsBigSize() ? 256 : 128 ) + 10, 0, 0 );
         sm_vrPos.Add( sm_vrPosOffset );
         return ( new UIElement( 
            ID_BTN + nElement, 
            0,
            sm_vrPos,
            Vector.GiveTemp( 32, 32, 0 ),
            "red", "red", "", "",
            2,
            ""
            ));
      }
      else
      {
         GameObject.LogD( new StringBuffer(" ERROR: nie potrafie stworzyc obiektu UI dla ").append( cSet ).append("\n").toString() );
         return ( null );
      }
   }

   static UIElement GetUIEdit( MenuNetEditControlsSet cSet )
   {
      if ( ( cSet != null ) && ( cSet.GetWindow() != null ) )
      {
         int nElement = cSet.GetWindow().GetCurrentElement();
         cSet.GetWindow().GetCurrentSetPos( sm_vrPosOffset );
         // The edit field follows the 32-wide button. Its x is 308 (big) or 180 (small), and its
         // default size is 64x32.
         sm_vrPos.Set( 10 + ( cSet.IsBigSize() ? 256 : 128 ) + 10 + 32,  0, 0 );
         sm_vrSize.Set( 64, 32, 0 );

         // Zwieksz rozmiar buttona, jesli nie ma checkboxa
         if( !cSet.GetCheckBoxVisible() )
         {
            // With no checkbox, the field moves left into the button's slot and grows by the same
            // 32, so its right edge stays put. For example, on a small set x goes 180 to 148,
            // width goes 64 to 96, and both versions end at 244.
            sm_vrPos.fX -= 32;
            sm_vrSize.fX += 32;
         }

         sm_vrPos.Add( sm_vrPosOffset );
         return ( new UIElement( 
            ID_EDIT + nElement,
            0,
            sm_vrPos,
            sm_vrSize,
            "red", "red", "red", "red",
            2,
            ""
            ));
      }
      else
      {
         GameObject.LogD( new StringBuffer(" ERROR: nie potrafie stworzyc obiektu UI dla ").append( cSet ).append("\n").toString() );
         return ( null );
      }
   }

   //
   // ----------------------------------------------------
   //
}
