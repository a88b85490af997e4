/**
 * Base player animation state that decides how a new state blends with the previous one and
 * reports its start and finish to the player. Set asks the previous state for its advance values,
 * defaulting to 1 and 0 when there is none. It then picks the morph time and syncs only after a
 * PlayerMoveNodeState. It passes all of this to SetNewStateTime and notifies the player, marking
 * the start whole when the next advance is 0. Clear reports the finish as whole when there is no
 * next state or that state's previous advance is exactly 1. The morph time is _DEFAULT_MORPH_TIME
 * (0.3) when this state or a previous PlayerState is morphed, otherwise 0. The morph type decides
 * morphing: LOOP morphs only looped states and NOT_LOOP only non-looped ones. IsLooped returns
 * false here, so a base state keeping the default LOOP type never morphs. A state counts as
 * finished when the machine's maximum advance equals 1, and Set and Clear do nothing without a
 * machine or player.
 */
public class PlayerState extends BaseState {

  public static float _DEFAULT_MORPH_TIME = 0.3f;
  public static float _DEFAULT_MORPH_TIME_FAST = 0.0f;
  public static float _DEFAULT_MORPH_TIME_UPDATE = 0.3f;

  public static final byte _MORPH_LOOP = 0;
  public static final byte _MORPH_NOT_LOOP = 1;
  public static final byte _MORPH_ALWAYS = 2;
  public static final byte _MORPH_NEVER = 3;

  public static final byte _ADVANCE_START = 0;
  public static final byte _ADVANCE_FINISHED = 1;
  public static final byte _ADVANCE_MIN_ANIM = 2;
  public static final byte _ADVANCE_MAX_ANIM = 3;
  public static final byte _ADVANCE_1_MIN_ANIM = 4;
  public static final byte _ADVANCE_1_MAX_ANIM = 5;

  public int m_iStateID = -1;
  protected boolean m_bSpecial = false;

  protected byte m_bMorphType;

  public PlayerState( int iStateID ) {
    m_iStateID = iStateID;
    m_bMorphType = _MORPH_LOOP;
  }

  public static Being GetPlayer( StateMashine sParent ) {
    PlayerStateMashine cPlayerMashine = (PlayerStateMashine)sParent;
    if( cPlayerMashine == null ) return null;

    return cPlayerMashine.GetPlayer();
  }
  
  public boolean IsFinished( StateMashine sParent ){
    PlayerStateMashine cPlayerMashine = (PlayerStateMashine)sParent;
    if( cPlayerMashine == null ) return super.IsFinished( sParent );
    if ( cPlayerMashine.GetMaxAnimAdvance() == 1.0f ) return true;
    return false;
  }

  public boolean IsLooped( StateMashine sParent ){
    return false;
  }

  public void SetMorphType( byte bMorphType ){
    m_bMorphType = bMorphType;
  }

  public byte GetMorphType(){
    return m_bMorphType;
  }

  public boolean IsMorphed( StateMashine sParent ){
    switch( GetMorphType() ){
      case _MORPH_LOOP:
        return IsLooped( sParent );
      case _MORPH_NOT_LOOP:
        return !IsLooped( sParent );
      case _MORPH_ALWAYS:
        return true;
      case _MORPH_NEVER:
        return false;
    }
    return false;
  }

  public float GetMorphTime( StateMashine sParent, BaseState sPrevState ){
    if( IsMorphed( sParent ) ) return _DEFAULT_MORPH_TIME;

    if( sPrevState != null && sPrevState instanceof PlayerState ) {
      PlayerState sPrevPlayerState = (PlayerState)sPrevState;
      if( sPrevPlayerState.IsMorphed( sParent ) ) return _DEFAULT_MORPH_TIME;
    }

    return _DEFAULT_MORPH_TIME_FAST;
  }

  public boolean IsSyncWithPrev( StateMashine sParent, BaseState sPrevState ){
    return ( sPrevState instanceof PlayerMoveNodeState );
  }

  public void Set( StateMashine sParent, BaseState sPrevState ){
    PlayerStateMashine cPlayerMashine = (PlayerStateMashine)sParent;
    if( cPlayerMashine == null ) return;

    Being cPlayer = cPlayerMashine.GetPlayer();
    if( cPlayer == null ) return;

    float fPrevAdvance = 1.0f, fNextAdvance = 0.0f;
    if( sPrevState != null ) {
      fPrevAdvance = sPrevState.GetPrevAdvance( sParent, this );
      fNextAdvance = sPrevState.GetNextAdvance( sParent, this );
    }

    boolean bLooped = IsLooped( sParent );
    float fMorphTime = GetMorphTime( sParent, sPrevState );

    boolean bSyncWithPrev = IsSyncWithPrev( sParent, sPrevState );

    cPlayerMashine.SetNewStateTime( fPrevAdvance, fNextAdvance, bLooped, fMorphTime, bSyncWithPrev );

    boolean bWhole = ( fNextAdvance == 0.0f );

    cPlayer.OnPlayerStateStarted( cPlayerMashine, this, bWhole );
  }

  public void Clear( StateMashine sParent, BaseState sNextState ){
    PlayerStateMashine cPlayerMashine = (PlayerStateMashine)sParent;
    if( cPlayerMashine == null ) return;

    Being cPlayer = cPlayerMashine.GetPlayer();
    if( cPlayer == null ) return;

    boolean bWhole = true;
    if( sNextState != null )
      bWhole = ( sNextState.GetPrevAdvance( sParent, this ) == 1.0f );

    cPlayer.OnPlayerStateFinished( cPlayerMashine, this, bWhole );
  }

  public void SetSpecial( boolean bSpecial ) {
    m_bSpecial = bSpecial;
  }

  public boolean IsSpecial() {
    return m_bSpecial;
  }
}
