/**
 * Event codes start at 0 and notice codes start at 100. Values must stay unique, since
 * GetEventName looks a name up by value.
 */
public class AIEvents
{
	public static final int _EV_UNDEFINED = 0;

	public static final int _EV_START = 1;

	public static final int _EV_NOISE_BULLET_HIT = 2;

	public static final int _EV_OBJECTS_CHANGE = 3;

	public static final int _EV_ACTIVE_ENEMY_CHANGED = 4;

	public static final int _EV_FRIENDS_CHANGE = 5;

	public static final int _EV_PAIN = 6;

	public static final int _EV_FREEDOM = 7;

	public static final int _EV_SCENARIO_END = 8;

	public static final int _EV_NO_AMMO = 9;

	public static final int _EV_NOISE_ENEMY_SHOT = 10;

	public static final int _EV_NOISE_FRIEND_SHOT = 11;

	public static final int _EV_NOISE_SCREAM = 12;

	public static final int _EV_DANGEROUS_OBJECT = 13;

	public static final int _EV_NOISE_STEPS = 14;

	public static final int _EV_NOISE_PASSAGE = 15;

	public static final int _EV_ACTIVE_ENEMY_VISIBLE_FROM_GUN_CHANGE = 16;


	public static final int _EV_EDITOR_ACTIVITY = 17;

	public static final int _EV_NOISE_EXPLOSION = 18;

	public static final int _EV_TEST = 19;

	public static final int _EV_ALARM_LEVEL_INCREASED = 20;

	public static final int _EV_ALARM_LEVEL_DECREASED = 21;

	public static final int _EV_ACTIVE_ENEMY_IN_MELEE_RANGE = 22;

	public static final int _EV_CONFUSED = 23;

	public static final int _EV_REGENERATE_DUEL = 24;

	/*
	*	Task finished with success or not
	*/
	public static final int _NOTICE_END_TASK = 100;

	/*
	*	Animation ended
	*/
	public static final int _NOTICE_ANIM_END = 101;

	/*
	*	TurnTo goal was achieved
	*/
	public static final int _NOTICE_ANGLE_REACHED = 102;

	/*
	*	Position destination reached
	*/
	public static final int _NOTICE_DEST_POS = 103;

	/*
	*	Global time elapsed on object has passed
	*/
	public static final int _NOTICE_GLOBAL_TIME_PASSED = 104;

	/*
	*	Time elapsed on task
	*/
	public static final int _NOTICE_TASK_TIME_PASSED = 105;

	// animals or smth.: wants to know when a vehicle reached waypoint
	/*
	*	NewAIAnimal's vehicle + index of a path
	*/
	public static final int _NOTICE_VEHICLE_REACHED_WAYPOINT = 106;

	/*
	*	Wait until other event occurs
	*/
	public static final int _NOTICE_WAIT_FOR_EXTERNAL_NOTICE = 107;

	/*
	*	Used for WaitForHideoutSignal
	*/
	public static final int _NOTICE_TRIGGER_OBJECT_NOTIFICATION = 108;

	/*
	*	Indicates that weapon state changed
	*/
	public static final int _NOTICE_WEAPON_STATE_CHANGED = 109;

	/*
	*	Sent when animation stopped playing (PlayAnimation(...) task stopped
	*/
	public static final int _NOTICE_ANIM_STOPPED = 110;

	/*
	*	Sended by ObjectsSense
	*/
	public static final int _NOTICE_ALARM_LEVEL_INCREASED = 111;


	/*
	*	Sended by ObjectsSense
	*/
	public static final int _NOTICE_ALARM_LEVEL_DECREASED = 112;

	public static final int _NOTICE_DEST_RADIUS = 113;

	/*
	*	virtual event by Observe method.
	*/
	public static final int _NOTICE_OBSERVE_TIME_PASSED = 114;


	static Class eventsClass;
	/**
	 * Resolves the class lazily and caches it. The lookup is by the unqualified name "AIEvents",
	 * so the class must be in the default package.
	 */
	static String GetEventName(int nEvent)
	{
		Class c = eventsClass;
		if (c == null) {
			try {
				c = Class.forName("AIEvents");
            } catch (java.lang.ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
            }
			eventsClass = c;
		}
		return GameObject.GetFieldNameForIntValue(c, nEvent, null);
	}
}
