/*
 * Draws strings at random without repeats: each pick removes its value from a remaining pool, and
 * the pool refills from all added values once it is empty, so each value comes up once per round.
 */
import java.util.ArrayList;

public class RandomStringsGroup
{
    private ArrayList m_Values = new ArrayList();
    private ArrayList m_RemainingValues = new ArrayList();    

    public void AddString(String sValue)
    {
        m_Values.add(sValue);
    }

    public String GetRandomValue()
    {
        if( m_RemainingValues.size()==0 && m_Values.size()!=0 )
        {
            for( int i=0; i<m_Values.size(); ++i )
                m_RemainingValues.add( m_Values.get(i) );
            
        }

        // Null only when no strings were added; a value added twice is drawn twice per round.
        if( m_RemainingValues.size()==0 )
            return null;
        int nIndex = GameObject.RandomInt( m_RemainingValues.size() );
        String sSound = (String)m_RemainingValues.remove(nIndex);
        return sSound;
    }

    public void Clear()
    {
        m_Values.clear();
        m_RemainingValues.clear();
    }
}
