// ############################	class EventDeadBodySeen	################################
//	Description: 	Info about body seen
// ##################################################################################
class EventDeadBodySeen extends ExternalEvent
	{
	/**
	 * Type id 7; at most one per 3 seconds.
	 */
	float m_nType = 7.0f;
	float m_fMinTimeBtwEventsOfSameType = 3.0f;
	}
