/**
 * Binds one direction of a POV hat, given in degrees by m_iValue, to an action as a digital
 * button. A POV event on the same device and axis presses the binding when it points that way or
 * diagonally next to it, and releases it otherwise. Float-axis events never match, and GetState
 * always returns -1.
 */
public class InputDigitalPOV
    extends InputAction
{
    int m_iAxisID;
    int m_iValue;

    InputDigitalPOV(int iDevice, int iAction, int iAxisID, int iValue)
    {
        super(iDevice, iAction, false, 0);
        m_iAxisID = -1;
        m_iValue = -1;
        m_iAxisID = iAxisID;
        m_iValue = iValue;
    }

    boolean CanTranslate(int iDevice, int iAxisID, int iValue)
    {
        if (!super.CanTranslate(iDevice, iAxisID, iValue))
            return false;
        if (m_iAxisID != iAxisID)
            return false;
        // The released value -1 matches any binding on this axis, whatever its direction.
        if (iValue == -1)
            return true;
        if (m_iValue == iValue)
            return true;
        return false;
    }

    boolean CanTranslate(int iDevice, int iAxisID, float fDelta)
    {
        return false;
    }

    static int[] _POV_BASE_VALUE = {0, 90, 180, 270};
    static int _POV_VALUE_CHANGE = 45;

    boolean Translate(EInputTargetItem cTargetItem, int iDevice, int iAxisID, int iValue)
    {
        // Every value of this axis is taken, not only those CanTranslate matches, so that the
        // mapping below can press the binding on a diagonal and release it on another direction.
        if (!super.CanTranslate(iDevice, iAxisID, iValue) || m_iAxisID != iAxisID)
            return false;
        
        if (iValue != _INPUT_DEVICE_POV_RELEASED)
        {
            boolean bFound;
            bFound = false;
            // Diagonal POV positions also count for the adjacent base direction
            for (int i = 0; i < _POV_BASE_VALUE.length && !bFound; i++)
                if (m_iValue == _POV_BASE_VALUE[i] && ((iValue - _POV_VALUE_CHANGE)
                    % 360 == _POV_BASE_VALUE[i] || (iValue + _POV_VALUE_CHANGE)
                    % 360 == _POV_BASE_VALUE[i]))
                {
                    // A binding of 90 with event 135 matches, since 135-45 is 90. A binding of 0
                    // with event 315 matches, since (315+45)%360 is 0. Event 180 for binding 90
                    // matches nothing and becomes a release below.
                    iValue = _POV_BASE_VALUE[i];
                    bFound = true;
                }

            if (m_iValue != iValue)
                iValue = _INPUT_DEVICE_POV_RELEASED;
        }

		boolean bReturn = false;
			
		while(cTargetItem != null)
		{
			EInputTarget cTarget = cTargetItem.m_cTarget;
			
			if (cTarget != null)
			{
            	// Targets receive 1 while the hat points at the binding and 0 on release.
            	if (cTarget.CanExecuteInput() && (cTarget instanceof GameObject))
            	{
            		((GameObject)cTarget).CallOnInputGameController(m_iAction, iValue != _INPUT_DEVICE_POV_RELEASED ? 1.0f : 0.0f, this);
            		bReturn = true;
            	}
			}
			cTargetItem = cTargetItem.m_cNext;
		}
    
        return bReturn;
    }

    String GetName()
    {
        return GetJoyPOVString(m_iAxisID, m_iValue, m_iDevice, false);
    }

    float GetState()
    {
        return -1.0f;
    }
}
