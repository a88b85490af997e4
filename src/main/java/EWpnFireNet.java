/**
 * Maps twelve weapon classes to small integer IDs and back, so a weapon can be identified by a
 * number instead of a class name. GetID checks the classes in ID order and returns the position of
 * the first one whose name equals the given string. GetClassName switches on an ID and returns the
 * name of that single class. Both methods share the twelve cached Class fields: each field stays
 * null until one of the methods first needs that class, then Class.forName fills it and both
 * methods reuse it. A weapon class that cannot be found raises NoClassDefFoundError instead of
 * producing -1 or null.
 */
public class EWpnFireNet {
    /**
     * The values 0 to 11 match the literals that GetID returns and the case labels in
     * GetClassName. Those places use plain numbers rather than these constants, so renumbering a
     * constant here also requires editing both methods.
     */
    public static final int _PISTOL_COGSWELL = 0;
    public static final int _PISTOL_DERRINGER = 1;
    public static final int _PISTOL_FRONTIER = 2;
    public static final int _PISTOL_LEMANT = 3;
    public static final int _PISTOL_PEACEMAKER = 4;
    public static final int _PISTOL_SCHOFIELD = 5;
    public static final int _PISTOL_VOLCANIC = 6;
    public static final int _PISTOL_WALKER = 7;
    /**
     * Rifle IDs 8 to 11 follow the eight pistols, in the same order in which GetID tests them.
     */
    public static final int _RIFLE_REMINGTON = 8;
    public static final int _RIFLE_REMINGTON_SAW_OFF = 9;
    public static final int _RIFLE_WINCHESTER = 10;
    public static final int _RIFLE_WINCHESTER_SCOPE = 11;
    /**
     * _COUNT is one past the last valid ID, and GetClassName returns null for 12 and for any
     * negative ID.
     */
    public static final int _COUNT = 12;
    // Weapon classes, resolved by name on first use
    static Class cachedCogswellClass;
    static Class cachedDerringerClass;
    static Class cachedFrontierClass;
    static Class cachedLemantClass;
    static Class cachedPeacemakerClass;
    static Class cachedSchofieldClass;
    static Class cachedVolcanicClass;
    static Class cachedWalkerClass;
    static Class cachedRemingtonClass;
    static Class cachedRemingtonSawOffClass;
    static Class cachedWinchesterClass;
    static Class cachedWinchesterScopeClass;
    
    /**
     * Returns the ID of the weapon class whose name equals sClassName exactly (case-sensitive), or
     * -1 if none does. The candidates are tested in ID order and the search stops at the first
     * match, so this call does not load any class after the match. For example,
     * GetID("WeaponPistolFrontier") resolves Cogswell, Derringer and Frontier, then returns 2. An
     * unknown name resolves all twelve classes before returning -1.
     */
    public static final int GetID(final String sClassName) {
        // A null name returns -1 before any class is loaded and before equals could be called on
        // it.
        if (sClassName == null) {
            return -1;
        }
        Class cogswellClass = null;
        resolveCogswell:
        {
            // The labeled block works as get-or-load: a cached class breaks out at once, and
            // otherwise the class is loaded by name and stored before the comparison below.
            cogswellClass = EWpnFireNet.cachedCogswellClass;
            if (cogswellClass != null) {
                break resolveCogswell;
            }
            try {
                // Class.forName also initializes the class, so the first lookup can run that
                // weapon class's static initializers.
                cogswellClass = Class.forName("WeaponPistolCogswell");
            } catch (ClassNotFoundException e) {
                // ClassNotFoundException is rethrown as an unchecked NoClassDefFoundError with the
                // same message. A missing class therefore aborts the lookup instead of yielding
                // -1, and callers need no throws clause.
                throw new NoClassDefFoundError(e.getMessage());
            }
            // The cache is written only after a successful load, so a failed load leaves the field
            // null and the next call tries again.
            EWpnFireNet.cachedCogswellClass = cogswellClass;
        }
        // getName() on a class loaded by a plain top-level name returns that same name, so
        // sClassName is effectively compared with the literal passed to forName.
        if (sClassName.equals(cogswellClass.getName())) {
            return 0;
        }
        // Each later block repeats the get-or-load and compare steps for the next ID, and its
        // return value must stay equal to that weapon's constant.
        Class derringerClass = null;
        resolveDerringer:
        {
            derringerClass = EWpnFireNet.cachedDerringerClass;
            if (derringerClass != null) {
                break resolveDerringer;
            }
            try {
                derringerClass = Class.forName("WeaponPistolDerringer");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            EWpnFireNet.cachedDerringerClass = derringerClass;
        }
        // Reaching the Derringer return means Cogswell was resolved and did not match.
        if (sClassName.equals(derringerClass.getName())) {
            return 1;
        }
        Class frontierClass = null;
        resolveFrontier:
        {
            frontierClass = EWpnFireNet.cachedFrontierClass;
            if (frontierClass != null) {
                break resolveFrontier;
            }
            try {
                frontierClass = Class.forName("WeaponPistolFrontier");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            EWpnFireNet.cachedFrontierClass = frontierClass;
        }
        if (sClassName.equals(frontierClass.getName())) {
            return 2;
        }
        Class lemantClass = null;
        resolveLemant:
        {
            lemantClass = EWpnFireNet.cachedLemantClass;
            if (lemantClass != null) {
                break resolveLemant;
            }
            try {
                lemantClass = Class.forName("WeaponPistolLemant");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            EWpnFireNet.cachedLemantClass = lemantClass;
        }
        // A Lemant match returns 3, after this call has needed only the classes for IDs 0 to 3.
        if (sClassName.equals(lemantClass.getName())) {
            return 3;
        }
        Class peacemakerClass = null;
        resolvePeacemaker:
        {
            peacemakerClass = EWpnFireNet.cachedPeacemakerClass;
            if (peacemakerClass != null) {
                break resolvePeacemaker;
            }
            try {
                peacemakerClass = Class.forName("WeaponPistolPeacemaker");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            EWpnFireNet.cachedPeacemakerClass = peacemakerClass;
        }
        if (sClassName.equals(peacemakerClass.getName())) {
            return 4;
        }
        Class schofieldClass = null;
        resolveSchofield:
        {
            schofieldClass = EWpnFireNet.cachedSchofieldClass;
            if (schofieldClass != null) {
                break resolveSchofield;
            }
            try {
                schofieldClass = Class.forName("WeaponPistolSchofield");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            EWpnFireNet.cachedSchofieldClass = schofieldClass;
        }
        // Callers receive the literal 5, not the _PISTOL_SCHOFIELD constant, so the two must be
        // kept in step.
        if (sClassName.equals(schofieldClass.getName())) {
            return 5;
        }
        Class volcanicClass = null;
        resolveVolcanic:
        {
            volcanicClass = EWpnFireNet.cachedVolcanicClass;
            if (volcanicClass != null) {
                break resolveVolcanic;
            }
            try {
                volcanicClass = Class.forName("WeaponPistolVolcanic");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            EWpnFireNet.cachedVolcanicClass = volcanicClass;
        }
        if (sClassName.equals(volcanicClass.getName())) {
            return 6;
        }
        Class walkerClass = null;
        resolveWalker:
        {
            walkerClass = EWpnFireNet.cachedWalkerClass;
            if (walkerClass != null) {
                break resolveWalker;
            }
            try {
                walkerClass = Class.forName("WeaponPistolWalker");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            EWpnFireNet.cachedWalkerClass = walkerClass;
        }
        if (sClassName.equals(walkerClass.getName())) {
            return 7;
        }
        // The rifle checks start here, so a rifle name can match only after all eight pistol
        // classes have been resolved.
        Class remingtonClass = null;
        resolveRemington:
        {
            remingtonClass = EWpnFireNet.cachedRemingtonClass;
            if (remingtonClass != null) {
                break resolveRemington;
            }
            try {
                remingtonClass = Class.forName("WeaponRifleRemington");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            EWpnFireNet.cachedRemingtonClass = remingtonClass;
        }
        if (sClassName.equals(remingtonClass.getName())) {
            return 8;
        }
        Class remingtonSawOffClass = null;
        resolveRemingtonSawOff:
        {
            remingtonSawOffClass = EWpnFireNet.cachedRemingtonSawOffClass;
            if (remingtonSawOffClass != null) {
                break resolveRemingtonSawOff;
            }
            try {
                remingtonSawOffClass = Class.forName("WeaponRifleRemingtonSawOff");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            EWpnFireNet.cachedRemingtonSawOffClass = remingtonSawOffClass;
        }
        // The sawn-off Remington is a separate class with its own ID, 9. Because equals compares
        // whole strings, "WeaponRifleRemington" never matches this longer name.
        if (sClassName.equals(remingtonSawOffClass.getName())) {
            return 9;
        }
        Class winchesterClass = null;
        resolveWinchester:
        {
            winchesterClass = EWpnFireNet.cachedWinchesterClass;
            if (winchesterClass != null) {
                break resolveWinchester;
            }
            try {
                winchesterClass = Class.forName("WeaponRifleWinchester");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            EWpnFireNet.cachedWinchesterClass = winchesterClass;
        }
        // The unscoped Winchester returns 10, and the scoped variant has a different name that is
        // checked next for ID 11.
        if (sClassName.equals(winchesterClass.getName())) {
            return 10;
        }
        // This is the last candidate; if its name does not match either, all twelve classes are
        // now cached.
        Class winchesterScopeClass = null;
        resolveWinchesterScope:
        {
            winchesterScopeClass = EWpnFireNet.cachedWinchesterScopeClass;
            if (winchesterScopeClass != null) {
                break resolveWinchesterScope;
            }
            try {
                winchesterScopeClass = Class.forName("WeaponRifleWinchesterScope");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            EWpnFireNet.cachedWinchesterScopeClass = winchesterScopeClass;
        }
        if (sClassName.equals(winchesterScopeClass.getName())) {
            return 11;
        }
        // Any non-null name that is not one of the twelve ends here, and because -1 is also the
        // result for null, callers cannot tell the two cases apart.
        return -1;
    }
    
    /**
     * Returns the class name for a weapon ID, or null when iID is outside 0 to 11. Only the class
     * for the requested ID is resolved, so GetClassName(8) loads at most WeaponRifleRemington and
     * returns "WeaponRifleRemington". For every valid ID, GetID(GetClassName(id)) returns that
     * same id.
     */
    public static final String GetClassName(final int iID) {
        // retval stays null only through the default branch, because every numbered case
        // overwrites it before leaving.
        String retval = null;
        lookup:
        {
            // Each case ends with break lookup, which leaves both the switch and the enclosing
            // block, so no case falls through into the next one.
            switch (iID) {
                case 0: {
                    Class weaponClass = null;
                    resolve:
                    {
                        // This is the same get-or-load as in GetID and uses the same cached field,
                        // so a class resolved here is reused by GetID, and vice versa.
                        weaponClass = EWpnFireNet.cachedCogswellClass;
                        if (weaponClass != null) {
                            break resolve;
                        }
                        try {
                            weaponClass = Class.forName("WeaponPistolCogswell");
                        } catch (ClassNotFoundException e) {
                            // A missing class throws instead of returning null, so a null result
                            // always means an out-of-range ID.
                            throw new NoClassDefFoundError(e.getMessage());
                        }
                        EWpnFireNet.cachedCogswellClass = weaponClass;
                    }
                    // The name is taken from the loaded Class rather than the string literal, so
                    // it is returned only after the class has loaded.
                    retval = weaponClass.getName();
                    break lookup;
                }
                case 1: {
                    Class weaponClass = null;
                    resolve:
                    {
                        weaponClass = EWpnFireNet.cachedDerringerClass;
                        if (weaponClass != null) {
                            break resolve;
                        }
                        try {
                            weaponClass = Class.forName("WeaponPistolDerringer");
                        } catch (ClassNotFoundException e) {
                            throw new NoClassDefFoundError(e.getMessage());
                        }
                        EWpnFireNet.cachedDerringerClass = weaponClass;
                    }
                    retval = weaponClass.getName();
                    break lookup;
                }
                case 2: {
                    Class weaponClass = null;
                    resolve:
                    {
                        weaponClass = EWpnFireNet.cachedFrontierClass;
                        if (weaponClass != null) {
                            break resolve;
                        }
                        try {
                            weaponClass = Class.forName("WeaponPistolFrontier");
                        } catch (ClassNotFoundException e) {
                            throw new NoClassDefFoundError(e.getMessage());
                        }
                        EWpnFireNet.cachedFrontierClass = weaponClass;
                    }
                    retval = weaponClass.getName();
                    break lookup;
                }
                case 3: {
                    Class weaponClass = null;
                    resolve:
                    {
                        weaponClass = EWpnFireNet.cachedLemantClass;
                        if (weaponClass != null) {
                            break resolve;
                        }
                        try {
                            weaponClass = Class.forName("WeaponPistolLemant");
                        } catch (ClassNotFoundException e) {
                            throw new NoClassDefFoundError(e.getMessage());
                        }
                        EWpnFireNet.cachedLemantClass = weaponClass;
                    }
                    retval = weaponClass.getName();
                    break lookup;
                }
                case 4: {
                    Class weaponClass = null;
                    resolve:
                    {
                        weaponClass = EWpnFireNet.cachedPeacemakerClass;
                        if (weaponClass != null) {
                            break resolve;
                        }
                        try {
                            weaponClass = Class.forName("WeaponPistolPeacemaker");
                        } catch (ClassNotFoundException e) {
                            throw new NoClassDefFoundError(e.getMessage());
                        }
                        EWpnFireNet.cachedPeacemakerClass = weaponClass;
                    }
                    retval = weaponClass.getName();
                    break lookup;
                }
                case 5: {
                    Class weaponClass = null;
                    resolve:
                    {
                        weaponClass = EWpnFireNet.cachedSchofieldClass;
                        if (weaponClass != null) {
                            break resolve;
                        }
                        try {
                            weaponClass = Class.forName("WeaponPistolSchofield");
                        } catch (ClassNotFoundException e) {
                            throw new NoClassDefFoundError(e.getMessage());
                        }
                        EWpnFireNet.cachedSchofieldClass = weaponClass;
                    }
                    retval = weaponClass.getName();
                    break lookup;
                }
                case 6: {
                    Class weaponClass = null;
                    resolve:
                    {
                        weaponClass = EWpnFireNet.cachedVolcanicClass;
                        if (weaponClass != null) {
                            break resolve;
                        }
                        try {
                            weaponClass = Class.forName("WeaponPistolVolcanic");
                        } catch (ClassNotFoundException e) {
                            throw new NoClassDefFoundError(e.getMessage());
                        }
                        EWpnFireNet.cachedVolcanicClass = weaponClass;
                    }
                    retval = weaponClass.getName();
                    break lookup;
                }
                case 7: {
                    Class weaponClass = null;
                    resolve:
                    {
                        weaponClass = EWpnFireNet.cachedWalkerClass;
                        if (weaponClass != null) {
                            break resolve;
                        }
                        try {
                            weaponClass = Class.forName("WeaponPistolWalker");
                        } catch (ClassNotFoundException e) {
                            throw new NoClassDefFoundError(e.getMessage());
                        }
                        EWpnFireNet.cachedWalkerClass = weaponClass;
                    }
                    retval = weaponClass.getName();
                    break lookup;
                }
                // IDs 8 to 11 are the rifles, in the same order as the constants and as GetID's
                // checks.
                case 8: {
                    Class weaponClass = null;
                    resolve:
                    {
                        weaponClass = EWpnFireNet.cachedRemingtonClass;
                        if (weaponClass != null) {
                            break resolve;
                        }
                        try {
                            weaponClass = Class.forName("WeaponRifleRemington");
                        } catch (ClassNotFoundException e) {
                            throw new NoClassDefFoundError(e.getMessage());
                        }
                        EWpnFireNet.cachedRemingtonClass = weaponClass;
                    }
                    retval = weaponClass.getName();
                    break lookup;
                }
                case 9: {
                    Class weaponClass = null;
                    resolve:
                    {
                        weaponClass = EWpnFireNet.cachedRemingtonSawOffClass;
                        if (weaponClass != null) {
                            break resolve;
                        }
                        try {
                            weaponClass = Class.forName("WeaponRifleRemingtonSawOff");
                        } catch (ClassNotFoundException e) {
                            throw new NoClassDefFoundError(e.getMessage());
                        }
                        EWpnFireNet.cachedRemingtonSawOffClass = weaponClass;
                    }
                    retval = weaponClass.getName();
                    break lookup;
                }
                case 10: {
                    Class weaponClass = null;
                    resolve:
                    {
                        weaponClass = EWpnFireNet.cachedWinchesterClass;
                        if (weaponClass != null) {
                            break resolve;
                        }
                        try {
                            weaponClass = Class.forName("WeaponRifleWinchester");
                        } catch (ClassNotFoundException e) {
                            throw new NoClassDefFoundError(e.getMessage());
                        }
                        EWpnFireNet.cachedWinchesterClass = weaponClass;
                    }
                    retval = weaponClass.getName();
                    break lookup;
                }
                // 11 is the last valid ID, so _COUNT (12) falls through to the default branch.
                case 11: {
                    Class weaponClass = null;
                    resolve:
                    {
                        weaponClass = EWpnFireNet.cachedWinchesterScopeClass;
                        if (weaponClass != null) {
                            break resolve;
                        }
                        try {
                            weaponClass = Class.forName("WeaponRifleWinchesterScope");
                        } catch (ClassNotFoundException e) {
                            throw new NoClassDefFoundError(e.getMessage());
                        }
                        EWpnFireNet.cachedWinchesterScopeClass = weaponClass;
                    }
                    retval = weaponClass.getName();
                    break lookup;
                }
                // Negative IDs, such as GetID's -1 for an unknown name, and any ID of 12 or more
                // return null without loading a class.
                default: {
                    retval = null;
                    break lookup;
                }
            }
        }
        // This single return after the labeled block is reached on every path except a thrown
        // NoClassDefFoundError.
        return retval;
    }
}
