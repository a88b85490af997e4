// ############################	class EventBulletHitHeard	################################
//	Description: 	Info about bullet hits heard
// ################################################################################
class EventBulletHitHeard extends ExternalEvent
	{
	/**
	 * Type ids are unique across event classes; this one is 12.
	 */
	float m_nType = 12.0f;
	/**
	 * At most one event of this type per 3 seconds.
	 */
	float m_fMinTimeBtwEventsOfSameType = 3.0f;
	}
