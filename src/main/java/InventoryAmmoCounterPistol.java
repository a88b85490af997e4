/**
 * Keeps the owning inventory's nAmmoPistol, with clamping done by SetAmount.
 */
class InventoryAmmoCounterPistol extends InventoryAmmoCounter
{

    InventoryAmmoCounterPistol(PawnInventory owner, int max_ammo)
    {
        super(owner, max_ammo);
    }

    int GetAmount()
    {
        return cOwner.nAmmoPistol;
    }

    void SetInternalAmount(int amount)
    {
        cOwner.nAmmoPistol = amount;
    }
}
