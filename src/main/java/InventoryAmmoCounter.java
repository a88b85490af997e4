/**
 * Ammo counter for one PawnInventory: SetAmount clamps a request into 0..max before the subclass
 * stores it. With max 99, 150 stores 99 and -5 stores 0.
 */
public abstract class InventoryAmmoCounter
{

    InventoryAmmoCounter(PawnInventory owner, int max_ammo)
    {
        cOwner = null;
        nMaxAmount = 99;
        cOwner = owner;
        nMaxAmount = max_ammo;
    }

    abstract int GetAmount();

    abstract void SetInternalAmount(int i);

    int GetMaxAmount()
    {
        return nMaxAmount;
    }

    public void SetAmount(int amount)
    {
        if(amount > nMaxAmount)
            SetInternalAmount(nMaxAmount);
        else
        if(amount > 0)
            SetInternalAmount(amount);
        else
            SetInternalAmount(0);
    }

    protected PawnInventory cOwner;
    private int nMaxAmount;
}
