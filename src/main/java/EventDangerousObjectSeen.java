// ############################	class EventDangerousObjectSeen	################################
//	Description: 	Info about dangerous object seen
// ################################################################################
class EventDangerousObjectSeen extends ExternalEvent
	{
	/**
	 * Type id 8; at most one per 3 seconds.
	 */
	float m_nType = 8.0f;
	float m_fMinTimeBtwEventsOfSameType = 3.0f;
	}
