/**
 * Acts as a block that a player pushes by touching it. While active, a collision with a
 * PlayerBeing plays the step-in animation and sound and runs the aOnStepIn chain once, then
 * restarts a release timer. BlockRelease runs fReleaseTime seconds after the last such collision
 * and plays the step-out animation and sound. Only the pushed flag is saved and loaded on top of
 * the base state.
 */
public class PuzzleBlock extends MeshObject
{
	String _ROOT_ELEM_NAME	= "ChessBoardBlockA_Dungeon";
	public boolean		bActive = true;
	static String		bActiveInfo = "f:EDIT;e:CHECKBOX;c:PuzzleBlock;";
	public Action[]		aOnStepIn = null;
	static String		aOnStepInInfo = "f:EDIT;e:EXPANDABLE;c:PuzzleBlock;";
	public String		sStepInAnim = "open";
	static String		sStepInAnimInfo = "f:EDIT;e:EDIT;c:PuzzleBlock;";
	public String		sStepOutAnim = "close";
	static String		sStepOutAnimInfo = "f:EDIT;e:EDIT;c:PuzzleBlock;";
	public String		sStepInSound = "PuzzleBlock_Push";
	static String		sStepInSoundInfo = "f:EDIT;e:EDIT;c:PuzzleBlock;";
	public String		sStepOutSound = "PuzzleBlock_Release";
	static String		sStepOutSoundInfo = "f:EDIT;e:EDIT;c:PuzzleBlock;";
	public float		fReleaseTime = 1.0f;
	static String		fReleaseTimeInfo = "f:EDIT;e:EDIT;c:PuzzleBlock;";
	int METHOD_BlockRelease = 0;
	boolean m_bPushed = false;

	public void OnCreate()
	{
		super.OnCreate();
		SetFlag(1052969);
		ClearFlag(6);
		SetTraceCollType(5);
		SetCollType(1);

		// The collision handler uses this method ID to disable and reschedule the release.
		METHOD_BlockRelease = RegisterCallMethod("BlockRelease");

		SetAnimMorphTime(0.1f);
		bSG = true;
	}

	void OnODECollision(Vector vPos, Vector vNormal, final float fSpeed, final int iCollObject, final int iElemID, final int iMyGeom, final int iSurfaceId, final int iSurfaceFlags)
	{
		if(bActive == true)
		{
			ControlObject cCollObject = (ControlObject) GetJavaObject(iCollObject);
			if(cCollObject instanceof PlayerBeing)
			{
				// m_bPushed keeps repeated contacts from replaying the push; with the default 1.0
				// second, the block releases one second after the last collision.
				if(m_bPushed == false)
					BlockPush();
				// restart the release timer while the player keeps touching the block
				DisableCallMethod(METHOD_BlockRelease);
				CallMethodIn(METHOD_BlockRelease, fReleaseTime);
			}
		}
	}

	void BlockPush()
	{
		m_bPushed = true;
		PlayAnim(_ROOT_ELEM_NAME, sStepInAnim, 1);
		PlaySound3D(sStepInSound);

		InvokeActionChain(aOnStepIn);
	}
	void BlockRelease()
	{
		// Release runs no action chain; only stepping in does.
		m_bPushed = false;
		PlayAnim(_ROOT_ELEM_NAME, sStepOutAnim, 1);
		PlaySound3D(sStepOutSound);
	}

	//-----------------------------------------------------------------------------
	// Name: SGLoadChunk
	//-----------------------------------------------------------------------------
	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[PuzzleBlock.SGLoadChunk]\n");
		FileChunk cFC = LoadChunk(cParentFC);

		// The ID must match the 137 written by SGSaveChunk. On any other ID neither the base state
		// nor m_bPushed is read, but the chunk is still deleted.
		if(cFC.GetID() == 137)
		{
			super.SGLoadChunk(cFC);
			// attribs
			m_bPushed			= cFC.LoadBool();
		}
		cFC.delete();
	}

	//-----------------------------------------------------------------------------
	// Name: SGSaveChunk
	//-----------------------------------------------------------------------------
	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[PuzzleBlock.SGSaveChunk]\n");
		FileChunk cFC = NewChunk(137, cFCParent);

		// The base state is written before m_bPushed, in the same order SGLoadChunk reads them.
		super.SGSaveChunk(cFC);
		// attribs
		cFC.SaveBool(m_bPushed);
		cFC.delete();
	}

}
