// Part of a plain stand-in for the game engine, not the engine: what the engine tells of the machine.
// There is no disc drive: GetMediaDrive always answers -1, so the game's media check stays in force.
// The system language is English; the screen is in the display mode set (1024 x 768, the first, until
// 800 x 600 is set); the keyboard is a US one (a key's character shifted while a Shift is down).
// Shader model 2.0, no antialiasing. The video and audio settings are kept as their natives set them
// and answered back; SaveVideoSettings / SaveAudioSettings write them to out/Settings/Video.cfg /
// Audio.cfg, which the next start reads.
package engine;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class Machine
{
	public static int GetMediaDrive(Object cThis, boolean bCDOnly)	{ return -1; }

	public static String GetLocale(Object cThis)		{ return "English_United States"; }
	public static String GetLocaleID(Object cThis)		{ return "En"; }
	public static String GetRegionID(Object cThis)		{ return ""; }

	// Letters in upper case as the system language writes them
	public static String TextToUpperCase(Object cThis, String sText)	{ return sText != null ? sText.toUpperCase(java.util.Locale.ENGLISH) : null; }

	// The screen: in the display mode set (its width, then its height)
	public static int GetScreenWidth(Object cThis)		{ return Integer.parseInt(MODES[GetResolutionMode(cThis)].split("x")[0]); }
	public static int GetScreenHeight(Object cThis)		{ return Integer.parseInt(MODES[GetResolutionMode(cThis)].split("x")[1]); }

	// The display modes (nIndex from 0; an empty name ends them): the screen's own mode (the
	// first, the mode in use until another is set) and 800 x 600
	static final String[] MODES = { "1024x768", "800x600" };
	public static String EnumResolution(Object cThis, int nIndex, int nBpp)	{ return nIndex >= 0 && nIndex < MODES.length ? MODES[nIndex] : ""; }

	// The graphics: shader model 2.0 (path 2) and no antialiasing
	public static boolean IsShaderPathPresent(Object cThis, int nPath)	{ return nPath == 2; }

	// --- the video and audio settings: as set, first as saved by an earlier start (else the
	// screen's mode at 60 Hz with shader path 2; 0 and false for the others) ---

	static final String VIDEO = "out/Settings/Video.cfg";
	static final String AUDIO = "out/Settings/Audio.cfg";
	static final Map<String, Properties> sm_mSettings = new HashMap<>();

	static void Reset()
	{
		sm_mSettings.clear();
	}

	static Properties Of(String sFile)
	{
		return sm_mSettings.computeIfAbsent(sFile, s ->
		{
			Properties cSettings = new Properties();
			if (sFile == VIDEO)
			{
				cSettings.setProperty("MaxRefresh", "60");
				cSettings.setProperty("ShaderPath", "2");
			}
			File cFile = Files.Resolve(sFile);
			if (cFile.isFile())
			{
				try (Reader cIn = new FileReader(cFile))
				{
					cSettings.load(cIn);
				}
				catch (IOException e)
				{
					Logs.Print("Unable to read " + sFile + "\n");
				}
			}
			return cSettings;
		});
	}

	static void Set(String sFile, String sKey, Object cValue)	{ Of(sFile).setProperty(sKey, String.valueOf(cValue)); }
	static int Int(String sFile, String sKey)					{ return Integer.parseInt(Of(sFile).getProperty(sKey, "0")); }
	static boolean Bool(String sFile, String sKey)				{ return Boolean.parseBoolean(Of(sFile).getProperty(sKey, "false")); }

	static void Save(String sFile)
	{
		Properties cSettings = Of(sFile);
		File cFile = Files.Resolve(sFile);
		cFile.getParentFile().mkdirs();
		try (Writer cOut = new FileWriter(cFile))
		{
			cSettings.store(cOut, null);
		}
		catch (IOException e)
		{
			Logs.Print("Unable to write " + cFile + "\n");
		}
	}

	public static void SetResolutionMode(Object cThis, int nMode, int nBpp)	{ Set(VIDEO, "ResolutionMode", nMode); }
	public static void SetMaxRefresh(Object cThis, int n)			{ Set(VIDEO, "MaxRefresh", n); }
	public static void SetFullscreen(Object cThis, boolean b)		{ Set(VIDEO, "Fullscreen", b); }
	public static void SetMaterialQuality(Object cThis, int n)		{ Set(VIDEO, "MaterialQuality", n); }
	public static void SetWaterQuality(Object cThis, int n)			{ Set(VIDEO, "WaterQuality", n); }
	public static void SetTextureQuality(Object cThis, int n)		{ Set(VIDEO, "TextureQuality", n); }
	public static void SetGrassQuality(Object cThis, int n)			{ Set(VIDEO, "GrassQuality", n); }
	public static void SetShaderPath(Object cThis, int n)			{ Set(VIDEO, "ShaderPath", n); }
	public static void SetGamma(Object cThis, int n)				{ Set(VIDEO, "Gamma", n); }
	public static void SetShadowQuality(Object cThis, int n)		{ Set(VIDEO, "ShadowQuality", n); }
	public static void SetShadowMapSize(Object cThis, int n)		{ Set(VIDEO, "ShadowMapSize", n); }
	public static void SetFSAA(Object cThis, int n)					{ Set(VIDEO, "FSAA", n); }
	public static void SetTextureFiltering(Object cThis, int n)		{ Set(VIDEO, "TextureFiltering", n); }

	public static int GetResolutionMode(Object cThis)		{ return Int(VIDEO, "ResolutionMode"); }
	public static int GetMaxRefresh(Object cThis)			{ return Int(VIDEO, "MaxRefresh"); }
	public static boolean GetFullscreen(Object cThis)		{ return Bool(VIDEO, "Fullscreen"); }
	public static int GetMaterialQuality(Object cThis)		{ return Int(VIDEO, "MaterialQuality"); }
	public static int GetTextureQuality(Object cThis)		{ return Int(VIDEO, "TextureQuality"); }
	public static int GetGrassQuality(Object cThis)			{ return Int(VIDEO, "GrassQuality"); }
	public static int GetShaderPath(Object cThis)			{ return Int(VIDEO, "ShaderPath"); }
	public static int GetGamma(Object cThis)				{ return Int(VIDEO, "Gamma"); }
	public static int GetShadowQuality(Object cThis)		{ return Int(VIDEO, "ShadowQuality"); }
	public static int GetShadowMapSize(Object cThis)		{ return Int(VIDEO, "ShadowMapSize"); }
	public static int GetFSAA(Object cThis)					{ return Int(VIDEO, "FSAA"); }
	public static int GetTextureFiltering(Object cThis)		{ return Int(VIDEO, "TextureFiltering"); }
	public static void SaveVideoSettings(Object cThis, String sFileName)	{ Save(VIDEO); }

	public static void SetAudioAPI(Object cThis, int n)				{ Set(AUDIO, "API", n); }
	public static void SetAudio3DQuality(Object cThis, int n)		{ Set(AUDIO, "3DQuality", n); }
	public static void SetAudioMixFrequency(Object cThis, int n)	{ Set(AUDIO, "MixFrequency", n); }
	public static void SetAudioChannels(Object cThis, int n)		{ Set(AUDIO, "Channels", n); }
	public static void SetAudioFXVolume(Object cThis, int n)		{ Set(AUDIO, "FXVolume", n); }
	public static void SetAudioWaveVolume(Object cThis, int n)		{ Set(AUDIO, "WaveVolume", n); }
	public static void SetAudioSpeechVolume(Object cThis, int n)	{ Set(AUDIO, "SpeechVolume", n); }
	public static void AudioUseEAX(Object cThis, boolean b)			{ Set(AUDIO, "EAX", b); }
	public static void AudioUseSoftwareEAX(Object cThis, boolean b)	{ Set(AUDIO, "SoftwareEAX", b); }
	public static void AudioUseSoftware(Object cThis, boolean b)	{ Set(AUDIO, "Software", b); }
	public static void AudioDisableFXes(Object cThis, boolean b)	{ Set(AUDIO, "FXesDisabled", b); }

	public static int GetAudioAPI(Object cThis)					{ return Int(AUDIO, "API"); }
	public static int GetAudio3DQuality(Object cThis)			{ return Int(AUDIO, "3DQuality"); }
	public static int GetAudioMixFrequency(Object cThis)		{ return Int(AUDIO, "MixFrequency"); }
	public static int GetAudioChannels(Object cThis)			{ return Int(AUDIO, "Channels"); }
	public static int GetAudioFXVolume(Object cThis)			{ return Int(AUDIO, "FXVolume"); }
	public static int GetAudioWaveVolume(Object cThis)			{ return Int(AUDIO, "WaveVolume"); }
	public static int GetAudioSpeechVolume(Object cThis)		{ return Int(AUDIO, "SpeechVolume"); }
	public static boolean IsAudioUsingEAX(Object cThis)			{ return Bool(AUDIO, "EAX"); }
	public static boolean IsAudioUsingSoftwareEAX(Object cThis)	{ return Bool(AUDIO, "SoftwareEAX"); }
	public static boolean IsAudioUsingSoftware(Object cThis)	{ return Bool(AUDIO, "Software"); }
	public static boolean AreAudioFXesDisabled(Object cThis)	{ return Bool(AUDIO, "FXesDisabled"); }
	public static void SaveAudioSettings(Object cThis, String sFileName)	{ Save(AUDIO); }

	// The keyboard (US layout): the character a key types with the keys held (shifted while a Shift
	// is down), 0 for none; the key's name
	public static char GetKeyAscii(Object cThis, int nKey)
	{
		return Ascii(nKey, Host.sm_sDown.contains(Host.SHIFT) || Host.sm_sDown.contains(0x36));
	}

	static char Ascii(int nKey, boolean bShift)
	{
		if (nKey == Host.SPACE)
			return ' ';
		for (int i = 0; i < Host.CODES.length; i++)
		{
			if (Host.CODES[i] == nKey)
				return (bShift ? Host.SHIFTED : Host.KEYS).charAt(i);
		}
		return 0;
	}

	public static String GetKeyName(Object cThis, int nKey)
	{
		switch (nKey)
		{
			case 0x01:	return "Esc";
			case 0x0E:	return "Backspace";
			case 0x0F:	return "Tab";
			case 0x1C:	return "Enter";
			case 0x39:	return "Space";
		}
		char c = Ascii(nKey, false);
		return c != 0 ? String.valueOf(Character.toUpperCase(c)) : "Key " + nKey;
	}
}
