/**
 * Keeps a fixed pool of DamageIndicator objects, one per numbered ID_INDICATOR_ window found at
 * init, and gives each incoming angle to an indicator. It reuses an active indicator near that
 * angle, else a free one, else the one with the oldest start time. After each beings update, a
 * visible component passes the camera's horizontal heading to every active indicator. OnSGUpdate
 * deactivates them all.
 */
public class HUDDamageIndicator extends HUDComponent
{
	DamageIndicator []  m_aIndicators = null;
	
	public void OnInit() 
	{
		super.OnInit();
		
		java.util.Vector aIndicators = new java.util.Vector();
		int nInditator = 0;
		UIWindow cWindow;
		DamageIndicator cIndicator;
		// Probes ID_INDICATOR_0, _1 and so on, and stops at the first missing index, so windows
		// numbered 0, 1 and 3 yield only two indicators.
		while(true) {
			
			cWindow = GetElem("ID_INDICATOR_"+nInditator);
			if(cWindow == null) break;
			
			cIndicator = (DamageIndicator)CreateObject("DamageIndicator");
			cIndicator.Init(cWindow);
			aIndicators.add(cIndicator);
			
			nInditator++;
		}
		
		// The pool stays null when no window exists, and AddNewIndicator returns early in that
		// case.
		if(aIndicators.size() > 0) {
			m_aIndicators = new DamageIndicator[aIndicators.size()];
			for(int i=0; i<m_aIndicators.length; i++) {
				m_aIndicators[i] = (DamageIndicator)aIndicators.get(i);
			}
		} else
			CrashLogError("HUDDamageIndicator - Indicators not found");
	}
	
	public void OnDestroy()
	{
		super.OnDestroy();
		
		if(m_aIndicators != null) {
			for(int i=0; i<m_aIndicators.length; i++) { m_aIndicators[i].delete(); m_aIndicators[i] = null; }
		}
		m_aIndicators = null;
	}
	
	public final void Damage(float fDamageAngle)
	{
		AddNewIndicator(fDamageAngle);
	}
	
	public void AddNewIndicator(float fDamageAngle) 
	{
		if(m_aIndicators == null) return;
		
		// Search active indicator
		
		DamageIndicator cIndicator = null;
		for(int i=0; i<m_aIndicators.length; i++) {
			
			// An active indicator already near the new angle is reactivated, so repeated hits from
			// one side reuse one marker.
			if ((m_aIndicators[i].IsActive()) && (m_aIndicators[i].IsNear(fDamageAngle))){
				cIndicator = m_aIndicators[i];
				break;
			}
		}
		
		if(cIndicator != null) {
			cIndicator.Reactivate(m_fBeingAngle);
			return;
		}
		
		// Search inactive indicator
		
		for(int i=0; i<m_aIndicators.length; i++) {
			
			if(!m_aIndicators[i].IsActive()) {
				cIndicator = m_aIndicators[i];
				break;
			}
		}
		
		// Take oldest indicator, if inactive indicator not found
		
		if(cIndicator == null) {
			// Keeps the smallest start time; the null check lets the first entry win even if its
			// time equals Float.MAX_VALUE.
			float fOldestTime = Float.MAX_VALUE; float fTime;
			for(int i=0; i<m_aIndicators.length; i++) {
				fTime = m_aIndicators[i].GetStartTime();
				if((fOldestTime > fTime) || (cIndicator == null)) { cIndicator = m_aIndicators[i]; fOldestTime = fTime; }
			}
		}
		
		// And use it
		
		if(cIndicator != null) cIndicator.Activate(fDamageAngle, m_fBeingAngle);
	}
	
	public void OnPostBeingsUpdate()
	{
		super.OnPostBeingsUpdate();
		
		if(IsVisible()) UpdateIndicators();
	}
	
	public void OnSGUpdate()
	{
		super.OnSGUpdate();
		ResetIndicators();
	}
	
	float m_fBeingAngle = 0.0f;
	
	void UpdateIndicators()
	{
		if(m_Being==null) return;
		
		// Stored so that AddNewIndicator passes the same heading to Activate and Reactivate.
		m_fBeingAngle = CalculateBeingAngle();
		
		for(int i=0; i<m_aIndicators.length; i++) {
			if(m_aIndicators[i].IsActive()) m_aIndicators[i].Update(m_fBeingAngle);
		}
	}
	
	void ResetIndicators()
	{
		if(m_aIndicators == null) return;
		
		for(int i=0; i<m_aIndicators.length; i++) {
			if(m_aIndicators[i].IsActive()) m_aIndicators[i].Deactivate();
		}
	}
	
	final static Vector sm_vNBase = new Vector(0.0f, 0.0f, 1.0f);
	
	float CalculateBeingAngle()
	{
		// The camera forward vector's horizontal angle plus a fixed 90-degree offset.
		return BeingTools.GetVectorHorzAngle(m_cHUDManager.m_Camera.GetForwardVectorVolatile()) + 90.0f;
	}
}
