// This class handles the duel's states and switching between them,
// it's just simple state architecture
public class Duel	{
	act_Duel m_cAction = null;
	Being m_cPlayer	= null;
	LawmanModule m_cModule = null;
	
	protected float m_fTimeToStart = 0;

	protected int m_iState = _STATE_UNDEFINED;
	protected float s_fFadeOutTime = 1;
	protected float s_fFadeInTime = 1;
	
	
	// ---------- Duels state arhitecture --------------- // 
	// undefined means that the duel has finished and new duel can be started
	public static final int _STATE_UNDEFINED = -1;
	//Being initialized the duel
	public static final int _STATE_INITED = 0;
	//duel camera zoomed in (if called as duel action) and player Being prepared
	public static final int _STATE_PREPARED = 1;
	//duel camera zoom out and fade in is finished
	public static final int _STATE_READY = 2;
	//here in this state we start the showoff, so we start the duel timer
	public static final int _STATE_STARTED = 3;
	
	public Duel(LawmanModule cModule)
	{
		m_cModule = cModule;
	}
	
	//Sets the state
	public void SetState(int iState) 	{
		m_iState = iState;
	}
	/**
	 * States are ordered integers, so each Is* check below means "at or past" that stage.
	 */
	private int GetState() 	{
		return m_iState;
	}
	public boolean IsFinished()
	{
		if(GetState()<=_STATE_UNDEFINED)
			return true;
		else
			return false;
	}
	public boolean IsInited()
	{
		if(GetState()>=_STATE_INITED)
			return true;
		else
			return false;
	}
	public boolean IsPrepared()
	{
		if(GetState()>=_STATE_PREPARED)
			return true;
		else
			return false;
	}
	public boolean IsReady()
	{
		if(GetState()>=_STATE_READY)
			return true;
		else
			return false;
	}
	public boolean IsStarted()
	{
		if(GetState()>=_STATE_STARTED)
			return true;
		else
			return false;
	}
	
	//terminates the duel, that is, the enemies and player return to their normal behavior
	public void Finish()	{
		if(IsFinished())
			return;
		
		// State is set before the callbacks so any Finish reached again from a callback returns
		// early.
		SetState(-1);
		
		//call all the callbacks in all the beings
		m_cPlayer.OnDuelFinish();
		
		// Assumes m_cAction and m_cPlayer are set whenever the state is not finished.
		for(int i=0; i<m_cAction.acEnemy.length; ++i)
		{
			m_cAction.acEnemy[i].OnDuelFinish();
		}
		
		m_cModule.OnDuelFinish();
				
		//RC's
		m_cAction = null;
		m_cPlayer = null;

		m_fTimeToStart = 0;
	}
	
	//Sets up the duel, creating variables - RC, TIME TO START
	public void Init(Being cPlayer, act_Duel cAction)	{
		// Starting a new duel always ends the running one first, so callbacks for the old
		// participants still fire.
		if(!IsFinished())
			Finish();
		
		// With a null argument the duel stays finished, and Init does nothing else.
		if(cPlayer == null || cAction == null)
			return;

		SetState(0);
		
		m_cAction = cAction;
		m_cPlayer = cPlayer;
				
		m_fTimeToStart = m_cAction.GetRandomTimeToStart();
		// A negative random delay is clamped to 0, so the start timer never runs backwards.
		if(m_fTimeToStart<0)
			m_fTimeToStart = 0;
		
		//call all the callbacks in all the beings
		m_cPlayer.OnDuelInit();
		
		for(int i=0; i<m_cAction.acEnemy.length; ++i) {
			AIController cController = m_cAction.acEnemy[i].GetController();
			
			EnemyInfo playerInfo = cController.GetEnemy(m_cPlayer);
    		// The player is added as an enemy only if this controller does not know it yet; it is
    		// then recognized and made the active target.
    		if (playerInfo == null) playerInfo = cController.AddEnemy(m_cPlayer, true);
    		if (playerInfo != null) {
    			cController.RecognizeEnemy(playerInfo);
    		}
    		
			cController.SetActiveEnemy(m_cPlayer);
			
			m_cAction.acEnemy[i].OnDuelInit();
		}
		
		m_cModule.OnDuelInit();
	}
	
	//this is called when we are sure that the camera *was* zoomed out (if we wanted to)
	public void OnFadeOutEnd()	{
		Prepare();
	}
	
	private static final Vector	 sm_vrAvgEnemyPosition = new Vector();
	private static final Vector	 sm_vrDir			   = new Vector();
	
	
	// Prepares the duel, moving the player to his defined position and direction
	protected void Prepare() 
	{
		// Runs only once and only after Init; a repeated fade-out end or a finished duel is
		// ignored.
		if(IsPrepared() || !IsInited())
			return;
		
		SetState(_STATE_PREPARED);
		
		// The shared static vectors are scratch space, so they must be reset before each use.
		sm_vrAvgEnemyPosition.Zero();
		Vector vPlayerPosition = null;
		
		if(m_cAction.cPlayerWaypoint != null)
			vPlayerPosition = m_cAction.cPlayerWaypoint.GetPositionVectorVolatile();
		else
			vPlayerPosition = m_cPlayer.GetPositionVectorVolatile();
		
		for(int i=0; i<m_cAction.acEnemy.length; ++i)
		{
			// Enemies without a matching waypoint keep their place but still count toward the
			// average position.
			if(m_cAction.acEnemyWaypoint != null && m_cAction.acEnemyWaypoint.length>i) {
				Vector vEnemyPosition = m_cAction.acEnemyWaypoint[i].GetPositionVectorVolatile();
				sm_vrAvgEnemyPosition.Add(vEnemyPosition);
				
				// Each placed enemy faces from its waypoint toward the player position.
				sm_vrDir.Set(vPlayerPosition);
				sm_vrDir.Sub(vEnemyPosition);
				sm_vrDir.Normalize();

				m_cAction.acEnemy[i].DetachFromParentAndKeepWorldPos();
				m_cAction.acEnemy[i].SetPosition(vEnemyPosition);
				m_cAction.acEnemy[i].SetDir(sm_vrDir);
				
				m_cAction.acEnemy[i].OnDuelPrepare();
				m_cAction.acEnemy[i].ChangeWaypoint(m_cAction.acEnemyWaypoint[i], true);
			} else {		
				Vector vEnemyPosition = m_cAction.acEnemy[i].GetPositionVectorVolatile();
				sm_vrAvgEnemyPosition.Add(vEnemyPosition);				
			}
		}

		if(m_cAction.cPlayerWaypoint != null) {
			// Averages over every enemy; with an empty enemy array this divides by zero.
			sm_vrAvgEnemyPosition.Mul(1f/m_cAction.acEnemy.length);
				
			sm_vrDir.Set(sm_vrAvgEnemyPosition);
			sm_vrDir.Sub(vPlayerPosition);
			sm_vrDir.Normalize();
			
			m_cPlayer.DetachFromParentAndKeepWorldPos();
			m_cPlayer.SetPosition(vPlayerPosition);
			// The player faces the average enemy position; with no player waypoint, null leaves
			// the direction to the Being.
			m_cPlayer.SetDuelDir(sm_vrDir);
		} else {
			m_cPlayer.SetDuelDir(null);
		} 
		
		//call all the callbacks in all the beings
		m_cPlayer.OnDuelPrepare();
		
		m_cModule.OnDuelPrepare();
	}
	
	//we are done with fading in, now we can be ready, give us the timer!
	public void OnFadeInEnd() 	{
		Ready();
	}
	
	//here the duelists are full charged for the showdown, we see both of them but the timer didn't started yet
	protected void Ready()	{
		// Each stage needs the one before, so Ready, then Start, always follow Prepare in order.
		if(IsReady() || !IsPrepared())
			return;
		
		SetState(_STATE_READY);
		
		//call all the callbacks in all the beings
		m_cPlayer.OnDuelReady();
		//call all the callbacks in the module
		m_cModule.OnDuelReady();
	}
	
	//the timer time has elapsed, now we can move our fingers and range out!
	public void OnTimer()	{
		Start();
	}
	
	// starts the duel!
	protected void Start() 	{
		if(IsStarted() || !IsReady())
			return;
		
		SetState(_STATE_STARTED);
		
		// The start action chain runs before the Being and module callbacks.
		GameObject.InvokeActionChain(m_cAction.cStartAction);
				
		//call all the callbacks in all the beings
		m_cPlayer.OnDuelStart();
		//call all the callbacks in the module
		m_cModule.OnDuelStart();
	}
	
	Weapon GetWeapon() {
		if(IsFinished())
			return null;
		
		return m_cAction.cWeapon;
	}
	
	int GetAmmo() {
		if(IsFinished())
			return -1;
		
		return m_cAction.iAmmo;
	}
	
	public float GetFadeOutTime() {
		if(IsFinished())
			return 0;
		
		return m_cAction.fFadeOutTime;
	}
	
	public float GetFadeInTime() {
		if(IsFinished())
			return 0;
		
		return m_cAction.fFadeInTime;
	}
	
	public float GetStartTime() {
		return m_fTimeToStart;
	}
	
	// ---------- Duels save game --------------- // 
	
	public void SGSave(FileChunk cFC) {
		cFC.SaveObjectRef(m_cAction);
		cFC.SaveObjectRef(m_cPlayer);
		
		cFC.SaveFloat(m_fTimeToStart);
		// Load must read the fields in this same order: action, player, time, state.
		cFC.SaveInt(m_iState);
	}
	
	public void SGLoad(FileChunk cFC) {
		m_cAction = (act_Duel)cFC.LoadObjectRef();
		m_cPlayer = (Being)cFC.LoadObjectRef();
		
		m_fTimeToStart = cFC.LoadFloat();
		m_iState = cFC.LoadInt();
	}
	
	public void SGUpdate() {
		if(m_cAction == null || m_cAction.acEnemy == null)
			return;
		
		//return the activated Enemies (Beings)
		for(int i=0; i<m_cAction.acEnemy.length; ++i) {
			// After loading, each enemy controller gets event 24 so duel enemies become active
			// again.
			m_cAction.acEnemy[i].GetController().RequestEvent(24, true);
		}
	}
	
}
