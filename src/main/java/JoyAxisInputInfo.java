/**
 * What UIEditSelKey has seen of one joystick axis while capturing a binding: the first value
 * reported (the axis at rest) and whether every value so far was an end or the middle (-1, 0, 1),
 * as an axis driven by a button reports.
 */
public class JoyAxisInputInfo
{
	int		m_nJoy;
	int		m_nAxis;
	float	m_fStartValue;
	boolean	m_bDigital = true;

	JoyAxisInputInfo( int nJoy, int nAxis, float fStartValue )
	{
		m_nJoy = nJoy;
		m_nAxis = nAxis;
		m_fStartValue = fStartValue;
		// The start value counts too, so an axis resting at 0.3 is analog from the start.
		AddAxisValue( fStartValue );
	}

	float GetStartValue()
	{
		return m_fStartValue;
	}

	void AddAxisValue( float fValue )
	{
		// Only exact 0, -1 and 1 keep the axis digital; one other value, such as 0.5, clears it
		// for good.
		if( fValue != 0.0f && Math.abs( fValue ) != 1.0f )
			m_bDigital = false;
	}

	boolean IsAxisDigital()
	{
		return m_bDigital;
	}
}
