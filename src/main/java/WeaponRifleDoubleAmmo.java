/**
 * Keeps a count for a second ammo slot, index 1, beside the inherited ammo handling. Writes to
 * that slot are clamped, and the count is saved in its own chunk after the parent's data.
 */
public class WeaponRifleDoubleAmmo extends WeaponRifle
{
	public int m_iAmmo1Count;

	public WeaponRifleDoubleAmmo()
	{
		m_iAmmo1Count=0;
	}

	public void Clear()
	{
		super.Clear();
		m_iAmmo1Count=0;
	}

	public void Reset()
	{
		super.Reset();
	}

	int GetAmmoCount(int iAmmoIdx)
	{
		if(iAmmoIdx != 1)
		{
			return super.GetAmmoCount(iAmmoIdx);
		}
		return m_iAmmo1Count;
	}

	void SetAmmoCount(int iAmmoIdx, int iAmmoCount)
	{
		if(iAmmoIdx == 1)
		{
			int iAmmoCapacity = GetAmmoCapacity(iAmmoIdx);
			// Clamped to 0..capacity; e.g. with capacity 2, a request of 5 stores 2 and a request
			// of -1 stores 0.
			if(iAmmoCount > iAmmoCapacity)
			{
				iAmmoCount = iAmmoCapacity;
			}
			if(iAmmoCount < 0)
			{
				iAmmoCount = 0;
			}
			m_iAmmo1Count = iAmmoCount;
		}
		// The parent is still called for index 1 and receives the clamped value.
		super.SetAmmoCount(iAmmoIdx, iAmmoCount);
	}

	///////////////////////////////////////////////////////////////////////////////
	// save/load
	///////////////////////////////////////////////////////////////////////////////
	static String m_iAmmo1CountInfo = "f:S_NOTOWNER_REPLICATE|C_OWNER_REPLICATE;";

	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[WeaponRifleDoubleAmmo.SGSaveChunk]\n");
		FileChunk cFC = NewChunk(1736, cFCParent);

		// Parent data goes first into the new chunk, so loading must read it back before the
		// count.
		super.SGSaveChunk(cFC);

		cFC.SaveInt(m_iAmmo1Count);

		cFC.delete();
	}

	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[WeaponRifleDoubleAmmo.SGLoadChunk]\n");
		FileChunk cFC = GameObject.LoadChunk(cParentFC);
	
		int iChunkID = cFC.GetID();
		
		if(iChunkID == 1736)
		{
			// Only a chunk with ID 1736 is read; for any other ID, neither the parent's data nor
			// the count is touched.
			super.SGLoadChunk(cFC);

			m_iAmmo1Count = cFC.LoadInt();
		}

		cFC.delete();
	}

	public void SGUpdate()
	{
		FileChunk.Log("[WeaponRifleDoubleAmmo.SGUpdate]\n");
		super.SGUpdate();
	}
}
