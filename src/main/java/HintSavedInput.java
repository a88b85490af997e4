//  input states
class HintSavedInput implements ISaveGame
{
	/**
	 * Tags for the five event kinds. m_nMode selects which of the fields below are meaningful and
	 * which controller callback Perform calls.
	 */
	static final int _KEYBOARD = 0;
	static final int _MOUSE_BUTTON = 1;
	static final int _JOY_BUTTON = 2;
	static final int _JOY_AXIS = 3;
	static final int _JOY_POV = 4;
	
	int m_nMode = _KEYBOARD;
	
	int m_nKeyCode = 0;
	boolean m_bKeyState = false;
	char m_nKeyAscii = 0;
	
	int m_nButton = 0;
	int m_nState = 0;
	
	int m_nJoy = 0;
	int m_nAxis = 0;
	float m_fDelta = 0;
	
	int m_nValue = 0;
	
	HintSavedInput()
	{
	}
	
	HintSavedInput( final int nKeyCode, final boolean bKeyState, char nKeyAscii)
	{
		m_nMode = _KEYBOARD;
		m_nKeyCode = nKeyCode;
		m_bKeyState = bKeyState;
		m_nKeyAscii = nKeyAscii;
	}
	
	HintSavedInput( final int nButton, final int nState)
	{
		m_nMode = _MOUSE_BUTTON;
		m_nButton = nButton;
		m_nState = nState;
	}
	
	/**
	 * The button state is stored as 1 or 0 in m_nState, the field the mouse uses; Perform converts
	 * it back with != 0.
	 */
	HintSavedInput( final int nJoy, final int nButton, final boolean bState)
	{
		m_nMode = _JOY_BUTTON;
		m_nJoy = nJoy;
		m_nButton = nButton;
		m_nState = bState ? 1 : 0;
	}
	
	/**
	 * Overload resolution picks this constructor for a float third argument and the POV one for an
	 * int, so callers must pass the matching type.
	 */
	HintSavedInput( final int nJoy, final int nAxis, final float fDelta )
	{
		m_nMode = _JOY_AXIS;
		m_nJoy = nJoy;
		m_nAxis = nAxis;
		m_fDelta = fDelta;
	}
	
	HintSavedInput( final int nJoy, final int nAxis, int nValue )
	{
		m_nMode = _JOY_POV;
		m_nJoy = nJoy;
		m_nAxis = nAxis;
		m_nValue = nValue;
	}
	
	/**
	 * Replays the stored event through the controller handler that matches m_nMode; an unknown
	 * mode does nothing.
	 */
	void Perform( GameInputController cController )
	{
		switch (m_nMode)
		{
		case _KEYBOARD:
			cController.OnInputKey(m_nKeyCode, m_bKeyState, m_nKeyAscii);
			break;
		case _MOUSE_BUTTON:
			cController.OnInputMouseButton(m_nButton, m_nState);
			break;
		case _JOY_BUTTON:
			cController.OnInputJoyButton(m_nJoy, m_nButton, m_nState != 0);
			break;
		case _JOY_AXIS:
			cController.OnInputJoyAxis(m_nJoy, m_nAxis, m_fDelta);
			break;
		case _JOY_POV:
			cController.OnInputJoyPOV(m_nJoy, m_nAxis, m_nValue);
			break;
		}
	}
	
	/**
	 * Every field is written regardless of mode, so the layout is fixed and SGLoadChunk must read
	 * the fields in exactly this order.
	 */
	public void SGSaveChunk( FileChunk cFCParent)
	{
		FileChunk.Log("[HintSavedInput.SGSaveChunk]\n");
		FileChunk cFC = GameObject.NewChunk( 0x4A0, cFCParent);

		cFC.SaveInt(m_nMode);
		cFC.SaveInt(m_nKeyCode);
		cFC.SaveBool(m_bKeyState);
		cFC.SaveInt(m_nKeyAscii);
		cFC.SaveInt(m_nButton);
		cFC.SaveInt(m_nState);
		cFC.SaveInt(m_nJoy);
		cFC.SaveInt(m_nAxis);
		cFC.SaveFloat(m_fDelta);
		cFC.SaveInt(m_nValue);
		
		cFC.delete();
	}
	public void SGLoadChunk( FileChunk cParentFC)
	{
		FileChunk.Log("[HintSavedInput.SGLoadChunk]\n");
		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		if (cFC.GetID() == 0x4A0)
		{
			m_nMode = cFC.LoadInt();
			m_nKeyCode = cFC.LoadInt();
			m_bKeyState = cFC.LoadBool();
			// The character was saved as an int and is narrowed back here.
			m_nKeyAscii = (char)cFC.LoadInt();
			m_nButton = cFC.LoadInt(); 
			m_nState = cFC.LoadInt();
			m_nJoy = cFC.LoadInt();
			m_nAxis = cFC.LoadInt();
			m_fDelta = cFC.LoadFloat();
			m_nValue = cFC.LoadInt();
		}
		cFC.delete();
	}
	public void SGUpdate()
	{
		FileChunk.Log("[HintSavedInput.SGUpdate]\n");
		
	}
}
