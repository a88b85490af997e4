/**
 * Performs one directory scan and remembers its parameters in normalised form. The directory,
 * prefix and extensions are lower-cased, and each extension gets a leading dot, so later
 * isMatching calls can compare them case-insensitively. The search runs once per extension, with
 * results appended in extension order; with no extensions it runs a single "*.*" search.
 */
class FileChooserScanDir
{
	String sDirectoryName = null;
	String sNamePrefix = null;
	String[] aExtensions = null;
	String[] aScanedFiles = null;

	String[] getDir() { return aScanedFiles; }
	public FileChooserScanDir(String directoryName, String namePrefix, String[] extensions)
	{
		// Lower-casing here and in isMatching makes "Data\\Tex" and "data\\tex" the same cache
		// key.
		sDirectoryName = directoryName.toLowerCase();
		sNamePrefix = namePrefix.toLowerCase();
		if (extensions != null)
		{
			aExtensions = new String[extensions.length];
			for (int i=0; i<extensions.length; i++) // Changing extensions to lowercase and adding '.' at the begining
			{
				aExtensions[i] = extensions[i].toLowerCase();
				if (aExtensions[i].startsWith(".") == false)
					aExtensions[i] = "." + aExtensions[i];
			}
		}

		if (aExtensions != null) // There are some extensions to scan - we have to scan directory 1 time per extension
		{
			java.util.ArrayList aAllProperNames = new java.util.ArrayList();
			for (int i=0; i<aExtensions.length; i++)
			{
				// The pattern is the prefix, a wildcard, then the extension; e.g. prefix "tex"
				// with extension "dds" becomes "tex*.dds".
				String[] aFiles = FSFile._search(sDirectoryName, sNamePrefix + "*" + aExtensions[i], true);
				if (aFiles != null)
				{
					for (int j=0; j<aFiles.length; j++)
					{
						aAllProperNames.add(aFiles[j]);
					}
				}
			}
			// Copies the collected names into a plain array in insertion order: all matches of the
			// first extension, then the second, and so on.
			aScanedFiles = new String[aAllProperNames.size()];
			for (int i=0; i<aAllProperNames.size(); i++)
			{
				aScanedFiles[i] = (String)aAllProperNames.get(i);
			}
			return;
		}
		// There are no extensions to find - find all files
			aScanedFiles = FSFile._search(sDirectoryName, "*.*", true);
	}
	public boolean isMatching(String directoryName, String namePrefix, String[] extensions)
	{
		if (directoryName.toLowerCase().equals(sDirectoryName) == false)
			return false;
		if (namePrefix.toLowerCase().equals(sNamePrefix) == false)
			return false;
		// A null extension list matches only a scan that was also made with null extensions.
		if (extensions == null || aExtensions == null)
			return extensions == null && aExtensions == null;
		String[] aTestExtensions = new String[extensions.length];
		for (int i=0; i<extensions.length; i++) // Changing extensions to lowercase and adding '.' at the begining
		{
			aTestExtensions[i] = extensions[i].toLowerCase();
			if (aTestExtensions[i].startsWith(".") == false)
				aTestExtensions[i] = "." + aTestExtensions[i];
		}
		// The comparison is order-sensitive: {"dds","TGA"} matches a scan made with
		// {".dds",".tga"} but not one made with {"tga","dds"}.
		if (aTestExtensions.length == aExtensions.length)
		{
			for (int i=0; i<aTestExtensions.length; i++)
				if (aTestExtensions[i].equals(aExtensions[i]) == false)
					return false;
			return true;
		}
		return false;
	}
}
