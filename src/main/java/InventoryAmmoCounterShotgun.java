/**
 * Keeps the owning inventory's nAmmoShotgun, with clamping done by SetAmount.
 */
class InventoryAmmoCounterShotgun extends InventoryAmmoCounter
{

    InventoryAmmoCounterShotgun(PawnInventory owner, int max_ammo)
    {
        super(owner, max_ammo);
    }

    int GetAmount()
    {
        return cOwner.nAmmoShotgun;
    }

    void SetInternalAmount(int amount)
    {
        cOwner.nAmmoShotgun = amount;
    }
}
