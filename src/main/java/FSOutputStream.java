/*
 * Writes bytes to a file through the native FSFile calls and keeps the handle returned by _open in
 * m_nFSFileID, where zero means not open; every write or close on a zero handle throws
 * IOException, as does any short write.
 */
import java.io.IOException;
import java.io.OutputStream;

public class FSOutputStream extends OutputStream
{

//Variables

//File // always a file identifier
protected int m_nFSFileID = 0;

//Function

//Construction // open a stream for writing to the named file
public FSOutputStream(String name) throws IOException
{
	this.m_nFSFileID = FSFile._open(name, 1);
	if (this.m_nFSFileID == 0)
		throw new IOException();
}

//#################################
//OUTPUTSTREAM OVERRIDES
//#################################

public void close() throws IOException
{
	if (this.m_nFSFileID == 0)
	throw new IOException();
	FSFile._close(this.m_nFSFileID);
	// Resetting to zero makes a second close throw instead of closing the handle again.
	this.m_nFSFileID = 0;
}
//buffer for single-byte writes
static byte[] sm_aTmp = new byte[1];
public void write(int nByte) throws IOException
{
	if (this.m_nFSFileID == 0)
		throw new IOException();
	
	sm_aTmp[0] = (byte)nByte;
	if (FSFile._write(this.m_nFSFileID, sm_aTmp, 0, 1) != 1)
		throw new IOException();
}
public void write(byte[] b, int off, int len) throws IOException
{
	if (this.m_nFSFileID == 0)
		throw new IOException();
	
	if(FSFile._write(this.m_nFSFileID, b, off, len) != len)
		throw new IOException();
}
public void write(String s, int off, int len) throws IOException
{
	if (this.m_nFSFileID == 0)
		throw new IOException();	
	// The offset and length count bytes in the platform default encoding, not characters, so they
	// can differ from string indices for non-ASCII text.
	byte[] b = s.getBytes();
	if(FSFile._write(this.m_nFSFileID, b, off, len) != len)
		throw new IOException();
}	
public void write(byte[] b) throws IOException
{
	if (this.m_nFSFileID == 0)
		throw new IOException();	
	if(FSFile._write(this.m_nFSFileID, b, 0, b.length) != b.length)
		throw new IOException();
}
/**
 * FSInputStream.readLine stops reading at this byte.
 */
static byte[] newLine = new String("\n").getBytes();
public void newLine() throws IOException
{
	write(newLine);
}
}
