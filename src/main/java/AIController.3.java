public abstract class AIController extends GameObject implements IFreezable
{

    static TeamScreamManager m_TeamScreamManager = null;
    /*
     *	The AI algorithm information members
     */
    // Tasks list
    TasksList m_TaskList = new TasksList();
    // Current task
    Task m_CurrentTask = null;
    boolean	m_bPerformNextTaskOnUnfreeze = false;

    // Scenarios list
    static Scenario[] m_aScenarios = null;
    // Current scenario
    int m_nCurrScenario = -1;

    /**
     * Starting at -100 makes the first 3 second TimePassed check succeed right away.
     */
    float m_fLastHeardNoiseAcceptTime = -100.0f;
    float m_fLastHeardScreamAcceptTime = -100.0f;

    // Timer methods indexes
    int METHOD_OnTaskUpdate = 0;
    int METHOD_OnTaskTimePassed = 0;

    /*
     *	AI information methods
     */
    Scenario GetCurrScenario() {
        // Guards the array index; anything outside 0 to _NUM_OF_SCENARIOS - 1, including the
        // initial -1, gives null.
        if ( m_nCurrScenario >= 0 && m_nCurrScenario < Scenario._NUM_OF_SCENARIOS )
            return m_aScenarios[ m_nCurrScenario ];
        return null;
    }
    void OutputCurrScenario() {
        if ( m_nCurrScenario >= 0 && m_nCurrScenario < Scenario._NUM_OF_SCENARIOS )
            CrashLogInfo( "Current Scenario: " + m_aScenarios[ m_nCurrScenario ] + "\n" );
    }
    Task GetCurrTask() {
        return m_CurrentTask;
    }

    Scenario GetScenario( int nId ) {
        if ( nId >= 0 && nId <= Scenario._NUM_OF_SCENARIOS )
            return m_aScenarios[ nId ];

        return null;
    }

    void StartTaskTime( float fTime ) {
        CallMethodIn( METHOD_OnTaskTimePassed, fTime );
    }
    void ClearTaskTime() { DisableCallMethod( METHOD_OnTaskTimePassed ); }

    void StartTaskUpdate( float fTime ) {
        // The deviation is a fraction of the period, e.g. fTime 0.5 with deviation 0.2 gives 0.1.
        CallMethodEvery( METHOD_OnTaskUpdate, fTime, fTime * GetMesh().GetTimeDeviation() );
    }
    void ClearTaskUpdate() { DisableCallMethod( METHOD_OnTaskUpdate ); }

    void OnTaskUpdate() {
        m_CurrentTask.Update();
    }

    public void OnTaskTimePassed() {
        // Task time passed notice
        Notify( 105 );
    }

    /*
     *	AI modifying methods
     */
    void AddTask( Task cTask ) {
        // Each task is bound to this controller before it enters the list.
        cTask.SetAIController( this );
        m_TaskList.AddTask( cTask, false );
    }
    void InsertTaskAfterTask( Task cPreviousTask, Task cAddedTask )
    {
        cAddedTask.SetAIController( this );
        m_TaskList.InsertTaskAfterTask( cPreviousTask, cAddedTask, false );
    }
    void AddTasksFromListAfterTask( Task cTask, TasksList cList )
    {
        m_TaskList.InsertListAfterTask( cTask, cList );
    }
    void ReplaceTask( Task cTaskToReplace, Task cTask ) {
        cTask.SetAIController( this );
        m_TaskList.ReplaceTask( cTaskToReplace, cTask, false );
    }
    void InsertTaskAt( Task cTask, int index )
    {
        cTask.SetAIController( this );
        m_TaskList.InsertTaskAt( cTask, index, false );
    }
    /**
     * Cleaning tasks are kept when BreakScenario removes a scenario.
     */
    void AddCleaningTask( Task cTask ) {
        cTask.SetAIController( this );
        m_TaskList.AddTask( cTask, true );
    }

    /*
     *	Members for limiting the number of tasks performed per frame.
     */
    public int _MAX_ALLOWED_TASKS_PER_FRAME = 20;
    protected float m_fLastPerformTaskTime = 0.0f;
    protected int m_nTasksPerCurrFrame = 0;

    boolean PerformNextTask() {
        // While frozen, no task switch happens; the flag records that one was requested so it can
        // be resumed on unfreeze.
        if ( IsFrozen() ) {
            m_bPerformNextTaskOnUnfreeze = true;
            return false;
        }
        m_bPerformNextTaskOnUnfreeze = false;

        // The previous task is ended before the next one is fetched, so its end handling runs
        // before the list is read.
        if ( m_CurrentTask != null ) {
            m_CurrentTask.OnEndTask();
        }

        Task cNextTask = null;
        cNextTask = GetTaskList().GetFirstTask();

        // With an empty list the current task becomes null, and OnTaskUpdate must not run until a
        // task is set again.
        if ( cNextTask == null )
        {
            m_CurrentTask = cNextTask;
            return false;
        }

        m_CurrentTask = cNextTask;

        m_CurrentTask.Perform();

        return true;

    }

    // Breaks the current scenario: removes its tasks up to and including the terminator, keeping cleaning tasks
    public void BreakScenario( boolean bFast ) {

        // A current cleaning task is left running and stays current, so scenario cleanup still
        // finishes.
        if(m_CurrentTask != null && !m_CurrentTask.IsScenarioCleaning()){
            m_CurrentTask.Cancel( bFast );
            m_CurrentTask = null;
        }

        // Index advances only past cleaning tasks; RemoveTask shifts later tasks down, so the same
        // index is checked again after each removal.
        for ( int nId = 0; nId < m_TaskList.GetTasksNum(); ) {
            Task cTask = m_TaskList.GetTask( nId );

            // The terminator marks the end of the current scenario, so it is removed and nothing
            // after it is touched.
            if ( cTask instanceof TaskTerminator ) {
                m_TaskList.RemoveTask( nId );
                break;
            }

            if ( cTask.IsScenarioCleaning() ) {
                ++nId;
                continue;
            }

            m_TaskList.RemoveTask( nId );
        }
    }


    void RecalcState() {
    }


    // 4 bit mask. if true then is valid to fire at that position
    public int GetValidFiringPositions() {
        return 0;
    }
    public boolean IsValidFiringPosition( int nFiringPos ) {
        return false;
    }
    // Mask for valid firing positions
    public static final int _FIRINGPOS_STAND          = 1;
    public static final int _FIRINGPOS_STAND_AIMING   = 2;
    public static final int _FIRINGPOS_DUCK           = 4;
    public static final int _FIRINGPOS_DUCK_AIMING    = 8;


    /*
     *	Hearing
     */
    // Vector used for hearing noise calculations
    private static final Vector sm_vMinNoiseExt = new Vector();
    private static final Vector sm_vMaxNoiseExt = new Vector();
    private static final Vector sm_vrPointLookAt = new Vector();
    private static final Vector sm_vrLookFromPoint = new Vector();
    private static final Vector sm_vrVisibilityCheckFireOrigin = new Vector();
    public float _NOISE_EXT_ADD = 200.0f;

    boolean CanScreamAgain( int nNoiseType ) {
        // Without a team manager, no noise type can be screamed.
        if ( m_TeamScreamManager == null )
            return false;
        // The team-wide check runs first, so a per-type rule can never override a team refusal.
        if ( !m_TeamScreamManager.CanScreamAgain( nNoiseType, GetTime() ) )
            return false;

        switch ( nNoiseType ) {
            // These noise types may always be screamed again
            case 1:
            case 2:
                return true;
            // These noise types wait for the scream accept interval
            case 3:
            case 8:
            case 9:
            case 10:
                return TimePassed( m_fLastHeardScreamAcceptTime, 3.0f, GetTime() );
            default: return true;
        }
    }

    private void TryToAcceptNewNoise() {
        // Accepts at most one heard noise per 3 seconds; the time is stored before the chain runs.
        if ( TimePassed( m_fLastHeardNoiseAcceptTime, 3.0f, GetTime() ) ) {
            m_fLastHeardNoiseAcceptTime = GetTime();
            if ( GetMesh().aOnHeardNoise != null )
                InvokeActionChain( GetMesh().aOnHeardNoise );
        }
    }

    protected void OnBibleNoise() {
        if ( GetMesh().GetConflictSide() == EnumConflictSide._COUNTER_PLAYER ) {
            // One roll serves both chances, and terrify is tested first, so confusion only happens
            // when terrify was skipped or the roll missed it.
            float fRand = RandomFloat( 1.0f );
            if ( !IsTerrified() && fRand <= GetMesh().fTerrifyByBibleChance ) {
                // Terrified state
                SetConfusionState( 2 );
                RequestEvent( 23 );
            } else if ( !WasAlreadyConfusedByBible() && !IsConfused() && fRand <= GetMesh().fConfuseByBibleChance ) {
                // Confused state
                SetConfusionState( 1 );
                if ( GetMesh().aOnConfusedByBible != null )
                    InvokeActionChain( GetMesh().aOnConfusedByBible );
                RequestEvent( 23 );
            }
        } else if ( GetMesh().GetConflictSide() == EnumConflictSide._NEUTRAL ) {
            float fRand = RandomFloat( 1.0f );
            // Only this neutral path marks the object as already confused by the bible, so it can
            // be confused at most once.
            if ( !WasAlreadyConfusedByBible() && fRand <= GetMesh().fConfuseByBibleChance ) {
                SetWasAlreadyConfusedByBible( true );
                if ( GetMesh().aOnConfusedByBible != null )
                    InvokeActionChain( GetMesh().aOnConfusedByBible );
            }
        }

        // Runs on every bible noise, whether or not a state changed.
        TryToAcceptNewNoise();
    }

}
