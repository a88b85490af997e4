/**
 * Perform does no work beyond the base call and reports notice 100 at once, so the task finishes
 * as soon as it starts. Within this class, m_cObject is read and written only by the chunk save
 * and load methods.
 */
public class TaskFireToObject extends Task
{
	//members
	ControlObject m_cObject=null;



	public TaskFireToObject() { super();}
	public TaskFireToObject(ControlObject cObject)
	{
		super();
		m_cObject=cObject;
	}

	public void Perform()
	{
		super.Perform();

		//notify for result
		m_cAI.Notify(100);
	}
	public String toString(){ return "Fire"; };




	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[TaskFireToObject.SGLoadChunk]\n");
		FileChunk cFC=GameObject.LoadChunk(cParentFC);

		// If the chunk ID is not 1531, nothing is read, but the chunk is still deleted.
		if(cFC.GetID()==1531)
		{
			super.SGLoadChunk(cFC);
			m_cObject=(ControlObject) cFC.LoadObjectRef();
		}
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[TaskFireToObject.SGSaveChunk]\n");
		FileChunk cFC=GameObject.NewChunk(1531,cFCParent);
		super.SGSaveChunk(cFC);
		cFC.SaveObjectRef(m_cObject);
		cFC.delete();
	}

	public void SGUpdate()
	{
		FileChunk.Log("[TaskFireToObject.SGUpdate]\n");
		super.SGUpdate();
	}

}
