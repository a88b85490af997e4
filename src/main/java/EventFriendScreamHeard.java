// ############################	class EventFriendScreamHeard	################################
//	Description: 	Info about friend scream heard
// ################################################################################
class EventFriendScreamHeard extends ExternalEvent
	{
	/**
	 * Type id 6; at most one per 3 seconds.
	 */
	float m_nType = 6.0f;
	float m_fMinTimeBtwEventsOfSameType = 3.0f;
	}
