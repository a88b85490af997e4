/**
 * Holds a rule message id and 1 to 3 int parameters that are mixed into the localized text.
 */
public class NetGameRule
{
//+ KOMUNKATY
   static final int _MSG_Unknown  = 0;                            // Brak komunikatu
   static final int _MSG_FragsAndTime = 1;                        // Do N fragow w Y minut
   static final int _MSG_PointsAndTime = 2;                       // Do N punktow w Y minut
   static final int _MSG_FragsOnly = 3;                           // Do N fragow
   static final int _MSG_PointsOnly= 4;                           // Do N punktow
   static final int _MSG_TimeOnly= 5;                             // W N minut
   static final int _MSG_AssaultPointsAndTime = 6;                // Do N punktow w Y minut
//- KOMUNKATY

   private int m_nMessageId = 0;                                  // ID komunikatu
   private int[] m_aParams = null;                                // Parametry komunikatu

   NetGameRule(int nMessageId, int nParam1)
   {
      m_nMessageId = nMessageId;
      m_aParams = new int[1];
      m_aParams[0] = nParam1;
   }

   NetGameRule(int nMessageId, int nParam1, int nParam2)
   {
      m_nMessageId = nMessageId;
      m_aParams = new int[2];
      m_aParams[0] = nParam1;
      m_aParams[1] = nParam2;
   }

   NetGameRule(int nMessageId, int nParam1, int nParam2, int nParam3)
   {
      m_nMessageId = nMessageId;
      m_aParams = new int[3];
      m_aParams[0] = nParam1;
      m_aParams[1] = nParam2;
      m_aParams[2] = nParam3;
   }

   /**
    * Pobranie stringa wiadomości reguły gry na podstawie definicji w klasie
    * @return string wiadomości reguły gry
    */
   String GetGameRuleString()
   {
      // An id outside the known constants gives a null message string passed on to MixString.
      return NetGameTools.MixString(GetMessageById(m_nMessageId), m_aParams);
   }

   /**
    * Metoda przekształca ID wiadomości na napis wiadomości z resource'ów
    * @param nId ID komunikatu oznaczające konkretny komunikat
    * @return Stringa komunikatu do wyświetlenia
    */
   private static String GetMessageById(int nId)
   {
      switch(nId)
      {
         default: return null;

         case _MSG_Unknown:
            return Text.Get("&GameRuleUnknown&");

         case _MSG_FragsAndTime:
            return Text.Get("&GameRuleFragsAndTime&");

         case _MSG_PointsAndTime:
            return Text.Get("&GameRulePointsAndTime&");

         case _MSG_FragsOnly:
            return Text.Get("&GameRuleFragsOnly&");

         case _MSG_PointsOnly:
            return Text.Get("&GameRulePointsOnly&");

         case _MSG_TimeOnly:
            return Text.Get("&GameRuleTimeOnly&");

         case _MSG_AssaultPointsAndTime:
            return Text.Get("&GameRuleAssaultPointsAndTime&");
      }
   }
}
