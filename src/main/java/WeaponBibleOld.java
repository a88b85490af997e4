// Bible class
public class WeaponBibleOld extends WeaponOld {
    /**
     * No reload and no shot sounds: firing produces a spoken quote instead. m_nInvIndex 3 matches
     * the only slot FitsInventorySlot accepts.
     */
    WeaponBibleOld() {
        nType = 0;
        sName = "Bible";
        sInfo = "Bible";

        m_sIconTexId = "Gun_Bible";

        fNoiseShot = 500.f;
        m_nFireMode = 1;
        eBulletType = 6;

        bInborn = true;
        m_sMeshName = "Data/Player/Equipment/HolyBible/HolyBible.3DA";
        m_nInvIndex = 3;
        fDamage = 20.f;
        fVisibleAccuracy = 0.f;
        sSoundShoot = null;
        sSoundRefire = null;
        sSoundPullOut = "bible_open";
        sSoundPutAway = "bible_close";
        m_bFireEnabled = true;
        m_bReloadEnabled = false;

        // The move and operate limits are the same on all three axes, from -45 to 60.
        m_afMinMoveAngle[0] = -45f;
        m_afMinMoveAngle[1] = -45f;
        m_afMinMoveAngle[2] = -45f;
        m_afMaxMoveAngle[0] = 60f;
        m_afMaxMoveAngle[1] = 60f;
        m_afMaxMoveAngle[2] = 60f;
        m_afMinOperateAngle[0] = -45f;
        m_afMinOperateAngle[1] = -45f;
        m_afMinOperateAngle[2] = -45f;
        m_afMaxOperateAngle[0] = 60f;
        m_afMaxOperateAngle[1] = 60f;
        m_afMaxOperateAngle[2] = 60f;

        m_iWeaponAnimType = 6;
        m_iWeaponAnimElement = 2;
        m_vGeomSize = new Vector(30.f, 15.f, 45.f);
        m_vGeomPosition = new Vector(20.f, 3.f, 45.f);

        m_sFXCombName = null;
        m_sFXSmokeName = null;
        m_sFXHitScript = null;
        m_sFXTraceScript = null;
    }

    public float m_fWeaponPlayerVolume = 1.f;
    public float m_fWeaponOthersVolume = 0.8f;

    /**
     * Ignores barrel and direction. It plays a random on-fire quote as the owner's speech, stamps
     * the shot time, and emits noise 500 of kind 11; the cast requires the owner to be a
     * PlayerBeing.
     */
    void Fire(Vector vBarrelPos, Vector vDir) {
        float fVolume = m_fWeaponOthersVolume;

        String sFileName = GetRandomQuote(false);
        ((PlayerBeing) cOwner).PlayAdditionalSpeech(sFileName, true, true);
        fLastShotT = GetTime();
        cOwner.MakeNoise(fNoiseShot, 11);
    }

    /**
     * Base names of the quotes; GetRandomQuote appends ".ogg".
     */
    static String[] ms_aQuotesOnFire = {
            "Ray_Bible_02",
            "Ray_Bible_13",
            "Ray_Bible_14",
            "Ray_Bible_19",
            "Ray_Bible_20",
            "Ray_Bible_21",
    };

    static String[] ms_aQuotesInstantAction = {
            "Ray_Bible_22",
            "Ray_Bible_01",
            "Ray_Bible_03",
            "Ray_Bible_04",
            "Ray_Bible_15",
    };

    /**
     * The last index picked from each list is static, so it is shared by all instances, and that
     * stops a quote from repeating twice in a row.
     */
    static int nPrevQuoteInstantAction = -1, nPrevQuoteOnFire = -1;

    /**
     * Re-rolls by recursion until the index differs from the previous one, so each list needs at
     * least two entries. Example: with the previous on-fire index 2, a roll of 2 retries, and a
     * roll of 4 returns "Ray_Bible_20.ogg" and stores 4.
     */
    static String GetRandomQuote(boolean bForInstantAction) {
        int nIdx = 0;
        String sFileName = null;

        if (bForInstantAction) {
            nIdx = RandomInt(ms_aQuotesInstantAction.length);
            if (nPrevQuoteInstantAction == nIdx) sFileName = GetRandomQuote(bForInstantAction);
            else {
                nPrevQuoteInstantAction = nIdx;
                sFileName = ms_aQuotesInstantAction[nIdx] + ".ogg";
            }
        }
        else {
            nIdx = RandomInt(ms_aQuotesOnFire.length);
            if (nPrevQuoteOnFire == nIdx) return GetRandomQuote(bForInstantAction);
            sFileName = ms_aQuotesOnFire[nIdx] + ".ogg";
            nPrevQuoteOnFire = nIdx;
        }

        return sFileName;
    }

    /**
     * Only slot type 3 fits, the same value as m_nInvIndex.
     */
    public boolean FitsInventorySlot(int nSlotType) {
        if (nSlotType == 3) return true;
        return false;
    }
}
