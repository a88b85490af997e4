/*
 * Window that plays a menu movie picked from a fixed list. GetNextAvi refills a shuffled queue
 * with the listed files that exist once the queue is empty, then removes and returns its first
 * entry. PlayAVI plays that entry only if its file exists.
 */
import java.util.ArrayList;
import java.util.Collections;

public class UIWindowMovieLoop extends UIWindow
{
	String					m_tAvis[]			= { "menumovie.ogg" };
	ArrayList				m_aListShuffled		= new ArrayList();

		
	int 	m_nPlayMode = 0;
	
	String GetNextAvi()
	{
		if( m_aListShuffled.size() == 0 )
		{
			for( int i=0; i<m_tAvis.length; i++ )
			{
				if( GameObject.DoesFileExist(m_tAvis[i]) )
					m_aListShuffled.add( m_tAvis[i] );
			}
			
            Collections.shuffle( m_aListShuffled );			
		}

		if( m_aListShuffled.size() == 0 )
			return "";
		
		String sAvi = ((String) m_aListShuffled.get(0));
		m_aListShuffled.remove(0);		
		return sAvi;
	}

	void PlayAVI()
	{
		String sAvi = GetNextAvi();
		FSFile fAVI = new FSFile( sAvi );
		if( fAVI.exists() )
			super.PlayAVI( sAvi, m_nPlayMode, true, false );
	}

	public void SetPos( Vector vPos )
	{
		// Changes the caller's vector too, setting its depth to -0.5.
		vPos.fZ = -0.5f;
		super.SetPos( vPos );
	}

}
