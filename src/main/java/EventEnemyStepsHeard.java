// ############################	class EventEnemyStepsHeard	################################
//	Description: 	Info about enemy steps heard
// ################################################################################
class EventEnemyStepsHeard extends ExternalEvent
	{
	/**
	 * Type id 1; at most one per 3 seconds.
	 */
	float m_nType = 1.0f;
	float m_fMinTimeBtwEventsOfSameType = 3.0f;
	}
