/**
 * Keeps the owning inventory's nAmmoArrow, with clamping done by SetAmount.
 */
class InventoryAmmoCounterArrow extends InventoryAmmoCounter
{

    InventoryAmmoCounterArrow(PawnInventory owner, int max_ammo)
    {
        super(owner, max_ammo);
    }

    int GetAmount()
    {
        return cOwner.nAmmoArrow;
    }

    void SetInternalAmount(int amount)
    {
        cOwner.nAmmoArrow = amount;
    }
}
