/**
 * Plays an animation on the AI's mesh, chosen by index into the mesh's animation table or by
 * sequence name, a set number of times or as an endless loop. Constructors turn their boolean
 * options into the flag mask m_iFlags; Perform reads the flags, starts the animation and either
 * times the task to the animation length or ends it at once. ServeNotice 105 and Cancel end a
 * running animation and restore default morphing when morphing was switched off. An optional
 * minimum play time slows playback so the animation lasts at least that long.
 */
public class TaskPlayAnim extends Task
{
	public static final int		_TPA_NO_MORPH					= 0x0001;	// Start the animation at full intensity (instead of morphing)
	public static final int		_TPA_RETURN_TO_LAST_LOOP		= 0x0002;	// At the end of this animation, return to the last loop
	public static final int		_TPA_END_LOOP_IMMEDIATELY		= 0x0004;	// End loops immediately (applicable only to loops)

	public static final int		_TPA_END_SINGLE_IMMEDIATELY	= 0x0008;	// End single animation immediately
	
	public static final int		_TPA_BLOCK_SPINE				= 0x0010;	// animation will transform only spine and higher (and skull)
																			// other parts must be animated via different animations.

	public static final int		_TPA_DEFAULT_FLAGS			= _TPA_RETURN_TO_LAST_LOOP | _TPA_END_LOOP_IMMEDIATELY;



	protected int		m_nAnimID							= -1;			// Id of animation to play
	/**
	 * Above zero plays that many times, -1 loops endlessly, and any other value makes Perform
	 * finish at once.
	 */
	protected int		m_nTimes							= 0;			// Number of times to loop the animation
	protected String	m_sSequenceName						= null;			// Name of sequence to play when no animation id is given
	protected float		m_fMinPlayTime						= -1.0f;		// minimum animation play time (< 0 == normal)

	/**
	 * Bit mask of the _TPA_ flags; only the two constructors taking iFlags can set
	 * _TPA_BLOCK_SPINE.
	 */
	int					m_iFlags							= _TPA_DEFAULT_FLAGS;





	/**
	 * Leaves m_nTimes at 0, so Perform ends at once unless SGLoadChunk has filled the fields.
	 */
	public TaskPlayAnim()
	{}



	public TaskPlayAnim(int nAnimID)
	{ this(nAnimID,1,-1.0f,_TPA_DEFAULT_FLAGS); }



	public TaskPlayAnim(String sSequenceName)
	{ this(sSequenceName,1,-1.0f,_TPA_DEFAULT_FLAGS); }



	public TaskPlayAnim(int nAnimID, boolean bNoMorph)
	{ this(nAnimID,1,-1.0f,_TPA_DEFAULT_FLAGS | (bNoMorph ? _TPA_NO_MORPH : 0)); }



	public TaskPlayAnim(String sSequenceName, boolean bNoMorph)
	{ this(sSequenceName,1,-1.0f,_TPA_DEFAULT_FLAGS | (bNoMorph ? _TPA_NO_MORPH : 0)); }



	public TaskPlayAnim(int nAnimID, int nTimes) 
	{ this(nAnimID,nTimes,-1.0f,_TPA_DEFAULT_FLAGS); }



	public TaskPlayAnim(String sSequenceName, int nTimes) 
	{ this(sSequenceName,nTimes,-1.0f,_TPA_DEFAULT_FLAGS); }



	/**
	 * Unlike the default flags, this form always sets end-loop-immediately and adds
	 * return-to-last-loop only when asked.
	 */
	public TaskPlayAnim(int nAnimID, int nTimes, boolean bNoMorph, boolean bReturnToLastLoop)
	{ this(nAnimID,nTimes,-1.0f,(bReturnToLastLoop ? _TPA_RETURN_TO_LAST_LOOP : 0) | _TPA_END_LOOP_IMMEDIATELY | (bNoMorph ? _TPA_NO_MORPH : 0)); }



	public TaskPlayAnim(String sSequenceName, int nTimes, boolean bNoMorph, boolean bReturnToLastLoop)
	{ this(sSequenceName,nTimes,-1.0f,(bReturnToLastLoop ? _TPA_RETURN_TO_LAST_LOOP : 0) | _TPA_END_LOOP_IMMEDIATELY | (bNoMorph ? _TPA_NO_MORPH : 0)); }



	public TaskPlayAnim(int nAnimID, int nTimes, boolean bNoMorph, boolean bReturnToLastLoop, boolean bEndLoopImmediately, float fMinPlayTime)
	{ this(nAnimID,nTimes,fMinPlayTime,(bReturnToLastLoop ? _TPA_RETURN_TO_LAST_LOOP : 0) | (bEndLoopImmediately ? _TPA_END_LOOP_IMMEDIATELY : 0) | (bNoMorph ? _TPA_NO_MORPH : 0)); }



	public TaskPlayAnim(int nAnimID, int nTimes, boolean bNoMorph, boolean bReturnToLastLoop, boolean bEndLoopImmediately, float fMinPlayTime, boolean bEndSingleImmediately)
	{ this(nAnimID,nTimes,fMinPlayTime,(bReturnToLastLoop ? _TPA_RETURN_TO_LAST_LOOP : 0) | (bEndLoopImmediately ? _TPA_END_LOOP_IMMEDIATELY : 0) | (bEndSingleImmediately ? _TPA_END_SINGLE_IMMEDIATELY : 0) | (bNoMorph ? _TPA_NO_MORPH : 0)); }



	public TaskPlayAnim(String sSequenceName, int nTimes, boolean bNoMorph, boolean bReturnToLastLoop, boolean bEndLoopImmediately)
	{ this(sSequenceName,nTimes,-1.0f,(bReturnToLastLoop ? _TPA_RETURN_TO_LAST_LOOP : 0) | (bEndLoopImmediately ? _TPA_END_LOOP_IMMEDIATELY : 0) | (bNoMorph ? _TPA_NO_MORPH : 0)); }



	public TaskPlayAnim(int nAnimID, int nTimes, boolean bNoMorph, boolean bReturnToLastLoop, boolean bEndLoopImmediately)
	{ this(nAnimID,nTimes,-1.0f,(bReturnToLastLoop ? _TPA_RETURN_TO_LAST_LOOP : 0) | (bEndLoopImmediately ? _TPA_END_LOOP_IMMEDIATELY : 0) | (bNoMorph ? _TPA_NO_MORPH : 0)); }



	public TaskPlayAnim(String sSequenceName, int nTimes, boolean bNoMorph, boolean bReturnToLastLoop, boolean bEndLoopImmediately, float fMinPlayTime)
	{ this(sSequenceName,nTimes,fMinPlayTime,(bReturnToLastLoop ? _TPA_RETURN_TO_LAST_LOOP : 0) | (bEndLoopImmediately ? _TPA_END_LOOP_IMMEDIATELY : 0) | (bNoMorph ? _TPA_NO_MORPH : 0)); }

	

	/**
	 * All ID forms end here; the name forms leave m_nAnimID at -1, which makes Perform play by
	 * name.
	 */
	public TaskPlayAnim(int nAnimID, int nTimes, float fMinPlayTime, int iFlags)
	{ 
		m_nAnimID		= nAnimID;
		m_nTimes		= nTimes;
		m_fMinPlayTime	= fMinPlayTime;
		m_iFlags		= iFlags;
	}



	public TaskPlayAnim(String sSequenceName, int nTimes, float fMinPlayTime, int iFlags)
	{
		m_sSequenceName	= sSequenceName;
		m_nTimes		= nTimes;
		m_fMinPlayTime	= fMinPlayTime;
		m_iFlags		= iFlags;
	}



	public void Perform()
	{
		super.Perform();

		boolean	bNoMorph			= IsFlagSet(_TPA_NO_MORPH);
		boolean	bReturnToLastLoop	= IsFlagSet(_TPA_RETURN_TO_LAST_LOOP);
		boolean	bEndLoopImmediately	= IsFlagSet(_TPA_END_LOOP_IMMEDIATELY);

		boolean	bEndSingleImmediately = IsFlagSet(_TPA_END_SINGLE_IMMEDIATELY);
		
		boolean	bBlockSpine			= IsFlagSet(_TPA_BLOCK_SPINE);

		if(m_nTimes > 0){
			m_cAI.GetMesh().CallOrRemoveUpdateMotion();

			if(bNoMorph)	m_cAI.GetMesh().SetAnimMorphTime(0.0f); // No morphing

			float	fFPS;
			float	fTime;
			int		nSeqId;

			if(m_nAnimID!=-1){
				fFPS	=	m_cAI.GetMesh().GetAnimFreq(m_cAI.GetMesh().m_Anims.m_aAnims[m_nAnimID]);
				// Duration is the repeat count times one play; for example, a 1.2 s animation
				// played 3 times gives 3.6 s.
				fTime	= m_nTimes*m_cAI.GetMesh().m_Anims.GetLength(m_nAnimID);
				nSeqId	= m_cAI.GetMesh().m_Anims.m_aAnims[m_nAnimID];

				m_cAI.GetMesh().PlayAIAnim(m_nAnimID, m_nTimes, bReturnToLastLoop, bBlockSpine);
			}
			else{
				fTime	= m_nTimes*m_cAI.GetMesh().GetAnimLength(m_sSequenceName);
				// Looked up on the Bip01 skeleton; a -1 result skips the speed adjustment below.
				nSeqId	= m_cAI.GetMesh().GetAnimID("Bip01",m_sSequenceName);

				m_cAI.GetMesh().PlayAIAnim(m_sSequenceName,m_nTimes,bReturnToLastLoop,bBlockSpine);
				fFPS	= m_cAI.GetMesh().GetAnimFreq(m_sSequenceName);
			}

			// Example: fTime 2.0 s at 30 fps with a 3.0 s minimum gives 30*2/3 = 20 fps, and the
			// task then lasts 3.0 s. A minimum of -1, or one not above fTime, leaves the speed
			// alone.
			if(m_fMinPlayTime != -1.0f && nSeqId != -1 && fTime < m_fMinPlayTime){ // need to ajust animation playback speed !!!
				float	fNewFPS	= fFPS*fTime/m_fMinPlayTime;
				m_cAI.GetMesh().SetAnimSpeed(nSeqId,fNewFPS,true);
				fTime	= m_fMinPlayTime;
			}

			// End-single-immediately ends the task now while the animation plays on; otherwise the
			// task lasts fTime.
			if(bEndSingleImmediately)
				m_cAI.Notify(100); 
			else
				m_cAI.StartTaskTime(fTime);
		}
		else if ( m_nTimes == -1 )
		{
			m_cAI.GetMesh().CallOrRemoveUpdateMotion();

			if(bNoMorph)	m_cAI.GetMesh().SetAnimMorphTime(0.0f); // No morphing

			// Looping by name takes no spine-block argument, so _TPA_BLOCK_SPINE affects only
			// loops played by ID.
			if(m_nAnimID != -1 )
				m_cAI.GetMesh().PlayAIAnimLoop(m_nAnimID, 0.0f, bBlockSpine); // Want multiloop task, need to use infinite loop
			else
				m_cAI.GetMesh().PlayAIAnimLoop(m_sSequenceName);

			// For loops the default morph time is restored right after the start, not at notice
			// 105 or Cancel as in the finite case.
			if(bNoMorph)	m_cAI.GetMesh().UpdateMorphTime(); // Default morphing

			// Without this flag the looping task waits for notice 105 or Cancel.
			if(bEndLoopImmediately)	m_cAI.Notify(100);
		}
		else{
			// A count of 0 or below -1 plays nothing and ends the task.
			m_cAI.Notify(100); 
		}
	}



	private boolean IsFlagSet(int iMask)
	{
		// True when any bit of the mask is set, so a mask of several flags tests for at least one.
		if((m_iFlags & iMask) != 0)
			return true;
		else
			return false;
	}



	public void Cancel(boolean bQuick)
	{
		super.Cancel(bQuick);

		// Stops the animation before restoring morphing, the same cleanup ServeNotice does when
		// the animation ends.
		m_cAI.GetMesh().StopAIAnim(false);

		if(IsFlagSet(_TPA_NO_MORPH)) m_cAI.GetMesh().UpdateMorphTime(); // Default morphing
	}



	public void ServeNotice(int nNotice)
	{
		super.ServeNotice(nNotice);

		switch(nNotice){
			case 105:	// Tell AI task is complete when animation is finished
				if(IsFlagSet(_TPA_NO_MORPH)) m_cAI.GetMesh().UpdateMorphTime(); // Default morphing

				m_cAI.Notify(100);
			break;
		}
	}



	public String toString()
	{
		// Shows the animation's name when the controller, mesh and table exist; otherwise it shows
		// the raw ID, or the sequence name for name-based tasks.
		if(m_nAnimID != -1){
			if(m_cAI != null && m_cAI.GetMesh() != null && m_cAI.GetMesh().m_Anims != null)
			return new StringBuffer("PlayAnim(").append(m_cAI.GetMesh().m_Anims.GetNameForID(m_nAnimID))
					.append(",")
					.append(m_nTimes)
					.append(")")
				.toString();
			else
				return new StringBuffer("PlayAnim(").append(m_nAnimID)
						.append(",")
						.append(m_nTimes)
						.append(")")
					.toString();
		}
		else{
			return new StringBuffer("PlayAnim(").append(m_sSequenceName)
					.append(",")
					.append(m_nTimes)
					.append(")")
				.toString();
		}
	}







	// STATE GUARD METHODS
	public void	SGLoadChunk(FileChunk	cParentFC)
	{
		FileChunk.Log	("[TaskPlayAnim.SGLoadChunk]\n");

		FileChunk cFC	= GameObject.LoadChunk(cParentFC);
			// The read order must match SGSaveChunk; a chunk with another ID leaves the fields
			// unchanged but is still deleted.
			if	(cFC.GetID() ==	0x05EA) 
			{
					super.SGLoadChunk		(cFC);
					m_nAnimID				= cFC.LoadInt			();
					m_nTimes				= cFC.LoadInt			();
					m_sSequenceName			= cFC.LoadString		();
					m_fMinPlayTime			= cFC.LoadFloat			();
					m_iFlags				= cFC.LoadInt			();
			}
		cFC.delete();
	}



	public void	SGSaveChunk(FileChunk	cFCParent)
	{
		FileChunk.Log	("[TaskPlayAnim.SGSaveChunk]\n");

		// Writes the base task first, then the five fields in the order SGLoadChunk reads them.
		FileChunk	cFC	= GameObject.NewChunk(0x05EA,cFCParent);
					super.	SGSaveChunk			(cFC);
					cFC.SaveInt					(m_nAnimID);
					cFC.SaveInt					(m_nTimes);
					cFC.SaveString				(m_sSequenceName);
					cFC.SaveFloat				(m_fMinPlayTime);
					cFC.SaveInt					(m_iFlags);
		cFC.delete();
	}



	public void	SGUpdate()	
	{
		FileChunk.Log	("[TaskPlayAnim.SGUpdate]\n");
		super.	SGUpdate();
	}

}
