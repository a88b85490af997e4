// ############################	class EventWhiplashHeard	################################
//	Description: 	Info about whiplash sound heard
// ###########################################################################################
class EventWhiplashHeard extends ExternalEvent
	{
	/**
	 * Type id 9; at most one per 3 seconds.
	 */
	float m_nType = 9.0f;
	float m_fMinTimeBtwEventsOfSameType = 3.0f;
	}
