/**
 * Base of the editor's Swing documents: Serialize reads or writes the document through an
 * archive, IsUpdated tells whether it holds changes not yet serialized. The base holds no data of
 * its own, so it serializes nothing and only clears the flag.
 */
abstract class SwDocumentCE
{
	boolean m_bUpdated = false;

	void Serialize(SwArchiveCE cArchive)
	{
		m_bUpdated = false;
	}

	public boolean IsUpdated()
	{
		return m_bUpdated;
	}
}
