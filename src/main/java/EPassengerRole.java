/**
 * Holds vehicle seat roles. _MIN and _MAX bound the real seats, 0 for driver and 1 for passenger.
 * _VEHICLE_NONE (-1) and _VEHICLE_ANY (2) lie outside that range.
 */
public class EPassengerRole
{
   //
   // ----------------------------------------------------
   //

   static final int _VEHICLE_NONE      = -1;

   static final int _MIN               =  0;

   static final int _VEHICLE_DRIVER    =  0;  // Kierowca
   static final int _VEHICLE_PASSENGER =  1;  // Pasazerowie

   static final int _VEHICLE_ANY       =  2;

   /**
    * _MAX equals _VEHICLE_PASSENGER, so a range check from _MIN to _MAX leaves out _VEHICLE_ANY.
    */
   static final int _MAX               =  1;


   //
   // ----------------------------------------------------
   //
}
