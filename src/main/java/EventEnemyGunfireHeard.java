// ############################	class EventEnemyGunfireHeard	################################
//	Description: 	Info about enemy gunfire heard
// ################################################################################
class EventEnemyGunfireHeard extends ExternalEvent
	{
	/**
	 * Type id 2; at most one per 3 seconds.
	 */
	float m_nType = 2.0f;
	float m_fMinTimeBtwEventsOfSameType = 3.0f;
	}
