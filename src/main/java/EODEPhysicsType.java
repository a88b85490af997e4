/**
 * Numbers the physics kinds an object can use: 0 for none, then 1 to 6 for generic, ragdoll,
 * walk/fly, single, cloth and vehicle.
 */
public class EODEPhysicsType
{
   //
   // ----------------------------------------------------
   //

   static final int _NONE = 0;

   static final int _GENERIC = 1;
   static final int _RAGDOLL = 2;
   static final int _WALKFLY = 3;
   static final int _SINGLE  = 4;
   static final int _CLOTH   = 5;
   static final int _VEHICLE  = 6;


   //
   // ----------------------------------------------------
   //
}
