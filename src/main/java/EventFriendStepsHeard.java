// ############################	class EventFriendStepsHeard	################################
//	Description: 	Info about friend steps heard
// ################################################################################
class EventFriendStepsHeard extends ExternalEvent
	{
	/**
	 * Type id 4; at most one per 3 seconds.
	 */
	float m_nType = 4.0f;
	float m_fMinTimeBtwEventsOfSameType = 3.0f;
	}
