/**
 * Returns file lists for a directory, name prefix and extension set. Each distinct query is
 * scanned once and kept in a static list; a later query whose parameters match case-insensitively
 * gets the same stored array back without a rescan.
 */
public class FileChooser
{
	static java.util.Vector aScanedDirs = new java.util.Vector(10);
	public static String[] GetFilesList(String directoryName, String namePrefix, String[] extensions)
	{
		for (int i=0; i<aScanedDirs.size(); i++)
		{
			FileChooserScanDir cDir = (FileChooserScanDir)aScanedDirs.elementAt(i);
			if (cDir.isMatching(directoryName, namePrefix, extensions) == true)
			{
				return cDir.getDir();
			}
		}
		// We have to use this function to scan directory
		FileChooserScanDir cNewDir = new FileChooserScanDir(directoryName, namePrefix, extensions);
		aScanedDirs.addElement(cNewDir);



		return cNewDir.getDir();
	}

}
