// ############################	class EventEnemySeen	################################
//	Description: 	Info about enemy seen
// ################################################################################
class EventEnemySeen extends ExternalEvent
	{
	/**
	 * Type id 0; at most one per 3 seconds.
	 */
	float m_nType = 0.0f;
	float m_fMinTimeBtwEventsOfSameType = 3.0f;
	}
