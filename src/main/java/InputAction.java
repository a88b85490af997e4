/**
 * Base binding from one physical input to a game action number, where the input is the keyboard,
 * the mouse or an analog device index. Subclasses override the three Translate overloads, for
 * button, integer axis and float axis events. The base Translate versions translate nothing. The
 * base CanTranslate overloads accept an event only when its device equals m_iDevice, leaving finer
 * checks to subclasses. The static helpers build display names from tokens wrapped in ampersands.
 */
public abstract class InputAction {
    int m_iDevice;

    int m_iAction;

    boolean m_bIsAnalog;

    boolean m_bCombined;

    int m_iDeviceType;

    /**
     * Negative device numbers mark an undefined device, the mouse and the keyboard; zero and up
     * index analog devices.
     */
    static int _INPUT_DEVICE_UNDEF = -3;

    static int _INPUT_DEVICE_MOUSE = -2;

    static int _INPUT_DEVICE_KEYBOARD = -1;

    static int _INPUT_DEVICE_ANALOG_1 = 0;

    static int _INPUT_DEVICE_ANALOG_2 = 1;

    /**
     * This is a POV hat value, not a device number, so sharing -1 with the keyboard does not
     * clash.
     */
    static int _INPUT_DEVICE_POV_RELEASED = -1;

    static int _ANALOG_DEVICE_TYPE_UNKNOWN = 0;

    static int _ANALOG_DEVICE_TYPE_WHEEL = 1;

    static int _ANALOG_DEVICE_TYPE_JOY = 2;

    static int _ANALOG_DEVICE_TYPE_PAD = 3;

    InputAction(int iDevice, int iAction, boolean bAnalog,
            int iAnalogDeviceType) {
        // These defaults are overwritten at once by the arguments below.
        m_iDevice = _INPUT_DEVICE_UNDEF;
        m_iAction = -1;
        m_bIsAnalog = true;
        m_bCombined = false;
        m_iDeviceType = _ANALOG_DEVICE_TYPE_UNKNOWN;

        m_iDevice = iDevice;
        m_iAction = iAction;
        m_bIsAnalog = bAnalog;
        m_iDeviceType = iAnalogDeviceType;
    }

    void SetCombined(boolean bCombined) {
        m_bCombined = bCombined;
    }

    boolean IsAnalog() {
        return m_bIsAnalog;
    }

    boolean Translate(EInputTargetItem cTargetItem, int iDevice,
            int iButtonID, boolean bState) {
        return false;
    }

    boolean Translate(EInputTargetItem cTargetItem, int iDevice,
            int iAxisID, int iValue) {
        return false;
    }

    boolean Translate(EInputTargetItem cTargetItem, int iDevice,
            int iAxis, float fValue) {
        return false;
    }

    /**
     * Each subclass reads the current level of its own input here.
     */
    abstract float GetState();

    boolean CanTranslate(int iDevice, int iButtonID, boolean bState) {
        if (m_iDevice == iDevice)
            return true;
        return false;
    }

    boolean CanTranslate(int iDevice, int iAxisID, int iValue) {
        if (m_iDevice == iDevice)
            return true;
        return false;
    }

    boolean CanTranslate(int iDevice, int iAxis, float fValue) {
        if (m_iDevice == iDevice)
            return true;
        return false;
    }

    /**
     * The base name is empty; each subclass gives its own.
     */
    String GetName() {
        return "";
    }

    boolean IsWheel() {
        if (m_iDeviceType == _ANALOG_DEVICE_TYPE_WHEEL)
            return true;
        return false;
    }

    boolean IsJoy() {
        if (m_iDeviceType == _ANALOG_DEVICE_TYPE_JOY)
            return true;
        return false;
    }

    boolean IsPad() {
        if (m_iDeviceType == _ANALOG_DEVICE_TYPE_PAD)
            return true;
        return false;
    }

    static String GetKeyString(int nButtonId) {
        return GameObject.GetKeyName(nButtonId);
    }

    /**
     * Ids 0 and 1 are the left and right buttons, and 241 and 242 are the wheel directions; any
     * other id, such as 4, gives "&Button&4 &OnMouse&".
     */
    static String GetMouseButtonString(int nButtonId) {
        if (nButtonId == 0)
            return "&LMB&";
        else if (nButtonId == 1)
            return "&RMB&";
        else if (nButtonId == 241)
            return "&MouseWheelUp&";
        else if (nButtonId == 242)
            return "&MouseWheelDown&";
        else
            return new StringBuffer("&Button&").append(nButtonId).append(
                            " &OnMouse&").toString();
    }

    /**
     * The button number is followed by " &OnPad&" or " &OnJoy&" and the device number, so button 2
     * on joystick 1 gives "&Button&2 &OnJoy&1".
     */
    static String GetJoyButtonString(int nButtonId, int nJoyNo, boolean bPad) {
        String sButton;
        sButton = new String(new StringBuffer("&Button&").append(nButtonId)
                .toString());
        if (sButton != null) {
            if (bPad)
                sButton = sButton.concat(new StringBuffer(" &OnPad&").append(
                        nJoyNo).toString());
            else
                sButton = sButton.concat(new StringBuffer(" &OnJoy&").append(
                        nJoyNo).toString());
        }
        return sButton;
    }

    /**
     * Axis and value are joined by a dash, so axis 0 at 90 on pad 1 gives "&POV&0-90 &OnPad&1".
     */
    static String GetJoyPOVString(int iAxisID, int iValue, int joyno,
            boolean bPad) {
        String joy;
        joy = new String(new StringBuffer("&POV&").append(iAxisID).append("-")
                .append(iValue).toString());
        if (joy != null) {
            if (bPad)
                joy = joy.concat(new StringBuffer(" &OnPad&").append(joyno)
                        .toString());
            else
                joy = joy.concat(new StringBuffer(" &OnJoy&").append(joyno)
                        .toString());
        }
        return joy;
    }
}
