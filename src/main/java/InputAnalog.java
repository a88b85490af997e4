/**
 * Binds one analog axis, either the whole axis or one half of it, to an action. m_iAxisSign picks
 * the half: EAnalog._ZERO takes the whole axis, and _MINUS or _PLUS takes only values on that
 * side. Translate sends the mapped value to targets, TranslateToInputAction returns the action,
 * and TranslateToInputActionGetValue returns the value. All three gate the event through
 * CanTranslate and rescale the value the same way. ApplyConstraints applies the dead zone and
 * saturation separately, and GetState polls the axis directly.
 */
public class InputAnalog
    extends InputAction
{
    int m_iAxis;
    int m_iAxisSign;
    int m_iNeutralPos;
    float m_fDeadZone;
    float m_fSaturation;

    InputAnalog(int iDevice, int iActionType, int iAxis, int iAxisSign,
            int iNeutralPos, float fDeadZone, float fSaturation,
            int iAnalogDeviceType)
    {
        super(iDevice,iActionType, true,iAnalogDeviceType);
        m_iAxis = -1;
        m_iAxisSign = -1;
        m_iNeutralPos = EAnalog._ZERO;
        m_fDeadZone = 0.04f;
        m_fSaturation = 1.0f;

        m_iAxis = iAxis;
        m_iAxisSign = iAxisSign;
        m_iNeutralPos = iNeutralPos;
        m_fDeadZone = fDeadZone;
        m_fSaturation = fSaturation;
    }

    /**
     * The value's sign decides its half, and an exact 0 takes the binding's own sign, so a _PLUS
     * binding accepts 0 and 0.5 but rejects -0.5.
     */
    boolean CanTranslate(int iDevice, int iAxis, float fValue)
    {
        if (!super.CanTranslate(iDevice, iAxis, fValue))
            return false;
        int iAxisSign;
        iAxisSign = EAnalog._ZERO;
        if (m_iAxisSign != EAnalog._ZERO)
            if (fValue < 0.0f)
                iAxisSign = EAnalog._MINUS;
            else if (fValue > 0.0f)
                iAxisSign = EAnalog._PLUS;
            else
                iAxisSign = m_iAxisSign;
        if (m_iAxisSign != iAxisSign)
            return false;
        if (m_iAxis == iAxis)
            return true;
        return false;
    }

    boolean Translate(EInputTargetItem cTargetItem, int iDevice, int iAxis,
            float fValue)
    {
        if (!CanTranslate(iDevice, iAxis, fValue))
            return false;
        // A whole axis with neutral at an end is rescaled from -1..1 to 0..1. Neutral _MINUS maps
        // -1 to 0 and 1 to 1, while _PLUS flips this so -1 gives 1. Half-axis bindings use the
        // magnitude, so -0.6 on a _MINUS binding gives 0.6.
        if (m_iAxisSign == EAnalog._ZERO)
        {
            if (m_iNeutralPos == EAnalog._MINUS)
                fValue = (fValue + 1.0f) / 2.0f;
            else if (m_iNeutralPos == EAnalog._PLUS)
                fValue = 1.0f - (fValue + 1.0f) / 2.0f;
        }
        else if (fValue < 0.0f)
            fValue *= -1;
            
        boolean bReturn = false;
		
		// Every linked target that can take input receives the action, and the result is true if
		// at least one did.
		while(cTargetItem != null)
		{
			EInputTarget cTarget = cTargetItem.m_cTarget;
			
			if (cTarget != null)
        	{
	            if (cTarget.CanExecuteInput() )
	            {
					((GameObject)cTarget).CallOnInputGameController(m_iAction, fValue, this);
	                bReturn = true;
	            }
            }
            cTargetItem = cTargetItem.m_cNext;
		}

        return bReturn;
    }

    int TranslateToInputAction(int iDevice, int iAxis, float fValue)
    {
        if (!CanTranslate(iDevice, iAxis, fValue))
            return -1;
        int iAxisSign;
        iAxisSign = EAnalog._ZERO;
        // Here 0 counts as _PLUS, so a _MINUS binding that CanTranslate accepted at zero still
        // returns -1.
        if (m_iAxisSign != EAnalog._ZERO)
            if (fValue < 0.0f)
                iAxisSign = EAnalog._MINUS;
            else
                iAxisSign = EAnalog._PLUS;
        if (m_iAxisSign != iAxisSign)
            return -1;
        if (m_iAxisSign == EAnalog._ZERO)
        {
            if (m_iNeutralPos == EAnalog._MINUS)
                fValue = (fValue + 1.0f) / 2.0f;
            else if (m_iNeutralPos == EAnalog._PLUS)
                fValue = 1.0f - (fValue + 1.0f) / 2.0f;
        }
        else if (fValue < 0.0f)
            fValue *= -1;
        return m_iAction;
    }

    float TranslateToInputActionGetValue(int iDevice, int iAxis, float fValue)
    {
        if (!CanTranslate(iDevice, iAxis, fValue))
            return -1.0f;
        int iAxisSign;
        iAxisSign = EAnalog._ZERO;
        // A zero value joins the _MINUS side only for a _MINUS binding; otherwise it counts as
        // _PLUS.
        if (m_iAxisSign != EAnalog._ZERO)
            if (fValue < 0.0f || (fValue == 0.0f && m_iAxisSign == EAnalog._MINUS))
                iAxisSign = EAnalog._MINUS;
            else
                iAxisSign = EAnalog._PLUS;
        if (m_iAxisSign != iAxisSign)
            return -1.0f;
        if (m_iAxisSign == EAnalog._ZERO)
        {
            if (m_iNeutralPos == EAnalog._MINUS)
                fValue = (fValue + 1.0f) / 2.0f;
            else if (m_iNeutralPos == EAnalog._PLUS)
                fValue = 1.0f - (fValue + 1.0f) / 2.0f;
        }
        else if (fValue < 0.0f)
            fValue *= -1;
        return fValue;
    }

    float ApplyConstraints(float fValue)
    {
        // With dead zone 0.04 and saturation 1.0, 0.52 becomes (0.52-0.04)/0.96 = 0.5, -0.03
        // becomes 0 and 1.2 clamps to 1. When the two limits are equal, the value passes through
        // unchanged instead of dividing by zero.
        if (m_fSaturation - m_fDeadZone != 0.0f)
            if (Math.abs(fValue) > m_fSaturation)
                fValue = fValue <= 0.0f ? -1.0f : 1.0f;
            else if (Math.abs(fValue) < m_fDeadZone)
                fValue = 0.0f;
            else if (fValue > 0.0f)
                fValue = (fValue - m_fDeadZone) / (m_fSaturation - m_fDeadZone);
            else
                fValue = (fValue + m_fDeadZone) / (m_fSaturation - m_fDeadZone);
        return fValue;
    }

    public String GetName()
    {
        return InputSettings.GetJoyAxisString(m_iDevice, m_iAxis, m_iAxisSign);
    }

    float GetState()
    {
        float fReturn;

        // The live axis reading goes through the same sign and neutral mapping, so this returns -1
        // while the axis is on the other half.
        fReturn = TranslateToInputActionGetValue(m_iDevice, m_iAxis, (GameObject.GetJoyAxisState(m_iDevice, m_iAxis)));
        return fReturn;
    }
}
