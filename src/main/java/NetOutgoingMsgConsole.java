/**
 * One-line console for typing chat. It shows prefix, typed text and a blinking cursor, and holds
 * exclusive keyboard input while active.
 */
public class NetOutgoingMsgConsole extends NetMsgConsole
{
  int m_nMode = 0;

  NetOutgoingMsgConsole()
  {
    m_nMaxLine = 1;
    // A negative display time keeps the line shown.
    m_fDisplayTime = -1.0f; // nikdy nezanikat
  }

  public void OnCreate()
  { super.OnCreate();
    UpLines(1.5f); // proste vysunout to vys. jednoho radku
  }

  String m_sModePrefix = ""; // chatmsg | teammsg
  public void Activate(int nMode)
  { m_nMode = nMode;
    // Mode 0 selects the chat prefix, mode 1 the team prefix; the mode is also passed on with the
    // sent text.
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
    m_sTyped = "";
    AddText(GetTextToDisplay());
    CallMethodEvery("BlinkCursor", 0.5f);
    // Exclusive key requests route all keys here until Deactivate unregisters them.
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
    // Alternates the cursor with a space, so the text keeps the same length while blinking.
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
    // A printable key is appended first, so the control-key branches below only see keys that
    // produce no text.
    if (sTyped != null && sTyped.length() > 0)
    { m_sTyped += sTyped;
    } else
    if (nKeyCode == 0xC8 || // NUMPAD_UP
        nKeyCode == 0xD0 || // NUMPAD_DOWN
        false) return;
    else if (nKeyCode ==  0xF || // TAB
             nKeyCode ==  1)     // ESCAPE
    { Deactivate();
    } else
    if (nKeyCode == 0xE) // BACKSPACE
    { String sText = m_sTyped;
      if (sText != null && sText.length() > 0)
      { sText = sText.substring(0, sText.length()-1);
        m_sTyped = sText;
      }
    } else
    if (nKeyCode == 0x1C) // RETURN
    { if (GameMode.cSingleton != null)
      { GameMode.cSingleton.LocalEventTypedText(m_sTyped, m_nMode);
      }
      Deactivate();
    }
  }

  /**
   * Returns null for keys outside the table. Listed keys with no ASCII value also stay null, and
   * are then treated as control keys.
   */
  String GetStringFromKeyCode(int nKeyCode, char nAscii)
  { String sText = null;
    switch (nKeyCode)
    { case 0x47: sText = "7"; break; // NUMPAD HOME
      case 0x48: sText = "8"; break; // NUMPAD UP
      case 0x49: sText = "9"; break; // NUMPAD PRIOR
      case 0x51: sText = "3"; break; // NUMPAD NEXT
      case 0x4F: sText = "1"; break; // NUMPAD END
      case 0x4B: sText = "4"; break; // NUMPAD_LEFT
      case 0x4C: sText = "5"; break;
      case 0x4D: sText = "6"; break; // NUMPAD_RIGHT
      case 0x53: sText = "."; break; // DELETE
      case 0x52: sText = "0"; break; // INSERT
      case 0xB5: sText = "/"; break;
      case  2:
      case  3:
      case  4:
      case  5:
      case  6:
      case  7:
      case  8:
      case  9:
      case 10:
      case 11:
      case 12:
      case 13:
      case 16:
      case 17:
      case 18:
      case 19:
      case 20:
      case 21:
      case 22:
      case 23:
      case 24:
      case 25:
      case 26:
      case 27:
      case 30:
      case 31:
      case 32:
      case 33:
      case 34:
      case 35:
      case 36:
      case 37:
      case 38:
      case 39:
      case 40:
      case 43:
      case 44:
      case 45:
      case 46:
      case 47:
      case 48:
      case 49:
      case 50:
      case 51:
      case 52:
      case 53:
      case 55:
      case 57:
      case 74:
      case 78:
             if (nAscii != 0) sText = ""+nAscii; break;
    }
    return sText;
  }

}
