/**
 * Task that turns the AI mesh toward a fixed world position and reports completion when the turn
 * animation ends.
 */
public class TaskTurnAtPos extends Task{
	
	Vector	m_vDestPos = null;
			
	public TaskTurnAtPos()
	{	
	}
	public TaskTurnAtPos(Vector vDestPos)
	{
		// The position is copied, so later moves of the caller's vector do not change the target;
		// null leaves no target.
		if (vDestPos != null)
		{
			if (m_vDestPos == null)
				m_vDestPos = new Vector(vDestPos);
			else
				m_vDestPos.Set(vDestPos);
		}
		else
			m_vDestPos = null;
	}
	
	// wektor pomocniczy kierunku obrotu
	private final Vector m_vDir = new Vector();
	
	//-----------------------------------------------------------------------
	//	Opis :		Wykonuje skret
	//-----------------------------------------------------------------------
	public void Perform()
	{
		super.Perform();
		
		// With no target there is nothing to turn toward, so the task reports itself finished at
		// once.
		if (m_vDestPos == null)
		{
			// Sygnalizacja zakonczenia pracy task'a
			m_cAI.Notify(100);
			return;
		}
		
		m_vDir.Set(m_vDestPos);
		// Direction is target minus current mesh position, normalised before being passed to Turn.
		m_vDir.Sub(m_cAI.GetMesh().GetPositionVectorVolatile());
		m_vDir.Normalize();
		m_cAI.GetMesh().Turn(m_vDir);
	}
	
	//-----------------------------------------------------------------------
	//	Opis :		Zakonczenie wykonywania task'a.
	//	Parametry :
	//				bFast - czy przerwanie ma byc rownoznaczne z ukoczeniem task'a.
	//-----------------------------------------------------------------------
	public void Cancel(boolean bFast)
	{
		// The turn is stopped before the base cancel so the mesh does not keep rotating after the
		// task ends.
		m_cAI.GetMesh().StopTurn();
		
		super.Cancel(bFast);
	}

	//-----------------------------------------------------------------------
	//	Opis :		Przetwarza powiadomienia.
	//	Parametry : 
	//				nNotice - typ powiadomienia
	//-----------------------------------------------------------------------
	public void ServeNotice(int nNotice)
	{
		super.ServeNotice(nNotice);
		
		switch(nNotice)
		{
		// Wysylane jak zakonczyla sie animacja obrotu
		case 102:
			m_cAI.Notify(100);
			break;
		}
	}
	//
	//	Save - load
	//
	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[TaskTurnAtPos.SGLoadChunk]\n");
		
		FileChunk cFC = GameObject.LoadChunk(cParentFC);

		// The chunk is read only when its ID matches the 1525 written by SGSaveChunk; otherwise
		// the target stays unchanged.
		if(cFC.GetID() == 1525)
		{
			super.SGLoadChunk(cFC);

			m_vDestPos = cFC.LoadVector();
		}
		cFC.delete();
	}

	
	public void SGSaveChunk(FileChunk cFCParent) 
	{
		FileChunk.Log("[TaskTurnAtPos.SGSaveChunk]\n");
		
		// Tworzymy swoje wlasne opakowanie
		FileChunk	cFC = GameObject.NewChunk(1525, cFCParent);
		
		// Parent data is written first, matching the order SGLoadChunk reads it back.
		super.SGSaveChunk(cFC);		// rodzic

		cFC.SaveVector(m_vDestPos);

		cFC.delete();
	}
	

	public void SGUpdate()
	{
		FileChunk.Log("[TaskTurnAtPos.SGUpdate]\n");
		
		super.SGUpdate();
	}
}
