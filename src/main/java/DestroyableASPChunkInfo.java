/**
 * Holds the destroy settings parsed from one chunk's "Destroyable" block. Null strings and a -1
 * threshold mark values that were not given, and DestroyableASP.ApplyChunkInfo leaves those
 * unapplied.
 */
public class DestroyableASPChunkInfo extends ASPChunkInfo implements IDestroyableInfo
{
//----------------------------------------------------------------------------

	public String            m_sDestroyFX          = null;
	public String            m_sDestroySound       = null;
	public float             m_fDamageThreshold    = -1.0f;

//----------------------------------------------------------------------------
	
	public void SetDestroyFX( String sName ) { m_sDestroyFX = sName; }
	
	public void SetDestroySound( String sName )	{ m_sDestroySound = sName; }
	
	public void SetDamageThreshold( float fValue ) { m_fDamageThreshold = fValue; }
	
//----------------------------------------------------------------------------
};
