/**
 * Keyboard values are DirectInput scan codes, so they follow physical key position, not layout;
 * e.g. _Q is 0x10 on AZERTY too.
 */
class EKey {

    static final int _NONE = 0;
    static final int _ESCAPE = 0x01;
    static final int _1 = 0x02;
    static final int _2 = 0x03;
    static final int _3 = 0x04;
    static final int _4 = 0x05;
    static final int _5 = 0x06;
    static final int _6 = 0x07;
    static final int _7 = 0x08;
    static final int _8 = 0x09;
    static final int _9 = 0x0A;
    static final int _0 = 0x0B;
    static final int _MINUS = 0x0C;    /* - on main keyboard */
    static final int _EQUALS = 0x0D;
    static final int _BACK = 0x0E;    /* backspace */
    static final int _TAB = 0x0F;
    static final int _Q = 0x10;
    static final int _W = 0x11;
    static final int _E = 0x12;
    static final int _R = 0x13;
    static final int _T = 0x14;
    static final int _Y = 0x15;
    static final int _U = 0x16;
    static final int _I = 0x17;
    static final int _O = 0x18;
    static final int _P = 0x19;
    static final int _LBRACKET = 0x1A;
    static final int _RBRACKET = 0x1B;
    static final int _RETURN = 0x1C;    /* Enter on main keyboard */
    static final int _LCONTROL = 0x1D;
    static final int _A = 0x1E;
    static final int _S = 0x1F;
    static final int _D = 0x20;
    static final int _F = 0x21;
    static final int _G = 0x22;
    static final int _H = 0x23;
    static final int _J = 0x24;
    static final int _K = 0x25;
    static final int _L = 0x26;
    static final int _SEMICOLON = 0x27;
    static final int _APOSTROPHE = 0x28;
    static final int _GRAVE = 0x29;    /* accent grave */
    static final int _LSHIFT = 0x2A;
    static final int _BACKSLASH = 0x2B;
    static final int _Z = 0x2C;
    static final int _X = 0x2D;
    static final int _C = 0x2E;
    static final int _V = 0x2F;
    static final int _B = 0x30;
    static final int _N = 0x31;
    static final int _M = 0x32;
    static final int _COMMA = 0x33;
    static final int _PERIOD = 0x34;    /* . on main keyboard */
    static final int _SLASH = 0x35;    /* / on main keyboard */
    static final int _RSHIFT = 0x36;
    static final int _MULTIPLY = 0x37;    /* * on numeric keypad */
    static final int _LMENU = 0x38;    /* left Alt */
    static final int _SPACE = 0x39;
    static final int _CAPITAL = 0x3A;
    static final int _F1 = 0x3B;
    static final int _F2 = 0x3C;
    static final int _F3 = 0x3D;
    static final int _F4 = 0x3E;
    static final int _F5 = 0x3F;
    static final int _F6 = 0x40;
    static final int _F7 = 0x41;
    static final int _F8 = 0x42;
    static final int _F9 = 0x43;
    static final int _F10 = 0x44;
    static final int _NUMLOCK = 0x45;
    static final int _SCROLL = 0x46;    /* Scroll Lock */
    static final int _NUMPAD7 = 0x47;
    static final int _NUMPAD8 = 0x48;
    static final int _NUMPAD9 = 0x49;
    static final int _SUBTRACT = 0x4A;    /* - on numeric keypad */
    static final int _NUMPAD4 = 0x4B;
    static final int _NUMPAD5 = 0x4C;
    static final int _NUMPAD6 = 0x4D;
    static final int _ADD = 0x4E;    /* + on numeric keypad */
    static final int _NUMPAD1 = 0x4F;
    static final int _NUMPAD2 = 0x50;
    static final int _NUMPAD3 = 0x51;
    static final int _NUMPAD0 = 0x52;
    static final int _DECIMAL = 0x53;    /* . on numeric keypad */
    /**
     * Codes 0x54 and 0x55 are skipped, so the values are not one contiguous range.
     */
    static final int _OEM_102 = 0x56;    /* <> or \| on RT 102-key keyboard (Non-U.S.) */
    static final int _F11 = 0x57;
    static final int _F12 = 0x58;
    static final int _F13 = 0x64;    /*                     (NEC PC98) */
    static final int _F14 = 0x65;    /*                     (NEC PC98) */
    static final int _F15 = 0x66;    /*                     (NEC PC98) */
    static final int _KANA = 0x70;    /* (Japanese keyboard)            */
    static final int _ABNT_C1 = 0x73;    /* / ? on Portugese (Brazilian) keyboards */
    static final int _CONVERT = 0x79;    /* (Japanese keyboard)            */
    static final int _NOCONVERT = 0x7B;    /* (Japanese keyboard)            */
    static final int _YEN = 0x7D;    /* (Japanese keyboard)            */
    static final int _ABNT_C2 = 0x7E;    /* Numpad . on Portugese (Brazilian) keyboards */
    static final int _NUMPADEQUALS = 0x8D;    /* = on numeric keypad (NEC PC98) */
    static final int _PREVTRACK = 0x90;    /* Previous Track (DIK_CIRCUMFLEX on Japanese keyboard) */
    static final int _AT = 0x91;    /*                     (NEC PC98) */
    static final int _COLON = 0x92;    /*                     (NEC PC98) */
    static final int _UNDERLINE = 0x93;    /*                     (NEC PC98) */
    static final int _KANJI = 0x94;    /* (Japanese keyboard)            */
    static final int _STOP = 0x95;    /*                     (NEC PC98) */
    static final int _AX = 0x96;    /*                     (Japan AX) */
    static final int _UNLABELED = 0x97;    /*                        (J3100) */
    static final int _NEXTTRACK = 0x99;    /* Next Track */
    static final int _NUMPADENTER = 0x9C;    /* Enter on numeric keypad */
    static final int _RCONTROL = 0x9D;
    static final int _MUTE = 0xA0;    /* Mute */
    static final int _CALCULATOR = 0xA1;    /* Calculator */
    static final int _PLAYPAUSE = 0xA2;    /* Play / Pause */
    static final int _MEDIASTOP = 0xA4;    /* Media Stop */
    static final int _VOLUMEDOWN = 0xAE;    /* Volume - */
    static final int _VOLUMEUP = 0xB0;    /* Volume + */
    static final int _WEBHOME = 0xB2;    /* Web home */
    static final int _NUMPADCOMMA = 0xB3;    /* , on numeric keypad (NEC PC98) */
    static final int _DIVIDE = 0xB5;    /* / on numeric keypad */
    static final int _SYSRQ = 0xB7;
    static final int _RMENU = 0xB8;    /* right Alt */
    static final int _PAUSE = 0xC5;    /* Pause */
    static final int _HOME = 0xC7;    /* Home on arrow keypad */
    /**
     * Arrow and navigation keys have the 0x80 extended bit set, e.g. _UP 0xC8 = 0x48 (_NUMPAD8) +
     * 0x80.
     */
    static final int _UP = 0xC8;    /* UpArrow on arrow keypad */
    static final int _PRIOR = 0xC9;    /* PgUp on arrow keypad */
    static final int _LEFT = 0xCB;    /* LeftArrow on arrow keypad */
    static final int _RIGHT = 0xCD;    /* RightArrow on arrow keypad */
    static final int _END = 0xCF;    /* End on arrow keypad */
    static final int _DOWN = 0xD0;    /* DownArrow on arrow keypad */
    static final int _NEXT = 0xD1;    /* PgDn on arrow keypad */
    static final int _INSERT = 0xD2;    /* Insert on arrow keypad */
    static final int _DELETE = 0xD3;    /* Delete on arrow keypad */
    static final int _LWIN = 0xDB;    /* Left Windows key */
    static final int _RWIN = 0xDC;    /* Right Windows key */
    static final int _APPS = 0xDD;    /* AppMenu key */
    static final int _POWER = 0xDE;    /* System Power */
    static final int _SLEEP = 0xDF;    /* System Sleep */
    static final int _WAKE = 0xE3;    /* System Wake */
    static final int _WEBSEARCH = 0xE5;    /* Web Search */
    static final int _WEBFAVORITES = 0xE6;    /* Web Favorites */
    static final int _WEBREFRESH = 0xE7;    /* Web Refresh */
    static final int _WEBSTOP = 0xE8;    /* Web Stop */
    static final int _WEBFORWARD = 0xE9;    /* Web Forward */
    static final int _WEBBACK = 0xEA;    /* Web Back */
    static final int _MYCOMPUTER = 0xEB;    /* My Computer */
    static final int _MAIL = 0xEC;    /* Mail */
    static final int _MEDIASELECT = 0xED;    /* Media Select */
    /**
     * Mouse buttons start at 0xf000, above every keyboard scan code, and match EMouse button
     * values.
     */
    static final int _MOUSE_BUTTON1 = 0xf000;
    static final int _MOUSE_BUTTON2 = 0xf001;
    static final int _MOUSE_BUTTON3 = 0xf002;
    /**
     * Wheel codes 0xf1 and 0xf2 fall inside the one byte scan code range, so no keyboard constant
     * may take these values.
     */
    static final int _MOUSE_WHEEL_UP = 0xf1;
    static final int _MOUSE_WHEEL_DN = 0xf2;
}
