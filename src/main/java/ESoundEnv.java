/**
 * Named integer codes for sound environments, running from 0 for none to 113, with one code for
 * each preset. The constructor hands its int to the Enum base class, while the constants are plain
 * static int fields that can be read without any ESoundEnv instance. Each value from 0 to 113
 * appears once, in blocks: general presets first, then the castle, factory, ice palace, space
 * station, wooden, sport, prefab, dome and pipe, outdoors, mood, driving and city sets.
 */
public class ESoundEnv extends Enum {
	/**
	 * The constructor is package-private, so only code in the same package can create an
	 * ESoundEnv.
	 */
	ESoundEnv(int i) {
		super(i);
	}

	/**
	 * 0 is also the default value of an uninitialized int field, so an unset environment reads as
	 * _SOUNDENV_NONE.
	 */
	public static int _SOUNDENV_NONE = 0;
	/**
	 * Codes 1 to 26 are the general presets, and the themed sets start at 27.
	 */
	public static int _SOUNDENV_GENERIC = 1;
	public static int _SOUNDENV_PADDEDCELL = 2;
	public static int _SOUNDENV_ROOM = 3;
	public static int _SOUNDENV_BATHROOM = 4;
	public static int _SOUNDENV_LIVINGROOM = 5;
	public static int _SOUNDENV_STONEROOM = 6;
	public static int _SOUNDENV_AUDITORIUM = 7;
	public static int _SOUNDENV_CONCERTHALL = 8;
	public static int _SOUNDENV_CAVE = 9;
	public static int _SOUNDENV_ARENA = 10;
	public static int _SOUNDENV_HANGAR = 11;
	public static int _SOUNDENV_CARPETTEDHALLWAY = 12;
	public static int _SOUNDENV_HALLWAY = 13;
	public static int _SOUNDENV_STONECORRIDOR = 14;
	public static int _SOUNDENV_ALLEY = 15;
	public static int _SOUNDENV_FOREST = 16;
	public static int _SOUNDENV_CITY = 17;
	public static int _SOUNDENV_MOUNTAINS = 18;
	public static int _SOUNDENV_QUARRY = 19;
	public static int _SOUNDENV_PLAIN = 20;
	public static int _SOUNDENV_PARKINGLOT = 21;
	public static int _SOUNDENV_SEWERPIPE = 22;
	public static int _SOUNDENV_UNDERWATER = 23;
	/**
	 * DRUGGED, DIZZY and PSYCHOTIC (24 to 26) end the general block.
	 */
	public static int _SOUNDENV_DRUGGED = 24;
	public static int _SOUNDENV_DIZZY = 25;
	public static int _SOUNDENV_PSYCHOTIC = 26;
	/**
	 * The castle set takes nine codes, 27 to 35.
	 */
	public static int _SOUNDENV_CASTLE_SMALLROOM = 27;
	public static int _SOUNDENV_CASTLE_SHORTPASSAGE = 28;
	public static int _SOUNDENV_CASTLE_MEDIUMROOM = 29;
	public static int _SOUNDENV_CASTLE_LONGPASSAGE = 30;
	public static int _SOUNDENV_CASTLE_LARGEROOM = 31;
	public static int _SOUNDENV_CASTLE_HALL = 32;
	public static int _SOUNDENV_CASTLE_CUPBOARD = 33;
	public static int _SOUNDENV_CASTLE_COURTYARD = 34;
	public static int _SOUNDENV_CASTLE_ALCOVE = 35;
	/**
	 * The factory set (36 to 44) has the same nine kinds as the castle set in a different order:
	 * ALCOVE comes first and SMALLROOM last. A fixed offset from a castle code therefore does not
	 * always give the matching factory code.
	 */
	public static int _SOUNDENV_FACTORY_ALCOVE = 36;
	public static int _SOUNDENV_FACTORY_SHORTPASSAGE = 37;
	public static int _SOUNDENV_FACTORY_MEDIUMROOM = 38;
	public static int _SOUNDENV_FACTORY_LONGPASSAGE = 39;
	public static int _SOUNDENV_FACTORY_LARGEROOM = 40;
	public static int _SOUNDENV_FACTORY_HALL = 41;
	public static int _SOUNDENV_FACTORY_CUPBOARD = 42;
	public static int _SOUNDENV_FACTORY_COURTYARD = 43;
	public static int _SOUNDENV_FACTORY_SMALLROOM = 44;
	/**
	 * The ice palace set (45 to 53) keeps the factory order, so each ice palace code equals its
	 * factory counterpart plus 9. For example, FACTORY_ALCOVE is 36 and ICEPALACE_ALCOVE is 45.
	 */
	public static int _SOUNDENV_ICEPALACE_ALCOVE = 45;
	public static int _SOUNDENV_ICEPALACE_SHORTPASSAGE = 46;
	public static int _SOUNDENV_ICEPALACE_MEDIUMROOM = 47;
	public static int _SOUNDENV_ICEPALACE_LONGPASSAGE = 48;
	public static int _SOUNDENV_ICEPALACE_LARGEROOM = 49;
	public static int _SOUNDENV_ICEPALACE_HALL = 50;
	public static int _SOUNDENV_ICEPALACE_CUPBOARD = 51;
	public static int _SOUNDENV_ICEPALACE_COURTYARD = 52;
	public static int _SOUNDENV_ICEPALACE_SMALLROOM = 53;
	/**
	 * The space station set (54 to 61) has eight codes and no courtyard, and it lists MEDIUMROOM
	 * before SHORTPASSAGE.
	 */
	public static int _SOUNDENV_SPACESTATION_ALCOVE = 54;
	public static int _SOUNDENV_SPACESTATION_MEDIUMROOM = 55;
	public static int _SOUNDENV_SPACESTATION_SHORTPASSAGE = 56;
	public static int _SOUNDENV_SPACESTATION_LONGPASSAGE = 57;
	public static int _SOUNDENV_SPACESTATION_LARGEROOM = 58;
	public static int _SOUNDENV_SPACESTATION_HALL = 59;
	public static int _SOUNDENV_SPACESTATION_CUPBOARD = 60;
	public static int _SOUNDENV_SPACESTATION_SMALLROOM = 61;
	/**
	 * The wooden set (62 to 70) puts SMALLROOM before COURTYARD.
	 */
	public static int _SOUNDENV_WOODEN_ALCOVE = 62;
	public static int _SOUNDENV_WOODEN_SHORTPASSAGE = 63;
	public static int _SOUNDENV_WOODEN_MEDIUMROOM = 64;
	public static int _SOUNDENV_WOODEN_LONGPASSAGE = 65;
	public static int _SOUNDENV_WOODEN_LARGEROOM = 66;
	public static int _SOUNDENV_WOODEN_HALL = 67;
	public static int _SOUNDENV_WOODEN_CUPBOARD = 68;
	public static int _SOUNDENV_WOODEN_SMALLROOM = 69;
	public static int _SOUNDENV_WOODEN_COURTYARD = 70;
	/**
	 * The sport set takes 71 to 77, and the prefab set takes 78 to 82.
	 */
	public static int _SOUNDENV_SPORT_EMPTYSTADIUM = 71;
	public static int _SOUNDENV_SPORT_SQUASHCOURT = 72;
	public static int _SOUNDENV_SPORT_SMALLSWIMMINGPOOL = 73;
	public static int _SOUNDENV_SPORT_LARGESWIMMINGPOOL = 74;
	public static int _SOUNDENV_SPORT_GYMNASIUM = 75;
	public static int _SOUNDENV_SPORT_FULLSTADIUM = 76;
	public static int _SOUNDENV_SPORT_STADIUMTANNOY = 77;
	public static int _SOUNDENV_PREFAB_WORKSHOP = 78;
	public static int _SOUNDENV_PREFAB_SCHOOLROOM = 79;
	public static int _SOUNDENV_PREFAB_PRACTISEROOM = 80;
	public static int _SOUNDENV_PREFAB_OUTHOUSE = 81;
	public static int _SOUNDENV_PREFAB_CARAVAN = 82;
	/**
	 * Dome and pipe codes are interleaved: DOME_TOMB is 83, PIPE_SMALL is 84, DOME_SAINTPAULS is
	 * 85, and the remaining pipes take 86 to 88.
	 */
	public static int _SOUNDENV_DOME_TOMB = 83;
	public static int _SOUNDENV_PIPE_SMALL = 84;
	public static int _SOUNDENV_DOME_SAINTPAULS = 85;
	public static int _SOUNDENV_PIPE_LONGTHIN = 86;
	public static int _SOUNDENV_PIPE_LARGE = 87;
	public static int _SOUNDENV_PIPE_RESONANT = 88;
	/**
	 * The outdoors set takes 89 to 93, and the mood set takes 94 to 96.
	 */
	public static int _SOUNDENV_OUTDOORS_BACKYARD = 89;
	public static int _SOUNDENV_OUTDOORS_ROLLINGPLAINS = 90;
	public static int _SOUNDENV_OUTDOORS_DEEPCANYON = 91;
	public static int _SOUNDENV_OUTDOORS_CREEK = 92;
	public static int _SOUNDENV_OUTDOORS_VALLEY = 93;
	public static int _SOUNDENV_MOOD_HEAVEN = 94;
	public static int _SOUNDENV_MOOD_HELL = 95;
	public static int _SOUNDENV_MOOD_MEMORY = 96;
	public static int _SOUNDENV_DRIVING_COMMENTATOR = 97;
	public static int _SOUNDENV_DRIVING_PITGARAGE = 98;
	public static int _SOUNDENV_DRIVING_INCAR_RACER = 99;
	public static int _SOUNDENV_DRIVING_INCAR_SPORTS = 100;
	public static int _SOUNDENV_DRIVING_INCAR_LUXURY = 101;
	public static int _SOUNDENV_DRIVING_FULLGRANDSTAND = 102;
	public static int _SOUNDENV_DRIVING_EMPTYGRANDSTAND = 103;
	public static int _SOUNDENV_DRIVING_TUNNEL = 104;
	/**
	 * The city set (105 to 110) is separate from the general _SOUNDENV_CITY code, which is 17.
	 */
	public static int _SOUNDENV_CITY_STREETS = 105;
	public static int _SOUNDENV_CITY_SUBWAY = 106;
	public static int _SOUNDENV_CITY_MUSEUM = 107;
	public static int _SOUNDENV_CITY_LIBRARY = 108;
	public static int _SOUNDENV_CITY_UNDERPASS = 109;
	public static int _SOUNDENV_CITY_ABANDONED = 110;
	/**
	 * Codes 111 to 113 follow the city set, and 113 is the highest value held by any constant
	 * here.
	 */
	public static int _SOUNDENV_DUSTYROOM = 111;
	public static int _SOUNDENV_CHAPEL = 112;
	public static int _SOUNDENV_SMALLWATERROOM = 113;

}
