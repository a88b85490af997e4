/**
 * A rattlesnake enemy that checks the main player's position on a fixed timer, rattles while the
 * player is inside a horizontal and vertical band, and strikes when the player is close enough and
 * inside a forward cone. Update moves between idle, upset and attacking using m_bIsUpset and
 * m_bAttackStarted. StartAttack schedules PlayAttackAnim after a random delay. PlayAttackAnim
 * schedules EndAttack at the end of the clip and can start an UpdateDir loop that turns the snake
 * toward the player. Damage is applied by MakeDamage when animation event 0 fires. StartUpdate and
 * StopUpdate are paired through Appear, Disappear, Die and SGUpdate, and the looping rattle sound
 * must be deleted whenever rattling stops.
 */
public class Snake extends Pawn
{
    String  _ROOT_ELEMENT_NAME      = "boneroot";
    String  _ANIM_ATTACK            = "Rattlesnake2_Attack";
    String  _ANIM_UPSET             = "Rattlesnake2_Rattle";
    String  _ANIM_IDLE              = "Rattlesnake2_Idle";
    float   _MORPH_TIME_SHORT       = 0.1f;
    float   _MORPH_TIME_LONG        = 0.3f;
    String  _SOUND_ATTACK           = "Rattlesnake_Attack";
    String  _SOUND_UPSET            = "Rattlesnake_Rattle";
    /**
     * Zero means no rattle is playing, and every delete path resets the id to it, so the same
     * sound is never deleted twice.
     */
    int     _INVALID_SOUND_ID       = 0;
   
        
    float   _UPDATE_INTERVAL        = 0.1f;
    /**
     * Full edge of a cube centred on the snake; 250 gives -125 to 125 on each axis.
     */
    float   _EXTENTS_SIZE           = 250.0f;
    /**
     * Seconds the turn loop may run after a strike starts before EndDirUpdate cancels it.
     */
    float   _DIR_UPDATE_DURATION    = 0.5f;
    /**
     * Misalignment in degrees below which UpdateDir leaves the orientation alone.
     */
    float   _ANGLE_EPSILON          = 1.0f;
    float   _ANGLE_SPEED            = 360.0f;    // Degrees per second
    
    //-------------------------------------------------------------------------
    
    Snake()
    {
        fHealth = 50.0f;
        fDamageThreshold = 50.0f;
        m_sDeadPhysicsScript = "Data/Physics/Ragdoll/Rattlesnake2.scr";
    }      

    public void OnCreate()
    {
        super.OnCreate();
        
        // The returned id is what PlayAttackAnim, UpdateDir, EndDirUpdate and EndAttack use to
        // schedule and cancel the turn loop, so it must be set before any attack runs.
        METHOD_UpdateDir = RegisterCallMethod("UpdateDir");
        
        SetFlag( 1052937 );
        ClearFlag( 38 );
        SetTraceCollType( 3 );
        
        SetAnimMorphTime( _MORPH_TIME_SHORT );
        
        ChangeConflictSide( EnumConflictSide._COUNTER_PLAYER );
        
        // degrees to radians
        m_fAttackAngleCos = (float)Math.cos( fAttackAngle * 0.017453292f );
        
        SetExtents( Vector.GiveTemp( -_EXTENTS_SIZE/2.0f, -_EXTENTS_SIZE/2.0f, -_EXTENTS_SIZE/2.0f ),
                    Vector.GiveTemp2( _EXTENTS_SIZE/2.0f, _EXTENTS_SIZE/2.0f, _EXTENTS_SIZE/2.0f ) );
        
        // A snake that starts hidden does no polling until Appear calls StartUpdate.
        if( bDisappearOnStart )
            Disappear( null );
        else
            StartUpdate();
    }
    
    //-------------------------------------------------------------------------
      
    void StartUpdate()
    {
        // Update runs every 0.1 s rather than every step, so range and cone checks can lag by up
        // to that much.
        CallMethodEvery( "Update", _UPDATE_INTERVAL );
        // Also stops any leftover rattle and clears m_bIsUpset, so polling always starts from
        // idle.
        SwitchToIdle();
    }    
    
    //-------------------------------------------------------------------------

    void StopUpdate()
    {
        ClearCallMethods();
        // ClearCallMethods leaves the turn loop scheduled, but UpdateDir only continues while this
        // flag is set, so clearing it ends the loop.
        m_bAttackStarted = false;
        m_bIsUpset = false;
        if( m_nUpsetSoundID != _INVALID_SOUND_ID )
        {
            DeleteSound( m_nUpsetSoundID );
            m_nUpsetSoundID = _INVALID_SOUND_ID;
        }
    }
    
    //-------------------------------------------------------------------------

    void ClearCallMethods()
    {
        // Only timers scheduled by name are cancelled here; the UpdateDir loop is stopped through
        // m_bAttackStarted instead.
        DisableCallMethod( "Update" );
        DisableCallMethod( "EndAttack" );
        DisableCallMethod( "PlayAttackAnim" );
    }
    
    //-------------------------------------------------------------------------

    public void Appear( ControlObject cDestinationObj )
    {
        super.Appear( cDestinationObj );
        StartUpdate();
    }
    
    //-------------------------------------------------------------------------

    public void Disappear( ControlObject cDestinationObj )
    {
        super.Disappear( cDestinationObj );
        StopUpdate();
    }
    
    //-------------------------------------------------------------------------

    public void Die()
    {
        super.Die();
        StopUpdate();
    }
    
    //-------------------------------------------------------------------------
    
    protected static final Vector sm_vVictimPos = new Vector();
    /**
     * Static scratch vectors shared by every Snake; each method fills them before reading, so no
     * value carries from one call to the next.
     */
    protected static final Vector sm_vVictimDir = new Vector();
    
    void Update()
    {
        Module mod = GetModule();
        if( mod instanceof LawmanModuleSingle )
        {
            LawmanActor victim = ((LawmanModuleSingle)mod).GetMainPlayer();
            if( victim != null )
            {
                // The result is snake minus player, so the vector points from the player toward
                // the snake.
                GetPosition( sm_vVictimDir );
                sm_vVictimDir.Sub( victim.GetPositionVectorVolatile() );
                
                // Negated so the value is player height minus snake height; a player 300 units
                // above gives 300, which lies inside the default band of -200 to 1000.
                float diffY = -sm_vVictimDir.fY;
                float distanceXZ = (float)Math.sqrt( sm_vVictimDir.fX * sm_vVictimDir.fX + sm_vVictimDir.fZ * sm_vVictimDir.fZ );
                // The rattle uses hysteresis: it starts inside fUpsetStartRange (700) and keeps
                // going until fUpsetEndRange (1000). A player at 850 keeps an upset snake upset
                // but does not wake an idle one.
                if( ( ( ( distanceXZ < fUpsetEndRange ) && ( m_bIsUpset ) ) || ( distanceXZ < fUpsetStartRange ) )
                    && ( diffY < fUpsetStartHeightUp ) && ( diffY > fUpsetStartHeightDown ) )
                {
                    // The attack range uses full 3D distance, unlike the horizontal test above.
                    float distance = sm_vVictimDir.Len();
                    if( distance < fAttackRange )
                    {
                        // The check distance > 0.001 guards the division below. m_bAttackStarted
                        // stays true until EndAttack, so a new strike cannot begin during the
                        // delay or the animation.
                        if( !m_bAttackStarted && ( GetTime() > m_fNextAttackTime ) && ( distance > 0.001f ) )
                        {
                            sm_vVictimDir.Mul( 1.0f / distance );
                            
                            // The vector points from the player to the snake, so negating the dot
                            // gives the cosine between forward and the direction to the player.
                            // With fAttackAngle 60 the cosine is 0.5: a player 45 degrees off
                            // (0.707) passes, one 70 degrees off (0.342) does not.
                            float dot = -sm_vVictimDir.Dot( GetForwardVectorVolatile() );
                            if( bAttackCanTurn || ( dot > m_fAttackAngleCos ) )
                            {                            
                                StartAttack();
                            }
                        }
                    }
                    else if( !m_bIsUpset )
                    {
                        SwitchToUpset();
                    }
                }
                else if( m_bIsUpset )
                {
                    // The player has left the band, so the snake goes back to idle and the rattle
                    // is stopped.
                    SwitchToIdle();
                }
            }
        }
    }
    
    //-------------------------------------------------------------------------

    void StartAttack()
    {
        if( !m_bAttackStarted )
        {
            m_bAttackStarted = true;
            
            float attackDelay = RandomFloat( fMinAttackDelay, fMaxAttackDelay );
            // The cooldown is counted from the end of the random delay. With delay 0, time 10 and
            // cooldown 2, the next strike is allowed from time 12.
            m_fNextAttackTime = attackDelay + GetTime() + RandomFloat( fMinTimeToNextAttack, fMaxTimeToNextAttack );
            CallMethodIn( "PlayAttackAnim", attackDelay );
        }
    }
    
    //-------------------------------------------------------------------------
    
    public void OnAnimEvent( int nAnimID, float fFrame, int eventId )
    {
        // Only event 0 causes damage, so the hit lands on an animation frame and not when the
        // strike starts.
        if( eventId == 0 )
            MakeDamage();
    }
    
    //-------------------------------------------------------------------------
    
    void PlayAttackAnim()
    {
        // A short morph makes the strike snap quickly out of the idle or rattle pose.
        SetAnimMorphTime( _MORPH_TIME_SHORT );
        PlayAnim( _ROOT_ELEMENT_NAME, _ANIM_ATTACK, 1, true, 0.0f );
        float fTime = GetAnimLength( _ANIM_ATTACK );
        PlaySound3DVol( _SOUND_ATTACK, 1.0f, false );
        // EndAttack clears m_bAttackStarted when the clip ends, which lets Update start the next
        // strike once m_fNextAttackTime has passed.
        CallMethodIn( "EndAttack", fTime );
        if( bAttackCanTurn )
        {
            // The zero delay starts the turn loop at once; EndDirUpdate cuts it off after
            // _DIR_UPDATE_DURATION, and EndAttack also cancels it.
            CallMethodIn( METHOD_UpdateDir, 0.0f );
            CallMethodIn( "EndDirUpdate", _DIR_UPDATE_DURATION );
        }
    }
    
    //-------------------------------------------------------------------------
    
    protected static final Vector sm_vSnakeForward  = new Vector();
    protected static final Vector sm_vSnakeUp       = new Vector();
    protected static final Vector sm_vSnakePos      = new Vector();
    protected static final Vector sm_vTmpUp         = new Vector();
    
    void UpdateDir()
    {
        // The loop ends on its own when an attack finishes or polling stops, because the
        // reschedule at the bottom is only reached while this flag is set.
        if( m_bAttackStarted )
        {
            Module mod = GetModule();
            if( mod instanceof LawmanModuleSingle )
            {
                LawmanActor victim = ((LawmanModuleSingle)mod).GetMainPlayer();
                if( victim != null )
                {
                    GetPosition( sm_vSnakePos );
                    victim.GetPosition( sm_vVictimPos );
                    
                    // Unlike Update, this is victim minus snake, and the snake's forward is turned
                    // to match it.
                    sm_vVictimDir.Set( sm_vVictimPos );
                    sm_vVictimDir.Sub( sm_vSnakePos );
                    
                    // project the direction onto the snake's ground plane
                    GetUpVector( sm_vSnakeUp );
                    // Removes the part of the direction along up, d - (d·u)u; with up (0,1,0) and
                    // d (3,4,0) this leaves (3,0,0).
                    sm_vTmpUp.Set( sm_vSnakeUp );
                    sm_vTmpUp.Mul( sm_vVictimDir.Dot( sm_vSnakeUp ) );
                    sm_vVictimDir.Sub( sm_vTmpUp );
                    float len = sm_vVictimDir.Len();
                    
                    // A player straight above or below gives zero length; the turn is skipped, but
                    // the loop still reschedules.
                    if( len > 0.001f )
                    {
                        sm_vVictimDir.Mul( 1.0f / len );
                        
                        GetForwardVector( sm_vSnakeForward );
                        // radians to degrees
                        float angle = Tools.acos( sm_vVictimDir.Dot( sm_vSnakeForward ) ) * 57.29578f;
                        
                        if( angle > _ANGLE_EPSILON )
                        {
                            // The largest turn allowed this step; at 360 degrees per second and a
                            // 0.016 s delta that is about 5.76 degrees.
                            float speed = _ANGLE_SPEED * GetTimeDelta();
                            // When the angle left is smaller than one step, the snake snaps to the
                            // target instead of overshooting.
                            if( angle < speed )
                            {
                                sm_vSnakeForward.Set( sm_vVictimDir );
                            }
                            else
                            {
                                // The sign comes from a cross product that uses only the X and Z
                                // components, and it picks which way to rotate.
                                if( ( sm_vSnakeForward.fZ * sm_vVictimDir.fX - sm_vVictimDir.fZ * sm_vSnakeForward.fX ) < 0.0f ) speed *= -1.0f;
                                RotateVector( sm_vSnakeForward, speed, sm_vSnakeUp, sm_vSnakeForward );
                            }
                            
                            // The forward vector is normalised again before the orientation is
                            // rebuilt from up, forward and the unchanged position.
                            len = sm_vSnakeForward.Len();
                            if( len > 0.001f )
                            {
                                sm_vSnakeForward.Mul( 1.0f / len );
                                FromUpForwardPos( sm_vSnakeUp, sm_vSnakeForward, sm_vSnakePos );
                            }
                        }
                    }
                    
                    CallMethodIn( METHOD_UpdateDir, 0.0f );
                }
            }
        }
    }
    
    //-------------------------------------------------------------------------
    
    void EndDirUpdate()
    {
        DisableCallMethod( METHOD_UpdateDir );
    }
    
    //-------------------------------------------------------------------------

    void MakeDamage()
    {
        Module mod = GetModule();
        if( mod instanceof LawmanModuleSingle )
        {
            LawmanActor victim = ((LawmanModuleSingle)mod).GetMainPlayer();
            if( victim != null )
            {
                victim.GetPosition( sm_vVictimPos );
                sm_vVictimDir.Set( sm_vVictimPos );
                // Range is checked again at the hit frame because the player may have moved since
                // the strike began; the direction is passed without normalising.
                sm_vVictimDir.Sub( GetPositionVectorVolatile() );
                if( sm_vVictimDir.Len() < fAttackRange )
                    victim.TakeDamage( fAttackDamage, 1.0f, this, sm_vVictimPos, sm_vVictimDir, -1, 2 );
            }
        }
    }
    
    //-------------------------------------------------------------------------
    
    void EndAttack()
    {
        m_bAttackStarted = false;
        DisableCallMethod( METHOD_UpdateDir );
    }
    
    //-------------------------------------------------------------------------
    
    void SwitchToUpset()
    {
        SetAnimMorphTime( _MORPH_TIME_LONG );
        PlayAnim( _ROOT_ELEMENT_NAME, _ANIM_UPSET, -1, false, 0.0f );
        // This prevents a second looping rattle from stacking on one that is already playing.
        if( m_nUpsetSoundID == _INVALID_SOUND_ID )
        {
            m_nUpsetSoundID = PlaySound3DVol( _SOUND_UPSET, 1.0f, true );
        }
        m_bIsUpset = true;
    }
    
    //-------------------------------------------------------------------------
    
    void SwitchToIdle()
    {
        m_bIsUpset = false;
        SetAnimMorphTime( _MORPH_TIME_LONG );
        PlayAnim( _ROOT_ELEMENT_NAME, _ANIM_IDLE, -1, false, 0.0f );
        if( m_nUpsetSoundID != _INVALID_SOUND_ID )
        {
            DeleteSound( m_nUpsetSoundID );
            m_nUpsetSoundID = _INVALID_SOUND_ID;
        }
    }
    
    //-------------------------------------------------------------------------
    
    public void SGUpdate()
    {
        // Clears every timer, flag and sound, then restarts polling only for a snake that is
        // active and alive.
        super.SGUpdate();
        ClearCallMethods();
        m_bAttackStarted = false;
        m_bIsUpset = false;
        m_fNextAttackTime = -1.0f;
        // Recomputed here because OnCreate is the only other place the cone cosine is set from
        // fAttackAngle.
        m_fAttackAngleCos = (float)Math.cos( fAttackAngle * 0.017453292f );
        if( m_nUpsetSoundID != _INVALID_SOUND_ID )
        {
            DeleteSound( m_nUpsetSoundID );
            m_nUpsetSoundID = _INVALID_SOUND_ID;
        }
        if( IsActiveOnModule() && !IsDead() )
        {
            StartUpdate();
        }
    }
    
    //-------------------------------------------------------------------------
    
    int     METHOD_UpdateDir    = 0;
    
    //-------------------------------------------------------------------------
    
    public boolean  bDisappearOnStart = false;
    static String bDisappearOnStartInfo = "f:EDIT;e:CHECKBOX;c:SNAKE;";
    
    /**
     * Horizontal distance inside which rattling starts; it continues until fUpsetEndRange is
     * passed.
     */
    public float    fUpsetStartRange = 700.0f;
    static String fUpsetStartRangeInfo = "f:EDIT;e:EDIT;c:SNAKE;";
    
    public float    fUpsetEndRange = 1000.0f;
    static String fUpsetEndRangeInfo = "f:EDIT;e:EDIT;c:SNAKE;";
    
    /**
     * Exclusive bounds on player height minus snake height, used together with the horizontal
     * ranges.
     */
    public float    fUpsetStartHeightDown = -200.0f;
    static String fUpsetStartHeightDownInfo = "f:EDIT;e:EDIT;c:SNAKE;";
    
    public float    fUpsetStartHeightUp = 1000.0f;
    static String fUpsetStartHeightUpInfo = "f:EDIT;e:EDIT;c:SNAKE;";
    
    /**
     * Compared with full 3D distance, both when starting a strike and when applying damage.
     */
    public float    fAttackRange = 200.0f;
    static String fAttackRangeInfo = "f:EDIT;e:EDIT;c:SNAKE;";
    
    /**
     * Half-angle of the strike cone in degrees; it is only turned into m_fAttackAngleCos in
     * OnCreate and SGUpdate.
     */
    public float    fAttackAngle = 60.0f;
    static String fAttackAngleInfo = "f:EDIT;e:EDIT;c:SNAKE;";
    
    public boolean  bAttackCanTurn = true;
    /**
     * When set, Update skips the cone test and PlayAttackAnim starts the turn loop.
     */
    static String bAttackCanTurnInfo = "f:EDIT;e:CHECKBOX;c:SNAKE;d:Allows snake to turn during attack (also forces fAttackAngle=360);";
    
    public float    fAttackDamage = 200.0f;
    static String fAttackDamageInfo = "f:EDIT;e:EDIT;c:SNAKE;";
    
    /**
     * The strike delay is drawn from this range and the next field; with both at 0 the strike
     * plays at once.
     */
    public float    fMinAttackDelay = 0.0f;
    static String fMinAttackDelayInfo = "f:EDIT;e:EDIT;c:SNAKE;";
    
    public float    fMaxAttackDelay = 0.0f;
    static String fMaxAttackDelayInfo = "f:EDIT;e:EDIT;c:SNAKE;";
    
    /**
     * Cooldown range added to the strike delay to get m_fNextAttackTime.
     */
    public float    fMinTimeToNextAttack = 1.0f;
    static String fMinTimeToNextAttackInfo = "f:EDIT;e:EDIT;c:SNAKE;";

    public float    fMaxTimeToNextAttack = 3.0f;
    static String fMaxTimeToNextAttackInfo = "f:EDIT;e:EDIT;c:SNAKE;";
    
    //-------------------------------------------------------------------------
    
    boolean     m_bAttackStarted = false;
    boolean     m_bIsUpset = false;
    /**
     * -1 lets the first strike pass the time check at any non-negative game time.
     */
    float       m_fNextAttackTime = -1.0f;
    float       m_fAttackAngleCos;
    /**
     * Holds the looping rattle's id while upset, or _INVALID_SOUND_ID when no rattle is playing.
     */
    int         m_nUpsetSoundID = _INVALID_SOUND_ID;
}
