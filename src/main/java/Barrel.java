/**
 * Destroyable barrel with fixed blast and health values plus its own screen-shake settings for the
 * explosion.
 */
public class Barrel extends Destroyable
{
    Barrel()
    {
        SetBarrelParams(this);

        fBlowUpShakeStrength = 300f;
        fBlowUpShakeDistMin = 50.0f;
        fBlowUpShakeDistMax = 800.0f;
    }

    /**
     * Static, so the same barrel values can be applied to any Destroyable. A null argument is
     * ignored.
     */
    static void SetBarrelParams(Destroyable cBarrel)
    {
        if(cBarrel == null)
        {
            return;
        }

        cBarrel.fHealth = 88.0f;
        cBarrel.fBlastRange = 350.0f;
        cBarrel.fBlastDamage = 1000.0f;
        cBarrel.sBlowFX = "FXBlowBarrel";
        cBarrel.sBlowSound = "Data/Sounds/Demolish/BarrelExplosion";

        // Both thresholds are zero.
        cBarrel.fDemolishThreshold = 0.0f;
        cBarrel.fBlowThreshold = 0.0f;
    }


}
