public class EODEAMotorMode
{
   //
   // ----------------------------------------------------
   //

   static final int _AMOTOR_USER = 0;
   static final int _AMOTOR_EULER = 1; // Tryb obrotu oparty na katach Eulera

   //
   // ----------------------------------------------------
   //
}
