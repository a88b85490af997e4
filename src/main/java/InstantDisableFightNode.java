/**
 * Sets m_bDisabledNode to m_bDisable on every non-null node in m_acNodes, so one action can
 * disable a group of fight nodes or, with m_bDisable false, enable them again.
 */
public class InstantDisableFightNode extends InstantAction
{
    public FightNode[] m_acNodes   = null; /*List*/
    static String m_acNodesInfo    = "f:EDIT;E:EXPANDABLE|BROWSE_OBJECT;";
    public boolean m_bDisable    = true;
    static String m_bDisableInfo   = "f:EDIT;e:CHECKBOX;";

    
    //-----------------------------------------------------------------------------
    public void Invoke()
    {  
        if( m_acNodes == null )
        return;

        for( int i = 0; i < m_acNodes.length; i++ )
            if( m_acNodes[i] != null ) 
            m_acNodes[i].m_bDisabledNode  = m_bDisable;
    }    
}
