import java.util.ArrayList;

/**
 * Ordered queue of AI tasks; the front is taken by GetFirstTask.
 */
public class TasksList implements ISaveGame
{
	//
	//	Dane
	//
	// lista zadan
	ArrayList	aTasksList = new ArrayList();

	/**
	 * The warning about more than 50 tasks is logged once per list, whatever method grows it.
	 */
	boolean	bWarningPrinted = false;

	//-----------------------------------------------------------------------
	//	Opis :	Dodaje zadanie na koniec listy zadan
	//	Parametry :
	//				task - dodawany task
	//-----------------------------------------------------------------------
	void AddTask(Task task, boolean bCleaningTask)
	{
		aTasksList.add(task);
	
		// Cleaning status is set after insertion, so the task is already in the list when it is
		// marked.
		if (bCleaningTask)
			task.SetScenarioCleaning();
		
		if (!bWarningPrinted 
				&&	aTasksList.size() > 50)
		{
				GameObject.CrashLogWarning("Tasks count exceeds 50 in TasksList.AddTask for " 
										+ task.m_cAI.GetMesh().GetName() + "!");
				bWarningPrinted = true;
		}
	}
	
	
	//-----------------------------------------------------------------------
	//Opis :	wstawia task w liscie zadan za zadaniem previous task
	//Parametry:
	//      PreviousTask - task, za ktorego wstawiony zostanie AddedTask
	//      AddedTask - task wstawiany za PreviousTask
	//-----------------------------------------------------------------------
	void InsertTaskAfterTask(Task PreviousTask, Task AddedTask, boolean bCleaningTask)
	{
		if (PreviousTask == null || AddedTask == null)
			return;
		
		// Tasks are found by equals via indexOf; with a duplicate only the first occurrence
		// counts.
		int i = aTasksList.indexOf(PreviousTask);
		// taki element nie zostal dodany
		if (i == -1)
		{
			// dodaj nowy element do listy
			aTasksList.add(AddedTask);
		}
		// jesli zostal - dodaj (za nim) nowy element
		else
			aTasksList.add(i+1, AddedTask); 
	
		if (bCleaningTask)
			AddedTask.SetScenarioCleaning();
		
		if (!bWarningPrinted 
				&&	aTasksList.size() > 50)
		{
				GameObject.CrashLogWarning("Tasks count exceeds 50 in TasksList.AddTask for " 
									+ AddedTask.m_cAI.GetMesh().GetName() + "!");
				bWarningPrinted = true;
		}
	}
	//-----------------------------------------------------------------------
	//Opis :	wstawia liste taskow w liscie zadan za zadaniem cTask
	//
	//Parametry:
	//      cTask - task, za ktorym wstawiona zostanie cList
	//      cList - sekwencja taskow wstawiana za cTask
	//-----------------------------------------------------------------------
	void InsertListAfterTask(Task cTask, TasksList cList)
	{
		if (cTask == null || cList == null || cList.IsEmpty())
			return;
		
		int i = aTasksList.indexOf(cTask);

		// taki element nie zostal znaleziony - po prostu dodaj na poczatek
		if (i == -1)
		{
			// Unlike InsertTaskAfterTask, a missing anchor puts the whole list at the front,
			// keeping its order.
			aTasksList.addAll(0, cList.aTasksList);
		}
		// jesli zostal - dodaj (za nim) nowy element
		else
			aTasksList.addAll(i+1, cList.aTasksList); 
	
		if (!bWarningPrinted 
				&&	aTasksList.size() > 50)
		{
				GameObject.CrashLogWarning("Tasks count exceeds 50 in TasksList.AddTask for " 
									+ "task list added !");
				bWarningPrinted = true;
		}
	}
	
	
	//-----------------------------------------------------------------------
	//	Opis :	podstawia jedno zadanie za drugie na liscie zadan
	//			[ UWAGA : Jezeli cTaskToReplace nie znalezione -> zadanie nie jest 
	//							dodawane
	//					]
	//
	//	Parametry :
	//		cTaskToReplace - task, którego szukamy
	//		cTask - zadanie podstawiane za cTaskToReplace 
	//-----------------------------------------------------------------------
	void ReplaceTask(Task cTaskToReplace, Task cTask, boolean bCleaningTask)
	{
		if (cTaskToReplace == null || cTask == null)
			return;
			
		int i = aTasksList.indexOf(cTaskToReplace);
		// taki element nie zostal znaleziony
		if (i == -1)
		{
			return;
		}
		// jesli zostal - podstaw na jego miejsce inny
		else
			aTasksList.set(i, cTask);
		
		if (bCleaningTask)
			cTask.SetScenarioCleaning();
		
		if (!bWarningPrinted 
				&&	aTasksList.size() > 50)
		{
				GameObject.CrashLogWarning("Tasks count exceeds 50 in TasksList.AddTask for " 
									+ cTask.m_cAI.GetMesh().GetName() + "!");
				bWarningPrinted = true;
		}
	}

	//-----------------------------------------------------------------------
	//	Opis :	wstawia zadanie na zadana pozycje w liscie zadan 
	//
	//	Parametry :
	//		task - task wstawiany do listy
	//		index - pozycja w liscie zadan
	//-----------------------------------------------------------------------
	void InsertTaskAt(Task task, int index, boolean bCleaningTask)
	{
		// Index must be between 0 and size inclusive, otherwise ArrayList throws.
		aTasksList.add(index, task);
		
		if (bCleaningTask)
			task.SetScenarioCleaning();
		
		if (!bWarningPrinted 
				&&	aTasksList.size() > 50)
		{
				GameObject.CrashLogWarning("Tasks count exceeds 50 in TasksList.AddTask for " 
									+ task.m_cAI.GetMesh().GetName() + "!");
				bWarningPrinted = true;
		}
	}
	
	//-----------------------------------------------------------------------
	//	Opis :	usuwa zadanie o zadanym numerze. Nie sprawdza czy poprawny!!!
	//
	//	Parametry :
	//			nId - index (numer) usuwanego zadania
	//-----------------------------------------------------------------------
	void RemoveTask(int nId)
	{
		// An out of range index throws; callers must check it first.
		aTasksList.remove(nId);
	}
	
	//-----------------------------------------------------------------------
	//	Opis :		Pobiera pierwszy task w kolejce. Usuwa go potem z listy
	//	Zwraca : Task
	//-----------------------------------------------------------------------
	Task GetFirstTask()
	{
		// On an empty list null is returned instead of throwing.
		if (aTasksList.size() == 0)
			return null;
		
		Task task = (Task) aTasksList.get(0);
		aTasksList.remove(0);
		
		return task;
	}
	
	//-----------------------------------------------------------------------
	//	Opis :		Pobiera dany task w kolejce bez usuwania go z listy
	//	Zwraca : Task
	//
	//      iNum - numer zadania w liscie (powinno byc sprawdzone czy mniejsze niz 
	//				size()), ale na wszelki wypadek sprawdzam czy nie jest poza zakresem
	//
	//-----------------------------------------------------------------------
	Task GetFirstTaskNoRemove(int iNum)
	{
		// sprawdzenie czy numer nie jest poza zakresem..
		if (iNum < 0 || iNum >= aTasksList.size())
			return null;
		
		Task task = (Task) aTasksList.get(iNum);

		return task;
	}
	
	//-----------------------------------------------------------------------
	//	Opis :		Pobiera task o zadanym numerze z kolejki
	//  Zwraca: Task
	//
	//	Parametry :
	//			iNum - numer pobieranego taska
	//-----------------------------------------------------------------------
	Task GetTask(int iNum)
	{
		// No range check here; an invalid index throws.
		return (Task) aTasksList.get(iNum);
	}

	//-----------------------------------------------------------------------
	//	Opis :		Czysci liste zadan
	//-----------------------------------------------------------------------
	void ClearAll()
	{
		aTasksList.clear();	
	}
	
	//-----------------------------------------------------------------------
	//	Opis :		Czy lista zadan pusta
	//	Zwraca : Boolean
	//-----------------------------------------------------------------------
	boolean IsEmpty()
	{
		if (aTasksList.size() == 0)
			return true;
		
		return false;
	}
	
	int GetTasksNum()
	{
		return aTasksList.size();	
	}


	public String toString()
	{
		return new StringBuffer(" ").append(aTasksList).toString();
	}

	
	public void SetAIControllerInTasks(AIController controller)
	{
		for (int i=0; i<aTasksList.size(); i++)
		{
			Task task = (Task) aTasksList.get(i);
			if (task != null)
				task.SetAIController(controller);
		}
	}
	
	//
	//	Save -load
	//
	
	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[TasksList.SGLoadChunk]\n");
	
		if (aTasksList == null)
			FileChunk.Log("[TasksList] NULL\n");

		FileChunk cFC = GameObject.LoadChunk(cParentFC);

		// The list is cleared and refilled only when the chunk ID is 1501; entries are object
		// references restored in saved order.
		if(cFC.GetID() == 1501)
		{
			// czyscimy liste
			aTasksList.clear();
			
			int elems = cFC.LoadInt();

			for(int i = 0; i < elems; i++)
			{
				Task task = (Task)cFC.LoadObjectRef();
				aTasksList.add(task);
			}
		}
		cFC.delete();
	}
	
	
	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[TasksList.SGSaveChunk]\n");
	
		// Tworzymy swoje wlasne opakowanie
		FileChunk	cFC = GameObject.NewChunk(1501, cFCParent);
		
		int elems = aTasksList.size();
	
		// The count is written first so the loader knows how many references to read.
		cFC.SaveInt(elems);
	
		for(int i = 0; i < elems; i++)
		{
			cFC.SaveObjectRef((Task)aTasksList.get(i));
		}
		cFC.delete();
	}
	
	public void SGUpdate()
	{
		FileChunk.Log("[TasksList.SGUpdate]\n");
	}
}
