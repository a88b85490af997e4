/**
 * Copies one dynamite throw interval into every non-null AI in aAIs and resets each one's
 * next-throw time in its fight data. A null array does nothing.
 */
public class InstantSetTimeBTWDynamiteThrow extends InstantAction
{
  public NewAI[]               aAIs                       = null;
  static String                aAIsInfo                   =                  "f:EDIT;e:BROWSE_OBJECT;"
                                                               + "d:AI to set time;";
  public float                 fTimeBTWDynamiteThrows     = -1;
  static String                fTimeBTWDynamiteThrowsInfo =                  "f:EDIT;e:EDIT;"
                                                               + "d:-1 means AI won't throw dynamite at all;";
  
  public void Invoke()
  {
    if (aAIs != null) {
      for(int i=0; i<aAIs.length; i++) {
        if (aAIs[i] != null) {
          aAIs[i].fTimeBTWDynamiteThrows = fTimeBTWDynamiteThrows;
          // Resetting to -1 keeps a next-throw time set under the old interval from carrying over.
          aAIs[i].GetController().GetFightData().m_fNextDynamiteThrow = -1;
        }
      }
    } else return;

  } // void Invoke()
  
} // public class InstantSetTimeBTWDynamiteThrow
