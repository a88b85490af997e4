/**
 * Game menu.
 */
public class MenuNetInGameBase extends GameUserInterface
{
   /**
    * The in-game menu does not start its own background music.
    */
   MenuNetInGameBase()
   {
      m_bPlayBackgroundMusic = false;
   }
}
