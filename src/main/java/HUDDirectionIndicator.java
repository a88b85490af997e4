/**
 * Reuses the damage-indicator pool for direction markers, clearing m_bKeepOnTop on each after the
 * base init.
 */
public class HUDDirectionIndicator extends HUDDamageIndicator
{
	public void OnInit() 
	{
		super.OnInit();
		
		for(int i=0; i<m_aIndicators.length; i++) {
			if(m_aIndicators[i] != null) m_aIndicators[i].m_bKeepOnTop = false;
		}
	}
	
	public void Direction(float fAngle)
	{
		AddNewIndicator(fAngle);
	}
}
