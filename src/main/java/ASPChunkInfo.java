/**
 * Pairs a class name and a mesh name, both null at first, with a volume type that starts as BOX
 * and an empty vector of children.
 */
public class ASPChunkInfo
{
	public String						m_sClassName;				// class name
	public String						m_sMeshName;				// mesh name

	public EASPVolumeType		m_eVolumeType;				// volume type
				
	public java.util.Vector				m_vChildren;
								
	///////////////////////////////////////////////////////////
	// API
	public ASPChunkInfo()
	{
		m_sClassName			= null;
		m_sMeshName				= null;
		m_eVolumeType			= new EASPVolumeType( EASPVolumeType.BOX );
		 m_vChildren			= new   java.util.Vector();
	}
		
}		// class ASPChunkInfo
