import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class FSInputStream extends InputStream
{

//Variables

//File // always a file identifier
protected int m_nFSFileID = 0;

//Function

//Construction // open a stream from a File object or a name
public FSInputStream(File file) throws FileNotFoundException
{
	// The existence check uses getPath() while FSFile itself uses getName(). A null file from the
	// String constructor throws NullPointerException here.
	if(FSFile._exists(file.getPath()))
	{
		m_nFSFileID = FSFile._open(file.getPath(), 0);
	}
	else
		throw new FileNotFoundException();
}
public FSInputStream(String name) throws FileNotFoundException
{
	this(name != null ? new File(name) : null);
}

//#################################
//INPUTSTREAM OVERRIDES
//#################################

public int available() throws IOException
{
	if (this.m_nFSFileID == 0)
	throw new IOException();
	// This returns the bytes left between the file pointer and the end of the file.
	return (int)(FSFile._length(this.m_nFSFileID) - FSFile._tell(this.m_nFSFileID));
}
public void close() throws IOException
{
	super.close();
	if (this.m_nFSFileID == 0)
	throw new IOException();
	FSFile._close(this.m_nFSFileID);
	this.m_nFSFileID = 0;
}
//buffer for single-byte reads
static byte[] sm_aTmp = new byte[1];
/**
 * Single-byte reads share one static buffer across all streams, so concurrent readers would
 * overwrite each other's byte. The & 0xFF masks the byte to 0..255, keeping -1 free to mean end of
 * file.
 */
public int read() throws IOException
{
	int size = read(sm_aTmp); // not too optimal but it will really be so seldom used
	if (size == 1)
		return sm_aTmp[0] & 0xFF;
	else
		return -1; // EOF
}
public int read(byte[] b, int off, int len) throws IOException
{
	if (this.m_nFSFileID == 0)
		throw new IOException();
	
	int n = (int)FSFile._read(this.m_nFSFileID, b, off, len);
	return (n == 0 && len > 0) ? -1 : n;
}
public int read(byte[] b) throws IOException
{
	return this.read(b, 0, b.length);
}
public long skip(long n) throws IOException
{
	if (this.m_nFSFileID == 0)
		throw new IOException();
	// measure how far the file pointer actually moved
	long oldPos = FSFile._tell(this.m_nFSFileID);
	FSFile._seek(this.m_nFSFileID, n, 1);
	// This returns the distance the pointer actually moved, which can be less than n at the end of
	// the file.
	return FSFile._tell(this.m_nFSFileID) - oldPos;
}

//#################################
//MISC STUFF
//#################################
public long length()
{
    return FSFile._length(this.m_nFSFileID);
}
// reads single bytes until a newline or the end of the file is reached
public String readLine() 
{
	sm_aTmp[0] = 0;
	String sTemp = new String();
	try
	{
		while(this.read(sm_aTmp) == 1 && sm_aTmp[0] != FSOutputStream.newLine[0])
		{
			sTemp = sTemp + (char)sm_aTmp[0];
		}
	} 
	catch (IOException e)
	{
		e.printStackTrace();
	}
	return sTemp;
}
}
