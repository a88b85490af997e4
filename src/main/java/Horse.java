/**
 * Controls a rideable horse through a gait key (back, still, walk, trot, gallop, canter) that
 * indexes parallel tables of speeds, limits, turn rates and tiredness rates, which the
 * acceleration and speed getters feed to the physics walker. OnBeingsFrame turns the horse and
 * updates gait, tiredness, waypoint steering and breath. UpdateBeingSpeedVector stops it at
 * cliffs, steers it off steep obstacles and counts down forced gait bursts on each physics step.
 * Riders attach through HorsemanMounted and leave through HorsemanDismounted or HorsemanFalledOff,
 * which switches control mode, conflict side, physics auto-disable and rein pinning. The actor's
 * look ray picks a body part, and that part decides between pat, mount, dismount, saddle and
 * untie.
 */
public class Horse extends Creature implements IControlledHorse, ipar_MotionSpeed {
  /**
   * OnCreate and Reset both force bSaddled to true. While it is false, pointing at the spine
   * offers action 21 (saddle) instead of mounting. The paired static ...Info strings are editor
   * descriptors for the same-named fields and are not read by the code here.
   */
  boolean   bSaddled        = false;
  static String bSaddledInfo = "f:EDIT;e:CHECKBOX;c:HORSE;";
  /**
   * bTied blocks SetForwardSpeed, SetSideSpeed and UpdateKeyState, makes a pat trigger a kick
   * instead of movement, and makes the head offer the untie action. Only InvokeAction case 22
   * clears it.
   */
  boolean   bTied           = false;
  static String bTiedInfo    = "f:EDIT;e:CHECKBOX;c:HORSE;";
  /**
   * When bCanMount is false, mount and saddle requests run acOnTryToMount instead. The test-only
   * checks still report those actions as available if that chain has entries.
   */
  public boolean   bCanMount       = true;
  static String bCanMountInfo = "f:EDIT;e:CHECKBOX;c:HORSE;";
  /**
   * Lets a pat or a fire reaction send the horse along m_cWaypoint. Any non-still gait key clears
   * it, and so do GoWithAddSpeed and GoToWaypoint, so the waypoint walk happens once unless a
   * loaded save sets the flag back.
   */
  public boolean   m_bCanMoveOnPat = true;
  /**
   * Each of these chains is passed to InvokeActionChain by InvokeAction right after the matching
   * state change: saddle, mount, dismount, pat and untie.
   */
  public Action[]  m_acOnSaddle    = null;
  static String m_acOnSaddleInfo = "f:EDIT;e:EXPANDABLE|ADVANCED;c:HORSE;";
  public Action[]  m_acOnMount     = null;
  static String m_acOnMountInfo = "f:EDIT;e:EXPANDABLE|ADVANCED;c:HORSE;";
  public Action[]  m_acOnDismount  = null;
  static String m_acOnDismountInfo = "f:EDIT;e:EXPANDABLE|ADVANCED;c:HORSE;";
  public Action[]  m_acOnPat       = null;
  static String m_acOnPatInfo = "f:EDIT;e:EXPANDABLE|ADVANCED;c:HORSE;";
  public Action[]  m_acOnUntie     = null;
  static String m_acOnUntieInfo = "f:EDIT;e:EXPANDABLE|ADVANCED;c:HORSE;";
  /**
   * Runs instead of mounting or saddling when bCanMount is false. A non-empty chain also makes the
   * test-only checks for actions 19 and 21 succeed.
   */
  public Action[] acOnTryToMount   = null;
  static String acOnTryToMountInfo = "f:EDIT;e:EXPANDABLE|ADVANCED;c:HORSE;";
  /**
   * When set, OnTakeDamage returns before doing anything else for any hit whose assassin is a
   * NewAI.
   */
  public boolean   bLockDamageFromAI = false;
  static String bLockDamageFromAIInfo = "f:EDIT;e:CHECKBOX|ADVANCED;c:HORSE;";
      
  /**
   * Only plain defaults are set here. Element lookups, health, controller and physics settings
   * wait for OnCreate, after super.OnCreate.
   */
  Horse() {
    m_sMeshName = "Data/Creatures/Horses/HorseA.msh";
    m_eLocationColor = new EnumLocationColor( EnumLocationColor._GREEN );
  }

  /**
   * The ragdoll script path is assigned before super.OnCreate. The element ID table is filled only
   * after it, from m_asElementName in order, so that m_aiElementId[i] lines up with m_aiElement[i]
   * and m_afElementRadius[i] for GetCurrentPointedElement.
   */
  public void OnCreate() {
    m_sDeadPhysicsScript = "Data/Physics/Ragdoll/Horse.scr";

    super.OnCreate();

    m_aiElementId = new int[ m_asElementName.length ];
    for( int i = 0; i < m_aiElementId.length; i++ )
      m_aiElementId[ i ] = GetElementID( m_asElementName[ i ] );

    ChangeConflictSide( EnumConflictSide._NEUTRAL );

    bUsePhysicsToDeathFall = true;
    fDamageThreshold       = 0.0f;
    m_fDangerousLinVelThreshold = 3500.0f;
    fHealth                = 1050.0f;
    fMaxHealth             = 1050.0f;

    // Raises damage multiplier slot 1 to 5. Which damage that slot scales is decided by the base
    // class.
    aDamageMultipliers[ 1 ] = 5.0f;

    ActivateOnModule();

    // The controller stays off until HorsemanMounted activates it for a player rider.
    DeactivateController();

    bSaddled = true;

    CreateDebugConsole();

    m_fFlammability = 0.0f;
    bBurnWithFireFX = false;

    // Reads the mesh's local extents, so it must run after the mesh is set up above.
    InflateExtents();
  }

  /**
   * The debug console created in OnCreate is released after the base teardown, and the field is
   * nulled so that a second call skips it.
   */
  public void OnDestroy() {
    super.OnDestroy();

    if( m_cConsole != null ) {
      m_cConsole.delete();
      m_cConsole = null;
    }
  }

  /**
   * Pads the mesh's local bounding box on each side by 10 on X, 75 on Y and 25 on Z. For example,
   * a box from -40 to 40 on X becomes -50 to 50, which is 20 units wider.
   */
  protected void InflateExtents() {
    Vector vMinExtents = Vector.GiveTemp(   0.0f,   0.0f,   0.0f );
    Vector vMaxExtents = Vector.GiveTemp2( 0.0f, 0.0f, 0.0f );

    GetMeshExtentsLocal( vMinExtents, vMaxExtents );

    vMinExtents.fX -= 10.0f;
    vMinExtents.fY -= 75.0f;
    vMinExtents.fZ -= 25.0f;
    vMaxExtents.fX += 10.0f;
    vMaxExtents.fY += 75.0f;
    vMaxExtents.fZ += 25.0f;

    SetExtents( vMinExtents, vMaxExtents );
  }

  boolean IsControllerNeeded() {
    return true;
  }

  /**
   * The player rider wins over the AI rider. An AI rider counts only while IsActiveOnModule is
   * true, so an inactive AI rider yields null. IsHorsemanMounted gives the same answer as
   * GetHorseman() != null.
   */
  Pawn GetHorseman() {
    if( m_cHorseman != null )
      return m_cHorseman;
    if( m_cAIHorseman != null && m_cAIHorseman.IsActiveOnModule() )
      return m_cAIHorseman;

    return null;
  }

  boolean IsHorsemanMounted() {
    if( m_cHorseman == null && ( m_cAIHorseman == null || !m_cAIHorseman.IsActiveOnModule() ) ) {
      return false;
    }

    return true;
  }

  boolean IsAIHorsemanMounted() {
    if( m_cAIHorseman != null && m_cAIHorseman.IsActiveOnModule() ) {
      return true;
    }
    return false;
  }

  boolean IsPlayerHorsemanMounted() {
    if( m_cHorseman != null ) {
      return true;
    }
    return false;
  }
  
  /**
   * Compares the actor by identity against both rider slots. A null actor returns true whenever
   * either slot is empty.
   */
  boolean IsActorMounted( LawmanActor actor ) {
    if( m_cAIHorseman != actor && m_cHorseman != actor ) {    
      return false;
    }
    return true;
  }
      
  /**
   * After the base clear, HorsemanDismounted drops both rider references and returns the horse to
   * neutral.
   */
  public void Clear() {
    super.Clear();
    HorsemanDismounted();
  }

  /**
   * The gait goes back to still without notifying the AI rider, and bSaddled is forced to true
   * again.
   */
  public void Reset() {
    super.Reset();

    m_fCurrentTurnSpeed = 0.0f;
    m_fCurrentTiredness = 0.0f;

    bSaddled = true;
    SetSpeedKeyState( _STATE_STILL, false );
  }

  /**
   * Restores the default speed table. MultiplyMotionSpeedValue, SetMotionSpeedValue and
   * SetBestMotionSpeedAndValue overwrite single entries of m_afWalkSpeed, and the edited table is
   * saved with the game.
   */
  public void ResetWalkSpeed() {
    m_afWalkSpeed[ 0 ] = _SPEED_BACK;
    m_afWalkSpeed[ 1 ] = _SPEED_STILL;
    m_afWalkSpeed[ 2 ] = _SPEED_WALK;
    m_afWalkSpeed[ 3 ] = _SPEED_TROT;
    m_afWalkSpeed[ 4 ] = _SPEED_GALLOP;
    m_afWalkSpeed[ 5 ] = _SPEED_CANTER;
  }

  protected String GetPhysicsScriptFileName() {
    return "Data/Physics/WalkFly/Horse.scr";
  }

  /**
   * Only the AI rider is told about gait changes. SetSpeedKeyState calls this when bNotify is
   * true.
   */
  public void OnChangeSpeed( int iNewSpeed ) {
    if( m_cAIHorseman != null ) {
      m_cAIHorseman.OnHorseChangeSpeed( iNewSpeed );
    }
  }

  /**
   * Speed states that map to no gait, where GetKeyStateFromSpeedState returns -1, are not
   * forwarded.
   */
  public void OnChangeSpeedState( int iSpeedState ) {
    int iSpeedKeyState = GetKeyStateFromSpeedState( iSpeedState );

    if( m_cAIHorseman != null && iSpeedKeyState >= 0 ) {
      m_cAIHorseman.UpdateMotionOnHorse( iSpeedKeyState );
    }
  }

  public void OnHorseRear() {
    if( m_cAIHorseman != null ) {
      m_cAIHorseman.OnHorseRear();
    }
  }

  /**
   * When idle index 2 starts, it is reported to the AI rider as a rear. The base handler runs
   * last.
   */
  protected void OnMoveStateStarted( int iState, boolean bWhole ) {
    OnChangeSpeedState( iState );

    if( EBeingSpeedStates.IsIdle( iState ) ) {
      int iIdleIdx = EBeingSpeedStates.GetIdleIdx( iState );
      if( iIdleIdx == 2 ) {
        OnHorseRear();
      }
    }

    super.OnMoveStateStarted( iState, bWhole );
  }

  /**
   * A move heading into stand is followed by an idle at s_iMinIdleIdx when a stand is wanted or
   * there is no input on either axis.
   */
  protected void OnMoveStateFinished( int iState, boolean bWhole ) {
    if( EBeingSpeedStates.IsMove( iState ) &&
        EBeingSpeedStates.IsStand( m_cMoveStateMashine.GetDestStateID() ) &&
        ( IsStandWanted() ||
          m_fSideLocalSpeed == 0.0f && m_fFwdLocalSpeed == 0.0f ) ) {
      StartIdle( s_iMinIdleIdx );
    }

    // When the fire idle (index 2) ends, the horse bolts unless an AI rides it. This happens only
    // while m_fNextOnFireDamageReactionTime, set in Damage, is at or after the current time. It
    // goes along its waypoint if that is still allowed, otherwise it gallops for 1 to 2 seconds.
    if( EBeingSpeedStates.IsIdle( iState ) ) {
      int iIdleIdx = EBeingSpeedStates.GetIdleIdx( iState );

      float fCurrentTime = GetTime();

      if( !IsAIHorsemanMounted() &&
          iIdleIdx >= s_iMinFireDamageIdleIdx &&
          iIdleIdx <= s_iMaxFireDamageIdleIdx &&
          m_fNextOnFireDamageReactionTime >= fCurrentTime ) {

        if( m_bCanMoveOnPat && m_cWaypoint != null )
          GoTo();
        else
          GoWithAddSpeedBurning();
      }
    }

    super.OnMoveStateFinished( iState, bWhole );
  }

  /**
   * Gait speeds indexed by the _STATE_ constants. Back is negative, so GetMoveForwardSpeed returns
   * a reverse speed for it.
   */
  static final float _SPEED_BACK   = -150.0f;
  static final float _SPEED_STILL  =  0.0f;
  static final float _SPEED_WALK   =  150.0f;
  static final float _SPEED_TROT   =  500.0f;
  static final float _SPEED_GALLOP =  1500.0f;
  static final float _SPEED_CANTER =  2250.0f;

  /**
   * An instance copy, so edits from the motion-speed methods change only this horse. The limit,
   * tiredness and turn tables below are static and shared by all horses.
   */
  float[] m_afWalkSpeed = {
    _SPEED_BACK,
    _SPEED_STILL,
    _SPEED_WALK,
    _SPEED_TROT,
    _SPEED_GALLOP,
    _SPEED_CANTER
  };
  /**
   * m_afWalkLimit feeds GetMoveLimit and CheckCliff. In CheckCliff, an ODE speed above the gallop
   * limit of 1200 forces the lowest cliff idle index.
   */
  static final float _LIMIT_BACK   = 25.0f;
  static final float _LIMIT_STILL  = 0.0f;
  static final float _LIMIT_WALK   = 25.0f;
  static final float _LIMIT_TROT   = 250.0f;
  static final float _LIMIT_GALLOP = 1200.0f;
  static final float _LIMIT_CANTER = 2000.0f;
  static float[] m_afWalkLimit = {
    _LIMIT_BACK,
    _LIMIT_STILL,
    _LIMIT_WALK,
    _LIMIT_TROT,
    _LIMIT_GALLOP,
    _LIMIT_CANTER
  };

  /**
   * Gait keys double as indexes into every per-gait table. SetNextSpeedKeyState stops at
   * _STATE_GALLOP, so _STATE_CANTER is reached only through StartRun, a direct SetSpeedKeyState, a
   * burst or a motion-speed choice.
   */
  public static final int _STATE_BACK   = 0;
  public static final int _STATE_STILL  = 1;
  public static final int _STATE_WALK   = 2;
  public static final int _STATE_TROT   = 3;
  public static final int _STATE_GALLOP = 4;
  public static final int _STATE_CANTER = 5;

  /**
   * Change in tiredness per second at each gait; negative rates recover. At canter the rate is
   * 10/6 per second, so climbing from 0 to the limit of 100, where UpdateTiredness kills the
   * horse, takes 60 seconds.
   */
  static final float _TIREDNESS_BACK   = -6.0f;
  static final float _TIREDNESS_STILL  = -15.0f;
  static final float _TIREDNESS_WALK   = -6.0f;
  static final float _TIREDNESS_TROT   = -3.0f;
  static final float _TIREDNESS_GALLOP = -0.3f;
  static final float _TIREDNESS_CANTER = 10.0f / 6.0f;
  static float[] m_afTiredness = {
    _TIREDNESS_BACK,
    _TIREDNESS_STILL,
    _TIREDNESS_WALK,
    _TIREDNESS_TROT,
    _TIREDNESS_GALLOP,
    _TIREDNESS_CANTER
  };

  /**
   * Target turn rate for each gait, used by UpdateTurnSpeed and GOTOUpdate. Faster gaits turn more
   * slowly, down to 20 at canter.
   */
  static final float _TURN_SPEED_BACK   = 100.0f;
  static final float _TURN_SPEED_STILL  = 100.0f;
  static final float _TURN_SPEED_WALK   = 100.0f;
  static final float _TURN_SPEED_TROT   = 80.0f;
  static final float _TURN_SPEED_GALLOP = 60.0f;
  static final float _TURN_SPEED_CANTER = 20.0f;
  static float[] m_afTurnSpeed = {
    _TURN_SPEED_BACK,
    _TURN_SPEED_STILL,
    _TURN_SPEED_WALK,
    _TURN_SPEED_TROT,
    _TURN_SPEED_GALLOP,
    _TURN_SPEED_CANTER
  };

  /**
   * Forward-axis acceleration and deceleration values, chosen by GetMoveAcceleration and the
   * deceleration getters. The Canter, Move, Stop and Zero values apply only under new player
   * control.
   */
  protected static float s_fWalkAcceleration      = 1000.0f;
  protected static float s_fWalkDeceleration      = 1500.0f;
  protected static float s_fCanterAcceleration    = 4000.0f;
  protected static float s_fMoveAcceleration      = 2000.0f;
  protected static float s_fMoveDeceleration      = 3000.0f;
  protected static float s_fStopDeceleration      = 1000.0f;
  protected static float s_fZeroDeceleration      = 1000.0f;
  /**
   * -1 means nothing is forced. Any other value replaces s_fWalkAcceleration or
   * s_fWalkDeceleration outside new player control.
   */
  float m_fForcedAccel = -1;
  float m_fForcedDecel = -1;

  /**
   * The turn-rate ramps used by UpdateTurnSpeed, and the time an input must be held before
   * UpdateKeyState steps the gait again.
   */
  protected static float s_fTurnAcceleration      =  720.0f;
  protected static float s_fTurnDeceleration      =  720.0f;
  protected static float s_fTimeToChangeSpeed     = 0.5f;

  /**
   * Seconds the current forward input has been held toward the next gait step. It resets to 0 when
   * the input value changes, and CheckSpeedState sets it negative to delay the next step.
   */
  float m_fWalkKeyStateTime      = 0.0f;
  /**
   * The stored gait key, saved with the game. GetSpeedKeyState returns it unless a burst or new
   * player control overrides it.
   */
  int   m_iSpeedKeyState         = _STATE_STILL;
  /**
   * Seconds the actual speed state has lagged below the wanted gait. Beyond
   * s_fMaxToSmallSpeedTime, CheckSpeedState steps the gait down.
   */
  float m_fToSmallSpeedTime      = 0.0f;
  public static final float s_fMaxToSmallSpeedTime = 0.5f;

  /**
   * Idle index range that CheckCliff draws from when it stops the horse at an edge.
   */
  protected static final int s_iMinCliffIdleIdx = 2;
  protected static final int s_iMaxCliffIdleIdx = 4;

  /**
   * The current turn rate. While it is nonzero, GetCheckObstacleSpeed skips obstacle checks.
   */
  float m_fCurrentTurnSpeed = 0.0f;
  float m_fCurrentTiredness = 0.0f;

  public static final int _RECOLI_WALK   = 0;
  public static final int _RECOLI_TROT   = 1;
  public static final int _RECOLI_RUN    = 2;
  public static final int _RECOLI_SPRINT = 3;
  public static final int _RECOLI_JUMP   = 4;

  /**
   * There are two rider slots. A player rider sets m_cHorseman and an AI rider sets m_cAIHorseman,
   * and mounting an AI dismounts any player rider first.
   */
  HumanBeing m_cHorseman   = null;
  NewAI      m_cAIHorseman = null;

  protected static final float _KINDLE_FIRE_FORCE_MUL = 10.0f;

  /**
   * Game time up to which the fire reaction stays pending. -1 means none, and SGUpdate resets it
   * to -1 after a load.
   */
  protected float m_fNextOnFireDamageReactionTime = -1.0f;
  protected static float s_fOnFireDamageReactionMinTime                 = 3.0f;
  protected static float s_fOnFireDamageReactionMaxTime                 = 5.0f;
  protected static float s_fOnFireDamageReactionWhenMoveMinTime         = 3.0f;
  protected static float s_fOnFireDamageReactionWhenMoveMaxTime         = 6.0f;
  protected static float s_fOnFireDamageSoundProbability                = 0.3f;
  protected static final int s_iMinFireDamageIdleIdx = 2;
  protected static final int s_iMaxFireDamageIdleIdx = 2;

  /**
   * Bone names looked up in OnCreate, in the same order as m_aiElement and m_afElementRadius. Both
   * thigh bones map to the buttock element.
   */
  protected static final String[] m_asElementName = {
    "Bip01 Spine1",
    "Bip01 Head",
    "Bip01 L Thigh",
    "Bip01 R Thigh"
  };
  protected int[] m_aiElementId = null;

  int[]   m_aiElement = {
      _ELEMENT_SPINE,
      _ELEMENT_HEAD,
      _ELEMENT_BUTTOCK,
      _ELEMENT_BUTTOCK
  };

  /**
   * Pick radius for each element: the look ray must pass within this distance of the bone for
   * GetCurrentPointedElement to accept it.
   */
  float[] m_afElementRadius = {
      _ELEMENT_RADIUS_SPINE,
      _ELEMENT_RADIUS_HEAD,
      _ELEMENT_RADIUS_BUTTOCK,
      _ELEMENT_RADIUS_BUTTOCK
  };

  static final int _ELEMENT_SPINE    = 0;
  static final int _ELEMENT_HEAD     = 1;
  static final int _ELEMENT_BUTTOCK  = 2;

  static final float _ELEMENT_RADIUS_SPINE   = 50.0f;
  static final float _ELEMENT_RADIUS_HEAD    = 30.0f;
  static final float _ELEMENT_RADIUS_BUTTOCK = 40.0f;

  /**
   * Shared scratch vector for the rein target position. Being static, it holds only data from
   * within one call.
   */
  private static final Vector sm_vrReinPos = new Vector();

  /**
   * Index of the cloth node that SynchroReins pins to the rider's hand.
   */
  static final int REIN_MPC_ELEM_INDEX = 13;

  /**
   * Rider finger element IDs set by StartReinsSynchro. -1 means not pinned, and SynchroReins then
   * releases that rein end.
   */
  int m_iElemToSynchroReinL = -1;
  int m_iElemToSynchroReinR = -1;

  public final SoundBuffer m_cSBStepsHardWalkTrot;
  public final SoundBuffer m_cSBStepsSoftWalkTrot;
  public final SoundBuffer m_cSBStepsWaterWalkTrot;
  public final SoundBuffer m_cSBStepsHardGallopCanter;
  public final SoundBuffer m_cSBStepsSoftGallopCanter;
  public final SoundBuffer m_cSBStepsWaterGallopCanter;
  public final SoundBuffer m_cSBStepsHardJump;
  public final SoundBuffer m_cSBStepsSoftJump;
  public final SoundBuffer m_cSBStepsWaterJump;
  public final SoundBuffer m_cSBBreathStand;
  public final SoundBuffer m_cSBBreathWalkTrot;
  public final SoundBuffer m_cSBBreathGallopCanter;
  public final SoundBuffer m_cSBProblem;
  public final SoundBuffer m_cSBHeadMoving;
  public final SoundBuffer m_cSBStopping;
  public final SoundBuffer m_cSBMounting;
  public final SoundBuffer m_cSBReinsMoving;
  public final SoundBuffer m_cSBHoofMoving;
  public final SoundBuffer m_cSBJumpInWater;
  public final SoundBuffer m_cSBPat;

  {

    // Java runs instance initializers in textual order, so this block assigns the final buffers
    // before the field initializers further down read them. m_acBreathSounds and m_acMotionSounds
    // must therefore stay below this block.
    m_cSBStepsHardWalkTrot        = new SoundBuffer( "Data/Sounds/Pawn/Horse/h_hard_surface_steps", 4   );
    m_cSBStepsSoftWalkTrot        = new SoundBuffer( "Data/Sounds/Pawn/Horse/h_soft_surface_steps", 4   );
    m_cSBStepsWaterWalkTrot       = new SoundBuffer( "Data/Sounds/Pawn/Steps", "StepWater", 0, 0.4f );
    m_cSBStepsHardGallopCanter    = new SoundBuffer( "Data/Sounds/Pawn/Horse/h_hard_surface_run",  0 );
    m_cSBStepsSoftGallopCanter    = new SoundBuffer( "Data/Sounds/Pawn/Horse/h_soft_surface_run",  0 );
    m_cSBStepsWaterGallopCanter   = new SoundBuffer( "Data/Sounds/Pawn/Steps", "StepWater", 0, 0.4f );
    m_cSBStepsHardJump            = new SoundBuffer( "Data/Sounds/Pawn/Horse/h_hard_end_of_jump.ogg",  0 );
    m_cSBStepsSoftJump            = new SoundBuffer( "Data/Sounds/Pawn/Horse/h_soft_end_of_jump.ogg",  0 );
    m_cSBStepsWaterJump           = new SoundBuffer( "Data/Sounds/Pawn/Steps", "StepWater", 0, 0.4f );
    m_cSBBreathStand              = new SoundBuffer( "Data/Sounds/Pawn/Horse/horse_standing" , 0, 0.85f   );
    m_cSBBreathWalkTrot           = new SoundBuffer( "Data/Sounds/Pawn/Horse/horse_walk"     , 0, 0.85f   );
    m_cSBBreathGallopCanter       = new SoundBuffer( "Data/Sounds/Pawn/Horse/horse_run_sights", 0, 0.85f  );
    m_cSBProblem                  = new SoundBuffer( "Data/Sounds/Pawn/Horse/horse_problem"  , 0       );
    m_cSBHeadMoving               = new SoundBuffer( "Data/Sounds/Pawn/Horse/horse_head_moving"      , 0 );
    m_cSBStopping                 = new SoundBuffer( "Data/Sounds/Pawn/Horse/horse_stopping"  , 0       );
    m_cSBMounting                 = new SoundBuffer( "Data/Sounds/Pawn/Horse/reins_pickup.ogg", 0       );
    m_cSBReinsMoving              = new SoundBuffer( "Data/Sounds/Pawn/Horse/reins_moving.ogg", 0       );
    m_cSBHoofMoving               = new SoundBuffer( "Data/Sounds/Pawn/Horse/hoof_moving.ogg", 0        );
    m_cSBJumpInWater              = new SoundBuffer( "Data/Sounds/WaterSplash.ogg", 0        );
    m_cSBPat                      = new SoundBuffer( "Data/Sounds/Pawn/Horse/horse_hit.ogg", 0        );
  }

  /**
   * Breath row indexes. UpdateBreath computes walk plus move speed, so move speeds 0 to 3 select
   * rows 1 to 4.
   */
  public static final int _SB_BREATH_STAND  = 0;
  public static final int _SB_BREATH_WALK   = 1;
  public static final int _SB_BREATH_TROT   = 2;
  public static final int _SB_BREATH_RUN    = 3;
  public static final int _SB_BREATH_SPRINT = 4;
  public static final int _SB_BREATH_JUMP   = 5;

  /**
   * Five entries, for indexes 0 to 4. The stand entry is null, so standing plays no timed breath.
   * The jump index 5 lies outside the array, so UpdateBreath returns early for jumps.
   */
  public SoundBuffer[] m_acBreathSounds = {
    null,
    m_cSBBreathWalkTrot,
    m_cSBBreathWalkTrot,
    m_cSBBreathGallopCanter,
    m_cSBBreathGallopCanter
  };

  /**
   * Minimum and maximum seconds until the next breath for each row. Despite the s_ prefix, these
   * are per-instance arrays.
   */
  public float[] s_afBreathMinTimeToPlay = {
    7.0f,
    6.0f,
    5.0f,
    4.0f,
    3.0f,
    5.0f
  };

  public float[] s_afBreathMaxTimeToPlay = {
    10.0f,
    8.0f,
    6.0f,
    5.0f,
    4.0f,
    6.0f
  };

  /**
   * Field initializers run in order, so the array above already exists and this starts at the
   * stand minimum of 7 seconds.
   */
  protected float m_fTimeLeftToPlayBreathSound = s_afBreathMinTimeToPlay[ 0 ];

  public static final int _SB_MOTION_WALK   = 0;
  public static final int _SB_MOTION_TROT   = 1;
  public static final int _SB_MOTION_RUN    = 2;
  public static final int _SB_MOTION_SPRINT = 3;
  public static final int _SB_MOTION_JUMP   = 4;

  /**
   * Rows are indexed by the ground material number from m_nStandingOnMaterial, and columns by the
   * _SB_MOTION_ constants. StepDone forces row 3, the water sounds, when wading. Row 14 is all
   * null, so steps on that material make no sound and no noise. Rows 11 to 13, 16 and 17 use the
   * hard-surface sounds.
   */
  public SoundBuffer[][] m_acMotionSounds = {
      {
        m_cSBStepsSoftWalkTrot,
        m_cSBStepsSoftWalkTrot,
        m_cSBStepsSoftGallopCanter,
        m_cSBStepsSoftGallopCanter,
        m_cSBStepsSoftJump
      },
      {
        m_cSBStepsSoftWalkTrot,
        m_cSBStepsSoftWalkTrot,
        m_cSBStepsSoftGallopCanter,
        m_cSBStepsSoftGallopCanter,
        m_cSBStepsSoftJump
      },
      {
        m_cSBStepsSoftWalkTrot,
        m_cSBStepsSoftWalkTrot,
        m_cSBStepsSoftGallopCanter,
        m_cSBStepsSoftGallopCanter,
        m_cSBStepsSoftJump
      },
      {
        m_cSBStepsWaterWalkTrot,
        m_cSBStepsWaterWalkTrot,
        m_cSBStepsWaterGallopCanter,
        m_cSBStepsWaterGallopCanter,
        m_cSBStepsWaterJump
      },
      {
        m_cSBStepsSoftWalkTrot,
        m_cSBStepsSoftWalkTrot,
        m_cSBStepsSoftGallopCanter,
        m_cSBStepsSoftGallopCanter,
        m_cSBStepsSoftJump
      },
      {
        m_cSBStepsSoftWalkTrot,
        m_cSBStepsSoftWalkTrot,
        m_cSBStepsSoftGallopCanter,
        m_cSBStepsSoftGallopCanter,
        m_cSBStepsSoftJump
      },
      {
        m_cSBStepsSoftWalkTrot,
        m_cSBStepsSoftWalkTrot,
        m_cSBStepsSoftGallopCanter,
        m_cSBStepsSoftGallopCanter,
        m_cSBStepsSoftJump
      },
      {
        m_cSBStepsSoftWalkTrot,
        m_cSBStepsSoftWalkTrot,
        m_cSBStepsSoftGallopCanter,
        m_cSBStepsSoftGallopCanter,
        m_cSBStepsSoftJump
      },
      {
        m_cSBStepsSoftWalkTrot,
        m_cSBStepsSoftWalkTrot,
        m_cSBStepsSoftGallopCanter,
        m_cSBStepsSoftGallopCanter,
        m_cSBStepsSoftJump
      },
      {
        m_cSBStepsSoftWalkTrot,
        m_cSBStepsSoftWalkTrot,
        m_cSBStepsSoftGallopCanter,
        m_cSBStepsSoftGallopCanter,
        m_cSBStepsSoftJump
      },
      {
        m_cSBStepsSoftWalkTrot,
        m_cSBStepsSoftWalkTrot,
        m_cSBStepsSoftGallopCanter,
        m_cSBStepsSoftGallopCanter,
        m_cSBStepsSoftJump
      },
      {
        m_cSBStepsHardWalkTrot,
        m_cSBStepsHardWalkTrot,
        m_cSBStepsHardGallopCanter,
        m_cSBStepsHardGallopCanter,
        m_cSBStepsHardJump
      },
      {
        m_cSBStepsHardWalkTrot,
        m_cSBStepsHardWalkTrot,
        m_cSBStepsHardGallopCanter,
        m_cSBStepsHardGallopCanter,
        m_cSBStepsHardJump
      },
      {
        m_cSBStepsHardWalkTrot,
        m_cSBStepsHardWalkTrot,
        m_cSBStepsHardGallopCanter,
        m_cSBStepsHardGallopCanter,
        m_cSBStepsHardJump
      },
      {
        null,
        null,
        null,
        null,
        null
      },
      {
        m_cSBStepsSoftWalkTrot,
        m_cSBStepsSoftWalkTrot,
        m_cSBStepsSoftGallopCanter,
        m_cSBStepsSoftGallopCanter,
        m_cSBStepsSoftJump
      },
      {
        m_cSBStepsHardWalkTrot,
        m_cSBStepsHardWalkTrot,
        m_cSBStepsHardGallopCanter,
        m_cSBStepsHardGallopCanter,
        m_cSBStepsHardJump
      },
      {
        m_cSBStepsHardWalkTrot,
        m_cSBStepsHardWalkTrot,
        m_cSBStepsHardGallopCanter,
        m_cSBStepsHardGallopCanter,
        m_cSBStepsHardJump
      }
  };

  public float GetKindleFireForceMul() {
    return _KINDLE_FIRE_FORCE_MUL;
  }

  /**
   * New player control needs both the flag and a player rider. With an AI rider or no rider, the
   * gait-key path is used.
   */
  public boolean IsNewPlayerControl() {
    if( m_bNewPlayerControl && IsPlayerHorsemanMounted() ) {
      return true;
    }
    return false;
  }

  public boolean CanUseMoveAnimInstadJump() {
    return false;
  }

  /**
   * A forced burst with no rider uses zero torpor, new player control uses 0.3, and everything
   * else uses the base value.
   */
  public float GetUpdateBeingSpeedVectorTorpor() {
    if( GetAddSpeedState() >= 0 && GetHorseman() == null )
      return s_fAddSpeedStateTorpor;

    if( IsNewPlayerControl() ) {
      return s_fNewPlayerControlTorpor;
    }

    return super.GetUpdateBeingSpeedVectorTorpor();
  }

  /**
   * X and Y always take the ODE walker value; only Z depends on the gait. Under new control, Z is
   * the ODE value when idle, 4000 when running with forward input, and 2000 otherwise. Otherwise Z
   * is the ODE value when idle or cantering while able to run, else the forced value or 1000.
   */
  public void GetMoveAcceleration( Vector vMoveAcceleration ) {
    if( IsNewPlayerControl() ) {
      int iSpeedState = GetSpeedState();

      float fMoveAcceleration = ( CanRun() && m_fFwdLocalSpeed > 0.0f ) ?
                                s_fCanterAcceleration :
                                s_fMoveAcceleration;
      float fODEAcceleration  = ODEWalk_GetWalkAcceleration();

      vMoveAcceleration.fX = fODEAcceleration;
      vMoveAcceleration.fY = fODEAcceleration;
      vMoveAcceleration.fZ = ( EBeingSpeedStates.IsIdle( iSpeedState ) ) ?
                             fODEAcceleration :
                             fMoveAcceleration;
    } else {
      int iSpeedState = GetSpeedState();

      float fMoveAcceleration = ( m_fForcedAccel != -1 ) ? m_fForcedAccel : s_fWalkAcceleration;
      float fODEAcceleration  = ODEWalk_GetWalkAcceleration();

      vMoveAcceleration.fX = fODEAcceleration;
      vMoveAcceleration.fY = fODEAcceleration;
      vMoveAcceleration.fZ = ( EBeingSpeedStates.IsIdle( iSpeedState ) ||
                               CanRun() && GetSpeedKeyState() == _STATE_CANTER ) ?
                             fODEAcceleration :
                             fMoveAcceleration;
    }
  }

  /**
   * Scalar form for the gait-key path only. It returns the forced value first, then the ODE value
   * when idle or cantering, and 1000 otherwise. It does not check for new player control.
   */
  public float GetMoveAcceleration() {
    if( m_fForcedAccel != -1 ) return m_fForcedAccel;
    int iSpeedState = GetSpeedState();
    return ( EBeingSpeedStates.IsIdle( iSpeedState ) ||
             CanRun() && GetSpeedKeyState() == _STATE_CANTER ) ?
                           ODEWalk_GetWalkAcceleration() :
                           s_fWalkAcceleration;
  }

  /**
   * Same axis split as acceleration. Under new control, Z is 3000 unless idle; otherwise it is
   * m_fForcedDecel or 1500 unless idle.
   */
  public void GetMoveDeceleration( Vector vMoveDeceleration ) {
    if( IsNewPlayerControl() ) {
      int iSpeedState = GetSpeedState();

      float fMoveDeceleration = s_fMoveDeceleration;
      float fODEDeceleration  = ODEWalk_GetWalkDeceleration();

      vMoveDeceleration.fX = fODEDeceleration;
      vMoveDeceleration.fY = fODEDeceleration;
      vMoveDeceleration.fZ = EBeingSpeedStates.IsIdle( iSpeedState ) ?
                             fODEDeceleration :
                             fMoveDeceleration;
    } else {
      int iSpeedState = GetSpeedState();

      float fMoveDeceleration = ( m_fForcedDecel != -1 ) ? m_fForcedDecel : s_fWalkDeceleration;
      float fODEDeceleration  = ODEWalk_GetWalkDeceleration();

      vMoveDeceleration.fX = fODEDeceleration;
      vMoveDeceleration.fY = fODEDeceleration;
      vMoveDeceleration.fZ = EBeingSpeedStates.IsIdle( iSpeedState ) ?
                             fODEDeceleration :
                             fMoveDeceleration;
    }
  }

  /**
   * A forced deceleration wins. Otherwise it is the ODE value when idle and 1500 when moving.
   */
  public float GetMoveDeceleration() {
    if( m_fForcedDecel != -1 ) return m_fForcedDecel;
    int iSpeedState = GetSpeedState();
    return ( EBeingSpeedStates.IsIdle( iSpeedState ) ) ?
                           ODEWalk_GetWalkDeceleration() :
                           s_fWalkDeceleration;
  }

  /**
   * Also falls back to the ODE value when movement is disabled. The moving value is 1000 under new
   * control and 1500 otherwise.
   */
  public void GetStopDeceleration( Vector vStopDeceleration ) {
    if( IsNewPlayerControl() ) {
      int iSpeedState = GetSpeedState();

      float fStopDeceleration = s_fStopDeceleration;
      float fODEDeceleration  = ODEWalk_GetWalkDeceleration();

      vStopDeceleration.fX = fODEDeceleration;
      vStopDeceleration.fY = fODEDeceleration;
      vStopDeceleration.fZ = ( EBeingSpeedStates.IsIdle( iSpeedState ) || !m_bCanMove ) ?
                             fODEDeceleration :
                             fStopDeceleration;
    } else {
      int iSpeedState = GetSpeedState();

      float fStopDeceleration = s_fWalkDeceleration;
      float fODEDeceleration  = ODEWalk_GetWalkDeceleration();

      vStopDeceleration.fX = fODEDeceleration;
      vStopDeceleration.fY = fODEDeceleration;
      vStopDeceleration.fZ = ( EBeingSpeedStates.IsIdle( iSpeedState ) || !m_bCanMove ) ?
                             fODEDeceleration :
                             fStopDeceleration;
    }
  }

  /**
   * Unlike the vector forms, the scalar stop and zero decelerations ignore m_bCanMove and the
   * forced value.
   */
  public float GetStopDeceleration() {
    int iSpeedState = GetSpeedState();
    return ( EBeingSpeedStates.IsIdle( iSpeedState ) ) ?
                           ODEWalk_GetWalkDeceleration() :
                           s_fWalkDeceleration;
  }

  /**
   * Same pattern as the stop deceleration, with s_fZeroDeceleration of 1000 under new control.
   */
  public void GetZeroDeceleration( Vector vZeroDeceleration ) {
    if( IsNewPlayerControl() ) {
      int iSpeedState = GetSpeedState();

      float fZeroDeceleration = s_fZeroDeceleration;
      float fODEDeceleration  = ODEWalk_GetWalkDeceleration();

      vZeroDeceleration.fX = fODEDeceleration;
      vZeroDeceleration.fY = fODEDeceleration;
      vZeroDeceleration.fZ = ( EBeingSpeedStates.IsIdle( iSpeedState ) || !m_bCanMove ) ?
                             fODEDeceleration :
                             fZeroDeceleration;
    } else {
      int iSpeedState = GetSpeedState();

      float fZeroDeceleration = s_fWalkDeceleration;
      float fODEDeceleration  = ODEWalk_GetWalkDeceleration();

      vZeroDeceleration.fX = fODEDeceleration;
      vZeroDeceleration.fY = fODEDeceleration;
      vZeroDeceleration.fZ = ( EBeingSpeedStates.IsIdle( iSpeedState ) || !m_bCanMove ) ?
                             fODEDeceleration :
                             fZeroDeceleration;
    }
  }

  public float GetZeroDeceleration() {
    int iSpeedState = GetSpeedState();
    return ( EBeingSpeedStates.IsIdle( iSpeedState ) ) ?
                           ODEWalk_GetWalkDeceleration() :
                           s_fWalkDeceleration;
  }

  /**
   * Under new control and with no burst, the rider's inputs pick the speed directly: run gives
   * canter 2250, duck gives walk 150, walk gives trot 500, and none of these gives gallop 1500.
   * Reverse input gives -150 and no input gives 0. Otherwise the speed of the current gait key is
   * used.
   */
  public float GetMoveForwardSpeed() {
    if( IsNewPlayerControl() &&
        GetAddSpeedState() < 0 ) {
      if( m_fFwdLocalSpeed > 0.0f ) {
        if( CanRun() ) {
          return m_afWalkSpeed[ _STATE_CANTER ];
        } else {
          if( CanDuck() ) {
            return m_afWalkSpeed[ _STATE_WALK ];
          } else {
            if( CanWalk() ) {
              return m_afWalkSpeed[ _STATE_TROT ];
            } else {
              return m_afWalkSpeed[ _STATE_GALLOP ];
            }
          }
        }
      } else if( m_fFwdLocalSpeed < 0.0f ) {
        return m_afWalkSpeed[ _STATE_BACK ];
      } else {
        return m_afWalkSpeed[ _STATE_STILL ];
      }
    } else {
      return m_afWalkSpeed[ GetSpeedKeyState() ];
    }
  }

  public float GetMoveStrafeSpeed() {
    return 0.0f;
  }

  public float GetMoveForwardStrafeCoeff() {
    return 1.0f;
  }

  public int GetCharacterState() {
    return 4;
  }

  /**
   * Maps a speed state to a gait key. Backward at move speed 0 gives back. Forward at move speed n
   * gives walk plus n: 0 walk, 1 trot, 2 gallop, 3 canter. Stand, rotate and idle give still.
   * Anything else, including faster backward moves, gives -1.
   */
  public static int GetKeyStateFromSpeedState( int iSpeedState ) {
    if( EBeingSpeedStates.IsBackward( iSpeedState ) ) {
      int iSpeed = EBeingSpeedStates.GetMoveSpeed( iSpeedState );
      if( iSpeed == 0 ) return _STATE_BACK;
    } else if( EBeingSpeedStates.IsForward( iSpeedState ) ) {
      int iSpeed = EBeingSpeedStates.GetMoveSpeed( iSpeedState );
      return _STATE_WALK + iSpeed;
    } else if( EBeingSpeedStates.IsStand( iSpeedState ) ||
               EBeingSpeedStates.IsRotate( iSpeedState ) ||
               EBeingSpeedStates.IsIdle( iSpeedState ) ) {
      return _STATE_STILL;
    }
    return -1;
  }

  /**
   * Reverse mapping for CheckSpeedState. Back gives 144 and still gives 0. Walk and above give 128
   * plus the steps above walk, so trot (3) gives 129.
   */
  public static int GetSpeedStateFromKeyState( int iKeyState ) {
    if( iKeyState < _STATE_STILL )
      return 144;
    else if( iKeyState >= _STATE_WALK )
      return 128 + ( iKeyState - _STATE_WALK );
    else
      return 0;
  }

  /**
   * A speed state with no gait, or canter when the horse cannot run, gets no limit
   * (Float.MAX_VALUE). Other gaits read m_afWalkLimit, so gallop gives 1200.
   */
  public float GetMoveLimit( int iMode, int iSpeed ) {
    int iKeyState = GetKeyStateFromSpeedState( iSpeed );
    if( iKeyState < 0 ) return Float.MAX_VALUE;
    if( iKeyState == _STATE_CANTER && !CanRun() ) return Float.MAX_VALUE;
    return m_afWalkLimit[ iKeyState ];
  }

  private static final Vector sm_vrLookDir = new Vector();

  protected float m_fCurrentGroundRotAngle = 0.0f;
  protected float m_fDestinyGroundRotAngle = 0.0f;

  /**
   * With a player rider whose rotation factor is positive, the horse's horizontal look angle is
   * read before and after the base update. The rider is then rotated by the clamped difference,
   * previous minus current, and the return skips the second base call.
   */
  protected void UpdateDirs( float fDT ) {
    if( m_cHorseman != null ) {
      float fRotationFactor = m_cHorseman.GetHorseRotationFactor();
      if( fRotationFactor > 0 ) {
        GetBeingLookDir( sm_vrLookDir );
        float fPrevLookDirHorzAngle = BeingTools.GetVectorHorzAngle( sm_vrLookDir );

        super.UpdateDirs( fDT );

        GetBeingLookDir( sm_vrLookDir );  
        float fCurrLookDirHorzAngle = BeingTools.GetVectorHorzAngle( sm_vrLookDir );

        float fAngleDiff = BeingTools.ClampAngle( fPrevLookDirHorzAngle - fCurrLookDirHorzAngle );
        m_cHorseman.RotateHorizontally( fAngleDiff );
        return;
      }  
    }

    super.UpdateDirs( fDT );
  }

  /**
   * Disabling movement also drops the gait to still, without notifying the AI rider.
   */
  void EnablePlayerMove( boolean bEnable ){
    super.EnablePlayerMove( bEnable );
    if( !m_bCanMove )
      SetSpeedKeyState( _STATE_STILL, false );
  }

  /**
   * Tied horses ignore speed input. Only a change in the forward input steps the gait, once: up
   * for positive and down for negative. It also restarts the hold timer, and UpdateKeyState
   * handles further steps while the same input is held.
   */
  public void SetForwardSpeed( float fForwardSpeed ) {
    if( bTied ) return;

    float fPrevForwardSpeed = m_fFwdLocalSpeed;
    super.SetForwardSpeed( fForwardSpeed );
    if( fPrevForwardSpeed == m_fFwdLocalSpeed ) return;

    if( m_fFwdLocalSpeed > 0.0f    ) SetNextSpeedKeyState( false );
    else if( m_fFwdLocalSpeed < 0.0f ) SetPrevSpeedKeyState( false );

    m_fWalkKeyStateTime = 0.0f;
  }

  /**
   * Tied horses ignore sideways input, which UpdateTurnSpeed would otherwise turn into rotation.
   */
  public void SetSideSpeed( float fSideSpeed ) {
    if( bTied ) return;

    super.SetSideSpeed( fSideSpeed );
  }

  /**
   * An active burst overrides everything. Under new control, the gait is derived from the actual
   * speed state and may be -1. Otherwise the stored key is returned.
   */
  protected int GetSpeedKeyState() {
    if( m_iAddSpeedState >= 0 ) return m_iAddSpeedState;

    if( IsNewPlayerControl() ) {
      int iSpeedState = GetSpeedState();
      return GetKeyStateFromSpeedState( iSpeedState );
    }
    return m_iSpeedKeyState;
  }

  protected void SetSpeedKeyState( int iSpeedKeyState ) {
    SetSpeedKeyState( iSpeedKeyState, false );
  }

  /**
   * A horse that cannot move is held at still. Any other key clears m_bCanMoveOnPat. When bNotify
   * is true, the AI rider is told through OnChangeSpeed.
   */
  protected void SetSpeedKeyState( int iSpeedKeyState, boolean bNotify ) {
    if( !m_bCanMove ) iSpeedKeyState = _STATE_STILL;
    if( iSpeedKeyState != _STATE_STILL )  m_bCanMoveOnPat = false;

    m_iSpeedKeyState = iSpeedKeyState;

    if( bNotify )
      OnChangeSpeed( m_iSpeedKeyState );
  }

  /**
   * Steps up one gait, but never past gallop.
   */
  protected void SetNextSpeedKeyState( boolean bNotify ) {
    if( m_iSpeedKeyState < _STATE_GALLOP ) SetSpeedKeyState( m_iSpeedKeyState + 1, bNotify );
  }

  /**
   * Steps down one gait, but never below back.
   */
  protected void SetPrevSpeedKeyState( boolean bNotify ) {
    if( m_iSpeedKeyState > _STATE_BACK  )  SetSpeedKeyState( m_iSpeedKeyState - 1, bNotify );
  }

  /**
   * After the base updates the run flag, CanRun decides the gait: canter if the horse can run;
   * otherwise a canter drops one step to gallop and other gaits stay as they are.
   */
  public void Run( boolean bRun ) {
    super.Run( bRun );
    if( CanRun() ) StartRun();
    else           StopRun();
  }

  void StartRun() {
    SetSpeedKeyState( _STATE_CANTER, false );
  }

  void StopRun() {
    if( m_iSpeedKeyState == _STATE_CANTER ) {
      SetPrevSpeedKeyState( false );
    }
  }

  /**
   * Turning runs before the base frame. Gait, tiredness, waypoint and breath updates run after it,
   * and all of them stop once the horse is dead. The lag check runs only with a player rider. In
   * net games, the pending UpdateBodyRotation0 call is disabled and scheduled again at zero delay.
   */
  public void OnBeingsFrame() {
    float fFrameTime = GetTimeDelta();

    if( !bDead ) UpdateTurnSpeed( fFrameTime );

    super.OnBeingsFrame();

    if( !bDead ) {
      if( m_cHorseman != null ) {
        CheckSpeedState( fFrameTime );
      }
      UpdateKeyState( fFrameTime );
      UpdateTiredness( fFrameTime );
      GOTOUpdate();

      UpdateBreath( fFrameTime );
    }

    UpdateDebugConsole();

    if( !bDead && IsNetGame() ) {
      DisableCallMethod( "UpdateBodyRotation0" );
      CallMethodIn( "UpdateBodyRotation0", 0.0f );
    }
  }

  /**
   * Bone pitch and lift are applied after the base post-update. Reins are synchronized only while
   * an AI rider is mounted.
   */
  public void OnPostBeingsUpdate() {
    super.OnPostBeingsUpdate();

    float fDT = GetTimeDelta();
    if( !bDead )
      UpdateBodyRotation( fDT );

    if( IsAIHorsemanMounted() )
      SynchroReins();
  }

  // Pins the rein cloth ends to the rider's hands and shortens the rein on the turning side.
  void SynchroReins() {
    Pawn cHorseman = null;
    if( m_cHorseman != null )
      cHorseman = m_cHorseman;
    else if( m_cAIHorseman != null )
      cHorseman = m_cAIHorseman;

    if( cHorseman == null ) return;

    // Each rein is handled only if its cloth part exists; -1 means it was not found. The end node
    // is pinned to the rider's finger when StartReinsSynchro found that finger and the rider
    // allows this side. Otherwise the end is unpinned and its length reset.
    int iReinL = FindMeshPartCloth( "HorseAReinL" );
    if( iReinL != -1 ) {
      if( m_iElemToSynchroReinL != -1 && cHorseman.CanSynchroReins( 1 ) ) {
        cHorseman.GetElementPos( m_iElemToSynchroReinL, sm_vrReinPos );
        MPC_FixNodePos( iReinL, 0, REIN_MPC_ELEM_INDEX, sm_vrReinPos );

        // The length drops to half while turning toward this rein's side or sprinting; 1.0
        // restores full length.
        float fLenMul = 1.0f;
        if( EBeingSpeedStates.IsRotateLeft( GetSpeedState() ) || EBeingSpeedStates.IsSprint( GetSpeedState() ) )
          fLenMul = 0.5f;
        MPC_SetRuntimeStretch( iReinL, fLenMul );
      } else {
        MPC_FixNodePos( iReinL, 0, REIN_MPC_ELEM_INDEX, null );
        MPC_SetRuntimeStretch( iReinL, 1.0f );
      }
    }

    int iReinR = FindMeshPartCloth( "HorseAReinR" );
    if( iReinR != -1 ) {
      if( m_iElemToSynchroReinR != -1 && cHorseman.CanSynchroReins( 0 ) ) {
        cHorseman.GetElementPos( m_iElemToSynchroReinR, sm_vrReinPos );
        MPC_FixNodePos( iReinR, 0, REIN_MPC_ELEM_INDEX, sm_vrReinPos );

        float fLenMul = 1.0f;
        if( EBeingSpeedStates.IsRotateRight( GetSpeedState() ) || EBeingSpeedStates.IsSprint( GetSpeedState() ) )
          fLenMul = 0.5f;
        MPC_SetRuntimeStretch( iReinR, fLenMul );
      } else {
        MPC_FixNodePos( iReinR, 0, REIN_MPC_ELEM_INDEX, null );
        MPC_SetRuntimeStretch( iReinR, 1.0f );
      }
    }
  }

  /**
   * Looks up the rider's finger elements, preferring the player rider over the AI rider.
   */
  void StartReinsSynchro() {
    MeshObject cHorseman = null;
    if( m_cHorseman != null )
      cHorseman = m_cHorseman;
    else if( m_cAIHorseman != null )
      cHorseman = m_cAIHorseman;

    if( cHorseman == null ) return;

    m_iElemToSynchroReinL = cHorseman.GetElementID( "bip01 l finger22" );
    m_iElemToSynchroReinR = cHorseman.GetElementID( "bip01 r finger22" );
  }

  /**
   * Unpins both rein ends, restores their full length and clears the finger IDs, so later
   * SynchroReins calls take the release branch.
   */
  void StopReinsSynchro() {
    int iReinL = FindMeshPartCloth( "HorseAReinL" );
    if( iReinL != -1 ) {
      MPC_SetRuntimeStretch( iReinL, 1.0f );
      MPC_FixNodePos( iReinL, 0, REIN_MPC_ELEM_INDEX, null );
      m_iElemToSynchroReinL = -1;
    }

    int iReinR = FindMeshPartCloth( "HorseAReinR" );
    if( iReinR != -1 ) {
      MPC_SetRuntimeStretch( iReinR, 1.0f );
      MPC_FixNodePos( iReinR, 0, REIN_MPC_ELEM_INDEX, null );
      m_iElemToSynchroReinR = -1;
    }
  }

  /**
   * Runs per physics step. The cliff check can zero horizontal velocity and the obstacle check can
   * turn the horse before the base computes the speed vector. The burst timer counts down in step
   * time.
   */
  public void UpdateBeingSpeedVector( float fStepSize ) {
    CheckCliff();
    CheckObstacle( fStepSize );
    UpdateAddSpeed( fStepSize );

    super.UpdateBeingSpeedVector( fStepSize );
  }

  /**
   * Counts down every frame. At zero, the row comes from the speed state: jump gives 5, a move
   * gives 1 plus its move speed, anything else gives 0. Row 0 and out-of-range rows return without
   * resetting the timer, so the check repeats each frame. Otherwise a random delay is drawn; for
   * example, move speed 2 picks row 3 and a 4 to 5 second delay.
   */
  public void UpdateBreath( float fDT ) {
    m_fTimeLeftToPlayBreathSound -= fDT;  
    if( m_fTimeLeftToPlayBreathSound > 0.0f ) return;

    int   iSpeed         = GetSpeedState();
    int   iSBBreath   = 0;

    if( EBeingSpeedStates.IsJump( iSpeed ) ) {
      iSBBreath = _SB_BREATH_JUMP;
    } else if( EBeingSpeedStates.IsMove( iSpeed ) ) {
      iSBBreath = _SB_BREATH_WALK + EBeingSpeedStates.GetMoveSpeed( iSpeed );
    }

    if( iSBBreath < 0 || iSBBreath >= m_acBreathSounds.length )
      return;

    SoundBuffer cBreathSB = m_acBreathSounds[ iSBBreath ];
    if( cBreathSB == null )
      return;

    m_fTimeLeftToPlayBreathSound = RandomFloat( s_afBreathMinTimeToPlay[ iSBBreath ], s_afBreathMaxTimeToPlay[ iSBBreath ] );
    cBreathSB.PlaySound( this );
  }

  /**
   * A splash plays only if the horse is in a jump state when it enters a water current.
   */
  public void OnInWaterCurrentBegin() {
    super.OnInWaterCurrentBegin();

    int iSpeed = GetSpeedState();
    if( EBeingSpeedStates.IsJump( iSpeed ) ) 
      m_cSBJumpInWater.PlaySound( this );
  }

  /**
   * Only events from the root animation are used. The event ID's top nibble (mask 0xF000) is the
   * type: 0 for a step, 0x1000 for other events. A step carries its index in bits 4 to 7 and its
   * leg in bits 0 to 3, so 0x0021 is step 2 of leg 1. Other events carry a subtype in the low 12
   * bits, so 0x1003 calls ShakeHorseman.
   */
  public void OnAnimEvent( int iAnimID, float fFrame, int iEventID ) {
    if( iAnimID == m_cRootAnimNode.m_cAnimation.m_iAnimID ) {
      final int _ANIM_EVENT_TYPE_MASK    = 0xF000;

      final int _ANIM_EVENT_STEP = 0;

      final int _ANIM_EVENT_STEP_IDX_MASK = 0x00F0;
      final int _ANIM_EVENT_STEP_IDX_OFFSET = 4;
      final int _ANIM_EVENT_STEP_LEG_MASK = 0x000F;
      final int _ANIM_EVENT_STEP_LEG_OFFSET = 0;
      final int _ANIM_EVENT_OTHER = 0x1000;
      final int _ANIM_EVENT_OTHER_TYPE_MASK = 0x0FFF;
      final int _ANIM_EVENT_OTHER_TYPE_OFFSET = 0;

      final int _ANIM_EVENT_OTHER_HEAD_MOVING = 1;
      final int _ANIM_EVENT_OTHER_BREATH = 2;
      final int _ANIM_EVENT_OTHER_HORSEMAN_SHAKE = 3; 
      final int _ANIM_EVENT_OTHER_HOOF_MOVING = 4;
      final int _ANIM_EVENT_OTHER_PROBLEM = 5;

      int iAnimEventType = iEventID & _ANIM_EVENT_TYPE_MASK;

      if(  iAnimEventType == _ANIM_EVENT_STEP ) {
       int iStepIdx = (iEventID & _ANIM_EVENT_STEP_IDX_MASK) >> _ANIM_EVENT_STEP_IDX_OFFSET;
        int iStepLeg = (iEventID & _ANIM_EVENT_STEP_LEG_MASK) >> _ANIM_EVENT_STEP_LEG_OFFSET;
        StepDone( iStepLeg, iStepIdx );
      } else if( iAnimEventType == _ANIM_EVENT_OTHER ) {
        int iOtherType = (iEventID & _ANIM_EVENT_OTHER_TYPE_MASK) >> _ANIM_EVENT_OTHER_TYPE_OFFSET;
        switch( iOtherType ) {
          case _ANIM_EVENT_OTHER_HEAD_MOVING:
              m_cSBHeadMoving.PlaySound( this );
              m_cSBReinsMoving.PlaySound( this );
            break;
          case _ANIM_EVENT_OTHER_BREATH:
            m_cSBBreathStand.PlaySound( this );
            break;
          case _ANIM_EVENT_OTHER_HORSEMAN_SHAKE:
            ShakeHorseman();
            break;
          case _ANIM_EVENT_OTHER_HOOF_MOVING:
            m_cSBHoofMoving.PlaySound( this );
            break;
          case _ANIM_EVENT_OTHER_PROBLEM:
            m_cSBProblem.PlaySound( this );
            break;
        }
      }
    }
  }

  private static final Vector sm_vrStepPosition   = new Vector();

  /**
   * Noise radius for each step kind, indexed by the _STEP_NOISE_ constants. Standing steps use 0.
   */
  public static final float[] s_afStepNoiseRange = {
    0,
    600,
    900,
    1200,
    1500,
    1500,
  };

  public static final int _STEP_NOISE_STAND  = 0;
  public static final int _STEP_NOISE_WALK   = 1;
  public static final int _STEP_NOISE_TROT   = 2;
  public static final int _STEP_NOISE_GALLOP = 3;
  public static final int _STEP_NOISE_CANTER = 4;
  public static final int _STEP_NOISE_JUMP   = 5;

  /**
   * A step counts only if CheckStandingOnMaterial succeeds, which also fills the step position.
   * Wading with sinking enabled, or standing in a water current, switches to the water row.
   */
  protected void StepDone( int iLeg, int iStep ) {
    if( !CheckStandingOnMaterial( iLeg, sm_vrStepPosition ) ) return;

    int iMaterial = m_nStandingOnMaterial; 

    // water material row of m_acMotionSounds
    if( ( bInWater && !bSinkingDisabled ) || m_bInWaterCurrent ) {
      iMaterial = 3;
    }

    // A jump picks the jump sound and jump noise. A move at speed n picks motion column n and
    // noise index n + 1, so trot (speed 1) gives 900. Any other state uses the walk sound with
    // stand noise 0.
    int iSBMove = -1;
    int iNoiseMove = -1;

    int iSpeed = GetSpeedState();
    if( EBeingSpeedStates.IsJump( iSpeed ) ) {
      iSBMove = _SB_MOTION_JUMP;
      iNoiseMove = _STEP_NOISE_JUMP;
    } else if( EBeingSpeedStates.IsMove( iSpeed ) ) {
      iSBMove = _SB_MOTION_WALK + EBeingSpeedStates.GetMoveSpeed( iSpeed );
      iNoiseMove = _STEP_NOISE_STAND + 1 + EBeingSpeedStates.GetMoveSpeed( iSpeed );
    } else {
      iSBMove = _SB_MOTION_WALK;
      iNoiseMove = _STEP_NOISE_STAND;
    }

    // Out-of-range material numbers or columns, and null entries, end the step silently, with no
    // noise either.
    if( iMaterial < 0 || iMaterial >= m_acMotionSounds.length )
      return;

    if( iSBMove < 0 || iSBMove >= m_acMotionSounds[ 0 ].length )
      return;

    SoundBuffer cMotionSB = m_acMotionSounds[ iMaterial ][ iSBMove ];
    if( cMotionSB == null  ) {
      return;
    }

    cMotionSB.PlaySound( this, iStep );

    // The noise is credited to the rider when one is mounted, otherwise to the horse, at the step
    // position.
    Actor cNoiseMaker = GetHorseman();
    if( cNoiseMaker == null )
      cNoiseMaker = this;

    float fNoiseRange = 0.0f;

    if( iNoiseMove >= 0 ) fNoiseRange = s_afStepNoiseRange[ iNoiseMove ];
    
    if( fNoiseRange >= 0.0f )
      cNoiseMaker.MakeNoiseOnPosition( sm_vrStepPosition, fNoiseRange, 1 );
  }

  public void ShakeHorseman() {
  }

  /**
   * The base permission is checked first. Under new control, the player rider must also be able to
   * run.
   */
  public boolean CanRun() {
    if( !super.CanRun() ) return false;

    if( IsNewPlayerControl() ) {
      return m_cHorseman.CanRun();
    } else {
      return true;
    }
  }

  /**
   * Together with a mounted player, m_bNewPlayerControl selects the path where the rider's inputs
   * drive the speed.
   */
  public boolean m_bNewPlayerControl = true;
  public static float s_fNewPlayerControlTorpor = 0.3f;

  /**
   * Burst state: a gait forced for m_fAddSpeedTimeLeft seconds, or -1 when there is none. The
   * groups below give the gait and duration range for fire (gallop, 1 to 2 s), pat (trot, 1 to 1.5
   * s), and missing ground ahead or behind (trot or back, 0.2 to 0.5 s).
   */
  protected int   m_iAddSpeedState   = -1;
  protected float m_fAddSpeedTimeLeft = 0.0f;
  public static float s_fAddSpeedStateTorpor = 0.0f;

  protected static float s_fAddSpeedTimeBurningMin = 1.0f;
  protected static float s_fAddSpeedTimeBurningMax = 2.0f;
  protected static int   s_iAddSpeedStateBurning   = _STATE_GALLOP;

  protected static float s_fAddSpeedTimePatMin = 1.0f;
  protected static float s_fAddSpeedTimePatMax = 1.5f;
  protected static int   s_iAddSpeedStatePat   = _STATE_TROT;

  protected static float s_fAddSpeedTimeGroundForwardMin = 0.2f;
  protected static float s_fAddSpeedTimeGroundForwardMax = 0.5f;
  protected static int   s_iAddSpeedStateGroundForward   = _STATE_TROT;

  protected static float s_fAddSpeedTimeGroundBackwardMin = 0.2f;
  protected static float s_fAddSpeedTimeGroundBackwardMax = 0.5f;
  protected static int   s_iAddSpeedStateGroundBackward   = _STATE_BACK;

  public int GetAddSpeedState() {
    return m_iAddSpeedState;
  }

  /**
   * An out-of-range gait or a non-positive time cancels any burst. Otherwise physics is started if
   * needed. Auto-disable thresholds are set to zero with a player rider, and to 8, 0.2 and 1.5
   * otherwise.
   */
  public void GoWithAddSpeed( int iState, float fTime ) {
    if( iState < 0 || iState > _STATE_CANTER || fTime <= 0.0f ) {
      m_iAddSpeedState = -1;
      m_fAddSpeedTimeLeft = 0;
      return;
    }

    m_iAddSpeedState = iState;
    m_fAddSpeedTimeLeft = fTime;

    m_bCanMoveOnPat = false;

    if( !IsODEWorking() ) {
      SetupPhysics();
      ODE_EnablePhysics( true );
    }

    if( IsPlayerHorsemanMounted() )
      ODE_SetAutoDisableVels( 0.0f, 0.0f, 0.0f );
    else
      ODE_SetAutoDisableVels( 8.0f, 0.2f, 1.5f );
  }

  /**
   * Counts down in physics step time and clears the burst at zero, after which the stored gait key
   * applies again.
   */
  public void UpdateAddSpeed( float fDT ) {
    if( m_iAddSpeedState < 0 ) return;

    m_fAddSpeedTimeLeft -= fDT;
    if( m_fAddSpeedTimeLeft <= 0.0f ) {
      m_iAddSpeedState = -1;
      m_fAddSpeedTimeLeft = 0.0f;

    } 
  }

  public void GoWithAddSpeedBurning() {
    GoWithAddSpeed( s_iAddSpeedStateBurning, RandomFloat( s_fAddSpeedTimeBurningMin, s_fAddSpeedTimeBurningMax ) );
  }

  public void GoWithAddSpeedPat() {
    GoWithAddSpeed( s_iAddSpeedStatePat, RandomFloat( s_fAddSpeedTimePatMin, s_fAddSpeedTimePatMax ) );
  }

  public void GoWithAddSpeedGroundForward() {
    GoWithAddSpeed( s_iAddSpeedStateGroundForward, RandomFloat( s_fAddSpeedTimeGroundForwardMin, s_fAddSpeedTimeGroundForwardMax ) );
  }

  public void GoWithAddSpeedGroundBackward() {
    GoWithAddSpeed( s_iAddSpeedStateGroundBackward, RandomFloat( s_fAddSpeedTimeGroundBackwardMin, s_fAddSpeedTimeGroundBackwardMax ) );
  }

  protected float m_fCurrentGroundUpShift = 0.0f;
  protected float m_fDestinyGroundUpShift = 0.0f;

  protected static float s_fGroundRotAngleAngularVel = 90.0f;
  protected static float s_fGroundUpShiftLinearVel = 250.0f;

  protected float m_fGroundCheckTime = 0.0f;
  protected static float s_fGroundCheckInterval = 0.05f;
  protected static float s_fGroundCheckIntervalNoODE = 0.5f;

  protected static float s_fGroundRotAngleStartUp = 150.0f;
  protected static float s_fGroundRotAngleEndUp   = -100.0f;
  protected static float s_fGroundRotAngleEndUpJump   = 0.0f;
  protected static float s_fGroundRotAngleForward = 50.0f;
  protected static float s_fGroundRotAngleBackward = -90.0f;
  protected static float s_fGroundTraceRadius = 20.0f;
  protected static int   s_iGroundTraceCount = 6;

  /**
   * Runs at most once every 0.05 s while ODE is working, or every 0.5 s otherwise, and the timer
   * resets after each check. Two vertical traces, one 50 ahead of the origin and one 90 behind,
   * run from 150 above down to 100 below and measure the ground slope under the horse. In the
   * speed-state-10 branch, they run down only to the origin's height.
   */
  public void ComputeDestinyGroundRotAngleAndUpShift( float fDT ) {
    float fGroundCheckInterval = IsODEWorking() ? s_fGroundCheckInterval : s_fGroundCheckIntervalNoODE;

    m_fGroundCheckTime += fDT;
    if( m_fGroundCheckTime <= fGroundCheckInterval ) return;
    m_fGroundCheckTime = 0.0f;

    // Both targets start at zero, and the up shift stays 0 while an AI rides.
    m_fDestinyGroundRotAngle = 0.0f;
    m_fDestinyGroundUpShift  = 0.0f;

    boolean bIsHorsemanCollisionSetFlag = false;

    // the rider must not block the ground traces
    Pawn cHorseman = GetHorseman();
    if( cHorseman != null ) {
      bIsHorsemanCollisionSetFlag = cHorseman.IsSetFlag( 1 );
      cHorseman.ClearFlag( 1 );
    }

    int   iSpeedState       = GetSpeedState();
    GetModeState();

    float fGoundRotAngleEndUp = s_fGroundRotAngleEndUp;
    if( iSpeedState == 10 ||
        iSpeedState == 10 ) {
      fGoundRotAngleEndUp = s_fGroundRotAngleEndUpJump;
    }

    Vector vPosition = GetPositionVectorVolatile();
    Vector vUp       = GetUpVectorVolatile();
    Vector vForward  = GetForwardVectorVolatile();

    // The lowest allowed end height is the lower of two values: the water surface point plus the
    // end offset, or the horse's own height. An end below it is raised to it, and that side is
    // then excluded from the missing-ground nudge.
    float  fMinEndY  = Math.min( m_vWaterCurrentSurfacePoint.fY + fGoundRotAngleEndUp, vPosition.fY );
    boolean  bCheckForwardCollision = true;

    sm_vrStart.Set( vPosition );
    sm_vrStart.Add( vUp.MulStatic( s_fGroundRotAngleStartUp ) );
    sm_vrStart.Add( vForward.MulStatic( s_fGroundRotAngleForward ) );

    sm_vrEnd.Set( vPosition );
    sm_vrEnd.Add( vUp.MulStatic( fGoundRotAngleEndUp ) );
    sm_vrEnd.Add( vForward.MulStatic( s_fGroundRotAngleForward ) );
    if( sm_vrEnd.fY < fMinEndY ) {
      sm_vrEnd.fY = fMinEndY;     
      bCheckForwardCollision = false;
    }
    sm_vrTmp.Set( sm_vrEnd );

    // A non-null result means ground was found ahead. The front end point is copied into sm_vrDir
    // before sm_vrEnd is reused for the rear trace.
    boolean bForwardCollision = TraceForCollisionWithFaceFlags( sm_vrStart, sm_vrEnd, s_fGroundTraceRadius, s_iGroundTraceCount, this, 9, 25, 3 ) != null;
    sm_vrDir.Set( sm_vrEnd );

    boolean bCheckBackwardCollision = true;

    sm_vrStart.Set( vPosition );
    sm_vrStart.Add( vUp.MulStatic( s_fGroundRotAngleStartUp ) );
    sm_vrStart.Add( vForward.MulStatic( s_fGroundRotAngleBackward ) );

    sm_vrEnd.Set( vPosition );
    sm_vrEnd.Add( vUp.MulStatic( fGoundRotAngleEndUp ) );
    sm_vrEnd.Add( vForward.MulStatic( s_fGroundRotAngleBackward ) );
    if( sm_vrEnd.fY < fMinEndY ) {
      sm_vrEnd.fY = fMinEndY;    
      bCheckBackwardCollision = false;
    }
    sm_vrTmp.Set( sm_vrEnd );

    boolean bBackwardCollision = TraceForCollisionWithFaceFlags( sm_vrStart, sm_vrEnd, s_fGroundTraceRadius, s_iGroundTraceCount, this, 9, 25, 3 ) != null;
    // sm_vrDir becomes the front end minus the rear end, which is the line along the ground from
    // back to front.
    sm_vrDir.Sub( sm_vrEnd );

    if( bIsHorsemanCollisionSetFlag ) cHorseman.SetFlag( 1 );

    // The pitch target is the vertical angle of that line.
    m_fDestinyGroundRotAngle = BeingTools.GetVectorVertAngle( sm_vrDir );

    if( !IsAIHorsemanMounted() ) {
      // The up shift is the ground height interpolated to the horse's origin, relative to its
      // position: the rear end height plus the slope times 90. For example, a front end 20 above
      // the rear over a horizontal 140 adds 20·90/140 ≈ 12.9 to the rear end's offset.
      m_fDestinyGroundUpShift = -sm_vrDir.fY * s_fGroundRotAngleBackward / BeingTools.GetVectorLength2D(  sm_vrDir );
      m_fDestinyGroundUpShift += sm_vrEnd.fY - vPosition.fY;

      // Missing ground behind takes priority and triggers a short backward burst. Otherwise,
      // missing ground ahead triggers a short trot burst.
      if      ( !bBackwardCollision && bCheckBackwardCollision ) GoWithAddSpeedGroundBackward();
      else if ( !bForwardCollision && bCheckForwardCollision )   GoWithAddSpeedGroundForward();
    }
  }

  /**
   * Eases the current values toward the targets at rates of 250 and 90 per second, using
   * BeingTools.ComputeValue.
   */
  public void ComputeCurrentGroundRotAngleAndUpShift( float fDT ) {
    ComputeDestinyGroundRotAngleAndUpShift( fDT );

    m_fCurrentGroundUpShift = BeingTools.ComputeValue( m_fCurrentGroundUpShift, m_fDestinyGroundUpShift, s_fGroundUpShiftLinearVel, fDT );
    m_fCurrentGroundRotAngle = BeingTools.ComputeValue( m_fCurrentGroundRotAngle, m_fDestinyGroundRotAngle, s_fGroundRotAngleAngularVel, fDT );
  }

  private static final Vector sm_vrUBRBipUp         = new Vector();
  private static final Vector sm_vrUBRBipRight      = new Vector();
  private static final Vector sm_vrUBRNeckRight     = new Vector();
  private static final Vector sm_vrUBRLThighRight   = new Vector();
  private static final Vector sm_vrUBRRThighRight   = new Vector();

  /**
   * The zero-time variant scheduled in net games. It reapplies the bone pose from the current
   * values without advancing them.
   */
  public void UpdateBodyRotation0() {
    UpdateBodyRotation( 0.0f, false );
  }

  public void UpdateBodyRotation( float fDT ) {
    UpdateBodyRotation( fDT, true );
  }

  /**
   * Does nothing when the being is not animated. The four bones' up-axis rotation is first set to
   * 0 and their local axes read. The spine is then pitched by the ground angle, with the neck and
   * both thighs pitched the opposite way. With a player rider, the spine is also yawed by the look
   * angle. Finally the spine's local position is rotated by the same yaw and lifted by the up
   * shift.
   */
  public void UpdateBodyRotation( float fDT, boolean bComputeCurrent ) {
    if( !m_bAnimateBeing ) return;

    if( bComputeCurrent )
      ComputeCurrentGroundRotAngleAndUpShift( fDT );

    int iBipID   = GetElementID( 0 );
    int iNeckID  = GetElementID( 4 );
    int iRThighID = GetElementID( 10 );
    int iLThighID = GetElementID( 9 );

    // Only a player rider yaws the body toward the look direction; otherwise the yaw is 0.
    float fBodyRotation = ( IsPlayerHorsemanMounted() ) ? GetLookDirHorzRotAngle() : 0.0f;
    float fGroundRotation = m_fCurrentGroundRotAngle;
    float fGroundUpShift = m_fCurrentGroundUpShift;

    RotateElement( iBipID   , Vector.Up, 0.0f, false );
    RotateElement( iNeckID  , Vector.Up, 0.0f, false );
    RotateElement( iRThighID, Vector.Up, 0.0f, false );
    RotateElement( iLThighID, Vector.Up, 0.0f, false );

    DirLocalToElement( Vector.Up   , iBipID      , sm_vrUBRBipUp );
    DirLocalToElement( Vector.Right, iBipID      , sm_vrUBRBipRight );
    DirLocalToElement( Vector.Right, iNeckID     , sm_vrUBRNeckRight );
    DirLocalToElement( Vector.Right, iRThighID   , sm_vrUBRRThighRight );
    DirLocalToElement( Vector.Right, iLThighID   , sm_vrUBRLThighRight );

    RotateElement( iBipID   , sm_vrUBRBipRight  , fGroundRotation, false );
    RotateElement( iNeckID  , sm_vrUBRNeckRight , -fGroundRotation, false );
    RotateElement( iRThighID, sm_vrUBRRThighRight, -fGroundRotation, false );
    RotateElement( iLThighID, sm_vrUBRLThighRight, -fGroundRotation, false );

    RotateElement( iBipID   , sm_vrUBRBipUp     , fBodyRotation, true );

    Vector vBodyPos = vTemp;
    GetElementLocalPos( iBipID, vBodyPos );
    RotateVector( vBodyPos, fBodyRotation, Vector.Up, vBodyPos );
    vBodyPos.fY += fGroundUpShift;
    SetElementLocalPos( iBipID, vBodyPos );


  }

  /**
   * Direction updates are applied immediately only with a player rider.
   */
  public boolean CanUpdateDirsImmediately() {
    return IsPlayerHorsemanMounted();
  }

  private static final Vector sm_vrStart = new Vector();
  private static final Vector sm_vrEnd = new Vector();
  private static final Vector sm_vrTmp = new Vector();
  private static final Vector sm_vrDir = new Vector();

  public boolean m_bCheckCliff           = false;
  public boolean m_bCheckCliffWithoutHorseman  = true;

  /**
   * Cliff checks never run under an AI rider. With a player rider they need m_bCheckCliff, and
   * without a rider they need m_bCheckCliffWithoutHorseman. The speed state must also be forward
   * and either a move or a stand, and the mode state must not be 2.
   */
  protected boolean CanCheckCliff() {
    if( IsAIHorsemanMounted() )    return false;
    if( IsPlayerHorsemanMounted() ) {
      if( !m_bCheckCliff ) return false;
    } else {
      if( !m_bCheckCliffWithoutHorseman ) return false;
    }

    int iSpeedState       = GetSpeedState();  
    int iSpeedKeyState     = GetModeState();
    if( ( !EBeingSpeedStates.IsMove( iSpeedState ) &&
          !EBeingSpeedStates.IsStand( iSpeedState ) ) ||
        iSpeedKeyState == 2 ||
        !EBeingSpeedStates.IsForward( iSpeedState ) ) {
      return false;
    }

    return true;
  }

  // Stops the horse in place when any trace ahead of its head finds no ground.
  protected void CheckCliff() {
    if( !CanCheckCliff() ) return;

    Vector vPosition = GetPositionVectorVolatile();
    Vector vForward  = GetForwardVectorVolatile();
    Vector vUp       = GetUpVectorVolatile();
    Vector vLeft     = GetLeftVectorVolatile();

    // Trace origin in horse-local left, up and forward components: 200 up and 150 ahead of the
    // position.
    float afHeadPosition[] = {
      0.0f,
      200.0f,
      150.0f,
    };

    // Nine rays in left, up and forward components: three straight ahead, three offset along the
    // left axis and three offset the other way. Within each set they go 400, 800 and 1600 down,
    // reaching further ahead each time.
    float aafLookDirs[][] = {
      {   0.0f,  -400.0f,     0.0f },
      {   0.0f,  -800.0f,   400.0f },
      {   0.0f, -1600.0f,  1600.0f },
      {   200.0f,  -400.0f,     0.0f },
      {   400.0f,  -800.0f,   300.0f },
      {   800.0f, -1600.0f,  1200.0f },
      {  -200.0f,  -400.0f,     0.0f },
      {  -400.0f,  -800.0f,   300.0f },
      {  -800.0f, -1600.0f,  1200.0f },
    };

    sm_vrStart.Set( vPosition );
    sm_vrDir.Set( afHeadPosition[ 0 ], afHeadPosition[ 1 ], afHeadPosition[ 2 ] );
    BeingTools.InvTransformNormal( sm_vrDir, sm_vrDir, vLeft, vUp, vForward );
    sm_vrStart.Add( sm_vrDir );

    for( int i = 0; i < aafLookDirs.length; i++ ) {
      sm_vrEnd.Set( sm_vrStart );
      sm_vrDir.Set( aafLookDirs[ i ][ 0 ], aafLookDirs[ i ][ 1 ], aafLookDirs[ i ][ 2 ] );
      BeingTools.InvTransformNormal( sm_vrDir, sm_vrDir, vLeft, vUp, vForward );
      sm_vrEnd.Add( sm_vrDir );

      Collision collision = TraceForCollision( sm_vrStart, sm_vrEnd, this );
      // The first ray with no hit stops the horse. The controller is reset, the gait is set to
      // still with notification, and a random idle is picked from the cliff range.
      if( collision == null ) {
        ResetController();
        SetSpeedKeyState( _STATE_STILL, true );

        int iIdle = RandomInt( s_iMinCliffIdleIdx, s_iMaxCliffIdleIdx + 1 );

        int iODEBody = GetODEBody();
        if( iODEBody != 0 ) {
          Vector vSpeed = vTemp;
          ODE_BodyGetLinearVel( iODEBody, vSpeed );
          // Moving faster than the gallop limit of 1200 forces idle 2, the lowest index in the
          // range.
          if( vSpeed.Len() > m_afWalkLimit[ _STATE_GALLOP ] ) {
            iIdle = s_iMinCliffIdleIdx;
          }

          // Only horizontal velocity is zeroed, both on the body and in all four speed vectors;
          // vertical velocity is left as it was.
          vSpeed.fX = 0.0f;
          vSpeed.fZ = 0.0f;
          ODE_BodySetLinearVel( iODEBody, vSpeed );

          m_vLocalSpeed.fX = 0.0f;
          m_vLocalSpeed.fZ = 0.0f;
          m_vLocalWantedSpeed.fX = 0.0f;
          m_vLocalWantedSpeed.fZ = 0.0f;
          m_vGlobalSpeed.fX = 0.0f;
          m_vGlobalSpeed.fZ = 0.0f;
          m_vGlobalWantedSpeed.fX = 0.0f;
          m_vGlobalWantedSpeed.fZ = 0.0f;
        }

        StartIdle( iIdle );
        return;
      }
    }

  }

  public boolean m_bCheckObstacle        = true;

  protected float m_fObstacleRotAngle = 0.0f;
  protected float m_fObstacleMaxRotAngle = 0.0f;
  protected float m_fObstacleCheckODETime = 0.0f;

  protected static float s_fObstacleMinRotAngle = 5.0f;
  protected static float s_fObstacleMaxRotAngle = 30.0f;

  /**
   * Returns a row index for the obstacle tables, or -1 to skip the check. The check is skipped
   * when disabled, under an AI rider, while turning, or when the player rider disallows it.
   * Standing, rotating or idle counts as speed 0 only with forward input, and a forward move gives
   * its move speed.
   */
  protected int GetCheckObstacleSpeed() {
    if( !m_bCheckObstacle ) return -1;
    if( IsAIHorsemanMounted() ) return -1;

    if( m_fCurrentTurnSpeed != 0.0f ) return -1;

    if( IsPlayerHorsemanMounted() ) {
      if( !m_cHorseman.CanHorseCheckObstacle() ) return -1;
    }

    int iSpeedState       = GetSpeedState();

    if( EBeingSpeedStates.IsRotate( iSpeedState ) ||
        EBeingSpeedStates.IsStand( iSpeedState ) ||
        EBeingSpeedStates.IsIdle( iSpeedState ) ) {
      return ( m_fFwdLocalSpeed > 0.0f ) ? 0 : -1;
    } else if( EBeingSpeedStates.IsMove( iSpeedState ) &&
               EBeingSpeedStates.IsForward( iSpeedState ) ) {
      return EBeingSpeedStates.GetMoveSpeed( iSpeedState );
    }

    return -1;
  }

  /**
   * Forgets the steering offset and the check time whenever the check does not apply, so a later
   * check starts with no offset.
   */
  protected void ClearCheckObstacle() {
    m_fObstacleRotAngle = 0.0f;
    m_fObstacleMaxRotAngle = 0.0f;
    m_fObstacleCheckODETime = 0.0f;
  }

  private static final Vector sm_vrCOStart         = new Vector();
  private static final Vector sm_vrCOEnd           = new Vector();
  private static final Vector sm_vrCOPosition      = new Vector();
  private static final Vector sm_vrCOForward       = new Vector();
  private static final Vector sm_vrCOUp            = new Vector();
  private static final Vector sm_vrCOLeft          = new Vector();
  private static final Vector sm_vrCOForward2D     = new Vector();
  private static final Vector sm_vrCONormal        = new Vector();

  /**
   * Trace fan geometry. Starts are 50 up and 8 apart sideways. Ends are at origin height, 18 apart
   * sideways, and 300, 650, 1650 or 2400 ahead depending on the speed index.
   */
  protected static float s_fCOTraceStartUp        = 50.0f;
  protected static float s_fCOTraceStartLeft      = 8.0f;
  protected static float[] s_afCOTraceEndForward  = { 
    300.0f,
    650.0f,
    1650.0f,
    2400.0f,
  }; 

  protected static float s_fCOTraceEndLeft        = 18.0f;
  protected static int s_iCOTraceEndLeftCount     = 3;
  protected static int s_iCOTraceEndLeftMaxCount  = 6;


  /**
   * One slot per trace, at index iTrace plus the max count. With the default max of 6, that is 13
   * slots covering -6 to 6.
   */
  private static Collision[] s_astCOTraceCollision = new Collision[ s_iCOTraceEndLeftMaxCount * 2 + 1 ];

  // Fans traces ahead of the horse; returns the side to turn away from an obstacle (1, -1) or 0.
  protected int CheckObstacleSide( int iSpeedState ) {
    // Runs once per 0.05 s of ODE time; in between it returns 0 without tracing.
    float fODETime = ODE_GetCurrentTime();
    if( fODETime - m_fObstacleCheckODETime <= s_fObstacleCheckODEInterval )
      return 0;

    m_fObstacleCheckODETime = fODETime;

    // The static counts are clamped in place so the inner count stays between 1 and the max count.
    // The collision array is reallocated if the max count was edited.
    if( s_iCOTraceEndLeftMaxCount <= 0 ) 
      s_iCOTraceEndLeftMaxCount = 1;

    if( s_iCOTraceEndLeftCount <= 0 ) 
      s_iCOTraceEndLeftCount = 1;
    else if( s_iCOTraceEndLeftCount > s_iCOTraceEndLeftMaxCount )
      s_iCOTraceEndLeftCount = s_iCOTraceEndLeftMaxCount;

    if( s_astCOTraceCollision.length != ( s_iCOTraceEndLeftMaxCount * 2 + 1 ) ) {
      s_astCOTraceCollision = new Collision[ s_iCOTraceEndLeftMaxCount * 2 + 1 ];
    }

    GetPositionRealODE( sm_vrCOPosition );

    // Forward is the flattened look direction, or the body's forward vector if that is zero. It is
    // then tilted by the current ground pitch about the left axis and rescaled to a horizontal
    // length of 1. sm_vrCOForward2D keeps the flat direction.
    GetBeingLookDir( sm_vrCOForward );
    sm_vrCOForward.fY = 0.0f;
    if( sm_vrCOForward.IsZero() ) GetForwardVector( sm_vrCOForward );
    else                          sm_vrCOForward.Normalize();
    sm_vrCOForward2D.Set( sm_vrCOForward );
    BeingTools.GetLeftVector2D( sm_vrCOLeft, sm_vrCOForward );
    sm_vrCOUp.Set( Vector.Up );

    RotateVector( sm_vrCOForward, -m_fCurrentGroundRotAngle, sm_vrCOLeft, sm_vrCOForward );

    BeingTools.SetVectorLength2D( sm_vrCOForward, 1.0f );

    // A hit counts as an obstacle only if its surface faces back against the flat forward
    // direction and is too steep to walk on. Too steep means the normal's Y is below the cosine of
    // the max walk angle, for example 0.707 for 45 degrees.
    float fMaxDegToWalk = ODEWalk_GetMaxGroundDEGToWalk();
    float fMinYToWalk = (float) Math.cos( Math.toRadians( fMaxDegToWalk ) );

    // The player rider's flag 1 is cleared during the traces and restored afterwards, as in the
    // ground check.
    boolean bIsHorsemanCollisionSetFlag = m_cHorseman != null ? m_cHorseman.IsSetFlag( 1 ) : false;

    if( bIsHorsemanCollisionSetFlag ) {
      m_cHorseman.ClearFlag( 1 );
    }

    // Each trace's start and end shift sideways in proportion to its index; negative indexes lie
    // on the side opposite the left axis.
    for( int iTrace = -s_iCOTraceEndLeftMaxCount; iTrace <= s_iCOTraceEndLeftMaxCount ; iTrace++ ) {
      sm_vrCOStart.Set( ( (float) ( iTrace ) ) * s_fCOTraceStartLeft, s_fCOTraceStartUp, 0.0f );
      BeingTools.InvTransformCoord( sm_vrCOStart, sm_vrCOStart, sm_vrCOLeft, sm_vrCOUp, sm_vrCOForward, sm_vrCOPosition );

      sm_vrCOEnd.Set( ( (float) ( iTrace ) ) * s_fCOTraceEndLeft, 0.0f, s_afCOTraceEndForward[ iSpeedState ] );
      BeingTools.InvTransformCoord( sm_vrCOEnd, sm_vrCOEnd, sm_vrCOLeft, sm_vrCOUp, sm_vrCOForward, sm_vrCOPosition );

      if( m_bCheckObstacleRender )
        sm_vrCONormal.Set( sm_vrCOEnd );
      Collision stCollision = TraceForCollision( sm_vrCOStart, sm_vrCOEnd, this );

      if( stCollision != null &&
          stCollision.vNormal.Dot( sm_vrCOForward2D ) < 0.0f &&
          stCollision.vNormal.fY < fMinYToWalk ) {
        s_astCOTraceCollision[ iTrace + s_iCOTraceEndLeftMaxCount ] = stCollision;
        if( m_bCheckObstacleRender ) {
          ODE_RenderLine( sm_vrCOStart, sm_vrCOEnd, Vector.GiveTemp( 1.0f, 0.0f, 0.0f ), 1.0f );
          ODE_RenderLine( sm_vrCOEnd, sm_vrCONormal, Vector.GiveTemp( 0.5f, 0.0f, 0.0f ), 0.5f );
        }
      } else {
        s_astCOTraceCollision[ iTrace + s_iCOTraceEndLeftMaxCount ] = null;
        if( m_bCheckObstacleRender ) {
          ODE_RenderLine( sm_vrCOStart, sm_vrCOEnd, Vector.GiveTemp( 0.0f, 1.0f, 0.0f ), 1.0f );
          ODE_RenderLine( sm_vrCOEnd, sm_vrCONormal, Vector.GiveTemp( 0.0f, 0.5f, 0.0f ), 0.5f );
        }
      }
    }

    if( bIsHorsemanCollisionSetFlag ) {
      m_cHorseman.SetFlag( 1 );
    }

    int iSide = 0;

    boolean bCollision = false;
    // Only the inner traces within ±s_iCOTraceEndLeftCount (±3 by default) decide whether an
    // obstacle is present. The outer traces only help choose the side.
    for( int iTrace = -s_iCOTraceEndLeftCount; iTrace <= s_iCOTraceEndLeftCount ; iTrace++ ) {
      if( s_astCOTraceCollision[ iTrace + s_iCOTraceEndLeftMaxCount ] != null ) {
        bCollision = true;
        break;
      }
    }

    if( bCollision ) {
      int iTraceMin = -s_iCOTraceEndLeftMaxCount;
      int iTraceMax =  s_iCOTraceEndLeftMaxCount;

      // Scans from the outermost pair inward. The first pair with exactly one hit picks the side:
      // 1 for a hit on the negative-index side, -1 for the positive side. A pair with both traces
      // hit stops the scan undecided.
      while( iTraceMin < 0 && iTraceMax > 0 ) {
        Collision stCollisonMin = s_astCOTraceCollision[ iTraceMin + s_iCOTraceEndLeftMaxCount ];
        Collision stCollisonMax = s_astCOTraceCollision[ iTraceMax + s_iCOTraceEndLeftMaxCount ];

        if( stCollisonMin != null && stCollisonMax != null ) break;

        if( stCollisonMin != null ) {
          iSide = 1;
          break;
        } else if( stCollisonMax != null ) {
          iSide = -1;
          break;
        }

        iTraceMin++;
        iTraceMax--;
      }

      // A tie is broken by counting hits on each side; the result is again 1 when the negative
      // side has more.
      if( iSide == 0 ) {
        int iMinCount = 0;
        int iMaxCount = 0;
        int iTraceMin1 = -s_iCOTraceEndLeftMaxCount;
        int iTraceMax1 =  s_iCOTraceEndLeftMaxCount;

        while( iTraceMin1 < 0 && iTraceMax1 > 0 ) {
          Collision stCollisonMin = s_astCOTraceCollision[ iTraceMin1 + s_iCOTraceEndLeftMaxCount ];
          Collision stCollisonMax = s_astCOTraceCollision[ iTraceMax1 + s_iCOTraceEndLeftMaxCount ];

          if( stCollisonMin != null ) {
            iMinCount++;
          }

          if( stCollisonMax != null ) {
            iMaxCount++;
          }

          iTraceMin1++;
          iTraceMax1--;
        }

        if( iMinCount > iMaxCount ) {
          iSide = 1;
        } else if( iMinCount < iMaxCount ) {
          iSide = -1;
        }
      }

      // Last resort: sum the normals of all hits, and return 1 when the sum points along the left
      // axis, otherwise -1.
      if( iSide == 0 ) {
        sm_vrCONormal.Set( Vector.Zero );
        int iNormalCount = 0;

        for( int iColl = 0; iColl < s_astCOTraceCollision.length; iColl++ ) {
          Collision stCollison = s_astCOTraceCollision[ iColl ];
          if( stCollison != null ) {
            sm_vrCONormal.Add( stCollison.vNormal );
            iNormalCount++;
          }
        }
        if( iNormalCount > 0 ) {
          iSide = ( sm_vrCONormal.Dot( sm_vrCOLeft ) > 0.0f ) ? 1 : -1;
        }
      }
    }

    // The slots are cleared so that no stale hits carry into the next check.
    for( int iColl = 0; iColl < s_astCOTraceCollision.length; iColl++ ) {
      s_astCOTraceCollision[ iColl ] = null;
    }

    return iSide;
  }

  protected static float s_fObstacleCheckODEInterval = 0.05f;

  protected static float[] s_afObstacleRotVel = {
    200.0f,
    160.0f,
    120.0f,
    40.0f,
  };

  protected static float[] s_afObstacleRotRetVel = {
    50.0f,
    40.0f,
    30.0f,
    10.0f,
  };

  /**
   * A detected side sets the offset to ±5. Each step uses up part of it at the return rate for the
   * speed (50, 40, 30 or 10 per second), turns by that amount and adds it to
   * m_fObstacleMaxRotAngle, clamped to ±30. Once the offset is spent, the accumulated angle is
   * turned back at the same rate, capped at what remains. For example, at speed 0 with 0.01 s
   * steps, the horse turns 0.5 per step for 10 steps, then turns back the same way.
   */
  protected void CheckObstacle( float fODEStep ){
    int iSpeedState = GetCheckObstacleSpeed();
    if( iSpeedState < 0 || iSpeedState >= s_afObstacleRotVel.length ) {
      ClearCheckObstacle();
      return;
    }

    int iSide = CheckObstacleSide( iSpeedState );

    float fRotAngle = 0.0f;

    if( iSide != 0 ) { 
      m_fObstacleRotAngle = s_fObstacleMinRotAngle * iSide;
    }

    if( m_fObstacleRotAngle != 0.0f ) {
      if( m_fObstacleRotAngle > 0.0f ) {
        fRotAngle = s_afObstacleRotRetVel[ iSpeedState ] * fODEStep;
        m_fObstacleRotAngle -= fRotAngle;
        if( m_fObstacleRotAngle < 0.0f )
          m_fObstacleRotAngle = 0.0f;
      } else {
        fRotAngle = -s_afObstacleRotRetVel[ iSpeedState ] * fODEStep;
        m_fObstacleRotAngle -= fRotAngle;
        if( m_fObstacleRotAngle > 0.0f )
          m_fObstacleRotAngle = 0.0f;
      }
    } else {
      if( m_fObstacleMaxRotAngle < 0.0f ) {
        fRotAngle += s_afObstacleRotRetVel[ iSpeedState ] * fODEStep;
        if( fRotAngle > -m_fObstacleMaxRotAngle ) {
          fRotAngle = -m_fObstacleMaxRotAngle;
        }
      } else if( m_fObstacleMaxRotAngle > 0.0f ) {
        fRotAngle += -s_afObstacleRotRetVel[ iSpeedState ] * fODEStep;
        if( fRotAngle < -m_fObstacleMaxRotAngle ) {
          fRotAngle = -m_fObstacleMaxRotAngle;
        }
      }
    }

    // super.UpdateDirs applies the turn at once and bypasses the rider rotation in this class's
    // UpdateDirs.
    if( fRotAngle != 0.0f ) {
      RotateHorizontally( fRotAngle );

      super.UpdateDirs( 0.0f );

      m_fObstacleMaxRotAngle += fRotAngle;
      m_fObstacleMaxRotAngle = BeingTools.ClampValue( m_fObstacleMaxRotAngle, -s_fObstacleMaxRotAngle, s_fObstacleMaxRotAngle );

    

    }
  }

  public boolean m_bCheckObstacleRender = true;
  static final float _UPDATE_DIR_ON_HORSE_RADIUS_MUL = 1.5f;
  boolean m_bForceSpineElement = false;

  public float COLLISION_DAMAGE_MUL = 0.01f;

  /**
   * Used only on the gait-key path. The lag timer resets during jumps, idles and kicks, when
   * standing is wanted, or when the actual move is in the wanted direction at the same or a higher
   * speed. After 0.5 s of lag, the gait drops one step (forward) or to still, notifying the AI
   * rider. The hold timer is set to -1.5, so the next upshift needs 2 seconds of held input.
   */
  protected void CheckSpeedState( float fDeltaTime ) {
    if( !IsNewPlayerControl() ) {
      m_fToSmallSpeedTime += fDeltaTime;

      int iWantedSpeedState = GetSpeedStateFromKeyState( m_iSpeedKeyState );
      int iSpeedState       = GetSpeedState();

      if( EBeingSpeedStates.IsJump( iSpeedState ) ||
          EBeingSpeedStates.IsIdle( iSpeedState ) ||
          EBeingSpeedStates.IsKick( iSpeedState ) ) {
        m_fToSmallSpeedTime = 0.0f;
      } else if( EBeingSpeedStates.IsForward( iWantedSpeedState ) ) {
        if( EBeingSpeedStates.IsForward( iSpeedState ) &&
            EBeingSpeedStates.GetMoveSpeed( iSpeedState ) >= EBeingSpeedStates.GetMoveSpeed( iWantedSpeedState ) ) {
          m_fToSmallSpeedTime = 0.0f;
        }
      } else if( EBeingSpeedStates.IsBackward( iWantedSpeedState ) ) {
        if( EBeingSpeedStates.IsBackward( iSpeedState ) &&
            EBeingSpeedStates.GetMoveSpeed( iSpeedState ) >= EBeingSpeedStates.GetMoveSpeed( iWantedSpeedState ) ) {
          m_fToSmallSpeedTime = 0.0f;
        }
      } else if( EBeingSpeedStates.IsStand( iWantedSpeedState ) ) {
        m_fToSmallSpeedTime = 0.0f;
      }    

      if( m_fToSmallSpeedTime > s_fMaxToSmallSpeedTime ) {
        m_fWalkKeyStateTime = -s_fTimeToChangeSpeed - 1.0f;
        if( EBeingSpeedStates.IsForward( iWantedSpeedState ) ) {
          SetPrevSpeedKeyState( true );
        } else {
          SetSpeedKeyState( _STATE_STILL, true );
        }
        m_fToSmallSpeedTime = 0.0f;
      }
    }
  }

  /**
   * Skipped for tied horses. Held forward input steps the gait up every 0.5 s, up to gallop. Held
   * backward input steps it down only to still; reaching back takes SetForwardSpeed. The loop
   * catches up after long frames, and the frame time is added afterwards. For example, 1.2 s held
   * at trot steps to gallop, leaves 0.7, and then stops at the cap.
   */
  void UpdateKeyState( float fFrameTime ) {
    if( bTied ) return;

    if( m_fFwdLocalSpeed > 0.0f ) {
      while( m_iSpeedKeyState < _STATE_GALLOP &&
             m_fWalkKeyStateTime >= s_fTimeToChangeSpeed ) {
        m_fWalkKeyStateTime -= s_fTimeToChangeSpeed;
        SetNextSpeedKeyState( false );
      }
    } else if( m_fFwdLocalSpeed < 0.0f ) {
      while( m_iSpeedKeyState > _STATE_STILL &&
             m_fWalkKeyStateTime >= s_fTimeToChangeSpeed ) {
        m_fWalkKeyStateTime -= s_fTimeToChangeSpeed;
        SetPrevSpeedKeyState( false );
      }
    }
    m_fWalkKeyStateTime += fFrameTime;
  }

  /**
   * The target rate comes from the sign of the side input and the gait row of the actual speed
   * state. It is zero when the horse cannot move or the state has no gait, and it is reversed when
   * moving backward at walk or slower. The current rate ramps toward the target at 720 per second
   * in both directions, and the rotation is that rate times the frame time.
   */
  void UpdateTurnSpeed( float fFrameTime ) {
    float fDestinyTurnSpeed = 0.0f;

    int iSpeedState    = GetSpeedState();
    int iSpeedKeyState  = GetKeyStateFromSpeedState( iSpeedState );

    if( m_bCanMove && iSpeedKeyState >= 0 ) {
      if( m_fSideLocalSpeed < 0.0f ) {
        fDestinyTurnSpeed = -m_afTurnSpeed[ iSpeedKeyState ];
      } else if( m_fSideLocalSpeed > 0.0f ) {
        fDestinyTurnSpeed = m_afTurnSpeed[ iSpeedKeyState ];
      }
    } else {
      fDestinyTurnSpeed = 0.0f;
    }

    if( m_fFwdLocalSpeed < 0.0f && iSpeedKeyState <= _STATE_WALK ) {
      fDestinyTurnSpeed = -fDestinyTurnSpeed;
    }

    m_fCurrentTurnSpeed = BeingTools.ComputeValue( m_fCurrentTurnSpeed, fDestinyTurnSpeed, s_fTurnAcceleration, s_fTurnDeceleration, fFrameTime );
    float fRotation = m_fCurrentTurnSpeed * fFrameTime;

    RotateHorizontally( fRotation );
  }

  /**
   * Adds the gait's rate times the frame time and clamps the result to 0..100. A -1 gait adds
   * nothing. When a living horse reaches 100, console text is written if enabled, the horse is
   * killed, and tiredness resets to 0.
   */
  void UpdateTiredness( float fFrameTime ) {
    int iSpeedKeyState = GetSpeedKeyState();
    float fTiredness  = 0.0f;

    if( iSpeedKeyState >= 0 )
      fTiredness = m_afTiredness[ iSpeedKeyState ];

    m_fCurrentTiredness += fTiredness * fFrameTime;

    if( m_fCurrentTiredness < 0.0f ) {
      m_fCurrentTiredness = 0.0f;
    } else if( m_fCurrentTiredness >= 100.0f ) {
      m_fCurrentTiredness = 100.0f;
      if( !IsNotAlive() ) {
        if( m_bConsoleEnabled )
          m_Module.AddConsoleText( new StringBuffer( "Kon " ).append( this ).append( " umarl z wyczerpania" ).toString() );

        TakeDamageToKill();

        m_fCurrentTiredness = 0.0f;
      }
    }
  }

  public float GetCurrentTiredness() {
    return m_fCurrentTiredness;
  }

   public float GetJumpHeight() {
    return 150.0f;
   }

  /**
   * Jumps only from a gallop or canter key, and only while the speed state is a move with
   * direction 0 at move speed 2 or more.
   */
  public void PerformJump() {
    int iSpeedState = GetSpeedState();
    int iSpeedKeyState = GetSpeedKeyState();

    if( iSpeedKeyState >= _STATE_GALLOP &&
        EBeingSpeedStates.IsMove( iSpeedState ) &&
        EBeingSpeedStates.GetMoveDir( iSpeedState ) == 0 &&
        EBeingSpeedStates.GetMoveSpeed( iSpeedState ) >= 2 ) {
      super.PerformJump();
    }
  }

  /**
   * The four leg elements used for kicks: both feet, then both hands of the rig.
   */
  protected void InitKick() {
    m_aiLegElements = new int[ 4 ];
    m_aiLegElements[ 0 ] = GetElementID( "Bip01 R Foot" );
    m_aiLegElements[ 1 ] = GetElementID( "Bip01 L Foot" );
    m_aiLegElements[ 2 ] = GetElementID( "Bip01 R Hand" );
    m_aiLegElements[ 3 ] = GetElementID( "Bip01 L Hand" );
  }

  public String GetAttackKickParamsClass() {
    return WpnAttackHorseKick.class.getName();
  }

  String GetStepSound( int nMaterial, int nMotion, LawmanModule cModule ) {
    return cModule.GetHorseStepSound( nMaterial, nMotion, this );
  }

  String GetSpurSound( LawmanModule cModule ) {
    return null;
  }

  /**
   * Not usable when dead or ridden. Otherwise the spine and buttock are always usable, and the
   * head only while tied.
   */
  public boolean IsActive( Actor cActivator ) {
    if( IsDead() ) return false;
    if( IsHorsemanMounted() ) return false;

    int nElement = GetCurrentPointedElement( cActivator );
    if( nElement == _ELEMENT_SPINE ) {
      if( bSaddled ) return !IsHorsemanMounted();
      return true;
    } else if( nElement == _ELEMENT_BUTTOCK ) {
      return true;
    } else if( nElement == _ELEMENT_HEAD && bTied ) {
        return true;
      }

    return false;
  }
  
  /**
   * Shows the action GetActionToExecute picks for the main player's pointed element. For the mount
   * action, a tied horse shows the untie prompt; no action gives null.
   */
  String GetTip() {
    Actor cExecutor = m_Module.GetMainPlayer();
    int   nElement  = GetCurrentPointedElement( cExecutor );
    int   nAction   = GetActionToExecute( cExecutor, nElement );
    switch( nAction ) {
      case 18 :
        return "[KON] Klepnij";
      case 19 :
        if( bTied ) return "[KON] Wsiadaj, ale ... najpierw odwiaz.";
        return "[KON] Wsiadaj";
      case 20 :
        return "[KON] Zsiadaj";
      case 21 :
        return "[KON] Osiodlaj";
      case 22 :
        return "[KON] Odwiaz";
    }

    return null;
  }      
  
  /**
   * Picks the icon the same way as GetTip; a tied horse shows the untie icon for the mount action,
   * and no action gives _NONE.
   */
  int GetIconUse() {
    Actor cExecutor = m_Module.GetMainPlayer();
    int nElement = GetCurrentPointedElement( cExecutor );
    int nAction = GetActionToExecute( cExecutor, nElement );
    switch( nAction ) {
      case 18 :
        return EIconUse._HORSE_PAT;
      case 19 :
        if( bTied ) return EIconUse._HORSE_UNTIE;
        return EIconUse._HORSE_MOUNT;
      case 20 :
        return EIconUse._HORSE_UNMOUNT;
      case 21 :
        return EIconUse._HORSE_SADDLE;
      case 22 :
        return EIconUse._HORSE_UNTIE;
    }
    return EIconUse._NONE;
  }    

  private static final Vector sm_vrActorLookDir = new Vector();
  private static final Vector sm_vrActorLookFromPoint = new Vector();

  public static final float _MIN_TIME_BETWEEN_SOUND_ON_PAT = 1.5f;
  float m_fLastTimeSoundOnPat = - _MIN_TIME_BETWEEN_SOUND_ON_PAT;

  /**
   * The spine is the default, and m_bForceSpineElement forces it. For each bone, the vector from
   * the actor's eye to the bone is projected onto the look direction, and bones behind the actor
   * are skipped. A bone counts when its distance from that projected point is within its radius,
   * and the one with the shortest projection wins. For example, a head 30 off the ray passes,
   * while buttocks 45 off fail against their radius of 40.
   */
  int GetCurrentPointedElement( ControlObject cActor ) {
    int nElement = _ELEMENT_SPINE;

    if( cActor != null && cActor instanceof Being ) {
      if( m_bForceSpineElement ) return _ELEMENT_SPINE;

      Being cBeing = (Being)cActor;
      cBeing.GetBeingLookDirDev( sm_vrActorLookDir );
      cBeing.GetBeingLookFromPoint( sm_vrActorLookFromPoint );

      Vector vCenterLookDir = s_vTmpForward;
      Vector vElementLookDir = s_vTmpLeft;

      float fMinLength = Float.MAX_VALUE;
      for( int i = 0; i < m_aiElement.length; i++ ) {
        GetElementPos( m_aiElementId[ i ], vCenterLookDir );

        vCenterLookDir.Sub( sm_vrActorLookFromPoint );
        float fDot = vCenterLookDir.Dot( sm_vrActorLookDir );

        if( !( fDot < 0.0f ) ) {
          vElementLookDir.Set( sm_vrActorLookDir );
          vElementLookDir.Mul( fDot );

          float fCenterDistance = BeingTools.GetVectorDistance( vCenterLookDir, vElementLookDir );
          if( !( fCenterDistance > m_afElementRadius[ i ] ) ) {
            float fLength = vElementLookDir.Len();
            if( fLength < fMinLength ) {
              fMinLength = fLength;
              nElement = m_aiElement[ i ];
            }
          }
        }
      }

      return nElement;
    }

    return nElement;
  }

  int GetActionToExecute( Actor cExecutor ) {
    int nElement = GetCurrentPointedElement( cExecutor );
    return GetActionToExecute( cExecutor, nElement );
  }

  /**
   * Spine gives mount (19) when saddled and free, dismount (20) for the current player rider, and
   * saddle (21) when unsaddled. Buttock gives pat (18), and head gives untie (22) only while tied.
   * -2 means no action, and an unknown element logs a crash error. A human executor can veto any
   * result, which gives -2.
   */
  int GetActionToExecute( Actor cExecutor, int nElement ) {
    int nAction = -2;
    if( nElement == _ELEMENT_SPINE ) {
      if( bSaddled ) {
        if( !IsHorsemanMounted() ) nAction = 19;
        else if( m_cHorseman == cExecutor ) nAction = 20;
      } else
        nAction = 21;
    } else if( nElement == _ELEMENT_BUTTOCK ) nAction = 18;
    else if( nElement == _ELEMENT_HEAD ) {
      if( bTied ) nAction = 22;
    } else {
      CrashLogError( new StringBuffer().append( this ).append( " Cant find action for element " ).append( nElement ).toString() );
    }

    if( cExecutor instanceof HumanBeing ) {
      HumanBeing cHuman = (HumanBeing) cExecutor;
      if( !cHuman.CanExecuteHorseAction( nAction ) ) return -2;
    }

    return nAction;
  }

  /**
   * With bTestOnly, it only answers whether the action is available and changes nothing. Handled
   * actions return true. Pat sounds are limited to one every 1.5 seconds through
   * m_fLastTimeSoundOnPat.
   */
  boolean InvokeAction( Actor cExecutor, int nAction, boolean bTestOnly ) {
    switch( nAction ) {
      case 18:
        if( bTestOnly ) 
          return true;
        SetMoveOnPat();
        if( GetTime() > m_fLastTimeSoundOnPat + _MIN_TIME_BETWEEN_SOUND_ON_PAT ) {
          m_cSBProblem.PlaySound( this );
          m_cSBPat.PlaySound( this );
          m_fLastTimeSoundOnPat = GetTime();
        }

        InvokeActionChain( m_acOnPat );
        break;
      case 19:
        // Mounting is offered only to humans, either directly or through a non-empty try-to-mount
        // chain.
        if( bTestOnly ) {
          if( cExecutor instanceof HumanBeing ) {
            if( bCanMount ) return true;
            if( acOnTryToMount != null && acOnTryToMount.length > 0 ) return true;
          }
          return false;
        }

        if( cExecutor instanceof HumanBeing ) {
          if( bCanMount ) {
            ActionMount( (HumanBeing)cExecutor );
            InvokeActionChain( m_acOnMount );
          } else {
            InvokeActionChain( acOnTryToMount );
          }
        }
        break;
      case 20:
        if( bTestOnly )
          return true;

        if( cExecutor == m_cHorseman ) {
          ActionDismount();
          InvokeActionChain( m_acOnDismount );
        }
        break;
      case 21:
        if( bTestOnly ) {
          if( !bSaddled ) {
            if( bCanMount ) return true;
            if( acOnTryToMount != null && acOnTryToMount.length > 0 ) return true;
          }
          return false;
        }

        if( !bSaddled ) {
          if( bCanMount ) {
            bSaddled = true;
            if( m_bConsoleEnabled )
              m_Module.AddConsoleText( "Konik osiodlany, mozna wsiadac!" );
            m_cSBProblem.PlaySound( this );
            InvokeActionChain( m_acOnSaddle );
          } else {
            InvokeActionChain( acOnTryToMount );
          }
        }
        break;
      case 22:
        if( bTestOnly ) 
          return true;

        if( bTied ) {
          bTied = false;
          if( m_bConsoleEnabled )
            m_Module.AddConsoleText( "Konik odwiazany!" );
          InvokeActionChain( m_acOnUntie );
        }
        break;
      default:
        return super.InvokeAction( cExecutor, nAction, bTestOnly );
    }

    return true;
  }

  /**
   * Any pat-triggered movement stops before the rider mounts. Role 4 hands network ownership to
   * the rider, and ActionDismount hands it back with null.
   */
  public void ActionMount( HumanBeing cHorseman ) {
    StopMoveOnPat();
    cHorseman.MountHorse( this );

    m_cSBMounting.PlaySound( this );

    if( GetRole() == 4 )
      ChangeNetOwner( cHorseman );
  }

  /**
   * Requires m_cHorseman to be set. Movement is re-enabled after the rider dismounts.
   */
  public void ActionDismount() {
    m_cHorseman.DismountHorse();
    m_cSBStopping.PlaySound( this );
    EnablePlayerMove( true );

    if( GetRole() == 4 )
      ChangeNetOwner( null );
  }

  /**
   * Ignored while ridden. A tied horse kicks. Otherwise it makes the one-time waypoint walk if
   * that is allowed, or else a trot burst of 1 to 1.5 s.
   */
  void SetMoveOnPat() {
    if( IsHorsemanMounted() ) return;

    int nWalk = bTied ? 1 : 3;

    if( bTied ) {
      Kick();
    } else if( m_bCanMoveOnPat && m_cWaypoint != null ) {
      GoTo();
    } else {
      GoWithAddSpeedPat();
    }
  }

  /**
   * Stops controller input, gait and any waypoint target together.
   */
  void StopMoveOnPat() {
    ResetController();
    SetSpeedKeyState( _STATE_STILL, false );
    GOTOStop();
  }

  /**
   * A different player rider is dismounted first. A controller is created only when the new rider
   * owns the network object, and then it is activated. Pending slowdown calls from a fall are
   * cancelled, physics is started if needed, and the auto-disable thresholds are set to zero while
   * ridden.
   */
  public void HorsemanMounted( HumanBeing cHorseman ) {
    if( m_cHorseman != null && m_cHorseman != cHorseman ) {
      m_cHorseman.DismountHorse();
    }

    if( cHorseman.GetNetIsOwner() )
      CreateController( "HorseController" );

    m_cHorseman = cHorseman;

    ChangeConflictSide( m_cHorseman.GetConflictSide() );
    ActivateController();

    m_bSlowingDownAfterHorsemanFalledOff = false;
    DisableCallMethod( "StopAfterSlowdown" );
    DisableCallMethod( "SlowDown" );

    if( !IsODEWorking() ) {
      SetupPhysics();
      ODE_EnablePhysics( true );
    }
    ODE_SetAutoDisableVels( 0.0f, 0.0f, 0.0f );

    StartReinsSynchro();
  }

  /**
   * An AI mount displaces both a different AI rider and any player rider. The side change and
   * physics setup happen only while the AI is active on the module, but rein pinning starts either
   * way.
   */
  public void HorsemanMounted( NewAI cHorseman ) {
    if( m_cAIHorseman != null && m_cAIHorseman != cHorseman ) {
      m_cAIHorseman.DismountHorse();
    }

    if( m_cHorseman != null ) {
      m_cHorseman.DismountHorse();
    }

    m_cAIHorseman = cHorseman;

    m_bSlowingDownAfterHorsemanFalledOff = false;
    DisableCallMethod( "StopAfterSlowdown" );
    DisableCallMethod( "SlowDown" );

    if( m_cAIHorseman.IsActiveOnModule() ) {
      ChangeConflictSide( m_cAIHorseman.GetConflictSide() );

      if( !IsODEWorking() ) {
        SetupPhysics();
        ODE_EnablePhysics( true );
      }
      ODE_SetAutoDisableVels( 0.0f, 0.0f, 0.0f );
    }

    StartReinsSynchro();
  }

  /**
   * Drops the controller and both riders, and stops the horse. It then turns it neutral, restores
   * the auto-disable thresholds to 8, 0.2 and 1.5, and releases the reins.
   */
  public void HorsemanDismounted() {
    DeactivateController();
    DestroyController();

    SetSpeedKeyState( _STATE_STILL, false );

    m_cHorseman = null;
    m_cAIHorseman = null;

    ChangeConflictSide( EnumConflictSide._NEUTRAL );

    ODE_SetAutoDisableVels( 8.0f, 0.2f, 1.5f );

    StopReinsSynchro();
  }

  static float _TIME_TO_STOP_AFTER_HORSEMAN_FALLED_OFF = 6.0f;
  boolean m_bSlowingDownAfterHorsemanFalledOff         = false;

  /**
   * After a fall the horse coasts to a stop over 6 seconds. If RandomInt(10) is below 3 and an AI
   * was riding, the AI is joined to the horse and the switch to neutral waits the full 6 seconds
   * instead of 0.2. With an AI rider, the horse keeps following the AI's current waypoint.
   */
  public void HorsemanFalledOff() {
    DeactivateController();
    DestroyController();

    StopWithSlowdownAfterTime( _TIME_TO_STOP_AFTER_HORSEMAN_FALLED_OFF );
    boolean bJoined = false;
    if( RandomInt( 10 ) < 3 && m_cAIHorseman != null ) {
      m_cAIHorseman.JoinLegAndHorse( this );
      bJoined = true;
    } 

    if( m_cAIHorseman != null ) {
      m_cCurrWaypoint = m_cAIHorseman.GetController().GetCurrWaypoint();
      GoToWaypoint();
    }

    m_cHorseman = null;
    m_cAIHorseman = null;

    if( bJoined ) CallMethodIn( "CallSetNeutralConfictSide", _TIME_TO_STOP_AFTER_HORSEMAN_FALLED_OFF );
    else CallMethodIn( "CallSetNeutralConfictSide", 0.2f );

    StopReinsSynchro();
  }

  private void CallSetNeutralConfictSide(){
    ChangeConflictSide( EnumConflictSide._NEUTRAL );
  }

  /**
   * Final step of the slowdown. It stops the horse, drops the waypoint chain and target, and
   * clears the slowdown flag so that GOTOUpdate sets the turn rate again.
   */
  protected void StopAfterSlowdown() {
    SetSpeedKeyState( _STATE_STILL, false );

    m_cCurrWaypoint = null;
    GOTOStop();

    m_bSlowingDownAfterHorsemanFalledOff = false;
  }

  /**
   * Schedules one SlowDown for each gait above still, each halfway between the previous call and
   * the end, then a stop at fTime. For example, with 6 s at gallop (4), SlowDown runs at 3, 4.5
   * and 5.25 s and takes the gait down to still, and StopAfterSlowdown runs at 6 s.
   */
  protected void StopWithSlowdownAfterTime( float fTime ) {
    m_bSlowingDownAfterHorsemanFalledOff = true;

    float fCallTime = fTime / 2.0f;
    float fTimeLeft = fCallTime;

    if( m_iSpeedKeyState > _STATE_BACK ) {
      for( int i = m_iSpeedKeyState; i > _STATE_STILL; i-- ) {    
        CallMethodIn( "SlowDown", fCallTime );      
        fCallTime += fTimeLeft / 2.0f;
        fTimeLeft /= 2.0f;
      }

      CallMethodIn( "StopAfterSlowdown", fTime );
    } else {
      CallMethodIn( "StopAfterSlowdown", fTime );
    }
  }

  /**
   * Drops one gait. If a waypoint remains, it re-targets that waypoint at the new gait with radius
   * 200.
   */
  protected void SlowDown() {
    if( m_iSpeedKeyState > _STATE_STILL ) {
      SetSpeedKeyState( m_iSpeedKeyState - 1, false );
    }

    if( m_cCurrWaypoint != null ) {
      GOTOPosition( m_cCurrWaypoint.GetPositionVectorVolatile(), 200.0f, m_iSpeedKeyState, false );
    }
  }
  
  static int sm_nHorseState = -1;
  

  public static void ReplicationInit() {
  }

  public void OnReplicateServer() {
  }

  int repl_iPhysicsType = 3;
  static String repl_iPhysicsTypeInfo = "f:S_NOTOWNER_REPLICATE|C_OWNER_REPLICATE;";

  boolean  m_bConsoleEnabled = false;
  DebugConsole m_cConsole    = null;

  /**
   * Matches the auto-disable thresholds to the replicated physics type: zero for replicated type
   * 3, and 8, 0.2 and 1.5 for type 0. Either change applies only while this side's working type is
   * 3.
   */
  public void OnReplicateResolveODEPhysicsAutoDisable() {
    int iPhysicsType = GetWorkingPhysicsType();

    if( repl_iPhysicsType == 3 ) {
      if( iPhysicsType == 3 ) {
        ODE_SetAutoDisableVels( 0.0f, 0.0f, 0.0f );
      }
    } else if( repl_iPhysicsType == 0 ) {
      if( iPhysicsType == 3 ) {
        ODE_SetAutoDisableVels( 8.0f, 0.2f, 1.5f );
      }
    }
  }

  void UpdateReplicatedPhysicsType() {
    repl_iPhysicsType = GetWorkingPhysicsType();
  }

  /**
   * Only the network owner refreshes repl_iPhysicsType before replication.
   */
  public void OnReplicatePrepare() {
    super.OnReplicatePrepare();
    if( GetNetIsOwner() ) {
      UpdateReplicatedPhysicsType();
    }
  }

  /**
   * Creates a one-line console with display time 0, anchored at the bottom centre.
   * CreateObjectNoInit allows the fields to be set before InitObject runs.
   */
  void CreateDebugConsole() {
    m_cConsole = (DebugConsole) CreateObjectNoInit( "DebugConsole" );
    m_cConsole.m_nMaxLine = 1;
    m_cConsole.m_fDisplayTime = 0;
    m_cConsole.InitObject();
    m_cConsole.SetPosition( ESpriteText.VERT_BOTTOM | ESpriteText.HORIZ_MIDDLE );
  }

  /**
   * When enabled with a player rider, shows gait name, speed, turn rate and tiredness. The text is
   * white below 50%, yellow below 80% and red above; otherwise the console is cleared.
   */
  void UpdateDebugConsole() {
    if( m_bConsoleEnabled && m_cHorseman != null ) {
      m_cConsole.AddText( new StringBuffer( " mode:" ).append( GetFieldNameForIntValue( getClass(), m_iSpeedKeyState, "_STATE_" ) ).append( ", " ).append( "speed:" ).append( GetCurrentSpeed() ).append( ", " ).append( "turnspeed:" ).append( (int) m_fCurrentTurnSpeed ).append( ( m_afTurnSpeed[ m_iSpeedKeyState ] * m_fSideLocalSpeed ) != m_fCurrentTurnSpeed ? " (-> " + (int) m_afTurnSpeed[ m_iSpeedKeyState ] * m_fSideLocalSpeed + " )" : "" ).append( " tired: " ).append( (int)m_fCurrentTiredness ).append( "%" ).toString() );

      if( m_fCurrentTiredness< 50.0f ) m_cConsole.SetColor( 1.0f, 1.0f, 1.0f );
      else if( m_fCurrentTiredness < 80.0f ) m_cConsole.SetColor( 1.0f, 1.0f, 0.0f );
      else m_cConsole.SetColor( 1.0f, 0.2f, 0.2f );
    } else {
      m_cConsole.Clear();
    }
  }

  /**
   * Arrival within _GOTO_PRECISION, 1 unit horizontally, ends a GOTO in GOTOUpdate, and
   * GOTOPosition raises any smaller radius to it.
   */
  public static float _GOTO_PRECISION = 1.0f;
  public static float _GOTO_ROUGH_PRECISION = 20.0f;

  public static float _GOTO_MIN_SPEED = 30.0f;
  public boolean m_bIsBreaking = false;

  int m_nGOTOSpeed = 1;
  Vector m_vGOTODestPos;
  float m_fGOTODestRadius = -1.0f;
  float m_fLastDistFromGotoPoint = -1.0f;
  boolean m_bGOTOStopWhenFinished = true;
  protected boolean m_bLastGoToSuccessfull;

  /**
   * Reuses the stored vector when one exists. A non-negative radius is raised to at least 1 and
   * later fires CallDestRadiusReached once; a negative radius disables that callback. The gait
   * index selects both the speed and turn tables in GOTOUpdate.
   */
  public void GOTOPosition( Vector vDestPos, float fDestRadius, int nGOTOSpeed, boolean bStopWhenFinished ) {
    if( m_vGOTODestPos == null )
      m_vGOTODestPos = new Vector( vDestPos );
    else
      m_vGOTODestPos.Set( vDestPos );
    if( fDestRadius >= 0.0f ) {
      m_fGOTODestRadius = Math.max( fDestRadius, _GOTO_PRECISION );
    } else {
      m_fGOTODestRadius = -1.0f;
    }
    m_nGOTOSpeed = nGOTOSpeed;
    m_bGOTOStopWhenFinished = bStopWhenFinished;

    m_bLastGoToSuccessfull = true;
  }

  /**
   * Clearing the target stops GOTOUpdate from steering; the gait key is left unchanged.
   */
  public void GOTOStop() {
    m_vGOTODestPos = null;
    m_fGOTODestRadius = -1.0f;
  }

  private static final Vector sm_vGOTOStartPos = new Vector();
  private static final Vector sm_vGOTOSpeedDir = new Vector();

  Waypoint   m_cCurrWaypoint = null;
  public Waypoint   m_cWaypoint     = null;

  /**
   * Works on the ODE walker body's position in the horizontal plane. Within 1 unit, the radius
   * callback fires if still pending and the target is cleared. Otherwise, entering the radius
   * fires the callback once, and the horse is steered toward the target at the target gait.
   */
  void GOTOUpdate() {
    m_bIsBreaking = false;
    int iBody = ODEWalk_GetBody();
    int nCurrentWalkState = m_nGOTOSpeed;
    if( iBody != 0 && m_vGOTODestPos != null ) {
      ODE_BodyGetPosition( iBody, sm_vGOTOStartPos );
      sm_vGOTOSpeedDir.Set( m_vGOTODestPos );
      sm_vGOTOSpeedDir.Sub( sm_vGOTOStartPos );
      sm_vGOTOSpeedDir.fY = 0.0f;
      float fDistance = sm_vGOTOSpeedDir.Len();
      boolean bPrecision = ( fDistance <= _GOTO_PRECISION );
      if( bPrecision ) {
        if( m_fGOTODestRadius > 0.0f ) {
          m_fGOTODestRadius = -1.0f;
          CallDestRadiusReached();
        }
        CallDestPosReached();
        GOTOStop();
        m_vGOTODestPos = null;
      } else {
        boolean bShouldStop = false;
        if( fDistance <= m_fGOTODestRadius ) {
          m_fGOTODestRadius = -1.0f;
          CallDestRadiusReached();
        }

        // Normalizes the flat direction. fDistance is above 1 in this branch, so the division is
        // finite.
        sm_vGOTOSpeedDir.Mul( 1 / fDistance );
        if( bShouldStop ) {
          SetSpeedKeyState( _STATE_STILL, false );
        } else {
          if( !m_bSlowingDownAfterHorsemanFalledOff ) {  
            // Unless slowing after a fall, the turn rate is raised when the target lies inside the
            // gait's turning circle. At trot, for example, the radius is about 358, so at distance
            // 200 the rate becomes 1.5·358/200·80 ≈ 215. Outside the circle, having moved away
            // from the target since the last frame multiplies the rate by 1.5. A zero table rate
            // is treated as 1.
            float fTurnSpeed = m_afTurnSpeed[ nCurrentWalkState ];
            float fSpeed = m_afWalkSpeed[ nCurrentWalkState ];
            GetForwardVectorVolatile();
            if( fTurnSpeed == 0.f ) fTurnSpeed = 1.f;
            // radius of the circle driven at this speed and turn rate
            float fRadius = (float)( 180.0f * fSpeed / ( Math.PI * fTurnSpeed ) );

            if( fRadius > fDistance ){        
              fTurnSpeed = _UPDATE_DIR_ON_HORSE_RADIUS_MUL * fRadius / fDistance * fTurnSpeed;
            }
            else {
              if( fDistance > m_fLastDistFromGotoPoint && m_fLastDistFromGotoPoint >= 0.0f ) fTurnSpeed *= _UPDATE_DIR_ON_HORSE_RADIUS_MUL;
            }
            ODEWalk_SetTurnSpeed( fTurnSpeed );
          }

          // Faces the target and sets the gait every frame; a non-still gait also clears
          // m_bCanMoveOnPat.
          SetBeingWantedLookDir( sm_vGOTOSpeedDir );
          m_fLastDistFromGotoPoint = fDistance;
          SetSpeedKeyState( nCurrentWalkState, false );
        }
      }
    }
  }

  /**
   * Deferred to the end of the frame, so GoToWaypoint picks the next waypoint after the current
   * update.
   */
  void CallDestRadiusReached() {
    CallOnFrameEnd( "GoToWaypoint" );
  }


  /**
   * Starts physics if needed, sets the unridden auto-disable thresholds, and begins at the editor
   * waypoint m_cWaypoint.
   */
  void GoTo(){
    if( !IsODEWorking() ) {
      SetupPhysics();
      ODE_EnablePhysics( true );
    }    
    ODE_SetAutoDisableVels( 8.0f, 0.2f, 1.5f );
  
    m_cCurrWaypoint = m_cWaypoint;
    GoToWaypoint();
  }

  /**
   * Gait 2 (walk) is the default. It is replaced by the speed of an mt_Move, mt_HorseRide or
   * mt_HorseChase motion on the waypoint. The 200 radius means the next waypoint is chosen once
   * the horse is within 200 of this one, and the chain pointer advances immediately. With no
   * waypoint left, the horse stops.
   */
  void GoToWaypoint(){
    m_bCanMoveOnPat = false;
    if( m_cCurrWaypoint != null ){
      int nWalk = bTied ? 2 : 3;
      nWalk = 2;
      if( m_cCurrWaypoint.cMotion != null ) {
        if( m_cCurrWaypoint.cMotion instanceof mt_Move ) {
          nWalk = NewAI.GetHorseSpeedFromMotionSpeed(((mt_Move)m_cCurrWaypoint.cMotion).cSpeed.GetValue());
        } else if( m_cCurrWaypoint.cMotion instanceof mt_HorseRide ) {
          nWalk = NewAI.GetHorseSpeedFromMotionSpeed(((mt_HorseRide)m_cCurrWaypoint.cMotion).cSpeed.GetValue());
        } else if( m_cCurrWaypoint.cMotion instanceof mt_HorseChase ) {
          nWalk = NewAI.GetHorseSpeedFromMotionSpeed(((mt_HorseChase)m_cCurrWaypoint.cMotion).cSpeed.GetValue());
        }
      }
      GOTOPosition( m_cCurrWaypoint.GetPositionVectorVolatile(), 200.0f, nWalk, m_cCurrWaypoint.cNext != null );
      m_cCurrWaypoint = m_cCurrWaypoint.cNext;
    } else {
      GOTOStop();
      m_vGOTODestPos = null;
      SetSpeedKeyState( _STATE_STILL, false );
    }
  }

  void CallDestPosReached() {
  }

  static String m_cWaypointInfo = "f:EDIT;e:BROWSE_OBJECT;";

  /**
   * Runs only once. It plays a death sound and notifies the AI rider. A player rider is
   * dismounted, and is killed if the horse was moving at move speed 2 or more, or jumping. The
   * horse stops being a trigger before the base death runs.
   */
  public void Die() {
    if( !IsDead() ) {
      PlaySound3DVol( Tools.GetRandomFileName_XXFormat( sm_DieSound ), 0.75f, false );
      if( m_cAIHorseman != null ) {
        m_cAIHorseman.HorseDied();
      }

      if( m_cHorseman != null ) {
        HumanBeing cHorseman = m_cHorseman;
        cHorseman.DismountHorse();
        int iSpeedState = GetSpeedState();
        if( ( EBeingSpeedStates.IsMove( iSpeedState ) && EBeingSpeedStates.GetMoveSpeed( iSpeedState ) >= 2 ) ||
            EBeingSpeedStates.IsJump( iSpeedState ) ) {
          cHorseman.TakeDamageToKill();
        }
      }

      bActiveTrigger = false;
      super.Die();
    }
  }

  static StringBuffer sm_ShotSound    = new StringBuffer( "horse_is_shoot_XX.ogg" );
  static StringBuffer sm_DieSound     = new StringBuffer( "horse_death_XX.ogg" );

  private static final Vector sm_vrODEVel = new Vector();
  Actor m_cDelayedDamageObject;
  float m_fDelayedDamage;
  final Vector m_vDelayedDamagePos = new Vector();
  final Vector m_vDelayedDamageNormal = new Vector();

  /**
   * Hits from a NewAI are dropped when locked. A living player, a player-ridden horse or a thrown
   * LawmanASP counts as player-caused, and then a protected horse asks the module to show a hint.
   * Damage types 7 and 8 are zeroed while the body rises faster than 200. If this hit killed a
   * protected horse, the hint is cancelled and a mission-failed call is scheduled 2 seconds later.
   */
  public void OnTakeDamage( float fDamage, float fPhysicsEffectRatio, GameObject Assassin, Vector vHitLocation, Vector vDir, int iMeshElementID, int nDamageType ) {
   if( bLockDamageFromAI && Assassin instanceof NewAI )
        return;

    boolean bPrevDead = IsDead();

    boolean bPlayerAssasin =
        ( ( Assassin instanceof PlayerBeing && !( (PlayerBeing) Assassin ).IsDead() ) ||
          ( Assassin instanceof Horse && ( (Horse) Assassin ).m_cHorseman != null ) ||
            ( Assassin instanceof LawmanASP && ( (LawmanASP) Assassin ).m_bThrown) );
    boolean bShouldNotBeHarmedByPlayer = ShouldNotBeHarmedByPlayer();    
    LawmanModuleSingle cModule = null;
    if( GetModule() instanceof LawmanModuleSingle )
      cModule = (LawmanModuleSingle) GetModule();
      
    if( bPlayerAssasin &&
        cModule != null &&
        bShouldNotBeHarmedByPlayer ) {
      cModule.CallMethodIn( "TryToShowNeutralAnimalHarmedHint", 0.0f );
    }

    if( nDamageType == 7 || nDamageType == 8 ) {
      int iODEBody = GetODEBody();
      if( iODEBody != 0 ) {
        ODE_BodyGetLinearVel( iODEBody, sm_vrODEVel );

        if( sm_vrODEVel.fY > 200.0f )
          fDamage = 0.0f;
      }
    }

    super.OnTakeDamage( fDamage, fPhysicsEffectRatio, Assassin, vHitLocation, vDir, iMeshElementID, nDamageType );

    if( !bPrevDead && IsDead() &&
        bPlayerAssasin &&
        cModule != null &&
        bShouldNotBeHarmedByPlayer ) {
      cModule.DisableCallMethod( "TryToShowNeutralAnimalHarmedHint" );
      cModule.SetNeutralHarmedMissionFailedText( "&MF_AnimalKilled&" );
      cModule.CallMethodIn( "CallMissionFailedHorseKilled", 2.0f );
    }
  }
  
  /**
   * Neutral and pro-player horses are protected from the player. Mounting changes the conflict
   * side to the rider's side.
   */
  boolean ShouldNotBeHarmedByPlayer() {
    final int side = GetConflictSide();
    if( side == EnumConflictSide._NEUTRAL ||
        side == EnumConflictSide._PRO_PLAYER ) {
      return true;
    }
    return false;
  }

  /**
   * After base damage on a living horse, damage type 11 can start a reaction. This happens once
   * the pending time has passed and the horse is standing or moving below speed 2. The next
   * reaction is then set 3 to 5 s ahead when still, or 3 to 6 s when moving, and the fire idle
   * starts. Type 11 plays the hit sound only 30% of the time; other types always play it.
   */
  public void Damage( float fDamage, int nDamageType ) {
    super.Damage( fDamage, nDamageType );

    if( !IsDead() ) {
      boolean bPlayShotSound = true;

      if( nDamageType == 11 ) {
        float fCurrentTime = GetTime();
        if( m_fNextOnFireDamageReactionTime < fCurrentTime ) {
          int iSpeedState       = GetSpeedState();
          if( EBeingSpeedStates.IsStand( iSpeedState ) ||
             ( EBeingSpeedStates.IsMove( iSpeedState ) && EBeingSpeedStates.GetMoveSpeed( iSpeedState ) < 2 ) ) {
            if( IsStandWanted() ||
                ( m_fSideLocalSpeed == 0.0f && m_fFwdLocalSpeed == 0.0f ) ) {
              m_fNextOnFireDamageReactionTime = fCurrentTime + RandomFloat( s_fOnFireDamageReactionMinTime, s_fOnFireDamageReactionMaxTime );
            } else {
              m_fNextOnFireDamageReactionTime = fCurrentTime + RandomFloat( s_fOnFireDamageReactionWhenMoveMinTime, s_fOnFireDamageReactionWhenMoveMaxTime );
            }

            int iIdle = RandomInt( s_iMinFireDamageIdleIdx, s_iMaxFireDamageIdleIdx + 1 );
            StartIdle( iIdle );
          }
        }
        bPlayShotSound = RandomFloat( 1.0f ) < s_fOnFireDamageSoundProbability;
      }

      if( bPlayShotSound ) {
        PlaySound3D( Tools.GetRandomFileName_XXFormat( sm_ShotSound ) );
      }
    }  
  }

  public void MultiplyMotionSpeedValue( int iMotionSpeed, float fSpeedValueMultiplier ) {
    MultiplyMotionSpeedValue( 0, iMotionSpeed, fSpeedValueMultiplier );
  }

  /**
   * Maps the motion speed to a gait row through NewAI.GetHorseSpeedFromMotionSpeed. Only
   * multipliers above 1 also raise the dangerous-velocity threshold. The alarm level is ignored.
   */
  public void MultiplyMotionSpeedValue( int iAlarmLevel, int iMotionSpeed, float fSpeedValueMultiplier ) {
    m_afWalkSpeed[ NewAI.GetHorseSpeedFromMotionSpeed( iMotionSpeed ) ] *= fSpeedValueMultiplier;
    if( fSpeedValueMultiplier > 1.0f ) m_fDangerousLinVelThreshold *= fSpeedValueMultiplier;    
  }

  public void SetMotionSpeedValue( int iMotionSpeed, float fNewSpeedValue ) {
    SetMotionSpeedValue( 0, iMotionSpeed, fNewSpeedValue );
  }

  /**
   * Overwrites one gait speed, and raises the dangerous-velocity threshold if the new speed
   * exceeds it.
   */
  public void SetMotionSpeedValue( int iAlarmLevel, int iMotionSpeed, float fNewSpeedValue ) {
    m_afWalkSpeed[ NewAI.GetHorseSpeedFromMotionSpeed( iMotionSpeed ) ] = fNewSpeedValue;
    if( m_fDangerousLinVelThreshold < fNewSpeedValue ) m_fDangerousLinVelThreshold = fNewSpeedValue;    
  }

  public float GetMotionSpeedValue( int iMotionSpeed ) {
    return m_afWalkSpeed[ NewAI.GetHorseSpeedFromMotionSpeed( iMotionSpeed ) ];
  }

  /**
   * Returns the gait with the nearest speed, with ties going to the lower gait. Values at or below
   * -150 give back, and values above the last entry give canter. For example, 1000 lies between
   * trot 500 and gallop 1500, whose midpoint is 1000, so trot (3) is returned.
   */
  public int GetMotionSpeedCloseToValue( float fSpeedValue ) {
    for( int i = 0; i < m_afWalkSpeed.length; i++ ) {
      if( fSpeedValue <= m_afWalkSpeed[ i ] ||
          i == m_afWalkSpeed.length - 1 ) return i;
      if( fSpeedValue <= m_afWalkSpeed[ i + 1 ] ) return ( fSpeedValue <= ( m_afWalkSpeed[ i ]+m_afWalkSpeed[ i + 1 ] ) / 2.0f ) ? i : i + 1;
    }
    return _STATE_STILL;
  }

  /**
   * Restores the defaults first so earlier edits do not shift the match. It then sets the chosen
   * gait to the exact speed and selects it without notification.
   */
  public int SetBestMotionSpeedAndValue( float fNewSpeed ) {
    ResetWalkSpeed();

    int iState = GetMotionSpeedCloseToValue( fNewSpeed );
    m_afWalkSpeed[ iState ] = fNewSpeed;
    if( m_fDangerousLinVelThreshold < fNewSpeed ) m_fDangerousLinVelThreshold = fNewSpeed;    
    SetSpeedKeyState( iState );

    return iState;
  }

  /**
   * On the server, touching a LethalObject kills a player rider and, unless an AI rides, the horse
   * itself, both through zero-delay calls. Everything after that runs only on the network owner.
   */
  void OnODECollision( Vector vPos, Vector vNormal, float fSpeed, int iCollObject, int iElemID, int iMyGeom, int iSurfaceId, int iSurfaceFlags ) {
    super.OnODECollision( vPos, vNormal, fSpeed, iCollObject, iElemID, iMyGeom, iSurfaceId, iSurfaceFlags );

    ControlObject cCollObject = (ControlObject) GetJavaObject( iCollObject );
    if( IsServer() && cCollObject != null && cCollObject instanceof LethalObject ) {
      if( IsPlayerHorsemanMounted() ) {
        m_cHorseman.CallMethodIn( "TakeDamageToKill", 0.0f );
      }
      if( !IsAIHorsemanMounted() ) {
        CallMethodIn( "TakeDamageToKill", 0.0f );
      }
    }

    if( !GetNetIsOwner() ) return;


    if( GetModule() instanceof LawmanModuleSingle ) {
      LawmanModuleSingle cModule = (LawmanModuleSingle) GetModule();

      if( cCollObject instanceof LawmanASP && 
          ( (LawmanASP) cCollObject ).m_bThrown &&
          ShouldNotBeHarmedByPlayer()) {
        cModule.CallMethodIn( "TryToShowNeutralAnimalHarmedHint", 0.0f );
      }
    }

    // knock down humans that the galloping horse runs into
    if( cCollObject != null &&
        ( cCollObject instanceof HumanBeing ||
          cCollObject instanceof NewAIHuman ) &&
        cCollObject.GetWorkingPhysicsType() != 0 ) {
      int iBody = cCollObject.ODE_GetNearestBody( vPos );

      if( iBody != 0 ) {
        float fCurrSpeed = GetCurrentSpeed();

        // A knock-down needs a current speed above 500, and the dot product of the contact normal
        // with the normalized global speed must exceed 0.5.
        if( fCurrSpeed > 500.0f ) {
          float fDot = vNormal.Dot( m_vGlobalSpeed.NormalizeStatic() );

          if( fDot > 0.5f ) {
            Vector vForce = s_vTmpForward;
            Vector vPerp = s_vTmpUp;

            vForce.Set( vNormal );
            // The push is the contact normal plus up to half its horizontal perpendicular, with Y
            // removed. It is scaled by speed times FORCE_MUL, but to no less than 2,000,000. For
            // example, 1500 times 500 gives 750,000, which is raised to 2,000,000.
            vPerp.Set( vNormal.fZ, 0.0f, -vNormal.fX );
            vPerp.Mul( RandomFloat( -0.5f, 0.5f ) );
            vForce.Add( vPerp );

            vForce.fY = 0.0f;

            float fMul = fCurrSpeed * FORCE_MUL;
            if( fMul < 2000000.0f ) fMul = 2000000.0f;
            vForce.Mul( fMul );

            // Damage is speed times 0.01, so 15 at speed 1500. For NewAI targets it is raised to
            // twice their health plus 1. The force is skipped when the AI is already dead.
            float fDamage = fCurrSpeed * COLLISION_DAMAGE_MUL;     

            NewAI cAI = null;
            if( cCollObject instanceof NewAI ) {
              cAI = (NewAI) cCollObject;
              fDamage = Math.max( fDamage, cAI.fHealth * 2.0f + 1.0f );
            }

            if( cAI == null || !cAI.IsDead() ) {
              cCollObject.ODE_BodyAddForceAtPos( iBody, vForce, vPos );
            }

            // Only one delayed hit is stored, so a later collision in the same frame replaces it.
            // DelayedDamage applies it at the end of the frame as damage type 7.
            m_fDelayedDamage = fDamage;
            m_vDelayedDamagePos.Set( vPos );
            m_vDelayedDamageNormal.Set( vNormal );
            m_cDelayedDamageObject = (Actor) cCollObject;

            CallOnFrameEnd( "DelayedDamage" );
          }
        }
      }
    }
  }

  /**
   * Clears the reference after applying the hit, so a repeated frame-end call does nothing.
   */
  void DelayedDamage() {
    if( m_cDelayedDamageObject != null ) {
      m_cDelayedDamageObject.TakeDamage( m_fDelayedDamage, 0.0f, this, m_vDelayedDamagePos, m_vDelayedDamageNormal, -1, 7 );
      m_cDelayedDamageObject = null;
    }
  }

  /**
   * The horse shows on the compass only when it has no player rider.
   */
  public boolean ShouldBeVisibleOnCompass(){
    if( m_cHorseman == null ){
      return true;
    }
    return false;
  }

  public float FORCE_MUL = 500.0f;

  /**
   * Chunk ID 0x467 marks this class's block. SGLoadChunk reads the fields back in exactly this
   * order, so adding or moving a field must change both methods.
   */
  public void SGSaveChunk( FileChunk cFCParent ) {
    FileChunk.Log( "[Horse.SGSaveChunk]\n" );

    FileChunk cFC = NewChunk( 0x467, cFCParent );

    super.SGSaveChunk( cFC );

    cFC.SaveBool( bSaddled );
    cFC.SaveBool( bTied );
    
    cFC.SaveObjectRef( m_cHorseman );
    cFC.SaveObjectRef( m_cAIHorseman );

    cFC.SaveFloat( m_fWalkKeyStateTime );
    cFC.SaveInt( m_iSpeedKeyState );
    cFC.SaveFloat( m_fToSmallSpeedTime );
    cFC.SaveFloat( m_fCurrentTurnSpeed );
    cFC.SaveFloat( m_fCurrentTiredness );

    cFC.SaveFloatArray( m_afWalkSpeed );
  
    cFC.SaveFloat( m_fForcedAccel );
    cFC.SaveFloat( m_fForcedDecel );
    
    cFC.SaveObjectRef( m_cCurrWaypoint );

    cFC.SaveInt( m_nGOTOSpeed );
    cFC.SaveVector( m_vGOTODestPos );
    cFC.SaveFloat( m_fGOTODestRadius );
    cFC.SaveBool( m_bGOTOStopWhenFinished );

    cFC.SaveBool( m_bLastGoToSuccessfull );
    cFC.SaveFloat( m_fLastDistFromGotoPoint );   

    cFC.SaveVector( m_vDelayedDamagePos );
    cFC.SaveVector( m_vDelayedDamageNormal );
    
    cFC.SaveBool( m_bSlowingDownAfterHorsemanFalledOff );

    cFC.SaveBool( m_bCanMoveOnPat );

    cFC.SaveInt( m_iElemToSynchroReinL );
    cFC.SaveInt( m_iElemToSynchroReinR );

    cFC.SaveFloat( m_fCurrentGroundRotAngle );
    cFC.SaveFloat( m_fCurrentGroundUpShift );
    cFC.SaveFloat( m_fDestinyGroundRotAngle );
    cFC.SaveFloat( m_fDestinyGroundUpShift );
    cFC.SaveFloat( m_fGroundCheckTime );
    cFC.SaveFloat( m_fObstacleRotAngle );
    cFC.SaveFloat( m_fObstacleMaxRotAngle );
    cFC.SaveFloat( m_fObstacleCheckODETime );

    cFC.SaveFloat( m_fLastTimeSoundOnPat );

    cFC.SaveInt( m_iAddSpeedState );
    cFC.SaveFloat( m_fAddSpeedTimeLeft );

    cFC.delete();
  }

  public void SGLoadChunk( FileChunk cParentFC ) {
    FileChunk.Log( "[Horse.SGLoadChunk]\n" );

    FileChunk cFC = LoadChunk( cParentFC );

    // A chunk with a different ID is skipped entirely, leaving every field unread, including the
    // base class's.
    if( cFC.GetID() == 0x467 ){
      super.SGLoadChunk( cFC );

      bSaddled = cFC.LoadBool();
      bTied = cFC.LoadBool();
      
      m_cHorseman = (HumanBeing) cFC.LoadObjectRef();
      m_cAIHorseman = (NewAI) cFC.LoadObjectRef();

      m_fWalkKeyStateTime = cFC.LoadFloat();
      m_iSpeedKeyState = cFC.LoadInt();
      m_fToSmallSpeedTime = cFC.LoadFloat();
      m_fCurrentTurnSpeed = cFC.LoadFloat();
      m_fCurrentTiredness = cFC.LoadFloat();

      m_afWalkSpeed = cFC.LoadFloatArray();

      m_fForcedAccel = cFC.LoadFloat();
      m_fForcedDecel = cFC.LoadFloat();

      m_cCurrWaypoint = (Waypoint) cFC.LoadObjectRef();

      m_nGOTOSpeed = cFC.LoadInt();
      m_vGOTODestPos = cFC.LoadVector();
      m_fGOTODestRadius = cFC.LoadFloat();
      m_bGOTOStopWhenFinished = cFC.LoadBool();

      m_bLastGoToSuccessfull = cFC.LoadBool();
      m_fLastDistFromGotoPoint = cFC.LoadFloat();

      cFC.LoadVector( m_vDelayedDamagePos );
      cFC.LoadVector( m_vDelayedDamageNormal );

      m_bSlowingDownAfterHorsemanFalledOff = cFC.LoadBool();
      m_bCanMoveOnPat = cFC.LoadBool();

      m_iElemToSynchroReinL = cFC.LoadInt();
      m_iElemToSynchroReinR = cFC.LoadInt();

      m_fCurrentGroundRotAngle = cFC.LoadFloat();
      m_fCurrentGroundUpShift = cFC.LoadFloat();
      m_fDestinyGroundRotAngle = cFC.LoadFloat();
      m_fDestinyGroundUpShift = cFC.LoadFloat();
      m_fGroundCheckTime = cFC.LoadFloat();
      m_fObstacleRotAngle = cFC.LoadFloat();
      m_fObstacleMaxRotAngle = cFC.LoadFloat();
      m_fObstacleCheckODETime = cFC.LoadFloat();

      m_fLastTimeSoundOnPat = cFC.LoadFloat();

      m_iAddSpeedState = cFC.LoadInt();
      m_fAddSpeedTimeLeft = cFC.LoadFloat();
    
    }
    cFC.delete();
  }

  /**
   * Transient timers are reset rather than loaded: the breath timer goes to 7 s and the fire
   * reaction to none. Living horses reload their animation IDs, and when only object state is
   * loaded, MPC initialization is deferred to the next frame.
   */
  public void SGUpdate(){
    FileChunk.Log( "[Horse.SGUpdate]\n" );

    m_fTimeLeftToPlayBreathSound = s_afBreathMinTimeToPlay[ 0 ];

    m_fNextOnFireDamageReactionTime = -1.0f;

    if( !bDead ) {
      ClearAnimUserIDsInited();
      InitAnimations();
      if( cSG.bLoadObjectsStateOnly ) bInitializeMPCOnNextFrame = true;
    }

    super.SGUpdate();
  }

}
