// Bible class
public class WeaponBible extends WeaponQuote {
    WeaponBible() {
        // The weapon starts locked.
        bLocked = true;
    }

    public String GetVisualParamsClass() {
        return WpnVisualBible.class.getName();
    }

    public String GetLogicParamsClass() {
        return WpnLogicBible.class.getName();
    }

    /**
     * Only primary mode 15 has an attack-params class; alternate fire and every other mode return
     * null.
     */
    public String GetAttackParamsClass(boolean bAlternate, int iMode) {
        if (bAlternate) return null;
        else {
            switch (iMode) {
                case 15:
                    return WpnAttackBibleOnFireQuote.class.getName();
            }
            return null;
        }
    }
}
