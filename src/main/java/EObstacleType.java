/**
 * Holds obstacle kinds as bit flags that combine into a mask. For example, TERRAIN | TREE = 0x03,
 * and all four together give 0x0F.
 */
public class EObstacleType
{
   //
   // ----------------------------------------------------
   //

   static final int TERRAIN = 0x01;

   static final int TREE = 0x02;

   static final int OBJECT = 0x04;

   static final int RIGID_BODY = 0x08;


   //
   // ----------------------------------------------------
   //
}
