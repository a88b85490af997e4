/**
 * Binds one button on the keyboard, mouse or an analog device to an action. An event is accepted
 * only for the same device and button id, and sends 1 for pressed and 0 for released.
 */
public class InputDigital
    extends InputAction
{
    int m_iButtonID;

    InputDigital(int iDevice, int iAction, int iButtonID)
    {
        super(iDevice, iAction, false, 0);
        m_iButtonID = -1;

        m_iButtonID = iButtonID;
    }

    boolean CanTranslate(int iDevice, int iButtonID, boolean bState)
    {
        if (!super.CanTranslate(iDevice, iButtonID, bState))
            return false;
        if (m_iButtonID == iButtonID)
            return true;
        return false;
    }

    boolean Translate(EInputTargetItem cTargetItem, int iDevice, int iButtonID, boolean bState)
    {
    	if (!CanTranslate(iDevice, iButtonID, bState))
    		return false;
            
		boolean bReturn = false;
			
		// Only targets that are GameObject instances and can take input are called; the result is
		// true if any was.
		while(cTargetItem != null)
		{
			EInputTarget cTarget = cTargetItem.m_cTarget;
    	
			if (cTarget != null)
        	{
            	if (cTarget.CanExecuteInput() && (cTarget instanceof GameObject))
            	{
					((GameObject)cTarget).CallOnInputGameController(m_iAction, bState ? 1.0f : 0.0f, this);
	                bReturn = true;
	            }
            }
            cTargetItem = cTargetItem.m_cNext;
		}

        return bReturn;
    }

    String GetName()
    {
        if (m_iDevice == _INPUT_DEVICE_KEYBOARD)
            return GetKeyString(m_iButtonID);
        // Mouse ids are masked to their low 12 bits before naming. Other devices subtract 3840, so
        // id 3842 is named as button 2 on that device.
        if (m_iDevice == _INPUT_DEVICE_MOUSE)
            return GetMouseButtonString(m_iButtonID & 0xfff);
        else
            return GetJoyButtonString(m_iButtonID - 3840, m_iDevice, false);
    }

    float GetState()
    {
    	// The state is read by button id alone, without the device.
    	return GameObject.GetKeyState(m_iButtonID) ? 1.0f : 0.0f;
    }
}
