/**
 * Heals over time. Use takes the item out of its owner's inventory, notifies the game mode, resets
 * the progress counter and schedules AddingUnits to repeat every fAddingSpeed. Each tick adds
 * fAddingUnits health, capped at fMaxHealth, until fUnitAlreadyAdded reaches fHealthUnitAdding;
 * then the repeat is disabled. StopUse cancels the repeat early. Save and load keep the progress
 * counter in chunk 1132.
 */
public class DrugHealthex extends Drug {
    DrugHealthex() {
        m_sMeshName = "Data/Meshes/Equipment/drag_health.3DA";
        m_nInvIndex = 501;
        m_nInvType = 3;
        sName = "&E_N_HEALTHEX&";
        sInfo = "&E_D_HEALTHEX&";
        m_sIconTexId = "Energy";

        sHUDTexFileName = "Data/Textures/healthpack.png";
        nHUDOnTexPosX = 0.f;
        nHUDOnTexPosY = 0.f;
        nHUDTexSizeX = 32.f;
        nHUDTexSizeY = 32.f;
        nOnTexSizeX = 32;
        nOnTexSizeY = 32;

        fDrugToxicLevel = 40.f;
        // Field initializers run before this body, so this is 1400 / 1 = 1400; Use recomputes it.
        fDurationTime = fHealthUnitAdding / fAddingSpeed;
    }

    public String sWave = "Data/Sounds/UseFirstAid";
    static String sWaveInfo = "f:EDIT;e:EDIT;c:EXPLOSIVES;";

    float fHealthUnitAdding = 1400.f;
    float fAddingUnits = 20.f;
    float fAddingSpeed = 1.f;
    float fUnitAlreadyAdded = 0.f;

    @Override
    public void Use() {
        super.Use();
        // With the defaults: 1400 / 20 * 1 = 70, which matches the 70 ticks needed to add 1400 in
        // steps of 20.
        fDurationTime = fHealthUnitAdding / fAddingUnits * fAddingSpeed;
        if (cOwner != null) {
            cOwner.RemoveInvObject(this);

            // Notify the game mode
            if (GameMode.cSingleton != null) {
                GameMode.cSingleton.OnGameEvent(EnumGameEvent._HEALTHEX_USED);
            }
        }
        fUnitAlreadyAdded = 0f;
        CallMethodEvery("AddingUnits", fAddingSpeed);
    }

    void AddingUnits() {
        if (cOwner != null) {
            // The total is checked before adding, so calls 1 to 70 each add 20 and call 71 stops
            // the repeat.
            if (fUnitAlreadyAdded >= fHealthUnitAdding) {
                StopAddingUnits();
                return;
            }
            // This clamps to the maximum. For example, with max 100 and health 90, 90 >= 80, so
            // health becomes 100 instead of 110.
            if (cOwner.fHealth >= cOwner.fMaxHealth - fAddingUnits) {
                cOwner.fHealth = cOwner.fMaxHealth;
            } else {
                cOwner.fHealth += fAddingUnits;
            }
            // The full unit counts even when it was clamped, so the effect still ends after the
            // same number of ticks at full health.
            fUnitAlreadyAdded += fAddingUnits;
        }
    }

    void StopAddingUnits() {
        DisableCallMethod("AddingUnits");
    }

    @Override
    void StopUse() {
        super.StopUse();
        StopAddingUnits();
    }

    // Save/Load
    @Override
    public void SGLoadChunk(FileChunk cParentFC) {
        FileChunk.Log("[DrugHealthex.SGLoadChunk]\n");
        FileChunk cFC = GameObject.LoadChunk(cParentFC);
        // The payload is read only when the chunk ID matches the one SGSaveChunk writes; the chunk
        // is released either way.
        if (cFC.GetID() == 1132) {
            super.SGLoadChunk(cFC);

            fUnitAlreadyAdded = cFC.LoadFloat();
        }
        cFC.delete();
    }

    @Override
    public void SGSaveChunk(FileChunk cFCParent) {
        FileChunk.Log("[DrugHealthex.SGSaveChunk]\n");
        FileChunk cFC = NewChunk(1132, cFCParent);
        super.SGSaveChunk(cFC);

        // The progress float follows the base data, the same order SGLoadChunk reads it in.
        cFC.SaveFloat(fUnitAlreadyAdded);
        cFC.delete();
    }
}
