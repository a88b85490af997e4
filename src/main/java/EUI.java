/**
 * Holds dialog button IDs and two scroll arrow UI elements that the static initializer builds
 * once, when the class first loads.
 */
public class EUI {
   static final int ID_SCROLL_UP = 1;
   static final int ID_SCROLL_DN = 2;
   static final int ID_YES = 3;
   static final int ID_NO = 4;
   static final int ID_OK = 5;
   static final int ID_CANCEL = 6;
   static UIElement ScrollUpArrow;
   static UIElement ScrollDnArrow;
   
   static {
      // The arrows use IDs 1 and 2, matching ID_SCROLL_UP and ID_SCROLL_DN, and each one passes
      // the same texture path string twice.
      ScrollUpArrow = new UIElement(1, 0, Vector.GiveTemp(0.0F, 0.0F, 0.0F), Vector.GiveTemp2(16.0F, 16.0F, 0.0F), "Data\\Textures\\_UpArrow.png", "Data\\Textures\\_UpArrow.png", "", "", 1, "");
      ScrollDnArrow = new UIElement(2, 0, Vector.GiveTemp(0.0F, 0.0F, 0.0F), Vector.GiveTemp2(16.0F, 16.0F, 0.0F), "Data\\Textures\\_DnArrow.png", "Data\\Textures\\_DnArrow.png", "", "", 1, "");
   }
}
