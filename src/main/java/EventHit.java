// ############################	class EventHit	################################
//	Description: 	Info about hit
// ################################################################################
class EventHit extends ExternalEvent
	{
	/**
	 * Type id 11; at most one per 3 seconds.
	 */
	float m_nType = 11.0f;
	float m_fMinTimeBtwEventsOfSameType = 3.0f;
	}
