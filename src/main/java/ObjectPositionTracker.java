/*
 * Samples a LawmanActor's position every 0.33 seconds into a list with the newest sample first,
 * keeping at most 30. StartTracking schedules Update through the call method registered in
 * OnCreate, so OnCreate must run first. StopTracking unschedules it and empties the list.
 */
import java.util.ArrayList;

//-----------------------------------------------------------------------------------
//-----------------------------------------------------------------------------------
public class ObjectPositionTracker extends Sense
{
	ArrayList			m_PositionList		= new ArrayList();
	LawmanActor			m_cTrackedObject	= null;
	
	static	float		_TRACKING_INTERVAL	= 0.33f;
	int					METHOD_Update		= 0;
	static	int			_MAX_TRACKED_POINTS	= 30;


	//	Description: Registers call method
	public void OnCreate()
	{
		METHOD_Update		= RegisterCallMethod("Update");
	}
	
	
	//	Description: Enables tracking
	public void StartTracking(LawmanActor cObject)
	{
		m_cTrackedObject = cObject;
		if(m_cTrackedObject!=null)
		{
			CallMethodEvery(METHOD_Update, _TRACKING_INTERVAL);
		}
		else
		{
			// Passing null stops the updates but, unlike StopTracking, keeps the stored points.
			DisableCallMethod(METHOD_Update);
		}
	}
	

	//	Description: Disables tracking
	public void StopTracking()
	{
		m_cTrackedObject = null;
		m_PositionList.clear();
		DisableCallMethod(METHOD_Update);
	}


	//	Description: Updates tracked positions
	public void Update()
	{
		// Inserting at index 0 shifts every stored point. Once 31 are held, removing the last one
		// drops the oldest.
		m_PositionList.add(0, m_cTrackedObject.GetPositionVectorVolatile());
		if(m_PositionList.size()>_MAX_TRACKED_POINTS)
			m_PositionList.remove(m_PositionList.size()-1);
	}
}
