//----------------------------------------------------------------------------------
// WeaponFireAmmo is a base class for firearms that keep their own clip ammo count
// (ammo index 0), clamped to the weapon's capacity.
//----------------------------------------------------------------------------------

public abstract class WeaponFireAmmo extends WeaponFire
{
	public int	m_iAmmo0Count;
	static String	m_iAmmo0CountInfo = "f:S_NOTOWNER_REPLICATE|C_OWNER_REPLICATE;";
	
	/**
	 * Zeroes the clip count after the base clear; Reset below leaves m_iAmmo0Count as it is.
	 */
	public void Clear()
	{
		super.Clear();
		m_iAmmo0Count = 0;
		}
	
	public void Reset()
	{
   	super.Reset();
		}
		
	/**
	 * Only index 0 is served from m_iAmmo0Count; every other index is answered by the base class.
	 */
	int GetAmmoCount(int iAmmoIdx)
	{
		if (iAmmoIdx != 0)
			return super.GetAmmoCount(iAmmoIdx);
		return m_iAmmo0Count;
		}
	
	void SetAmmoCount(int iAmmoIdx, int iAmmoCount)
	{
		// For index 0 the value is clamped to the range 0 to capacity before it is stored, e.g.
		// capacity 13 with a request of 20 stores 13, and a request of -3 stores 0; the base call
		// then gets the clamped value.
		if (iAmmoIdx == 0){
		  int iAmmoCapacity = GetAmmoCapacity(iAmmoIdx);
		  if (iAmmoCount > iAmmoCapacity) iAmmoCount = iAmmoCapacity;
		  if (iAmmoCount < 0) iAmmoCount = 0;
	   	m_iAmmo0Count = iAmmoCount;
			}
		super.SetAmmoCount(iAmmoIdx, iAmmoCount);
		}
	
   // Savegame functions
   //--------------------------------------------------
   public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[WeaponFireAmmo.SGSaveChunk]\n");
		// Base data goes inside chunk 0x06B7 ahead of the count, so SGLoadChunk must read them in
		// that order.
		final FileChunk cFC = NewChunk((short)0x06B7, cFCParent);
		super.SGSaveChunk(cFC);
		cFC.SaveInt(m_iAmmo0Count);
		cFC.delete();
		}

   public void SGLoadChunk(final FileChunk cParentFC)
	{
		FileChunk.Log("[WeaponFireAmmo.SGLoadChunk]\n");
		final FileChunk cFC = GameObject.LoadChunk(cParentFC);
		// A chunk with any other ID is skipped and the current count stays unchanged.
		if (cFC.GetID() == 0x06B7){
			super.SGLoadChunk(cFC);
			m_iAmmo0Count = cFC.LoadInt();
			}
		cFC.delete();
		}

   public void SGUpdate()
	{
		FileChunk.Log("[WeaponFireAmmo.SGUpdate]\n");

   	super.SGUpdate();
		}
	}
