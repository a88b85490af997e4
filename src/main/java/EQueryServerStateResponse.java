/**
 * Holds the possible answers to a server state query, from 0 (no answer yet) to 3 (connection
 * lost).
 */
public class EQueryServerStateResponse extends Enum
{
   //
   // ----------------------------------------------------
   //

   static final int NOT_ANSWERED = 0;
   static final int YES = 1;
   static final int NO = 2;
   static final int CONNECTION_LOST = 3;

   EQueryServerStateResponse(int v)
   {
      super(v);
   }

   /**
    * Maps a response code to printable text. Codes 0 to 2 give plain words, CONNECTION_LOST gives
    * the "&CONNECTION_LOST&" text key, and any other value gives "_UNKNOWN_RESPONSE".
    */
   static String GetFlagName( int nFlag )
   {
      switch( nFlag )
      {
         case NOT_ANSWERED: return( "no answer yet" );
         case YES: return( "yes" );
         case NO: return( "no" );
         case CONNECTION_LOST: return( "&CONNECTION_LOST&" );
         default: return( "_UNKNOWN_RESPONSE" );
      }
   }
   
   //
   // ----------------------------------------------------
   //
}
