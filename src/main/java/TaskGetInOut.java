//controlled action
public class TaskGetInOut extends Task
{

	/**
	 * Added to the end position whenever m_iAISeatID is -1 after the seat lookup, which lowers the
	 * target by 80 on Y.
	 */
	private static final Vector _MOVE_DIFF=new Vector(0,-80,0);

	//members
	static int _GET_IN_TYPE=0;
	static int _GET_OUT_TYPE=1;

	/**
	 * _GET_IN_TYPE moves the mesh to the seat position; any other value moves it to the seat's
	 * start position.
	 */
	int m_iType=_GET_IN_TYPE;
	int m_iAnim=-1;
	/**
	 * Time the interpolation takes. Perform sets it to 80% of the animation length, so an
	 * animation of length 2.0 gives 1.6 and the body arrives before the animation ends.
	 */
	float m_fMoveTime=0;

	private final Vector m_vEndPos=new Vector();
	Vector m_vStartPos=null;

	private final Vector m_vCurrPos=new Vector();
	private final Vector m_vDir=new Vector();
	float m_fStartTime=0;

	/**
	 * Mesh flags are saved here before flags 1, 8 and 16 are cleared, and OnEndTask restores them.
	 */
	int m_iFlags=0;

	String m_sAISeatName="Seat";
	int m_iAISeatID=-1;


	//methods
	public TaskGetInOut() { super(); }
	TaskGetInOut(int iType,int iAnimation)
	{
		super();
		m_iType=iType;
		m_iAnim=iAnimation;
		SetUpdating(0.01f);
	}

	private static final Vector sm_vrDiff=new Vector();
	private static final Vector sm_vrElemPos=new Vector();
	public void Perform()
	{
		super.Perform();
		//execute action

		//get or put
		if(m_iAnim!=-1)
		{
			m_fMoveTime=m_cAI.GetMesh().m_Anims.GetLength(m_iAnim)*0.8f;
			m_cAI.GetMesh().PlayAIAnim(m_iAnim,1);
		};

		if(m_vStartPos==null)
			m_vStartPos=new Vector();

		m_cAI.GetMesh().GetPosition(m_vStartPos);
				

		if(m_iType==_GET_IN_TYPE)
		{
			if(m_cAI.GetSeat()!=null)
				m_cAI.GetSeat().GetOccupiedObject().Execute(m_cAI.GetMesh());
			m_cAI.GetSeat().GetSeatPos(m_vEndPos);

			// With a seat element, the end position is shifted by the start position minus the
			// element position. Start (0,0,0), element (0,50,0) and seat (10,0,0) give a
			// difference of (0,-50,0) and an end of (10,-50,0).
			m_iAISeatID=m_cAI.GetSeat().GetOccupiedObject().GetElementID(m_sAISeatName);
			if(m_iAISeatID!=-1)
			{
				//compute difference as start pos - pos of seat elem
				sm_vrDiff.Set(m_vStartPos);
				m_cAI.GetMesh().GetElementPos(m_iAISeatID,sm_vrElemPos);
				sm_vrDiff.Sub(sm_vrElemPos);

				//compute end pos
				m_vEndPos.Add(sm_vrDiff);
			};
			
		}
		else
			m_cAI.GetSeat().GetStartPos(m_vEndPos);

		//if no seat special elem we need to add difference
		if(m_iAISeatID==-1)
			m_vEndPos.Add(_MOVE_DIFF);


		m_vCurrPos.Set(m_vStartPos);
		m_vDir.Set(m_vEndPos);
		m_vDir.Sub(m_vStartPos);
					
		m_fStartTime=m_cAI.GetMesh().GetTime();
		m_iFlags=m_cAI.GetMesh().GetFlags();
		m_cAI.GetMesh().ClearFlag(1);
		m_cAI.GetMesh().ClearFlag(8);
		m_cAI.GetMesh().ClearFlag(16);

		m_cAI.StartTaskTime(m_fMoveTime);
	};

	void Update()
	{
		float fTime=m_cAI.GetMesh().GetTime();
		m_vCurrPos.Set(m_vDir);
		// The fraction of elapsed move time is capped at 1, so the mesh stops at the end position.
		// At half the time, it stands midway along m_vDir.
		float fValue=(fTime-m_fStartTime)/m_fMoveTime;
		if(fValue>1f) fValue=1f;
		m_vCurrPos.Mul(fValue);
		m_vCurrPos.Add(m_vStartPos);

		m_cAI.GetMesh().SetPositionWorld(m_vCurrPos);
	}

	void OnEndTask()
	{
		super.OnEndTask();
		//set to end pos
		m_cAI.GetMesh().SetPositionWorld(m_vEndPos);
		m_cAI.GetMesh().SetFlags(m_iFlags);
	}


	public void ServeNotice(int nNotice)
	{
		super.ServeNotice(nNotice);
		//notify for result
		switch(nNotice)
		{
			// Notice 105 is answered with result notice 100.
			case 105:
				m_cAI.Notify(100);
				break;
		};
	}

	public String toString(){ return "TaskGetInOut"; };



	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[TaskGetInOut.SGLoadChunk]\n");
		FileChunk cFC=GameObject.LoadChunk(cParentFC);

		// Fields are read in the same order that SGSaveChunk writes them, so both methods must
		// change together.
		if(cFC.GetID()==1507)
		{
			super.SGLoadChunk(cFC);
			m_iAnim=cFC.LoadInt();
			m_fMoveTime=cFC.LoadFloat();
			cFC.LoadVector(m_vEndPos);
			// m_vStartPos is otherwise only created in Perform, so it is created here when loading
			// before Perform ran on this instance.
			if(m_vStartPos==null)
				m_vStartPos=new Vector();
			cFC.LoadVector(m_vStartPos);
			cFC.LoadVector(m_vCurrPos);
			cFC.LoadVector(m_vDir);
			m_fStartTime=cFC.LoadFloat();
			m_iFlags=cFC.LoadInt();
			m_iAISeatID=cFC.LoadInt();
		}
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[TaskGetInOut.SGSaveChunk]\n");
		FileChunk cFC=GameObject.NewChunk(1507,cFCParent);
		super.SGSaveChunk(cFC);
		cFC.SaveInt(m_iAnim);
		cFC.SaveFloat(m_fMoveTime);
		cFC.SaveVector(m_vEndPos);
		cFC.SaveVector(m_vStartPos);
		cFC.SaveVector(m_vCurrPos);
		cFC.SaveVector(m_vDir);
		cFC.SaveFloat(m_fStartTime);
		cFC.SaveInt(m_iFlags);
		cFC.SaveInt(m_iAISeatID);
		cFC.delete();
	}

	public void SGUpdate()
	{
		FileChunk.Log("[TaskGetInOut.SGUpdate]\n");
		super.SGUpdate();
	}

}
