import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Edit field of the UI editor's property panes, with an optional label in front of it. A field
 * made float-only accepts a number within its range; CheckValid puts the last valid text back
 * when the typed one is not such a number.
 */
class SwEdit extends JTextField
{
	JLabel	m_swLabel		= null;
	boolean	m_bFloatOnly	= false;
	/**
	 * Infinity and NaN parse but fail this range check, so a float-only field rejects them.
	 */
	float	m_fMin			= -Float.MAX_VALUE;
	float	m_fMax			= Float.MAX_VALUE;
	/**
	 * The field starts empty, yet until a valid number is seen, a rejected text is replaced by
	 * "0".
	 */
	String	m_sValidText	= "0";
	float	m_fValidValue	= 0.0f;

	/**
	 * A null panel leaves the field out of any panel until PutToPanel.
	 */
	SwEdit(JPanel swPanel, String sLabel)
	{
		super();
		if (sLabel != null)
			m_swLabel = new JLabel(sLabel);
		if (swPanel != null)
			PutToPanel(swPanel);
	}

	SwEdit(String sLabel, JPanel swPanel)
	{
		this(swPanel, sLabel);
	}

	SwEdit(JPanel swPanel)
	{
		this(swPanel, null);
	}

	void PutToPanel(JPanel swPanel)
	{
		if (m_swLabel != null)
			swPanel.add(m_swLabel);
		swPanel.add(this);
	}

	void SetFloatOnly()
	{
		m_bFloatOnly = true;
	}

	void SetRange(float fMin, float fMax)
	{
		m_fMin = fMin;
		m_fMax = fMax;
	}

	/**
	 * For a float-only field: true when the text is a number within the range (it becomes the
	 * last valid value); otherwise the last valid text is put back and false returned.
	 */
	boolean CheckValid()
	{
		if (!m_bFloatOnly)
			return true;

		String sText = getText().trim();
		try
		{
			float fValue = Float.parseFloat(sText);
			// When fMin is above fMax, every number fails this check.
			if (fValue >= m_fMin && fValue <= m_fMax)
			{
				m_sValidText = sText;
				m_fValidValue = fValue;
				return true;
			}
		}
		catch (NumberFormatException cEx)
		{
		}
		setText(m_sValidText);
		return false;
	}

	/**
	 * The number in the field, or the last valid value when the text is not a number.
	 */
	float GetFValue()
	{
		try
		{
			// Not range-checked, so an out-of-range number typed since the last CheckValid comes
			// back as is.
			return Float.parseFloat(getText().trim());
		}
		catch (NumberFormatException cEx)
		{
			return m_fValidValue;
		}
	}
}
