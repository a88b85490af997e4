/**
 * Makes an AI wait until it has an active enemy and then moves it on to its next waypoint
 * activity. StartActivity stores the AI mesh and schedules CheckForEnemy every 0.2 seconds. Each
 * check reaches the controller through the stored mesh, and when an enemy appears it stops the
 * polling and serves the next waypoint activity. StopActivity also stops the polling. The stored
 * mesh is written to and read from a save-game chunk with ID 0x0608.
 */
public class bhv_WaitForEnemy extends LawmanBehavior
{
	//---------------------------------------------------------------------------
	//	Variables
	//---------------------------------------------------------------------------
	NewAI 				m_MeshAI = null;
	
	//---------------------------------------------------------------------------
	//	GetScenariosVector
	//---------------------------------------------------------------------------
	public BitVector GetScenariosVector()
	{
		// Returns null rather than a scenario vector.
		return null;
	}
	//---------------------------------------------------------------------------
	//	StartActivity
	//---------------------------------------------------------------------------
	public void StartActivity(AIController ai)
	{
		// Kept because CheckForEnemy takes no argument and must find the controller again through
		// this mesh on each call.
		m_MeshAI = ai.GetMesh();
		// The method is named by a string, so renaming CheckForEnemy without changing this string
		// and the two DisableCallMethod strings would stop the polling from working.
		CallMethodEvery("CheckForEnemy", 0.2f);
	}
	public void StopActivity(AIController ai)
	{
		// Stops the 0.2-second polling, so checks do not keep running after the behavior has
		// ended.
		DisableCallMethod("CheckForEnemy");
	}
	public void CheckForEnemy()
	{
		// Relies on StartActivity, or SGLoadChunk, having set m_MeshAI first.
		AIController ai_controller = m_MeshAI.GetController();
		
		if (ai_controller.GetActiveEnemy() != null)
		{
			// Polling is disabled before the waypoint advance, so a later tick cannot serve the
			// next activity a second time while the enemy is still active.
			DisableCallMethod("CheckForEnemy");
			ai_controller.ServeNextWaypointActivity();
		}
	}
	//---------------------------------------------------------------------------
	//	SGLoadChunk
	//---------------------------------------------------------------------------
  public void SGLoadChunk(FileChunk cParentFC)
  {
    FileChunk.Log("[bhv_WaitForEnemy.SGLoadChunk]\n");
    FileChunk cFC = GameObject.LoadChunk(cParentFC);

    // Reads the content only when the chunk carries the 0x0608 ID that SGSaveChunk writes; for any
    // other ID, m_MeshAI keeps its current value.
    if(cFC.GetID() == 0x0608)
    {
      // The base data is read first and the mesh reference after it, the same order SGSaveChunk
      // writes them in.
      super.SGLoadChunk(cFC);
      m_MeshAI = (NewAI)cFC.LoadObjectRef();
    }    
    // The child chunk is deleted on both paths, whether or not its ID matched.
    cFC.delete();
  }

	//---------------------------------------------------------------------------
	//	SGSaveChunk
	//---------------------------------------------------------------------------
  public void SGSaveChunk(FileChunk cFCParent)
  {
    FileChunk.Log("[bhv_WaitForEnemy.SGSaveChunk]\n");
    // The ID here must match the one SGLoadChunk checks for.
    FileChunk cFC = NewChunk(0x0608, cFCParent);
    super.SGSaveChunk(cFC);
    cFC.SaveObjectRef(m_MeshAI);
    cFC.delete();
  }

	//---------------------------------------------------------------------------
	//	SGUpdate
	//---------------------------------------------------------------------------
  public void SGUpdate()
  {
    FileChunk.Log("[bhv_WaitForEnemy.SGUpdate]\n");
    super.SGUpdate();
  }
  
	//---------------------------------------------------------------------------
	//	RequiresStopMove
	//---------------------------------------------------------------------------
	public boolean RequiresStopMove(AIController ai)
	{
		return true;
	}
  //---------------------------------------------------------------------------
  //	End of class  
  //---------------------------------------------------------------------------
}
