/**
 * Sets the object and area that the AI guards (a null object stops guarding); finishes at once.
 */
public class TaskGuard extends Task
{
	ControlObject	m_cObject	= null;
	float			m_fRadius	= 0.0f;
	boolean			m_bCritical	= false;

	TaskGuard(ControlObject cObject, float fRadius, boolean bCritical)
	{
		m_cObject	= cObject;
		m_fRadius	= fRadius;
		m_bCritical	= bCritical;
	}

	public void Perform()
	{
		super.Perform();

		// Radius and critical flag are passed on unchanged.
		m_cAI.GetMesh().GuardObject(m_cObject, m_fRadius, m_bCritical);
		m_cAI.Notify(100);
	}

	public String toString()
	{
		// Shows only the object, so guards with different radii log alike.
		return "Guard(" + m_cObject + ")";
	}
}
