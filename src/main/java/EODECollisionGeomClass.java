/**
 * Numbers the collision geometry classes 0 to 5 in sequence. Terrain, trees, objects without and
 * with ODE physics, and water each get their own value.
 */
public class EODECollisionGeomClass
{
   //
   // ----------------------------------------------------
   //

   static final int _TERRAIN = 0;
   static final int _TREES   = 1;

   static final int _NON_ODE_OBJECTS = 2;
   static final int _ODE_OBJECTS     = 3;
   static final int _ODE_OBJECTS_SAME_PHYSICS  = 4;

   static final int _WATER = 5;

   /**
    * Equals the number of classes before it, so it can size arrays or bound loops over classes 0
    * to 5.
    */
   static final int _END_COLLISION_GEOM_CLASS = 6;


   //
   // ----------------------------------------------------
   //
}
