/**
 * Adds a second ammo count, for type 1, beside the parent's count, and carries it through
 * clearing, ammo get and set, and save games. Type 1 reads and writes go to m_iAmmo1Count while
 * other types go to the parent, and saving wraps the parent's data in a chunk with ID 1732
 * followed by this count.
 */
public class WeaponPistolDoubleAmmo extends WeaponPistol
{

    public int m_iAmmo1Count;
    static String m_iAmmo1CountInfo = "f:S_NOTOWNER_REPLICATE|C_OWNER_REPLICATE;";

    public WeaponPistolDoubleAmmo()
    {
        m_iAmmo1Count = 0;
    }

    public void Clear()
    {
        super.Clear();
        m_iAmmo1Count = 0;
    }

    public void Reset()
    {
        super.Reset();
    }

    int GetAmmoCount(int nAmmoType)
    {
        if(nAmmoType == 1)
            return m_iAmmo1Count;
        else
            return super.GetAmmoCount(nAmmoType);
    }

    /**
     * Type 1 is clamped to 0 through its capacity: with capacity 2, a value of 5 stores 2 and -1
     * stores 0. The parent is then called for every type, with the clamped value for type 1.
     */
    void SetAmmoCount(int nAmmoType, int nValue)
    {
        if(nAmmoType == 1)
        {
            int nCap = GetAmmoCapacity(nAmmoType);
            if(nValue > nCap)
                nValue = nCap;
            if(nValue < 0)
                nValue = 0;
            m_iAmmo1Count = nValue;
        }
        super.SetAmmoCount(nAmmoType, nValue);
    }

    public void SGSaveChunk(FileChunk cFCParent)
    {
        FileChunk.Log("[WeaponPistolDoubleAmmo.SGSaveChunk]\n");
        // The parent's data is written inside this chunk before the count, so loading must read
        // them in the same order.
        FileChunk cFC = NewChunk(1732, cFCParent);
        super.SGSaveChunk(cFC);
        cFC.SaveInt(m_iAmmo1Count);
        cFC.delete();
    }

    public void SGLoadChunk(FileChunk cParentFC)
    {
        FileChunk.Log("[WeaponPistolDoubleAmmo.SGLoadChunk]\n");
        FileChunk cFC = GameObject.LoadChunk(cParentFC);
        // A chunk with any other ID is skipped, leaving m_iAmmo1Count and the parent's state as
        // they were.
        if(cFC.GetID() == 1732)
        {
            super.SGLoadChunk(cFC);
            m_iAmmo1Count = cFC.LoadInt();
        }
        cFC.delete();
    }

    public void SGUpdate()
    {
        FileChunk.Log("[WeaponPistolDoubleAmmo.SGUpdate]\n");
        super.SGUpdate();
    }
}
