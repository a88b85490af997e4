/**
 * Static text that moves once or repeatedly across its parent in logic coordinates. Fly picks
 * start and end positions from m_nFlyTextMode, places and shows the text, and starts a position
 * effect toward the end over m_fFlyTextTime. OnEffectPosEnd hides the text outside swing modes
 * and, while wrapping and flying, schedules NextFly after m_fFlyWrapTime; NextFly flips the swing
 * side and flies again. StopFly clears m_bFlying, hides the text and cancels a pending NextFly,
 * which ends the cycle.
 */
public class UIFlyText extends UIStatic
{
	static final int _TOP_TO_BOTTOM = 0;
	static final int _BOTTOM_TO_TOP = 1;
	static final int _LEFT_TO_RIGHT = 2;
	static final int _RIGHT_TO_LEFT = 3;
	static final int _VERTICAL_SWING = 4;
	static final int _HORIZONTAL_SWING = 5;

	static final int _SWING_LEFT = 0;
	static final int _SWING_RIGHT = 1;

	static final int _SWING_TOP = 0;
	static final int _SWING_BOTTOM = 1;

	int m_nFlyTextMode = _RIGHT_TO_LEFT;			// direction of fly text
	boolean m_bFlyWrap = true;		// should text wrap
	float m_fFlyWrapTime = 1.0f;		// time before next fly
	float m_fFlyTextTime = 3.0f;		// fly across time

	boolean m_bFlying = false;

	/**
	 * Stays -1 until the first Fly in a swing mode picks a side; NextFly toggles it after each
	 * pass.
	 */
	int m_nSwingMode = -1;

	void OnCreate()
	{
		super.OnCreate();
		m_bParentPositioningY = true;
		m_bParentPositioningX = true;

		m_bParentSizingX	 	= true;
		m_bParentSizingY	 	= true;		

		m_sFontId = "MSSansSerif10";
		ActivateOnModule();
	}

	/**
	 * Static scratch vectors shared by all instances and refilled on each Fly call.
	 */
	private static final Vector vrStartPos = new Vector();
	private static final Vector vrEndPos = new Vector();
	private static final Vector vrMySize = new Vector();

	void Fly()
	{
		LogLine( " FlyText in Fly() " + m_sText );

		m_bFlying = true;

		GetLogicSize(vrMySize);

		if( m_nFlyTextMode == _VERTICAL_SWING && m_nSwingMode == -1 ) {
			m_nSwingMode = _SWING_TOP;
		}

		// _SWING_TOP and _SWING_LEFT are both 0, so a horizontal swing starts with the
		// left-to-right pass.
		if( m_nFlyTextMode == _HORIZONTAL_SWING && m_nSwingMode == -1 ) {
			m_nSwingMode = _SWING_TOP;
		}

		switch( m_nFlyTextMode ) {
		case _TOP_TO_BOTTOM:
			// Text is centred on the cross axis, e.g. width 0.2 gives x = 0.5 - 0.1 = 0.4; the far
			// edge is 1 minus the size so the text stays inside, e.g. height 0.1 gives y = 0.9.
			vrStartPos.Set( 0.5f-vrMySize.fX/2.0f, 0.0f, 0);
			vrEndPos.Set( 0.5f-vrMySize.fX/2.0f, 1.0f - vrMySize.fY, 1);

			break;
		case _BOTTOM_TO_TOP:
			vrStartPos.Set( 0.5f-vrMySize.fX/2.0f, 1.0f - vrMySize.fY, 0);
			vrEndPos.Set( 0.5f-vrMySize.fX/2.0f, 0.0f, 0);

			break;
		case _LEFT_TO_RIGHT:
			vrStartPos.Set( 0, 0.5f-vrMySize.fY/2.0f, 0);
			vrEndPos.Set( 1.0f - vrMySize.fX, 0.5f-vrMySize.fY/2.0f, 0);

			break;
		case _RIGHT_TO_LEFT:
			vrStartPos.Set( 1.0f - vrMySize.fX, 0.5f-vrMySize.fY/2.0f, 0);
			vrEndPos.Set( 0, 0.5f-vrMySize.fY/2.0f, 1);

			break;	
		case _VERTICAL_SWING:
			if( m_nSwingMode == _SWING_TOP ) {
				vrStartPos.Set( 0.5f-vrMySize.fX/2.0f, 1.0f - vrMySize.fY, 0);
				vrEndPos.Set( 0.5f-vrMySize.fX/2.0f, 0.0f, 0);
			} else {
				vrStartPos.Set( 0.5f-vrMySize.fX/2.0f, 0.0f, 0);
				vrEndPos.Set( 0.5f-vrMySize.fX/2.0f, 1.0f - vrMySize.fY, 1);
			}
			
			break;

		case _HORIZONTAL_SWING:
			if( m_nSwingMode == _SWING_LEFT ) {
				vrStartPos.Set( 0, 0.5f-vrMySize.fY/2.0f, 0);
				vrEndPos.Set( 1.0f - vrMySize.fX, 0.5f-vrMySize.fY/2.0f, 0);
			} else {
				vrStartPos.Set( 1.0f - vrMySize.fX, 0.5f-vrMySize.fY/2.0f, 0);
				vrEndPos.Set( 0, 0.5f-vrMySize.fY/2.0f, 1);
			}
			
			break;		

		default:
			break;
		}

		SetLogicPos( vrStartPos );
		OnSizeAndPos();

		Show();
		
		SetEffectDestPos( vrEndPos, m_fFlyTextTime );
	}

	void StopFly()
	{
		m_bFlying = false;

		Hide();

		// disable next flys
		DisableCallMethod("NextFly");
	}

	public void OnEffectPosEnd()
	{
		// In swing modes the text stays visible, and the next pass starts where this one ended.
		if( m_nFlyTextMode != _VERTICAL_SWING &&
		    m_nFlyTextMode != _HORIZONTAL_SWING ) {
			Hide();
		}

		if( m_bFlyWrap && m_bFlying ) {
			CallMethodIn("NextFly", m_fFlyWrapTime);
		}
	}

	public void NextFly()
	{
		if( m_nFlyTextMode == _VERTICAL_SWING ) {
			m_nSwingMode = (m_nSwingMode == _SWING_TOP ? _SWING_BOTTOM : _SWING_TOP);			
		}

		if( m_nFlyTextMode == _HORIZONTAL_SWING ) {
			m_nSwingMode = (m_nSwingMode == _SWING_LEFT ? _SWING_RIGHT : _SWING_LEFT);
		}

		Fly();
	}
 
}
