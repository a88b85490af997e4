/**
 * Pairs a loaded file's name with its load time; the constructor sets both public fields.
 */
class LastLoadedInfo
{
	// ******
	// fields
	// ******
	
	public String	sFileName	=	null;
	public long		iLoadTime	=	-1;
	
// ***********
// constructor
// ***********
	
	LastLoadedInfo(String sFileName, long iLoadTime)
	{
		this.sFileName	=	sFileName;
		this.iLoadTime	=	iLoadTime;
	}
	
}
