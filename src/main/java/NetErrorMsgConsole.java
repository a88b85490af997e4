/**
 * Klasa kosnoli wyświetlającej komunikaty o błędach w połączeniu.
 */
public class NetErrorMsgConsole extends NetMsgConsole
{
   /**
    * One line that stays until turned off by hand, centred both ways.
    */
   NetErrorMsgConsole()
   {
      m_nMaxLine = 1;
      m_fLineHeightDelta = 16.0f;
      m_fDisplayTime = -1.0f; // Komunikat dopóki nie zostanie wyłączony ręcznie
      m_nTextPosFlags = ESpriteText.VERT_MIDDLE | ESpriteText.HORIZ_MIDDLE;
   }

   public void OnCreate()
   {
      super.OnCreate();
      // Places the line at 75.5% of screen height, e.g. y = 543 on a 720-pixel screen.
      SetPosY( (int)(GetScreenHeight() * 0.755f) );
   }

}
