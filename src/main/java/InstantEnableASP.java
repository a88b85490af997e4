/**
 * Enables or disables physics on each listed ActorSinglePhysics, skipping whips that sit in an
 * inventory. For each object it writes m_bEnable to the wake-up flag and to the ODE wake-up, then
 * sets physics type 4 with the object's script, or type 0. Afterwards the wake-up flag may be put
 * back to its earlier value and, with bOnlyOnce, is forced off.
 */
public class InstantEnableASP extends InstantAction
{
    public ActorSinglePhysics[] m_acObjects  = null; /*List*/
    static String               m_acObjectsInfo = "f:EDIT;E:EXPANDABLE|BROWSE_OBJECT;";
    public boolean              m_bEnable  = false;
    static String               m_bEnableInfo = "f:EDIT;e:CHECKBOX;";
    public boolean              m_bPermanent = false;
    static String               m_bPermanentInfo = "f:EDIT;e:CHECKBOX;d:If not permanent then enable/disable physics only once and old WakeUp param will be valid;";
    public boolean              bOnlyOnce  = false;
    static String               bOnlyOnceInfo = "f:EDIT;e:CHECKBOX;";
    
    //-----------------------------------------------------------------------------
    public void Invoke()
    {  
        if( m_acObjects == null )
            return;

        for( int i = 0; i < m_acObjects.length; i++ )
            if( m_acObjects[i] != null ) 
            { 
            	// A whip inside an inventory is left with its physics unchanged.
            	if( m_acObjects[i] instanceof WeaponWhip 
            	    && ( (WeaponWhip)m_acObjects[i] ).IsInInventory() ) continue;

            	boolean old_wakeup = m_acObjects[i].m_bWakeUpEnabled;
                m_acObjects[i].m_bWakeUpEnabled = m_bEnable;
				m_acObjects[i].ODE_EnableWakeUp( m_bEnable );
                

				if( m_bEnable )
					m_acObjects[i].SetPhysicsType( 4, m_acObjects[i].m_sPhysicsScript, true );
				else
					m_acObjects[i].SetPhysicsType( 0 );
                
                // Non-permanent mode puts back the wake-up flag saved above, so only the change of
                // physics type remains.
                if( !m_bPermanent )
            	{
            		m_acObjects[i].m_bWakeUpEnabled = old_wakeup;
            		m_acObjects[i].ODE_EnableWakeUp( m_acObjects[i].m_bWakeUpEnabled );
            		
            	}
                // This runs after the restore, so bOnlyOnce takes precedence: with m_bEnable true
                // and m_bPermanent true, the object still ends with type 4 and wake-up false.
                if( bOnlyOnce )
                {
					m_acObjects[i].m_bWakeUpEnabled = false;
					m_acObjects[i].ODE_EnableWakeUp( m_acObjects[i].m_bWakeUpEnabled );
                }
            }
    }
}
