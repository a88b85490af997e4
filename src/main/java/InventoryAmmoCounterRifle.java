/**
 * Keeps the owning inventory's nAmmoRifle, with clamping done by SetAmount.
 */
class InventoryAmmoCounterRifle extends InventoryAmmoCounter
{

    InventoryAmmoCounterRifle(PawnInventory owner, int max_ammo)
    {
        super(owner, max_ammo);
    }

    int GetAmount()
    {
        return cOwner.nAmmoRifle;
    }

    void SetInternalAmount(int amount)
    {
        cOwner.nAmmoRifle = amount;
    }
}
