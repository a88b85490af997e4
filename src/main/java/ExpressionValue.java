/**
 * Result of an expression evaluated by the engine (GameObject.EvaluateExpressionGeneric): a float
 * or a string.
 */
public class ExpressionValue
{
	private boolean	m_bString	= false;
	private float	m_fValue	= 0.0f;
	private String	m_sValue	= null;

	ExpressionValue(float fValue)
	{
		m_fValue = fValue;
	}

	ExpressionValue(String sValue)
	{
		m_bString = true;
		m_sValue = sValue;
	}

	boolean IsFloat()
	{
		// A value is exactly one kind: the String constructor makes a string even for null.
		return !m_bString;
	}

	boolean IsString()
	{
		return m_bString;
	}

	float GetValueFloat()
	{
		// Gives 0 for a string value.
		return m_fValue;
	}

	String GetValueString()
	{
		// Gives null for a float value.
		return m_sValue;
	}
}
