// Part of a plain stand-in for the game engine, not the engine: the file system.
// The FSFile natives and the other file natives work on the real files under the working folder
// (system property engine.dir, else the current folder). Names ignore case and take `/` or `\`.
package engine;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class Files
{
	static final Map<Integer, RandomAccessFile> sm_mOpen = new HashMap<>();
	static int sm_nNextHandle = 1;

	static File Root()
	{
		return new File(System.getProperty("engine.dir", "."));
	}

	// The real file for a name of the game: relative to the working folder, case ignored
	static File Resolve(String sName)
	{
		if (sName == null)
			return null;
		String sPath = sName.replace('\\', '/');
		File cFile;
		if (sPath.startsWith("/"))
			cFile = new File("/");
		else if (sPath.length() > 1 && sPath.charAt(1) == ':')
		{
			cFile = new File(sPath.substring(0, 2) + "/");
			sPath = sPath.substring(2);
		}
		else
			cFile = Root();
		for (String sPart : sPath.split("/"))
		{
			if (sPart.isEmpty() || sPart.equals("."))
				continue;
			if (sPart.equals(".."))
			{
				cFile = new File(cFile, "..");
				continue;
			}
			File cExact = new File(cFile, sPart);
			if (!cExact.exists())
			{
				String[] aIn = cFile.list();
				for (int i = 0; aIn != null && i < aIn.length; i++)
				{
					if (aIn[i].equalsIgnoreCase(sPart))
					{
						cExact = new File(cFile, aIn[i]);
						break;
					}
				}
			}
			cFile = cExact;
		}
		return cFile;
	}

	static byte[] Read(String sName)
	{
		File cFile = Resolve(sName);
		if (cFile == null || !cFile.isFile())
			return null;
		try
		{
			return java.nio.file.Files.readAllBytes(cFile.toPath());
		}
		catch (IOException e)
		{
			return null;
		}
	}

	static boolean Write(String sName, byte[] aData)
	{
		File cFile = Resolve(sName);
		if (cFile == null)
			return false;
		try
		{
			if (cFile.getParentFile() != null)
				cFile.getParentFile().mkdirs();
			java.nio.file.Files.write(cFile.toPath(), aData);
			return true;
		}
		catch (IOException e)
		{
			Logs.Print("[engine] cannot write " + sName + ": " + e + "\n");
			return false;
		}
	}

	static void Append(String sName, String sText)
	{
		File cFile = Resolve(sName);
		if (cFile == null)
			return;
		if (cFile.getParentFile() != null)
			cFile.getParentFile().mkdirs();
		try (FileOutputStream cOut = new FileOutputStream(cFile, true))
		{
			cOut.write(sText.getBytes(StandardCharsets.UTF_8));
		}
		catch (IOException e)
		{
			Logs.Print("[engine] cannot write " + sName + ": " + e + "\n");
		}
	}

	// --- FSFile natives ---

	// Mode 0 reads, any other mode writes a new file; answers 0 when the file cannot be opened
	public static int _open(Object cThis, String sName, int nMode)
	{
		File cFile = Resolve(sName);
		if (cFile == null)
			return 0;
		try
		{
			RandomAccessFile cRAF;
			if (nMode == 0)
			{
				if (!cFile.isFile())
					return 0;
				cRAF = new RandomAccessFile(cFile, "r");
			}
			else
			{
				if (cFile.getParentFile() != null)
					cFile.getParentFile().mkdirs();
				cRAF = new RandomAccessFile(cFile, "rw");
				cRAF.setLength(0);
			}
			int nHandle = sm_nNextHandle++;
			sm_mOpen.put(nHandle, cRAF);
			return nHandle;
		}
		catch (IOException e)
		{
			return 0;
		}
	}

	public static int _open(Object cThis, String sName, int nMode, int nFlags)	{ return _open(cThis, sName, nMode); }

	public static void _close(Object cThis, int nFile)
	{
		RandomAccessFile cRAF = sm_mOpen.remove(nFile);
		try
		{
			if (cRAF != null)
				cRAF.close();
		}
		catch (IOException e)
		{
		}
	}

	// An empty name names no file
	public static boolean _exists(Object cThis, String sName)
	{
		File cFile = Resolve(sName);
		return cFile != null && !sName.isEmpty() && cFile.exists();
	}

	// Answers the bytes read, -1 at the end of the file
	public static long _read(Object cThis, int nFile, byte[] aBuffer, long nOffset, long nCount)
	{
		RandomAccessFile cRAF = sm_mOpen.get(nFile);
		if (cRAF == null)
			return -1;
		try
		{
			int nDone = 0;
			while (nDone < nCount)
			{
				int nRead = cRAF.read(aBuffer, (int)nOffset + nDone, (int)nCount - nDone);
				if (nRead < 0)
					break;
				nDone += nRead;
			}
			return nDone == 0 && nCount > 0 ? -1 : nDone;
		}
		catch (IOException e)
		{
			return -1;
		}
	}

	public static long _write(Object cThis, int nFile, byte[] aBuffer, long nOffset, long nCount)
	{
		RandomAccessFile cRAF = sm_mOpen.get(nFile);
		if (cRAF == null)
			return 0;
		try
		{
			cRAF.write(aBuffer, (int)nOffset, (int)nCount);
			return nCount;
		}
		catch (IOException e)
		{
			return 0;
		}
	}

	public static long _length(Object cThis, int nFile)
	{
		RandomAccessFile cRAF = sm_mOpen.get(nFile);
		try
		{
			return cRAF != null ? cRAF.length() : 0;
		}
		catch (IOException e)
		{
			return 0;
		}
	}

	public static long _length(Object cThis, String sName)
	{
		File cFile = Resolve(sName);
		return cFile != null ? cFile.length() : 0;
	}

	public static long _tell(Object cThis, int nFile)
	{
		RandomAccessFile cRAF = sm_mOpen.get(nFile);
		try
		{
			return cRAF != null ? cRAF.getFilePointer() : 0;
		}
		catch (IOException e)
		{
			return 0;
		}
	}

	// Origin 0: from the start, 1: from the current position, 2: from the end
	public static boolean _seek(Object cThis, int nFile, long nOffset, int nOrigin)
	{
		RandomAccessFile cRAF = sm_mOpen.get(nFile);
		if (cRAF == null)
			return false;
		try
		{
			long nBase = nOrigin == 1 ? cRAF.getFilePointer() : nOrigin == 2 ? cRAF.length() : 0;
			long nTo = Math.max(0, Math.min(nBase + nOffset, cRAF.length()));
			cRAF.seek(nTo);
			return true;
		}
		catch (IOException e)
		{
			return false;
		}
	}

	// Files under the folder whose names match the pattern (* and ?, case ignored; null: all),
	// named as the folder given plus "/" and the path below it; null when the folder does not exist
	public static String[] _search(Object cThis, String sPath, String sPattern, boolean bRecursive)
	{
		File cDir = Resolve(sPath);
		if (cDir == null || !cDir.isDirectory())
			return null;
		Pattern cMatch = null;
		if (sPattern != null)
		{
			StringBuilder sRegex = new StringBuilder();
			for (char c : sPattern.toCharArray())
			{
				if (c == '*') sRegex.append(".*");
				else if (c == '?') sRegex.append('.');
				else sRegex.append(Pattern.quote(String.valueOf(c)));
			}
			cMatch = Pattern.compile(sRegex.toString(), Pattern.CASE_INSENSITIVE);
		}
		String sPrefix = sPath.replace('\\', '/');
		if (!sPrefix.isEmpty() && !sPrefix.endsWith("/"))
			sPrefix += "/";
		List<String> lFound = new ArrayList<>();
		Search(cDir, sPrefix, cMatch, bRecursive, lFound);
		return lFound.toArray(new String[0]);
	}

	static void Search(File cDir, String sPrefix, Pattern cMatch, boolean bRecursive, List<String> lFound)
	{
		File[] aIn = cDir.listFiles();
		if (aIn == null)
			return;
		java.util.Arrays.sort(aIn);
		for (File cFile : aIn)
		{
			if (cFile.isDirectory())
			{
				if (bRecursive)
					Search(cFile, sPrefix + cFile.getName() + "/", cMatch, true, lFound);
			}
			else if (cMatch == null || cMatch.matcher(cFile.getName()).matches())
				lFound.add(sPrefix + cFile.getName());
		}
	}

	public static boolean _delete_file(Object cThis, String sName)
	{
		File cFile = Resolve(sName);
		return cFile != null && cFile.isFile() && cFile.delete();
	}

	public static void _delete_dir(Object cThis, String sPath)
	{
		DeleteTree(Resolve(sPath));
	}

	static void DeleteTree(File cFile)
	{
		if (cFile == null || !cFile.exists())
			return;
		File[] aIn = cFile.listFiles();
		for (int i = 0; aIn != null && i < aIn.length; i++)
			DeleteTree(aIn[i]);
		cFile.delete();
	}

	public static boolean _mkdir(Object cThis, String sPath)
	{
		File cDir = Resolve(sPath);
		return cDir != null && (cDir.isDirectory() || cDir.mkdirs());
	}

	public static boolean _copy_file(Object cThis, String sFrom, String sTo, int nFlags)
	{
		File cFrom = Resolve(sFrom);
		File cTo = Resolve(sTo);
		if (cFrom == null || cTo == null || !cFrom.isFile())
			return false;
		try
		{
			if (cTo.getParentFile() != null)
				cTo.getParentFile().mkdirs();
			java.nio.file.Files.copy(cFrom.toPath(), cTo.toPath(), StandardCopyOption.REPLACE_EXISTING);
			return true;
		}
		catch (IOException e)
		{
			return false;
		}
	}

	public static boolean _rename_file(Object cThis, String sFrom, String sTo, int nFlags)
	{
		File cFrom = Resolve(sFrom);
		File cTo = Resolve(sTo);
		return cFrom != null && cTo != null && cFrom.exists() && cFrom.renameTo(cTo);
	}

	public static long _last_modified(Object cThis, String sName)
	{
		File cFile = Resolve(sName);
		return cFile != null ? cFile.lastModified() : 0;
	}

	public static boolean _set_last_modified(Object cThis, String sName, long nTime)
	{
		File cFile = Resolve(sName);
		return cFile != null && cFile.setLastModified(nTime);
	}

	// The time written with the date format followed by the time format (java.text patterns)
	public static String _to_date_string(Object cThis, long nTime, String sFormat, String sSeparator)
	{
		return new SimpleDateFormat((sFormat != null ? sFormat : "") + (sSeparator != null ? sSeparator : "")).format(new Date(nTime));
	}

	// --- other file natives of GameObject ---

	public static boolean DoesFileExist(Object cThis, String sName)				{ return _exists(cThis, sName); }
	public static boolean CopyFile(Object cThis, String sFrom, String sTo)		{ return _copy_file(cThis, sFrom, sTo, 0); }

	// Where the game writes: the working folder
	public static String GetGameWriteSourceDir(Object cThis)
	{
		String sDir = System.getProperty("engine.dir");
		if (sDir == null || sDir.isEmpty() || sDir.equals("."))
			return "";
		sDir = sDir.replace('\\', '/');
		return sDir.endsWith("/") ? sDir : sDir + "/";
	}
}
