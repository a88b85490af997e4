/**
 * A document type that adds a caption field, set to placeholder text, and otherwise leaves
 * serialization and update checks to SwDocumentCE.
 */
class CEDocument extends SwDocumentCE
{
	//------------------------------------------------------------------------------
	CEDocument()
	{
		super();
		m_sCaption = "No caption ";
	}



	//------------------------------------------------------------------------------
	void Serialize(SwArchiveCE cArchive)
	{
		// do normal serialization processing
		super.Serialize(cArchive);
	}



	//------------------------------------------------------------------------------
	public boolean IsUpdated()
	{
		return super.IsUpdated();
	}



	String m_sCaption;
}
