/**
 * Tracks how far one element of a human is kindled and burning, and drives a fire effect from
 * that. Kindle adds scaled heat until it reaches 1 and then calls StartBurning. StartBurning and
 * Extinguish set a per-update change to fFire and call Update(true). Update clamps fFire to [0,1],
 * creates the attached emitter when needed, starts it when fire rises from zero, stops it at zero
 * and feeds it an intensity coefficient. All state is saved and restored as one chunk.
 */
class BurningElement implements ISaveGame
{
	int               elemID      = -1;
	FireEmitterCore   fireEmitter = null;	// burning fire

	float             fKindle     = 0.0f;
	float             fFire       = 0.0f;
	static final float _ELEMENT_FLAMMABILITY = 0.4f;
	float             fFireChange;

	NewAIHuman	m_cAI	= null;	// owner the fire is attached to and initiator reference

	//-------------------------------------------------------------
	//-------------------------------------------------------------

	public BurningElement()
	{
	}

	BurningElement(int elemID, NewAIHuman cAI)
	{
		this.elemID = elemID;
		m_cAI = cAI;
	}

	//-------------------------------------------------------------
	//-------------------------------------------------------------

	void Kindle(float kin)
	{
		// Only 40% of each input counts. For example, kin 1.5 adds 0.6, so a second such call
		// reaches 1.2, which is clamped to 1 and starts burning.
		fKindle += kin * _ELEMENT_FLAMMABILITY;

		if (fKindle >= 1.0f)
		{		
			fKindle = 1.0f;
			StartBurning();
		}
	}

	void Extinguish(float ext)
	{
		// The negative change is applied on each later Update until fFire bottoms out at 0.
		fFireChange = -ext;

		if(fireEmitter != null)
			fireEmitter.m_fFireForce = 0.0f;

		fKindle = 0.0f;
		
		Update(true);
	}

	void StartBurning()
	{
		fKindle = 1.0f;

		if (fireEmitter != null)
			fireEmitter.m_fFireForce = 1.0f;
        
		fFireChange = _ELEMENT_FLAMMABILITY;

		Update(true);
	}

	void Update(boolean bForce)
	{
		// With no change set, as before any Kindle or Extinguish, nothing is applied.
		if(fFireChange == 0)
			return;

		float fOldFire = fFire;
		fFire = MathUtils.crop(fFire + fFireChange , 0, 1);

		// A forced call goes on even when fFire was already at a bound and did not move.
		if(!bForce && fFire == fOldFire)
			return;

		// The emitter is stopped but kept, since it is created with m_bForceDeleteOnStop false, so
		// the same emitter can start again later.
		if(fFire == 0.0f && fireEmitter != null)
		{
			fireEmitter.Stop();
			return;
		}

		// An emitter is only created for a set element id, where -1 means unset, and for positive
		// fire.
		if (elemID != -1)
			if (fFire > 0.0f)
				if (fireEmitter == null)
				{
					fireEmitter = FireEmitterCore.CreateNewAttachedTo
					(
						m_cAI, elemID,
						"BurningHumanFire",
						"BurningHumanSmoke",
						"BurningHumanSparks",
						"BurningHumanSteam", 
						true
					);

					fireEmitter.SetInitiator(m_cAI);

					if(fireEmitter != null)
						fireEmitter.m_bForceDeleteOnStop = false;
				}
		
		float burningCoeff;
		
		// While kindled, the coefficient falls from 1 toward 0.5 as fire grows (fFire 0.2 gives
		// 0.9). After Extinguish zeroes fKindle, it is fFire*0.5 and shrinks as the fire dies (0.6
		// gives 0.3).
		if(fKindle > 0.0f)
			burningCoeff = 1.0f - fFire * 0.5f;
		else
			burningCoeff = fFire * 0.5f;

		if (fireEmitter != null)
		{
			// Start runs only on the step from no fire to some fire.
			if (fOldFire == 0.0f && fFire > 0.0f)
				fireEmitter.Start();

			fireEmitter.UpdateFXs(burningCoeff);
		}
	}

	//-------------------------------------------------------------------------------------------------------------
	// CHUNK CONTENT IDs
	//-------------------------------------------------------------------------------------------------------------
	static final int CHUNK_BURNING_ELEMENT = 134;

	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[BurningElement.SGLoadChunk]\n");

		FileChunk cFC = GameObject.LoadChunk(cParentFC);

		if (cFC.GetID() == CHUNK_BURNING_ELEMENT)
		{
			// Fields are read in the order SGSaveChunk writes them. A chunk with another id leaves
			// every field unchanged.
			elemID = cFC.LoadInt();
			fireEmitter = (FireEmitterCore) cFC.LoadObjectRef();
			fKindle = cFC.LoadFloat();
			fFire = cFC.LoadFloat();
			fFireChange = cFC.LoadFloat();
			m_cAI = (NewAIHuman) cFC.LoadObjectRef();
		}
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[FireEmitter.SGSaveChunk]\n");

		FileChunk cFC = GameObject.NewChunk(CHUNK_BURNING_ELEMENT, cParentFC);

		cFC.SaveInt(elemID);
		cFC.SaveObjectRef(fireEmitter);
		cFC.SaveFloat(fKindle);
		cFC.SaveFloat(fFire);
		cFC.SaveFloat(fFireChange);
		cFC.SaveObjectRef(m_cAI);

		cFC.delete();
	}

	public void SGUpdate()
	{		
	}
}
