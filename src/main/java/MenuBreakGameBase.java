/**
 * Base for an in-game break menu that takes over keyboard input while it is displayed. Show raises
 * the window to the top and registers an exclusive key request, and Hide undoes both; guards make
 * repeated calls do nothing. Escape, the ID_BACK button or the m_cActionBack action queue OnBack
 * for frame end, and OnBack asks the active game module to hide the break menu.
 */
public class MenuBreakGameBase extends GameUserInterface
{
  MenuBreakGameBase()
  {
    m_bShowCursor = false;
    m_bShowBackground = false;
    m_bShowBackgroundMovie = false;
    m_bPlayBackgroundMusic = false;
  }

  public void Show()
  {
    if (IsVisible())
    {
      return;
    }
    MoveTop();
    ProcessKb(true);
    super.Show();    
    RegisterKeyRequestExclusive();
  }

  public void Hide()
  {
    if (!IsVisible())
    {
      return;
    }
    ProcessKb(false);
    super.Hide();
    UnregisterKeyRequestExclusive();
  }

  void OnUICommand(UIWindow cSender, int nCommand)
  {
    super.OnUICommand(cSender, nCommand);

    if (nCommand == 0)
    {
      if (cSender.m_sId.equals("ID_BACK"))
      {
        CallOnFrameEnd("OnBack");
      }
    }
  }

  /**
   * Optional back binding; while it is null, only Escape and the button trigger OnBack.
   */
  InputAction m_cActionBack = null;

  void OnInputKey(int nKeyCode, boolean bKeyState, char nKeyAscii)
  {
    // Only key presses are handled; releases are ignored.
    if (bKeyState)
    {
      // Escape key
      if (nKeyCode == EKey._ESCAPE)
      {
        CallOnFrameEnd("OnBack");
      }

      if (m_cActionBack != null)
      {
        if (m_cActionBack.CanTranslate(InputAction._INPUT_DEVICE_KEYBOARD, nKeyCode, bKeyState))
        {
          CallOnFrameEnd("OnBack");
        }
      }
    }
  }

  void OnBack()
  {
    LawmanGame.GetActiveGameModule().CallOnFrameEnd("HideInGameBreakMenu");
  }
}
