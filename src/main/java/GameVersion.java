/**
 * Encodes a version as major*10000 + minor*100 + patch and formats it for display with the engine
 * version, locale and optional region appended. Two versions are compatible when equal or when
 * they share major and minor parts. GetWrongGameVersionInfo builds localized mismatch text and
 * adds an update link line only when the server is newer.
 */
public class GameVersion
{
	// Versions values
	public static int _VER_00_00_01 = 0 * 10000 +  9 * 100 +  1; // 0.9.1
	public static int _VER_01_00_00 = 1 * 10000 +  0 * 100 +  0; // 1.0.0
	public static int _VER_00_09_00 = 0 * 10000 +  9 * 100 +  0; // 0.9.0

	// Public functions
	static int GetCurrent() { return _VER_00_09_00; }
	static String GetName() { return GetName(GetCurrent()); }
	static String GetShortName() { return GetShortName(GetCurrent()); }
	static String GetFullName() { return GetFullName(GetCurrent()); }
	static int GetGameTypeForMS() { return 131072; }
	static boolean IsVersionCompatible(int nServerVersion)
	{
		int nMyVersion = GetCurrent();
		
		if( nMyVersion == nServerVersion )
			return true;
		else
			return AreNumVersionCompatible(nMyVersion, nServerVersion);
	}
	private static boolean AreNumVersionCompatible(int nNum1, int nNum2)
	{
		// Integer division by 100 drops the patch, e.g. 901 and 900 both give 9 and are
		// compatible, while 1000 gives 10 and is not.
		if( nNum1 / 100 == nNum2 / 100 )
			return true;
		return false;
	}
	static String GetWrongGameVersionInfo(int nServerVersion)
	{
		// Get & mix texts
		String sServerVersion = NetTools.MixString(Text.Get("&DlgText_ServersVersion&"), GameVersion.GetShortName(nServerVersion));
		String sYourVersion = NetTools.MixString(Text.Get("&DlgText_YourGameVersion&"), GameVersion.GetShortName(GetCurrent()));
		String sInfo = sServerVersion+"\n"+sYourVersion;

		// The update hint is added only when the server's version number is higher than this
		// game's.
		if( nServerVersion > GetCurrent() ) {
			String sVisitWWW = NetTools.MixString(Text.Get("&DlgText_VisitWWW&"), Text.Get("&COJ_Updates_URL&"));
			sInfo = sInfo + "\n\n" + sVisitWWW;
		}

		return sInfo;
	}

	// ----------------------------------------
	// Helper functions
	// ----------------------------------------
	static String GetShortName(int nVal)         { return Text.Get("&GameVersionShort&")+" "+Value2StringAndEngineAndLocale(nVal); }
	static String GetFullName(int nVal)          { return Text.Get("&GameVersion&")+" "+Value2StringAndEngineAndLocale(nVal);      }
	static String GetName(int nVal)              { return Value2StringAndEngineAndLocale(nVal);                                    }

	static private String Value2StringAndEngineAndLocale(int nValue)
	{
		String sRegion = GameObject.GetRegionID();
		// With an empty region the "-region" suffix is left out.
		if (sRegion.equals("")) return Value2StringAndEngine(nValue)+GameObject.GetLocaleID();
		return Value2StringAndEngine(nValue)+GameObject.GetLocaleID()+"-"+sRegion;
	}
	static private String Value2StringAndEngine(int nValue)
	{
		String sValue = Value2String(nValue);
			sValue = sValue+"."+GameObject.GetEngineVersion();
		return sValue;
	}
	
	static private String Value2String(int nValue)
	{
		// Splits the number from the right in base 100, e.g. 901 gives patch 1, minor 9, major 0
		// and the text "0.9.1"; minor or patch values of 100 or more do not survive this encoding.
		int nPart3 = nValue % 100;
		nValue /= 100;

		int nPart2 = nValue % 100;
		nValue /= 100;

		int nPart1 = nValue;

		return ""+nPart1+"."+nPart2+"."+nPart3;
	}
}
