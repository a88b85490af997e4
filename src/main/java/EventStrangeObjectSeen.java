// ############################	class EventStrangeObjectSeen	################################
//	Description: 	Info about strange object seen
// ################################################################################
class EventStrangeObjectSeen extends ExternalEvent
	{
	/**
	 * Type id 10; at most one per 3 seconds.
	 */
	float m_nType = 10.0f;
	float m_fMinTimeBtwEventsOfSameType = 3.0f;
	}
