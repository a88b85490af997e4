/*
 * Stores a waypoint's world position and a list of neighbour indices. Two positions count as the
 * same when their squared distance is below a shared threshold. AddNeighbour grows the list one
 * slot at a time and skips indices already present. Persistence has two separate passes: Save and
 * Load handle only the position, while SaveReferences and LoadReferences handle the neighbour
 * count and the indices.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class AIWayPoint
{
	/**
	 * Static and not final, so one change affects every waypoint. Because it is compared with a
	 * squared distance, 2.0 means a linear distance under about 1.414.
	 */
	static float						_IDENTITY_DIST_2 = 2.0f;			// squared distance below which two positions count as the same
	final  Vector					m_vPos =  new Vector();						// world position
	/**
	 * Null means no neighbours; AddNeighbour never leaves an empty array here.
	 */
	short[]							m_Neighbours = null;				// indexy innych waypointów

	///////////////////////////////////////////////////////////
	// KONSTRUKTOR
	AIWayPoint( Vector vPos )
	{
		m_vPos.Set( vPos );
		m_Neighbours = null;
	}

	AIWayPoint()		
	{
		m_Neighbours = null;
	}

	///////////////////////////////////////////////////////////
	// OPERATORY
	void				AddNeighbour( short iWaypoint )
	{
		if( m_Neighbours == null )
		{
		    m_Neighbours = new short[ 1 ];
		    m_Neighbours[ 0 ] = iWaypoint;
		    return;
		}

		// Linear scan for a duplicate. Adding an index that is already present leaves the array
		// unchanged.
		for( int i = 0; i < m_Neighbours.length; i++ )
		{
			if( iWaypoint == m_Neighbours[ i ] )
				return;	// juz takie mamy
		}
		// Grows by exactly one each time. For example, [3, 7] plus 9 becomes [3, 7, 9].
		short[]	tab = new short[ m_Neighbours.length + 1 ];
		for( int i = 0; i < m_Neighbours.length; i++ )
			tab[ i ] = m_Neighbours[ i ];
		tab[ m_Neighbours.length ] = iWaypoint;
		m_Neighbours = tab;
		tab = null;
	}	// AddNeighbour

	/**
	 * No bounds check: this throws if there are no neighbours or if iNdx is at or past the count.
	 */
	short GetNeighbour(int iNdx)
	{
		return m_Neighbours[iNdx];
	}

	boolean		Equals( AIWayPoint pt )
	{
		if( pt == null )	return false;
		// Strict less-than. Points 1 apart give 1 < 2, so they are equal; points 1.5 apart give
		// 2.25, so they are not.
		if( m_vPos.Distance2( pt.m_vPos ) < _IDENTITY_DIST_2 )
			return true;
		else
			return false;
	}

	boolean		Equals( Vector vPos )
	{
		if( vPos == null )	return false;

		if( m_vPos.Distance2( vPos ) < _IDENTITY_DIST_2 )
			return true;
		else
			return false;
	}	

	static boolean		Equals( Vector v1, Vector v2	)
	{
		if( v1 == null || v2 == null )	return false;

		if( v1.Distance2( v2 ) < _IDENTITY_DIST_2 )
			return true;
		else
			return false;
	}

	void Save(DataOutputStream output) throws IOException
	{
		m_vPos.WriteToDisk(output);
	}

	void SaveReferences(DataOutputStream output) throws IOException
	{
		// A null list is written as a count of 0. Each short is widened to an int.
		if(m_Neighbours != null) {
			output.writeInt(m_Neighbours.length);
			for(int i = 0; i < m_Neighbours.length; i++)
				output.writeInt(m_Neighbours[i]);
		} else {
			output.writeInt(0);
		}
	}

	void Load(DataInputStream input)
	{
		m_vPos.ReadFromDisk(input);
	}

	void LoadReferences(DataInputStream input) throws IOException
	{
		// Appends to any neighbours already held rather than replacing them. Each int is narrowed
		// to a short, and duplicates are dropped.
		int iNeighbours = input.readInt();
		for(int i = 0; i < iNeighbours; i++) {
			int iTableNdx = input.readInt();
			AddNeighbour((short)iTableNdx);
		}
	}
}	// class AIWayPoint
