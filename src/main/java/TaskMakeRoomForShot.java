/**
 * Makes the AI push an object out of its way: Perform plays a fling or overthrow animation and
 * records the start time, and Update, after a short delay, pushes the object once with a physics
 * force scaled by its mass. The object, force factor and owning fight node come from the
 * constructors, and the node forms take the node's first hideout only when it is a LawmanASP. The
 * push runs just once, guarded by m_bForceApplied, and also marks the node's hideout as moved.
 */
public class TaskMakeRoomForShot extends Task
{
	/**
	 * Delay in seconds after Perform before Update pushes a light or heavy object; Update picks
	 * one of the two by m_bHeavyObject.
	 */
	static float			_APPLY_FORCE_TIME_LIGHT				= 0.5f;
	static float			_APPLY_FORCE_TIME_HEAVY				= 1.0f;
	/**
	 * Force factors per unit of mass; the light one is the default of m_fForce, and the node
	 * constructors replace it with the caller's value.
	 */
	static float			_FORCE_MUL_LIGHT_OBJ				= 50000.0f;
	static float			_FORCE_MUL_HEAVY_OBJ				= 30000.0f;

	LawmanASP				m_Object							= null;
	/**
	 * Game time when Perform started the animation; it stays -1 until then, so Update relies on
	 * Perform having run first.
	 */
	float					m_fStartTime						= -1.0f;
	float					m_fForce							= _FORCE_MUL_LIGHT_OBJ;
	/**
	 * Push direction; when null, the mesh's left vector is used both for choosing the animation
	 * and for the force.
	 */
	Vector					m_vDir								= null;
	FightNode				m_Node								= null;
	boolean					m_bForceApplied						= false;
	boolean					m_bHeavyObject						= false;



	public TaskMakeRoomForShot()
	{
	}



	public TaskMakeRoomForShot(LawmanASP object)
	{
		m_Object = object;
		SetUpdating(_APPLY_FORCE_TIME_LIGHT);
	}



	public TaskMakeRoomForShot(FightNode node, float fForce)
	{
		// Chains to the object constructor so the light delay is set; when the node has no
		// LawmanASP as its first hideout, object, force and node keep their defaults.
		this((LawmanASP)null);
		if(node != null){
			if(node.aHideouts != null && node.aHideouts.length > 0 && node.aHideouts[0] instanceof LawmanASP){
				m_Object	= (LawmanASP)node.aHideouts[0];
				m_fForce	= fForce;
				m_Node		= node;
			}
		}
	}



	public TaskMakeRoomForShot(FightNode node, float fForce, Vector vForceDir, boolean bHeavyObject)
	{
		this(node,fForce);
		m_vDir			= vForceDir;
		m_bHeavyObject	= bHeavyObject;
		// Heavy objects wait the longer delay, replacing the light one set by the chained
		// constructor.
		if(m_bHeavyObject)	SetUpdating(_APPLY_FORCE_TIME_HEAVY);
	}



	/**
	 * Static scratch vectors shared by every instance, filled and read only within one Perform
	 * call.
	 */
	private final static Vector	sm_vrForceDir	= new Vector();
	private final static Vector	sm_vrAIPos		= new Vector();
	private final static Vector	sm_vrObjectPos	= new Vector();
	public void Perform()
	{
		super.Perform();

		m_cAI.GetMesh().CallOrRemoveUpdateMotion();

		// get correct animation for force direction
		int	iAnim	= -1;
		// Light objects, or no object, get the fling-aside animation; heavy ones are overthrown to
		// the side opposite the one they lie on.
		if(!m_bHeavyObject || m_Object == null){
			iAnim	= AIAnimationsHuman.A_FLING_ASIDE;
		}
		else{
			m_cAI.GetMesh().GetPosition(sm_vrAIPos);

			if(m_vDir == null)	sm_vrForceDir.Set(m_cAI.GetMesh().GetLeftVectorVolatile());
			else				sm_vrForceDir.Set(m_vDir);
			m_Object.GetPosition(sm_vrObjectPos);
			// Turns the direction into a point, the object's position plus the direction, so
			// OnLeftOf compares three positions.
			sm_vrForceDir.Add(sm_vrObjectPos);

			// need to overthrow object in dir. of action
			// if object is LEFT (relative to action direction) then throw it to RIGHT, and vice-versa
			if(Tools.OnLeftOf(sm_vrAIPos,sm_vrObjectPos,sm_vrForceDir))	iAnim	= AIAnimationsHuman.A_OVERTHROW_RIGHT;
			else														iAnim	= AIAnimationsHuman.A_OVERTHROW_LEFT;
		}

		m_cAI.GetMesh().GetAnimFreq(m_cAI.GetMesh().m_Anims.m_aAnims[iAnim]);
		float	fTime	= m_cAI.GetMesh().m_Anims.GetLength(iAnim);
		m_cAI.GetMesh().PlayAIAnim(iAnim,1,true);

		// The task lasts as long as the chosen animation, and Update measures its push delay from
		// this time.
		m_fStartTime	= m_cAI.GetTime();
		m_cAI.StartTaskTime(fTime);
	}



	public void Update()
	{
		if(m_bForceApplied)	return; // one shot - only once execute this code

		float	fUpdateTime	= 0.0f;
		if(m_bHeavyObject)	fUpdateTime	= _APPLY_FORCE_TIME_HEAVY;
		else				fUpdateTime	= _APPLY_FORCE_TIME_LIGHT;

		// Example: a light object of mass 2 with force 50000, started at time 10, is pushed on the
		// first update at or after time 10.5, with the direction scaled by 100000.
		if(m_cAI.GetTime() - m_fStartTime >= fUpdateTime){
			m_bForceApplied	= true;
			if(m_Node != null)	m_Node.SetHideoutMoved(true);
			if(m_Object != null){
				// Without a given direction, the mesh's left vector at push time is stored and
				// used.
				if(m_vDir == null){
					m_vDir	= new Vector();
					m_cAI.GetMesh().GetLeftVector(m_vDir);
				}
				m_vDir.Mul(m_fForce*m_Object.m_fMass);
				ApplyForce(m_Object,m_vDir);
			}
		}
	}


	// This is universal method for force apply
	void ApplyForce(LawmanASP object, Vector vForce)
	{
		// The physics type is set before the first body is looked up; no force is added when the
		// body handle is 0.
		object.SetPhysicsType(4);
		int	iBody	= object.ODE_GetBody(0);
		if(iBody != 0)	object.ODE_BodyAddForce(iBody,vForce);
	}



	public void Cancel(boolean bQuick){
		super.Cancel(bQuick);
		m_cAI.GetMesh().StopAIAnim(false);
	}



	public void ServeNotice(int nNotice){
		super.ServeNotice(nNotice);
		// Notice 105 is answered by reporting notice 100 to the controller; other notices only
		// reach the base class.
		switch(nNotice){
			case 105	:
					m_cAI.Notify(100);
			break;
		}
	}



	public String	toString()	{return "MakeRoomForShot";}



	// STATE GUARD METOD
	public void	SGLoadChunk(FileChunk	cParentFC)	{
		FileChunk.Log	("[TaskMakeRoomForShot.SGLoadChunk]\n");
		FileChunk cFC	= GameObject.LoadChunk(cParentFC);
			// The read order must match SGSaveChunk; a chunk with another ID leaves every field
			// unchanged but is still deleted.
			if	(cFC.GetID() == 0x05EA) {
						super.SGLoadChunk	(cFC);
					m_Object			= (LawmanASP)cFC.LoadObjectRef	();
					m_fStartTime		= cFC.LoadFloat					();
					m_bForceApplied		= cFC.LoadBool					();
					m_fForce			= cFC.LoadFloat					();
					m_Node				= (FightNode)cFC.LoadObjectRef	();
					m_bHeavyObject		= cFC.LoadBool					();
			}
		cFC.delete();
	}


	public void	SGSaveChunk(FileChunk cFCParent){
		FileChunk.Log	("[TaskMakeRoomForShot.SGSaveChunk]\n");

		// Writes the base task first, then the fields in the order SGLoadChunk reads them.
		FileChunk	cFC	= GameObject.NewChunk(0x05EA,cFCParent);
					super.SGSaveChunk	(cFC);
					cFC.SaveObjectRef	(m_Object			);
					cFC.SaveFloat		(m_fStartTime		);
					cFC.SaveBool		(m_bForceApplied	);
					cFC.SaveFloat		(m_fForce			);
					cFC.SaveObjectRef	(m_Node				);
					cFC.SaveBool		(m_bHeavyObject		);
		cFC.delete();
	}



	public void	SGUpdate(){
		FileChunk.Log	("[TaskMakeRoomForShot.SGUpdate]\n");
		super.	SGUpdate();
	}
}
