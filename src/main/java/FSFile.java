import java.io.File;
import java.net.URI;

public class FSFile extends File
{

public FSFile(String pathName){super(pathName);}
public FSFile(URI uri){super(uri);}
public FSFile(File parent, String child){super(parent, child);}
public FSFile(String parent, String child){super(parent, child);}

//#####################################################
//METHODS NEEDED TO BACK UP THE STANDARD JAVA FILE
//#####################################################

// standard File methods modified to use the filesystem
public boolean exists()
{
    return _exists(getPath());
}        
public boolean delete()
{
    return _delete_file(getPath());
}
public long length()
{
    return _length(getPath());
}        
public long lastModified()
{
    return _last_modified(getPath());
}        
public boolean setLastModified(long time)
{
    return _set_last_modified(getPath(), time);
}

/**
 * The FS has no touch, so a temporary file is created and its time-stamp is copied onto this file.
 * This returns false if the temporary file cannot be found after it is written.
 */
public boolean touch()
{
	// touch is not supported directly by the FS, so a temporary
	// file is created and its time-stamp is copied to this file
	String sTempFileName = "Data/TestFileForTouch.tmp";
	// create a file and immediately close it
	ScriptWriter cWriter = new ScriptWriter();
	cWriter.Open(sTempFileName);
	cWriter.Close();
	// get a File handle to it
	FSFile cTestFile = new FSFile(sTempFileName);
	if (cTestFile.exists())
	{
		// replicate it's time-stamp to the object
		setLastModified(cTestFile.lastModified());
		// now delete the file
		cTestFile.delete();
		
		return true;
	}
	return false;
}

//###################
// UTILITY FUNCTIONS
//###################

// open the named file in the indicated mode, e.g. :
// 0 - READ
// 1 - WRITE
public native static int _open(String sName, int nMode); // returns 0 on error
// open the named file in the indicated mode with the given flags
public native static int _open(String sName, int nMode, int nFlags);
// close an open file
public native static void _close(int nFileID);

// return true if the named file exists in the FS
public native static boolean _exists(String sName);
// read nCount bytes from the file into the buffer starting at offset nOffset
public native static long _read(int nFileID, byte[] aBuffer, long nOffset, long nCount); // returns number of valid bytes in aBuffer
// write nCount bytes from the buffer aBuffer starting from offset nOffset
public native static long _write(int nFileID, byte[] aBuffer, long nOffset, long nCount); // returns the number of bytes written
// return the opened file's size in bytes
public native static long _length(int nFileID);
// return the named file's size in bytes
public native static long _length(String sName);
// return the current file pointer position
public native static long _tell(int nFileID);
// move the file pointer a certain amount of bytes away from an origin
// (1 - current position)
public native static boolean _seek(int nFileID, long nOffset, int nOrigin);

// search a folder for files that match the pattern, optionally recursively
public native static String[] _search(String sPath, String sPattern, boolean bRecursive);
// add a source and consider the source to be readonly?, is it recursive? is it priority?
public native static void _add_source(String sPath, boolean bReadOnly, boolean bRecursive, boolean bPriority);
// remove the source
public native static void _remove_source(String sPath);
// refresh the FileSystem after files have been added to the folders and sources
public native static void _refresh();

//delete a file
public native static boolean _delete_file(String sName);
// recursively delete an entire folder
public native static void _delete_dir(String sPath);
// creates a folder
public native static boolean _mkdir(String sPath);
// recursively copy a folder and any file matching the given filter
public native static boolean _copy_dir(String sSrcPath, String sDstPath, String sFilter, int nFlags);
// copies a file
public native static boolean _copy_file(String sSrcName, String sDstName, int nFlags);
// rename a file
public native static boolean _rename_file(String sOldName, String sNewName, int nFlags);
// return the date the file was last modified
public native static long _last_modified(String sName);
// set the date the file was last modified
public native static boolean _set_last_modified(String sName, long nTime);
// return the date as a string in the given format
public native static String _to_date_string(long nTime, String sFormat, String sSeparator);

}
