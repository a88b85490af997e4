/**
 * Single-line chat input console. Activate picks a prompt by mode, clears the typed text, starts a
 * 0.5 s cursor blink and takes keys exclusively, and Deactivate stops the blink and gives up the
 * keys. Key presses edit the typed text, and Return passes it with the mode to GameMode.cSingleton
 * before closing. The shown line is prefix, typed text and cursor sign, rebuilt by UpdateText.
 */
public class NetOutgoingMsgConsole extends NetMsgConsole
{
  int m_nMode = 0;

  NetOutgoingMsgConsole()
  {
    m_nMaxLine = 1;
    m_fDisplayTime = -1.0f; // nikdy nezanikat
  }

  public void OnCreate()
  { super.OnCreate();
    UpLines(1.5f); // proste vysunout to vys. jednoho radku
  }

  String m_sModePrefix = ""; // chatmsg | teammsg
  public void Activate(int nMode)
  { m_nMode = nMode;
    // Mode 0 is the general message prompt and mode 1 the team prompt; any other mode shows no
    // prefix but is still passed along on Return.
    switch (m_nMode)
    { case 0:
                        m_sModePrefix = Text.Get("&NetMsg_EnterMessage&");
                        break;
      case 1:
                        m_sModePrefix = Text.Get("&NetMsg_EnterTeamMessage&");
                        break;
      default:          m_sModePrefix = "";
    }
    Activate();
  }
  public void Activate()
  { super.Activate();
    // The typed text is cleared on each opening, so text left after Tab or Escape does not carry
    // over.
    m_sTyped = "";
    AddText(GetTextToDisplay());
    CallMethodEvery("BlinkCursor", 0.5f);
    RegisterKeyRequestExclusive();
  }
  public void Deactivate()
  { super.Deactivate();
    DisableCallMethod("BlinkCursor");
    UnregisterKeyRequestExclusive();
  }

  protected void UpdateText()
  { m_aItems[0].m_sText = GetTextToDisplay();
    super.UpdateText();
  }

  private String GetTextToDisplay() { return m_sModePrefix+m_sTyped+m_sAddText; }

  String m_sTyped = "";
  String m_sCursorSign = "_";
  boolean bCursorVisible = false;
  String m_sAddText = "";
  void BlinkCursor()
  { bCursorVisible = ! bCursorVisible;
    // Alternates the cursor sign with a space. OnInputKey does not call UpdateText itself, so this
    // tick also redraws newly typed text.
    if (bCursorVisible == true)
    { m_sAddText = m_sCursorSign;
    } else
    { m_sAddText = " ";
    }
    UpdateText();
  }

  public void OnInputKey(int nKeyCode, boolean bKeyState, char nKeyAscii)
  { if (bKeyState == false) return;
    String sTyped = GetStringFromKeyCode(nKeyCode, nKeyAscii);
    // Printable keys are appended; a null or empty result falls through to the control keys below.
    if (sTyped != null && sTyped.length() > 0)
    { m_sTyped += sTyped;
    } else
    if (nKeyCode == EKey._UP || // NUMPAD_UP
        nKeyCode == EKey._DOWN || // NUMPAD_DOWN
        false) return;
    else if (nKeyCode ==  EKey._TAB || // TAB
             nKeyCode ==  EKey._ESCAPE)     // ESCAPE
    { Deactivate();
    } else
    if (nKeyCode == EKey._BACK) // BACKSPACE
    { String sText = m_sTyped;
      // Backspace on empty text does nothing.
      if (sText != null && sText.length() > 0)
      { sText = sText.substring(0, sText.length()-1);
        m_sTyped = sText;
      }
    } else
    if (nKeyCode == EKey._RETURN) // RETURN
    { if (GameMode.cSingleton != null)
      { GameMode.cSingleton.LocalEventTypedText(m_sTyped, m_nMode);
      }
      // The console closes even when no game mode is present, and in that case the typed text is
      // dropped.
      Deactivate();
    }
  }

  String GetStringFromKeyCode(int nKeyCode, char nAscii)
  { String sText = null;
    switch (nKeyCode)
    { case EKey._NUMPAD7: sText = "7"; break; // NUMPAD HOME
      case EKey._NUMPAD8: sText = "8"; break; // NUMPAD UP
      case EKey._NUMPAD9: sText = "9"; break; // NUMPAD PRIOR
      case EKey._NUMPAD3: sText = "3"; break; // NUMPAD NEXT
      case EKey._NUMPAD1: sText = "1"; break; // NUMPAD END
      case EKey._NUMPAD4: sText = "4"; break; // NUMPAD_LEFT
      case EKey._NUMPAD5: sText = "5"; break;
      case EKey._NUMPAD6: sText = "6"; break; // NUMPAD_RIGHT
      case EKey._DECIMAL: sText = "."; break; // DELETE
      case EKey._NUMPAD0: sText = "0"; break; // INSERT
      case EKey._DIVIDE: sText = "/"; break;
      case  EKey._1:
      case  EKey._2:
      case  EKey._3:
      case  EKey._4:
      case  EKey._5:
      case  EKey._6:
      case  EKey._7:
      case  EKey._8:
      case EKey._9:
      case EKey._0:
      case EKey._MINUS:
      case EKey._EQUALS:
      case EKey._Q:
      case EKey._W:
      case EKey._E:
      case EKey._R:
      case EKey._T:
      case EKey._Y:
      case EKey._U:
      case EKey._I:
      case EKey._O:
      case EKey._P:
      case EKey._LBRACKET:
      case EKey._RBRACKET:
      case EKey._A:
      case EKey._S:
      case EKey._D:
      case EKey._F:
      case EKey._G:
      case EKey._H:
      case EKey._J:
      case EKey._K:
      case EKey._L:
      case EKey._SEMICOLON:
      case EKey._APOSTROPHE:
      case EKey._BACKSLASH:
      case EKey._Z:
      case EKey._X:
      case EKey._C:
      case EKey._V:
      case EKey._B:
      case EKey._N:
      case EKey._M:
      case EKey._COMMA:
      case EKey._PERIOD:
      case EKey._SLASH:
      case EKey._MULTIPLY:
      case EKey._SPACE:
      case EKey._SUBTRACT:
      case EKey._ADD:
             // Listed main keys take the character supplied with the key event; when nAscii is 0
             // the result stays null.
             if (nAscii != 0) sText = ""+nAscii; break;
    }
    return sText;
  }

}
