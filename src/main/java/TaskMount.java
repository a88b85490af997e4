/**
 * Mounts the AI's mesh on the given horse, or dismounts it when the horse is null, then finishes
 * the task at once. The horse reference is the only field it saves and loads, in its own chunk.
 */
public class TaskMount extends Task
{
	Horse	m_cHorse	= null;



	public TaskMount()
	{ }



	public TaskMount(Horse cHorse)
	{ m_cHorse = cHorse; }



	public void Perform()
	{
		super.Perform();

		// A task built with the no-argument constructor therefore dismounts.
		if(m_cHorse!=null)	m_cAI.GetMesh().MountHorse(m_cHorse);
		else				m_cAI.GetMesh().DismountHorse();

		m_cAI.Notify(100);
	}

	// STATE GUARD METHODS
	public void	SGLoadChunk(FileChunk cParentFC){
		FileChunk.Log	("[TaskMount.SGLoadChunk]\n");

		FileChunk cFC	= GameObject.LoadChunk(cParentFC);
			if	(cFC.GetID() ==	0x06B8) {
						super.SGLoadChunk(cFC);
					m_cHorse	= (Horse)cFC.LoadObjectRef();
			}
		cFC.delete();
	}


	public void	SGSaveChunk(FileChunk	cFCParent){
		FileChunk.Log	("[TaskMount.SGSaveChunk]\n");

		FileChunk	cFC	= GameObject.NewChunk(0x06B8,cFCParent);
					super.	SGSaveChunk	(cFC);
					cFC.SaveObjectRef	(m_cHorse)	;
		cFC.delete();
	}


	public void	SGUpdate()	{
		FileChunk.Log	("[TaskMount.SGUpdate]\n");
		super.	SGUpdate();
	}
}
