// ############################	class EventExplosionHeard	################################
//	Description: 	Info about explosion heard
// ################################################################################
class EventExplosionHeard extends ExternalEvent
	{
	/**
	 * Type id 13; at most one per 3 seconds.
	 */
	float m_nType = 13.0f;
	float m_fMinTimeBtwEventsOfSameType = 3.0f;
	}
