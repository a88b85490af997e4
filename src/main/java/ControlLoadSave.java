/*
 * Loads, stores and names the key bindings for the quick save and quick load actions.
 * ControlsName, ControlsLocalizedName, bLoaded, KeyId and KeyIdDefaults are parallel arrays
 * indexed by action, so a new action needs an entry in each and a line in SetGameControls.
 * LoadKeySeting parses a script of ActionKey entries into KeyId, falling back to defaults for
 * actions it doesn't find or for a file that fails to parse. SetGameControls then copies KeyId
 * into EGameControl in array order. SaveControls writes the same ActionKey format back, using
 * GetNameOfKey to append a readable key name to each line.
 */
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

//--------------------------------------------------------------------------------------------------------------------------------------
public class ControlLoadSave extends GameObject
//--------------------------------------------------------------------------------------------------------------------------------------
{
	static String sm_sUserControlsFile = "Data/UserControls.scr";	
	static boolean s_bControlsInited = false;
	
	static String ControlsName[] = { 
		"QUICKSAVE"
		,"QUICKLOAD"
	};

	static String ControlsLocalizedName[] = new String[ControlsName.length]; 

	/**
	 * An entry becomes true when a loaded file supplies that action, and nothing in this class
	 * resets it to false.
	 */
	static boolean bLoaded[] = new boolean[ControlsName.length];	
	
	static int KeyId[] = new int[ControlsName.length];
	static int KeyIdDefaults[] = {
		EGameControl.QUICKSAVE
		,EGameControl.QUICKLOAD
	};	
	
	//--------------------------------------------------------------------------------------------------------------------------------------
	static void InitControls()
	//--------------------------------------------------------------------------------------------------------------------------------------
	{
		// The flag is set first, so later loads skip this step; each localized name is looked up
		// by wrapping the action name in & markers for Text.Get.
		s_bControlsInited = true;
		for(int k=0;k<ControlsName.length;k++)
			ControlsLocalizedName[k] = new String(Text.Get("&" + ControlsName[k] + "&"));
	};
	
	static int Mouse_Sensitiviti_Max = 10;
	static float fMouseSensMin = 0.001f;
	static float fMouseSensMax = 0.01f;
	
	
	//--------------------------------------------------------------------------------------------------------------------------------------
	static String sm_sLastLoadedFile = null;
	
	static void LoadKeySeting(String sFile)
	//--------------------------------------------------------------------------------------------------------------------------------------
	{	
		if(!s_bControlsInited)
			InitControls();
		
		// Repeat calls with the same file return early; LoadKeySettings clears sm_sLastLoadedFile
		// when a reparse is wanted.
		if(sFile == sm_sLastLoadedFile)
			return;
		
		sm_sLastLoadedFile = sFile;
			
		ParseKeyword Root = ParseFile(sFile); //parsowanie za pomoc¹ metody parsujacej z Engine'a 
		if(Root != null)	//jesli sie udalo
		{
			
			ParseKeyword Key;
			for(Key = Root; Key != null ; Key = Key.GetNext())
			{	
				// Only ActionKey entries fill bindings: parameter 0 is the action name and
				// parameter 1 the key id, while Version and any other keyword are passed over.
				if(Key.Equals("ActionKey"))
				{
					int index;		
					for(index = 0; index < ControlsName.length;index++)	//szukamy w zm nazwa i tablicy stringow nazwa
						if ( ControlsName[index].equals(""+Key.GetSParam(0)) ) 
							break;
					// An unknown action name is logged and skipped, and the other entries are
					// still read.
					if(index == ControlsName.length)
							CrashLogInfo( "Nie ma takiej akcji: " + Key.GetSParam(0) + "\n");
					else	//zapisanie
					{
						// stored mouse codes 238-240 map to the engine's mouse key ids
						int nKey = Key.GetIParam(1);
						if(nKey == 238)
							nKey = EMouse._BUTTON_1;
						if(nKey == 239)
							nKey = EMouse._BUTTON_2;
						if(nKey == 240)
							nKey = EMouse._BUTTON_3;
						KeyId[index] = nKey;
						bLoaded[index] = true;							
					}
				}
				else
					if(Key.Equals("Version"))
					{
						
					}
			};
			
			// Actions the file never mentioned get their defaults, so a file with only a QUICKSAVE
			// line still ends up with a QUICKLOAD binding.
			for(int nKey =0; nKey < ControlsName.length;nKey++)
				if(!bLoaded[nKey])
				{
					KeyId[nKey] = KeyIdDefaults[nKey];
					CrashLogInfo( "Setting not loaded key " + ControlsName[nKey] + " to " + KeyIdDefaults[nKey]);
				}
				
			// The parsed tree exists only on this path, so it is released only here.
			Root.delete();
		}
		else
		{
			// A file that yields no parse tree resets every action to its default, and nothing is
			// logged.
			LoadDefaultKeySettings();
			
		}	
	
	};
		
	
	static void LoadDefaultKeySettings()
	{
		if(!s_bControlsInited)
			InitControls();
		
		for(int nKey =0; nKey < ControlsName.length;nKey++)
		{
			KeyId[nKey] = KeyIdDefaults[nKey];
		}
	}
	
	static void SaveControls(String sFile)
	//--------------------------------------------------------------------------------------------------------------------------------------
	{
		File cFile = new File(sFile);
		// An existing read-only file is deleted first, so the FileWriter below can create it anew.
		if(cFile.exists() == true && !cFile.canWrite() )
		    cFile.delete();
	
		try
	    {       
			BufferedWriter Buff = new BufferedWriter(new FileWriter(sFile));
			// The three header lines declare each keyword's parameter types in !Name(types) form;
			// one ActionKey line per action follows.
			String sBuffor = "!ActionKey(s,i,i)";
	
			Buff.write(sBuffor,0,sBuffor.length()); //wpisanie
	        Buff.newLine();
	        
	        sBuffor = "!InvertMouse(i)";
			
	        Buff.write(sBuffor,0,sBuffor.length());
	        Buff.newLine();
	        
	        sBuffor = "!MouseSensitvity(i)";
			
	        Buff.write(sBuffor,0,sBuffor.length());
	        Buff.newLine();
	        
			for(int index=0;index<ControlsName.length;index++)
			{

				// For example, QUICKSAVE bound to id 63 writes ActionKey("QUICKSAVE",63,0)
				// followed by // and GetNameOfKey's name; the third parameter is always written as
				// 0.
				sBuffor = "ActionKey(\"" + ControlsName[index] + "\"," + KeyId[index] + ",0)"
				+ "//" + GetNameOfKey(KeyId[index]);			//mozesz sobie wpisac równie¿ kolejn¹ wartoœæ opcjonalna ("Taunt",48,00)
																//czyli ("S³owo kluczowe",numer id,wartosc opcjonalna)
				Buff.write(sBuffor,0,sBuffor.length());	//zapisanie
				Buff.newLine();
			};
			Buff.close();
	    }
	    catch (IOException e)
	    {
	        // An I/O error is only logged, and the "Controls saved" line below is still written.
	        Log("ERROR defining sequences" + e.getMessage());
	    };
		
	    LogD("Controls saved\n");		
	};
		
	static void SetGameControls() 
	{
		// n walks KeyId by index, so these assignments must follow the order of ControlsName.
		int n = 0;
		EGameControl.QUICKSAVE = KeyId[n++];
		EGameControl.QUICKLOAD = KeyId[n++];
	}
	
	private static String [] KeyName = {
	"",	// 0
	"&ESCAPE&",	// 1
	"",	// 2
	"",	// 3
	"",	// 4
	"",	// 5
	"",	// 6
	"",	// 7
	"",	// 8
	"",	// 9
	"",	// 10
	"",	// 11
	"",	// 12
	"",	// 13
	"&BACKSPACE&",	// 14
	"&TAB&",	// 15
	"",	// 16
	"",	// 17
	"",	// 18
	"",	// 19
	"",	// 20
	"",	// 21
	"",	// 22
	"",	// 23
	"",	// 24
	"",	// 25
	"",	// 26
	"",	// 27
	"&ENTER&",	// 28
	"&LCTRL&",	// 29
	"",	// 30
	"",	// 31
	"",	// 32
	"",	// 33
	"",	// 34
	"",	// 35
	"",	// 36
	"",	// 37
	"",	// 38
	"",	// 39
	"",	// 40
	"&GRAVE&",	// 41
	"&LSHIFT&",	// 42
	"",	// 43
	"",	// 44
	"",	// 45
	"",	// 46
	"",	// 47
	"",	// 48
	"",	// 49
	"",	// 50
	"",	// 51
	"",	// 52
	"",	// 53
	"&RSHIFT&",	// 54
	"* &NUMPAD&",	// 55
	"&LALT&",	// 56
	"&SPACE&",	// 57
	"&CAPS LOCK&",	// 58
	"F1",	// 59
	"F2",	// 60
	"F3",	// 61
	"F4",	// 62
	"F5",	// 63
	"F6",	// 64
	"F7",	// 65
	"F8",	// 66
	"F9",	// 67
	"F10",	// 68
	"&NUMLOCK&",	// 69
	"&SCROLL LOCK&",	// 70
	"7 &NUMPAD&",	// 71
	"8 &NUMPAD&",	// 72
	"9 &NUMPAD&",	// 73
	"- &NUMPAD&",	// 74
	"4 &NUMPAD&",	// 75
	"5 &NUMPAD&",	// 76
	"6 &NUMPAD&",	// 77
	"+ &NUMPAD&",	// 78
	"1 &NUMPAD&",	// 79
	"2 &NUMPAD&",	// 80
	"3 &NUMPAD&",	// 81
	"0 &NUMPAD&",	// 82
	". &NUMPAD&",	// 83
	"",	// 84
	"",	// 85
	"",	// 86
	"F11",	// 87
	"F12",	// 88
	"",	// 89
	"",	// 90
	"",	// 91
	"",	// 92
	"",	// 93
	"",	// 94
	"",	// 95
	"",	// 96
	"",	// 97
	"",	// 98
	"",	// 99
	"",	// 100
	"",	// 101
	"",	// 102
	"",	// 103
	"",	// 104
	"",	// 105
	"",	// 106
	"",	// 107
	"",	// 108
	"",	// 109
	"",	// 110
	"",	// 111
	"",	// 112
	"",	// 113
	"",	// 114
	"",	// 115
	"",	// 116
	"",	// 117
	"",	// 118
	"",	// 119
	"",	// 120
	"",	// 121
	"",	// 122
	"",	// 123
	"",	// 124
	"",	// 125
	"",	// 126
	"",	// 127
	"",	// 128
	"",	// 129
	"",	// 130
	"",	// 131
	"",	// 132
	"",	// 133
	"",	// 134
	"",	// 135
	"",	// 136
	"",	// 137
	"",	// 138
	"",	// 139
	"",	// 140
	"",	// 141
	"",	// 142
	"",	// 143
	"",	// 144
	"",	// 145
	"",	// 146
	"",	// 147
	"",	// 148
	"",	// 149
	"",	// 150
	"",	// 151
	"",	// 152
	"",	// 153
	"",	// 154
	"",	// 155
	"&ENTER& &NUMPAD&",	// 156
	"&RCTRL&",	// 157
	"",	// 158
	"",	// 159
	"",	// 160
	"",	// 161
	"",	// 162
	"",	// 163
	"",	// 164
	"",	// 165
	"",	// 166
	"",	// 167
	"",	// 168
	"",	// 169
	"",	// 170
	"",	// 171
	"",	// 172
	"",	// 173
	"",	// 174
	"",	// 175
	"",	// 176
	"",	// 177
	"",	// 178
	"",	// 179
	", &NUMPAD&",	// 180
	"/ &NUMPAD&",	// 181
	"",	// 182
	"",	// 183
	"&RALT&",	// 184
	"",	// 185
	"",	// 186
	"",	// 187
	"",	// 188
	"",	// 189
	"",	// 190
	"",	// 191
	"",	// 192
	"",	// 193
	"",	// 194
	"",	// 195
	"",	// 196
	"",	// 197
	"",	// 198
	"&HOME&",	// 199
	"&UP&",	// 200
	"&PG UP&",	// 201
	"",	// 202
	"&LEFT&",	// 203
	"",	// 204
	"&RIGHT&",	// 205
	"",	// 206
	"&END&",	// 207
	"&DOWN&",	// 208
	"&PG DOWN&",	// 209
	"&INSERT&",	// 210
	"&DELETE&",	// 211
	"",	// 212
	"",	// 213
	"",	// 214
	"",	// 215
	"",	// 216
	"",	// 217
	"",	// 218
	"",	// 219
	"",	// 220
	"",	// 221
	"",	// 222
	"",	// 223
	"",	// 224
	"",	// 225
	"",	// 226
	"",	// 227
	"",	// 228
	"",	// 229
	"",	// 230
	"",	// 231
	"",	// 232
	"",	// 233
	"",	// 234
	"",	// 235
	"",	// 236
	"",	// 237
	"&MOUSE BUTTON& 1",	// 238
	"&MOUSE BUTTON& 2",	// 239
	"&MOUSE BUTTON& 3",	// 240
	"&MOUSE WHEEL UP&",	// 241
	"&MOUSE WHEEL DN&"	// 242
	};
	static String GetNameOfKey(int nKey)
	{
		// engine mouse key ids map back to their slots in KeyName
		if(nKey == EMouse._BUTTON_1)
			nKey = 238;
		if(nKey == EMouse._BUTTON_2)
			nKey = 239;
		if(nKey == EMouse._BUTTON_3)
			nKey = 240;
		// An empty table slot falls back to the key's character from GetKeyAscii, upper-cased, so
		// keys that produce a character need no entry of their own.
		if(KeyName[nKey].equals(""))
		{
			char nKeyAscii = GetKeyAscii(nKey);
			if(nKeyAscii != 0)
			{
				String sKeyName = String.valueOf(nKeyAscii);
				sKeyName = TextToUpperCase(sKeyName);
				return sKeyName;
			}
			else
			{
				
				// When there is no character either, ids 13, 26 and 40 get a locale-specific name
				// for GameLocale values 1, 3 and 5; any other combination falls through to the
				// table entry.
				int nLocale = ELocale.GetGameLocale();
				switch(nKey)
				{
					case 13:
						if(nLocale == 1)
						{
							return "&APOSTROPH&";
						}
						break;
					case 26:
						if(nLocale == 3)
						{
							return "&GUILLEMET&";
						}
						else if(nLocale == 5)
						{
							return "&TILDE1&";
						}
						break;
					case 40:
						if(nLocale == 5)
						{
							return "&TILDE2&";
						}
						break;
				}
					
			}
		}
		// Table entries are passed through Text.Get for display.
		return Text.Get(KeyName[nKey]);
	};
	
	static void LoadKeySettings(String sFile)
	{
		// Clearing the cached name defeats the early return in LoadKeySeting, so the file is
		// always reparsed.
		sm_sLastLoadedFile = null;
		LoadKeySeting(sFile);
	}
	
	static void LoadSettingsAndApply(String sFile)
	{
		LoadKeySettings(sFile);	
		// Loading only fills KeyId; SetGameControls must run afterwards for the bindings to reach
		// EGameControl.
		SetGameControls();
	}
};
