/**
 * Screen object the player toggles between locked and unlocked. It shows one of four materials,
 * chosen by the lock state and a blink phase. A repeating Blink call flips the phase between 0 and
 * 1 and redraws the screen. Locked shows the material at the phase index (0 or 1); unlocked shows
 * the phase plus 2.
 */
public class SecurityTerminal extends AnimatedScreen {

    public boolean bIsLocked = true;
    static String bIsLockedInfo = "f:EDIT;e:CHECKBOX;c:SecurityTerminal;";

    public float fBlinkTime = 0.5f;
    static String fBlinkTimeInfo = "f:EDIT;e:EDIT;c:SecurityTerminal;";

    public int nDefaultStateTexture = 0;
    static String nDefaultStateTextureInfo = "f:EDIT;e:EDIT;c:SecurityTerminal;";

    int nStateTexture = 0;
    /**
     * Holds the handle returned by RegisterCallMethod in OnCreate.
     */
    int METHOD_Blink = 0;

    SecurityTerminal() {
        sMaterialsList = "Ekran1GreenOff.mat;Ekran1GreenOn.mat;Ekran1RedOff.mat;Ekran1RedOn.mat";
    }

    public void OnCreate() {
        super.OnCreate();

        nStateTexture = nDefaultStateTexture;
        METHOD_Blink = RegisterCallMethod("Blink");

        // A zero or negative blink time turns blinking off completely.
        if (fBlinkTime > 0f)
            CallMethodEvery(METHOD_Blink, fBlinkTime);
    }

    void SetLocked(boolean bLocked) {
        bIsLocked = bLocked;
        SetScreen(bIsLocked ? nStateTexture : nStateTexture+2);
    }

    public void Blink() {
        // The phase must start at 0 or 1. A default of 1 alternates 1, 0, 1.
        nStateTexture = 1-nStateTexture;
        SetLocked(bIsLocked);
    }

    int GetActionToExecute(Actor cExecutor) {
        return 0;
    }

    boolean InvokeDefaultAction(Actor cExecutor, boolean bTestOnly) {
        if (bTestOnly)
            return true;
        SetLocked(!bIsLocked);
        return true;
    }

    String GetTip() {
        return bIsLocked ? "Unlock" : "Lock";
    }

    int GetIconUse() {
        return bIsLocked ? EIconUse._UNLOCK : EIconUse._LOCK;
    }

    //GameObject
    public boolean IsActive(Actor cActivator) {
        return true;
    }

}
