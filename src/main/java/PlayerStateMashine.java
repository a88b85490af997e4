public class PlayerStateMashine extends StateMashine
{
	// CONTAINT DATA	

	protected Being								m_cPlayer					= null;	// uzivatel
	
	// pro predavani informaci	
	
	public int									m_iAnimID0					= -1;	// ID animace, (time0 + duration) ----> nekdy se muze menit, takze tu je pamatuju
	public float								m_fTime0					= 0f;	// os "cas" = m_cPlayer.GetTime(), cas na beznim animace
	public float								m_fPlayTime					= -1;	// ====--> jak dlouho animace bezi, -1 = porad
	public float								m_fDuration					= 0;	// ====--> jak je animace dlouha
	public float								m_fMorphTime				= 0;	// jak zvolna se bude morphovat
	public boolean								m_bLooped					= false;// animace je cyklicka
	public boolean								m_bSyncWithPrev				= false;// animace je prehrana totozne s minulym stavem
	
	// vstupni veci (GS data)
	
	public float								m_fCurrentTime				= 0f;	// GS time
	public float								m_fCurrentDeltaTime			= 0f;	// GS dt
	
	// CONSTRUCTORS

	// METHODS

	public void SetPlayer(Being cPlayer) { m_cPlayer = cPlayer; }

	/*
	===============
	NextFrame
	*/

	private BaseState m_sNetState = null;

	public void NextFrame(float fDT)
	{
		// Zero or negative steps are ignored, so time never runs backwards and the last delta is
		// kept.
		if( fDT > 0f )
		{
			m_fCurrentTime += fDT;
			m_fCurrentDeltaTime = fDT;

			m_fMorphTime -= fDT; 
			// Morph time counts down to zero and never goes negative.
			if( m_fMorphTime < 0f ) m_fMorphTime = 0f;
		}
	}

	/*
	===============
	NetUpdate
	 - stavovy automat updatovany ze site
	*/

	public boolean NetUpdate(int iNetState, float fNetStateAdvance)
	{
		// najdu EN stav
		BaseState sNetState = FindStateByID(iNetState);
		// An unknown network state ID leaves the machine untouched.
		if( sNetState == null ) return( false );
	
		// nasetuju si, co mam delat
		m_sNetState = sNetState;

		// provedu si ho
		Update();
		// Cleared right after Update so IsStoped, GetDestState and GetAnimAdvance return to normal
		// behaviour outside this call.
		m_sNetState = null;
	
		// a udelam strategii navazovani
		if( GetCurrentState() != sNetState ) return( false ); // misto nej je jiny

		// A looped or zero-length animation has no position to sync, so it simply restarts now.
		if( m_fPlayTime < 0f ) { m_fTime0 = m_fCurrentTime; return( true ); }
		fNetStateAdvance = BeingTools.ClampValue(fNetStateAdvance,0f,1f);
	
		// Backdates the start so the machine looks to be fNetStateAdvance of the way through; with
		// play time 2 and advance 0.25, m_fTime0 is 0.5 before now.
		m_fTime0 = m_fCurrentTime - m_fPlayTime * fNetStateAdvance;

		return( true );
	}

	/*
	===============
	IsStoped
	 - vraci, jestli provadim m_sNetState
	*/

	public boolean IsStoped()
	{
		if((m_sNetState != null) && (m_sCurrentState == m_sNetState)) return( true );
		return( super.IsStoped() );
	}

	/*
	===============
	GetDestState
	*/

	public BaseState GetDestState()
	{
		if( m_sNetState != null ) return( m_sNetState );
		return( super.GetDestState() );
	}

	/*
	===============
	GetAnimAdvance
	 - vraci advance animace v case fCurrentTime
	*/

	public float GetAnimAdvance(float fCurrentTime)
	{
		if( m_sNetState != null ) return( 1f ); // pokud jsem v netstavu, je animace vzdy "po"
		// A looped or zero-length animation always reports 1 (finished).
		if( m_fPlayTime <= 0f ) return( 1f );

		// Equal to or past the duration counts as finished, which also means a zero duration never
		// reaches the division.
		float fAdvance = fCurrentTime - m_fTime0;
		if( fAdvance >= m_fDuration ) return( 1f );
		if( fAdvance <= 0f ) return( 0f );
		fAdvance /= m_fDuration;
		return( fAdvance );
	}

	/*
	===============
	GetMinAnimAdvance
	===============
	GetMaxAnimAdvance
	 - vraci mensi/vetsi advance za minuly frame
	===============
	GetAnimPlayTime
	 - vraci jak dlouho bezi animace
	*/

	public float GetMinAnimAdvance()
	{
		// Advance at the start of the last frame, the lower bound of the frame's span.
		return( GetAnimAdvance( m_fCurrentTime - m_fCurrentDeltaTime ) );
	}

	public float GetMaxAnimAdvance()
	{
		return( GetAnimAdvance( m_fCurrentTime ) );
	}

	public float GetAnimPlayTime()
	{
		return( m_fCurrentTime - m_fTime0 );
	}

	/*
	===============
	SetNewStateTime
	 - nastavi novy cas, kdy plati tento stavovy automat
	*/

	public void SetNewStateTime(float fPrevAdvance, float fNextAdvance, boolean bLooped, float fMorphTime, boolean bSyncWithPrev)
	{
		// zkorrigujeme parametry

		if( fPrevAdvance < 0f ) fPrevAdvance = 0f;
		else if( fPrevAdvance > 1f ) fPrevAdvance = 1f;
		if( fNextAdvance < 0f ) fNextAdvance = 0f;
		else if( fNextAdvance > 1f ) fNextAdvance = 1f;

		// ziskam si informace o animaci ze ktere prichazim
	
		m_iAnimID0 = m_cPlayer.GetAnimationWholeIDForStateMashine(this);
	
		float fStateTimeMult = m_cPlayer.GetAnimationTimeMultiplierForStateMashine( this );
		float fStateDuration = m_cPlayer.GetAnimationDurationForStateMashine( this ); // informace multimesh o delce animace dle stavu
		float fAnimDuration = ( m_iAnimID0 >= 0 ) ? m_cPlayer.GetAnimLength( m_iAnimID0 ) : 0f; // skutecna delka animace
	
		// A zero or negative multiplier counts as 1, which also keeps the divisions below from
		// dividing by zero.
		if( fStateTimeMult <= 0f ) fStateTimeMult = 1f;
	
		// A state duration of zero or more overrides the animation length; a negative one means
		// none is set.
		if( fStateDuration >= 0f )
		{
			// pokud je nastavei MM o delce, tak vim, jake je delka stavove animace

			m_fDuration = fStateDuration;
			m_fDuration /= fStateTimeMult;
		}
		else
		{
			// jinak delka je skutecna delka animace
			m_fDuration = fAnimDuration;
			m_fDuration /= fStateTimeMult;
		}

		// konecna pozice, kde zaciname, v casu predchoziho stavu

		float fPrevAnimEndTime = m_fTime0;
		// Only a timed animation has an end point; a looped one (play time -1) is cut at its start
		// time, then clamped into the last frame below.
		if( m_fPlayTime > 0f ) fPrevAnimEndTime += fPrevAdvance * m_fPlayTime;

		// cas kdy plati advance "fPrevAdvance"

		float fPrevTime = m_fCurrentTime - m_fCurrentDeltaTime;

		// min-max of "fPrevAnimEndTime"

		if( fPrevAnimEndTime < fPrevTime ) fPrevAnimEndTime = fPrevTime;
		else if( fPrevAnimEndTime > m_fCurrentTime ) fPrevAnimEndTime = m_fCurrentTime;

		// prepocitam draha
	
		m_fTime0 = fPrevAnimEndTime;

		if( bLooped == true )
		{
			m_fPlayTime = -1f;
		}
		else
		{
			m_fPlayTime = m_fDuration;
			// Starts the new animation fNextAdvance of the way in; with duration 2 and advance
			// 0.5, m_fTime0 is 1 earlier.
			m_fTime0 -= m_fDuration * fNextAdvance;
		}
	
		// moriftime je proste vetsi
	
		if( fMorphTime > m_fMorphTime ) m_fMorphTime = fMorphTime;
	
		// nastavim priznak

		m_bLooped = bLooped;
		m_bSyncWithPrev = bSyncWithPrev;
	}

	/*
	===============
	UpdateStateTime
	 - updatuje cas stavu, kdyz se zmeni delka animace nebo ID meshe
	*/

	public void UpdateStateTime(boolean bFast)
	{
		// ziskam si informace

		int iAnimID0 = m_cPlayer.GetAnimationWholeIDForStateMashine( this );

		float fStateTimeMult = m_cPlayer.GetAnimationTimeMultiplierForStateMashine( this );
		float fStateDuration = m_cPlayer.GetAnimationDurationForStateMashine( this );
		float fAnimDuration = ( iAnimID0 >= 0 ) ? m_cPlayer.GetAnimLength( iAnimID0 ) : 0f;

		if( fStateTimeMult <= 0f ) fStateTimeMult = 1f;

		float fDuration;
	
		if( fStateDuration >= 0f )
		{
			fDuration = fStateDuration;
			fDuration /= fStateTimeMult;
		}
		else
		{
			fDuration = fAnimDuration;
			fDuration /= fStateTimeMult;
		}
	
		// test

		if(
			( m_fDuration != fDuration ) ||
			( ( m_iAnimID0 & 0xffff0000 ) != ( iAnimID0 & 0xffff0000 ) )
		)
		{
			// zmenila se duration nebo ID meshe, takze setnu novy stav
		
			float fAdvance = GetMaxAnimAdvance();

			// usetuju novou dobu
			m_fMorphTime = (bFast) ? 
			PlayerState._DEFAULT_MORPH_TIME_FAST :
			PlayerState._DEFAULT_MORPH_TIME_UPDATE;

			m_bSyncWithPrev = true;

			m_iAnimID0 = iAnimID0;
			m_fDuration = fDuration;

			if( m_bLooped == true )
			{
				m_fPlayTime = -1f;
			}
			else
			{
				m_fPlayTime = m_fDuration;
				m_fTime0 = m_fCurrentTime - m_fDuration * fAdvance;
			}
		}
	}

	/*
	===============
	...
	*/

	public Being GetPlayer() { return( m_cPlayer ); }

	public float GetStateDuration(int iStateID) { return( 1f ); }

	/*
	===============
	GetRealTime0
	*/

	float GetRealTime0() { return( m_fTime0 - m_fCurrentTime + m_cPlayer.GetTime() ); }

	// MAIN METHODS

		// START / UPDATE

	/*
	===============
	StartByID
	*/

	public void StartByID(int iStartStateID,int iDestStateID)
	{
		Start( FindStateByID( iStartStateID ), FindStateByID( iDestStateID ) );
	}

	/*
	===============
	SetDestStateByID
	*/

	public void SetDestStateByID(int iDestStateID)
	{
		SetDestState( FindStateByID( iDestStateID ) );
	}

	/**
	 * Returns -1 when there is no destination state.
	 */
	public int GetDestStateID() { PlayerState sState = (PlayerState)GetDestState(); return( ( sState != null ) ? sState.m_iStateID: -1 ); }

	/*
	===============
	SetPrevStateByID
	*/

	public void SetPrevStateByID(int iPrevStateID)
	{
		SetPrevState( FindStateByID( iPrevStateID ) );
	}

	public int GetPrevStateID() { PlayerState sState = (PlayerState)GetPrevState(); return( ( sState != null ) ? sState.m_iStateID : -1 ); }

	/*
	===============
	SetCurrentStateByID
	*/

	public void SetCurrentStateByID(int iCurrentStateID)
	{
		SetCurrentState( FindStateByID( iCurrentStateID ) );
	}

	public int GetCurrentStateID() { PlayerState sState = (PlayerState)GetCurrentState(); return( ( sState != null )  ? sState.m_iStateID : -1 ); }

	/*
	===============
	FindStateByID
	*/

	public PlayerState FindStateByID(int iStateID)
	{
		// Base version finds nothing, so every ID lookup here yields null and the ID setters clear
		// the state.
		return( null );
	}

	// INTERFACE

		// SAVE / LOAD GAME

	/*
	===============
	SGSave

	- with objectref
	*/
	
	public void SGSave(FileChunk cFC)
	{
		cFC.SaveInt( GetPrevStateID() );
		cFC.SaveInt( GetCurrentStateID() );
		cFC.SaveInt( GetDestStateID() );

		cFC.SaveObjectRef( m_cPlayer );

		cFC.SaveInt( m_iAnimID0 );

		cFC.SaveFloat( m_fTime0 );
		cFC.SaveFloat( m_fPlayTime );
		cFC.SaveFloat( m_fDuration );
		cFC.SaveFloat( m_fMorphTime );
		cFC.SaveBool( m_bLooped );
		cFC.SaveBool( m_bSyncWithPrev );

		cFC.SaveFloat( m_fCurrentTime );
		cFC.SaveFloat( m_fCurrentDeltaTime );
	}

	/*
	===============
	SGLoad
	*/
	
	public void SGLoad(FileChunk cFC)
	{
		m_sPrevState = FindStateByID( cFC.LoadInt() );
		m_sCurrentState = FindStateByID( cFC.LoadInt() );
		m_sDestState = FindStateByID( cFC.LoadInt() );

		m_cPlayer = (Being)cFC.LoadObjectRef();

		m_iAnimID0 = cFC.LoadInt();

		m_fTime0 = cFC.LoadFloat();
		m_fPlayTime = cFC.LoadFloat();
		m_fDuration = cFC.LoadFloat();
		m_fMorphTime = cFC.LoadFloat();
		m_bLooped = cFC.LoadBool();
		m_bSyncWithPrev = cFC.LoadBool();

		m_fCurrentTime = cFC.LoadFloat();
		m_fCurrentDeltaTime = cFC.LoadFloat();
	}
}
