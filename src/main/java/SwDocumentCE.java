/**
 * Base of the editor's Swing documents: Serialize reads or writes the document through an
 * archive, IsUpdated tells whether it holds changes not yet serialized. The base holds no data of
 * its own, so it serializes nothing and is never updated.
 */
abstract class SwDocumentCE
{
	void Serialize(SwArchiveCE cArchive)
	{
	}

	/**
	 * A subclass holding unsaved changes must override this, or they never count as updated.
	 */
	public boolean IsUpdated()
	{
		return false;
	}
}
