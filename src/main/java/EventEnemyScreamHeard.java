// ############################	class EventEnemyScreamHeard	################################
//	Description: 	Info about enemy scream heard
// ################################################################################
class EventEnemyScreamHeard extends ExternalEvent
	{
	/**
	 * Type id 3; at most one per 3 seconds.
	 */
	float m_nType = 3.0f;
	float m_fMinTimeBtwEventsOfSameType = 3.0f;
	}
