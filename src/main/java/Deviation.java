/**
 * A mutable pair of horizontal and vertical deviation values, set from floats, from another
 * Deviation or from a Vector's X and Y, and saved or loaded as two floats. The Set methods return
 * this, so calls can be chained.
 */
public class Deviation
{

// properties

	public float 			m_fHorz;
	public float 			m_fVert;

// methods
	//******************************************************************************************************//
	// BASICS
	//******************************************************************************************************//
	
	Deviation()
	{
		m_fHorz = 0;
		m_fVert = 0;
	}

	
	Deviation( float fHorz, float fVert )
	{
		m_fHorz = fHorz;
		m_fVert = fVert;
	}
	
	
	Deviation( Deviation cDev )
	{
		m_fHorz = cDev.m_fHorz;
		m_fVert = cDev.m_fVert;
	}
	
	
	Deviation( Vector vVect )
	{
		// X becomes horizontal and Y vertical, and any other component is ignored.
		m_fHorz = vVect.fX;
		m_fVert = vVect.fY;
	}
	

	public Deviation Set( float fHorz, float fVert )
	{
		m_fHorz = fHorz;
		m_fVert = fVert;
		
		return this;
	}
	
	
	public Deviation Set( Deviation cDev )
	{
		m_fHorz = cDev.m_fHorz;
		m_fVert = cDev.m_fVert;
		
		return this;
	}
	
	
	public Deviation Set( Vector vVect )
	{
		m_fHorz = vVect.fX;
		m_fVert = vVect.fY;
		
		return this;
	}
	

	public void SGSave( FileChunk cFC)
	{
		// SGLoad must read the values back in this order: horizontal, then vertical.
		cFC.SaveFloat( m_fHorz );
		cFC.SaveFloat( m_fVert );
	}


	public void SGLoad( FileChunk cFC)
	{
		m_fHorz =  cFC.LoadFloat();
		m_fVert =  cFC.LoadFloat();
	}

}
