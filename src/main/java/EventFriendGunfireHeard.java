// ############################	class EventFriendGunfireHeard	################################
//	Description: 	Info about friend gunfire heard
// ################################################################################
class EventFriendGunfireHeard extends ExternalEvent
	{
	/**
	 * Type id 5; at most one per 3 seconds.
	 */
	float m_nType = 5.0f;
	float m_fMinTimeBtwEventsOfSameType = 3.0f;
	}
