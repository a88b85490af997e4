/**
 * Chooses how rain is drawn: as square sprites (0) or as directed quads (1).
 */
public class ERainMode
{
   //
   // ----------------------------------------------------
   //

   static final int _DRAW_SQUARE_SPRITES = 0;
   static final int _DRAW_DIRECTED_QUADS = 1;

   //
   // ----------------------------------------------------
   //
}
