import java.util.ArrayList;
import java.util.HashMap;

public abstract class AIController extends GameObject implements IFreezable
{
  NewAI   m_MeshAI = null;
  HashMap m_aEnemies = new HashMap(3);

  ArrayList m_RecognitionListNonPlayer = new ArrayList();
  ArrayList m_RecognitionListPlayer = new ArrayList();
  LawmanActor m_cActiveEnemy = null;
  EnemyInfo m_cSuspectInfo = null;


  // last accept times of the noise requests - every kind is requested at most once in 3 seconds
  float     m_fLastHeardSthStrangeAcceptTime = -100.0f;
  float     m_fLastHeardEnemyShotAcceptTime = -100.0f;
  float     m_fLastHeardFriendShotAcceptTime = -100.0f;
  float     m_fLastHeardBulletAcceptTime = -100.0f;
  float     m_fLastHeardExplosionAcceptTime = -100.0f;
  float     m_fLastHeardEnemyStepsAcceptTime = -100.0f;
  float     m_fLastHeardScreamAcceptTime = -100.0f;
  float     m_fLastHeardDangerousAcceptTime = -100.0f;

  // manual alarm level setting time storage
  float   m_fLastAlarmLevelManualOverrideTime = -100.0f;

  // information about enemies in the melee range
  boolean m_bActiveEnemyInMeleeRange = false;
  float   m_fLastActiveEnemyInMeleeRangeCheckTime = -100.0f;
  float   m_fLastActiveEnemyInMeleeRangeInterval = 0.5f;


  // last time anything strange was heard
  float     m_fLastHeardSthStrangeTime = -100.0f;

  // last times the single kinds of noise were heard
  float     m_fLastHeardEnemyShotTime = -100.0f;
  float     m_fLastHeardFriendShotTime = -100.0f;
  float     m_fLastHeardRicochetTime = -100.0f;
  float     m_fLastHeardExplosionTime = -100.0f;
  float     m_fLastHeardDObjectTime = -100.0f;
  float     m_fLastHeardEnemyStepsTime = -100.0f;
  Vector    m_vLastHeardEnemyStepsPos = null;
  float     m_fLastHeardScreamTime = -100.0f;

  // last noise information
  // the bullet shots - last position heard at
  final Vector    m_vLastHeardEnemyShotPos = new Vector();
  float     m_fLastEnemyShotDist = 0.0f;

  // we also need to record last heard friendly shot target
  final Vector    m_vLastHeardFriendShotPos = new Vector();
  Vector    m_vLastFriendsTargetPos = null; // dynamically allocated if needed

  // cached function interface
  static NoiseManager m_NoiseManager = null;

  // last known dangerous object
  LawmanActor m_LastDangerousObject = null;

  // alarm level indicated by the enemies - it affects behavior type of enemies
  int     m_iCurrAlarmLevel = 0;
  float   m_fLastAlarmedTime = -100.0f;
  boolean m_bEnemyPresenceStated = false;

  // Ricochet api
  // last heard ricochet and explosion maker positions
  final Vector    m_vLastHeardRicochetMakerPos = new Vector();
  final Vector    m_vLastHeardExplosionMakerPos = new Vector();
  float     m_fLastRicochetDist = 0.0f;
  float     m_fLastExplosionDist = 0.0f;

  // remember also last time any impulse was recognized
  float     m_fLastImpulseTime = -100.0f;

  // passage noise throttling - we need this not to spam the noise manager queue with the same requests
  public float _PASSAGE_NOISE_UPDATE_TIME = 0.5f;
  public float _PASSAGE_ENEMY_ACCEPT_TIME = 1.0f;
  float   m_fLastPassageNoiseTime = -100.0f;
  /**
   * Set only when a passage noise finds a living enemy; with _PASSAGE_ENEMY_ACCEPT_TIME it keeps a
   * found enemy from being re-reported within 1.0 s, on top of the 0.5 s scan throttle.
   */
  float   m_fLastPassageEnemyNoiseTime = -100.0f;
  final Vector    m_vLastPassageEnemyNoisePos = new Vector();

  // last time an enemy spotted scream was heard
  protected float     m_fLastEnemySpottedScreamHeardTime = -100.0f;

  // the noise trace is checked at most every 3 seconds - it hurts the performance
  protected float     m_fLastHearNoiseTraceCheckTime = -100.0f;

  // last damage taken
  public float  m_fLastDamageTaken = 0.0f;

  // scratch vectors for the noise processing
  private static final Vector sm_vMinNoiseExt = new Vector();
  /**
   * Shared by every controller, so the passage noise extents are valid only within one NoiseMsg
   * call and must not be held across calls or touched from another thread.
   */
  private static final Vector sm_vMaxNoiseExt = new Vector();
  private static final Vector sm_vrPointLookAt = new Vector();
  private static final Vector sm_vrLookFromPoint = new Vector();

  // extents enlargement around the passage noise maker
  public float _NOISE_EXT_ADD = 200.0f;


  /**
   * Dispatches one noise by type; every branch ends in a return, so a noise is handled by at most
   * one branch. Branches that run before the LawmanActor check (ricochet, explosion, bible, type
   * 12 steps, passage) accept makers of any actor type.
   */
  public void NoiseMsg(Actor Noisy, float fNoiseLevel, int nNoiseType)
  {

    // shouldn't hear itself
    if (Noisy == GetMesh()) {
      // Compares against GetMesh, the controlled actor, so a null Noisy never matches here.
      return;
    }

    // bullet ricochet
    if (nNoiseType == 3)
    {
      m_fLastHeardRicochetTime = GetTime ();

      // set the global impulse time (so we can bail out of any wait process when a bullet ricochet has occoured)
      m_fLastImpulseTime = m_fLastHeardRicochetTime;

      // in case we don't have maker - remember the position of ourselves
      if (Noisy != null) {
        Noisy.GetPosition (m_vLastHeardRicochetMakerPos);
      } else {
        GetMesh ().GetPosition (m_vLastHeardRicochetMakerPos);
      }

      // the hare becomes suspicious at its own position
      if (GetMesh () instanceof NewAIHare) {

        SetLastSuspiciousPos (GetMesh ().GetPositionVectorVolatile ());
      }

      // fNoiseLevel is stored as a distance, like m_fLastExplosionDist and m_fLastEnemyShotDist.
      m_fLastRicochetDist = fNoiseLevel;

      // request only every 3 seconds
      if (TimePassed (m_fLastHeardBulletAcceptTime, 3.0f, GetTime ())) {

        m_NoiseManager.Request (this, 2);
        // The accept time moves only when a request is sent, so the window is 3 s from the last
        // accepted request, not from the last noise. Example: noises at 10.0, 11.5 and 13.2 s send
        // requests at 10.0 and 13.2.
        m_fLastHeardBulletAcceptTime = GetTime ();
      }

      // try accepting new noise
      TryToAcceptNewNoise ();
      // Runs on every ricochet, not only on accepted ones, so the alarm can rise faster than
      // requests are sent.
      NoiseIncreaseAlarmLevel (false);

      // we're done here
      return;
    } else

      // explosion
      if (nNoiseType == 7)
      {

        m_fLastHeardExplosionTime = GetTime ();

        // set the global impulse time
        m_fLastImpulseTime = m_fLastHeardExplosionTime;

        // in case we don't have maker - remember the position of ourselves
        if (Noisy != null) {
          Noisy.GetPosition (m_vLastHeardExplosionMakerPos);
        } else {
          GetMesh ().GetPosition (m_vLastHeardExplosionMakerPos);
        }

        // Stored before the request so the noise manager sees the current distance when it handles
        // request 18.
        m_fLastExplosionDist = fNoiseLevel;

        // request only every 3 seconds
        if (TimePassed (m_fLastHeardExplosionAcceptTime, 3.0f, GetTime ())) {

          m_NoiseManager.Request (this, 18);
          m_fLastHeardExplosionAcceptTime = GetTime ();
        }

        // try accepting new noise
        TryToAcceptNewNoise ();
        NoiseIncreaseAlarmLevel (true);

        // if the maker is an enemy, state the enemy presence
        if (Noisy instanceof LawmanActor && GetMesh ().DetectEnemyOnNoise ()) {

          LawmanActor guy = (LawmanActor) Noisy;

          if (GetMesh ().IsEnemy (guy)) {

            // A confused AI is snapped out of confusion before the enemy presence is stated.
            if (IsConfused ()) {

              SetConfusionState (0);
            }

            EnemyPresenceStated ();
          }
        }

        // we are done here
        return;
      } else


      // we've heard a bible
      if (nNoiseType == 11) {

        // Only a delayed callback, 1 to 2 s later at random; no times, positions or alarm level
        // are touched here.
        CallMethodIn ("OnBibleNoise", RandomFloat (1.0f, 2.0f));
        return;
      }

      else

      // man steps
      if (nNoiseType == 12) {

        m_fLastHeardEnemyStepsTime = GetTime ();

        // set the global impulse time
        m_fLastImpulseTime = m_fLastHeardEnemyStepsTime;

        // set the time for any strange movement
        SetLastHeardSthStrangeTime (m_fLastHeardEnemyStepsTime);

        // The steps position is allocated lazily and then reused by every later steps or dangerous
        // object noise.
        if (m_vLastHeardEnemyStepsPos == null) {

          m_vLastHeardEnemyStepsPos = new Vector ();
        }

        // Noisy is dereferenced with no null check, so type 12 noises need a maker.
        Noisy.GetPosition (m_vLastHeardEnemyStepsPos);
        SetLastSuspiciousPos (Noisy.GetPositionVectorVolatile ());

        // request only every 3 seconds
        if (TimePassed (m_fLastHeardEnemyStepsAcceptTime, 3.0f, GetTime ())) {

          m_NoiseManager.Request (this, 14);
          m_fLastHeardEnemyStepsAcceptTime = GetTime ();
        }

        TryToAcceptNewNoise ();

        NoiseIncreaseAlarmLevel (false);

        // we're done here
        return;
      } else

      // passage noise - look for enemies around the noise maker
      if (nNoiseType == 8 && Noisy != null) {

        float fTime = GetTime ();
        // Both throttles must have passed: 0.5 s since the last scan and 1.0 s since the last
        // enemy found. Example: an enemy found at t=5.0 blocks scans until after t=6.0 even though
        // scans are allowed from t=5.5.
        if (TimePassed (m_fLastPassageNoiseTime, _PASSAGE_NOISE_UPDATE_TIME, fTime)
            && TimePassed (m_fLastPassageEnemyNoiseTime, _PASSAGE_ENEMY_ACCEPT_TIME, fTime)) {

          // The scan time is stamped before the scan, so an empty scan still throttles the next
          // one for 0.5 s.
          m_fLastPassageNoiseTime = fTime;

          // enlarged extents of the noise maker
          Noisy.GetMeshExtentsInWorld (sm_vMinNoiseExt, sm_vMaxNoiseExt);
          // Grows the box by 200 units on each side. Example: maker extents x from 0 to 100 become
          // -200 to 300.
          sm_vMinNoiseExt.fX -= _NOISE_EXT_ADD;
          sm_vMinNoiseExt.fY -= _NOISE_EXT_ADD;
          sm_vMinNoiseExt.fZ -= _NOISE_EXT_ADD;
          sm_vMaxNoiseExt.fX += _NOISE_EXT_ADD;
          sm_vMaxNoiseExt.fY += _NOISE_EXT_ADD;
          sm_vMaxNoiseExt.fZ += _NOISE_EXT_ADD;

          ControlObject [] aObjs = GetObjectsInExtents (sm_vMinNoiseExt, sm_vMaxNoiseExt);
          if (aObjs != null) {

            for (int i = 0; i < aObjs.length; i ++) {

              if (aObjs [i] instanceof LawmanActor) {

                LawmanActor actorObj = (LawmanActor) aObjs [i];

                // the first living enemy found is taken
                if (!actorObj.IsDead () && m_MeshAI.IsEnemy (actorObj)) {

                  // AddEnemy returns null for non-enemies, so the last known position is only
                  // filled in when the actor was accepted.
                  EnemyInfo info = AddEnemy (actorObj);
                  if (info != null) {

                    info.m_fLastKnownPosTime = fTime;
                    info.m_Reference.GetPosition (info.m_vLastKnownPos);
                  }

                  m_fLastImpulseTime = fTime;
                  m_fLastPassageEnemyNoiseTime = fTime;
                  Noisy.GetPosition (m_vLastPassageEnemyNoisePos);
                  SetLastSuspiciousPos (m_vLastPassageEnemyNoisePos);
                  TryToAcceptNewNoise ();
                  NoiseIncreaseAlarmLevel (false);
                  m_NoiseManager.Request (this, 15);
                  // Stops at the first match, so at most one enemy is registered and one request
                  // 15 is sent per scan.
                  return;
                }
              }
            }
            return;
          }
        }
        return;
      } else

          // noises made by actors
          if (Noisy instanceof LawmanActor) {

            LawmanActor actor = (LawmanActor) Noisy;

            // set when the scream is to be reacted on
            boolean reactOnScream = false;

            // screamers mechanism
            if ((nNoiseType == 4 || nNoiseType == 6) && Noisy instanceof NewAI) {

              // typecast
              NewAI noisyAI = (NewAI) Noisy;

              // get the screamer mechanism
              int   screamType = noisyAI.GetLastScreamType ();

              // try accepting new noise
              TryToAcceptNewNoise ();

              // now that we have scream type, decide upon what to do
              if (screamType != 2 && nNoiseType != 6) {

                if (screamType == 15) {

                  reactOnScream = true;
                } else if (screamType == 1) {

                  reactOnScream = true;
                } else {

                  if (screamType == 1) {

                    m_fLastHeardScreamTime = GetTime ();
                    m_fLastImpulseTime = m_fLastHeardScreamTime;
                    if (TimePassed (m_fLastHeardScreamAcceptTime, 3.0f, GetTime ())) {

                      m_NoiseManager.Request (this, 12);
                      m_fLastHeardScreamAcceptTime = GetTime ();
                      SetLastSuspiciousPos (Noisy.GetPositionVectorVolatile ());
                    }
                    return;
                  }

                  if (screamType == 3) {

                    reactOnScream = true;

                    // if the noisy guy is our friend and his enemy is ours too, start the fun
                    m_fLastEnemySpottedScreamHeardTime = GetTime ();

                    if (GetMesh ().IsFriend (noisyAI)) {

                      // retrieve Noisy enemy
                      LawmanActor osEnemy = noisyAI.GetController ().GetActiveEnemy ();

                      // possible enemy, right here
                      LawmanActor enemy = osEnemy;

                      // test that he is really an enemy of ours
                      if (enemy != null && GetMesh ().IsEnemy (enemy)) {

                        // add the enemy to the list
                        EnemyInfo info = AddEnemy (enemy);

                        if (info != null) {

                          // not recognized yet - recognize him only if the screamer can be traced
                          if (info.m_bRecognized == false) {

                            // trace only once every 3 seconds
                            float curr_time = GetTime ();
                            // The sight trace is the costly step, so it runs at most once every 3
                            // s across all screamers; a blocked or skipped trace leaves the enemy
                            // not recognized until a later scream.
                            if (TimePassed (m_fLastHearNoiseTraceCheckTime, 3.0f, curr_time)) {

                              m_fLastHearNoiseTraceCheckTime = curr_time;

                              // trace from the screamer to our look from point
                              noisyAI.GetPointToLookAt (0, sm_vrPointLookAt);
                              GetMesh ().GetLookFromPoint (sm_vrLookFromPoint);

                              // if the trace is not blocked
                              if (AICheckTraceAbsolute (noisyAI, sm_vrPointLookAt, sm_vrLookFromPoint)) {

                                // A clear line from the screamer's look-at point to our eye point
                                // makes the enemy recognized.
                                RecognizeEnemy (info);
                              }
                            }
                          } else {

                            // An enemy already recognized is refreshed with no trace.
                            RecognizeEnemy (info);
                          }
                        }
                      }
                    }
                  } else {

                    // got a danger nearby screaming
                    if (screamType == 8 || screamType == 9)
                    {

                      m_fLastImpulseTime = GetTime ();
                      SetLastHeardSthStrangeTime (m_fLastImpulseTime);

                      // retrieve the screamer's suspicious pos time
                      float fNoisyAISuspTime = noisyAI.GetController ().GetLastSuspiciousPosTime ();

                      // if the last suspicious pos time of the noisy guy is less than one second, grab it to
                      // make you move directly there !
                      if (m_fLastImpulseTime - fNoisyAISuspTime < 1.0f) {

                        // init vector
                        Vector vNoisyAISuspPos = new Vector ();

                        // retrieve suspicious position to the current local storage
                        if (noisyAI.GetController ().GetLastSuspiciousPos (vNoisyAISuspPos)) {

                          SetLastSuspiciousPos (vNoisyAISuspPos);
                        }
                      } else {

                        // else the suspicious position is the place the thing screamed from
                        SetLastSuspiciousPos (Noisy.GetPositionVectorVolatile ());
                      }

                      // request only every 3 seconds
                      if (TimePassed (m_fLastHeardSthStrangeAcceptTime, 3.0f, GetTime ())) {

                        // we'll use this to mark when we last acknowledged the hint.
                        m_fLastHeardSthStrangeAcceptTime = GetTime ();

                        // raise only the lowest alarm level
                        if (GetAlarmLevel () == 0) {

                          NoiseIncreaseAlarmLevel (false);
                        }
                      }

                      // try accepting new noise
                      TryToAcceptNewNoise ();

                      // Leaves without the scream reaction below, so no request 12 is sent for
                      // danger screams.
                      return;
                    }

                    if (screamType == 10)
                    {

                      m_fLastImpulseTime = GetTime ();
                      SetLastHeardSthStrangeTime (m_fLastImpulseTime);

                      // retrieve the screamer's suspicious pos time
                      float fNoisyAISuspTime = noisyAI.GetController ().GetLastSuspiciousPosTime ();

                      // take over the screamer's fresh suspicious position
                      if (m_fLastImpulseTime - fNoisyAISuspTime < 1.0f) {

                        Vector vNoisyAISuspPos = new Vector ();

                        if (noisyAI.GetController ().GetLastSuspiciousPos (vNoisyAISuspPos)) {

                          SetLastSuspiciousPos (vNoisyAISuspPos);
                        }
                      } else {

                        SetLastSuspiciousPos (Noisy.GetPositionVectorVolatile ());
                      }

                      // request only every 3 seconds
                      if (TimePassed (m_fLastHeardSthStrangeAcceptTime, 3.0f, GetTime ())) {

                        m_fLastHeardSthStrangeAcceptTime = GetTime ();

                        // raise only from alarm level 1
                        if (GetAlarmLevel () == 1) {

                          NoiseIncreaseAlarmLevel (true);
                        }
                      }

                      // try accepting new noise
                      TryToAcceptNewNoise ();

                      return;
                    }
                  }
                }
              } else {

                // Death screams also go through the death reaction before the common scream
                // reaction.
                ReactOnDeath (actor, false);
                reactOnScream = true;
              }

              // react on the scream itself
              if (reactOnScream) {

                m_fLastHeardScreamTime = GetTime ();
                m_fLastImpulseTime = m_fLastHeardScreamTime;
                if (TimePassed (m_fLastHeardScreamAcceptTime, 3.0f, GetTime ())) {

                  m_NoiseManager.Request (this, 12);
                  m_fLastHeardScreamAcceptTime = GetTime ();
                  SetLastSuspiciousPos (Noisy.GetPositionVectorVolatile ());
                }
                // The alarm rises on every reacted scream; only the request and the suspicious
                // position are limited to once per 3 s.
                NoiseIncreaseAlarmLevel (false);
                return;
              }
            }

            // check - if the noise is produced by an enemy
            boolean bMadeByEnemy = GetMesh ().IsEnemy (actor);

            // enemy steps
            if (bMadeByEnemy && nNoiseType == 1) {

              m_fLastHeardEnemyStepsTime = GetTime ();

              // set the global impulse time
              m_fLastImpulseTime = m_fLastHeardEnemyStepsTime;

              // set the time for any strange movement
              SetLastHeardSthStrangeTime (m_fLastHeardEnemyStepsTime);

              if (m_vLastHeardEnemyStepsPos == null) {

                m_vLastHeardEnemyStepsPos = new Vector ();
              }

              Noisy.GetPosition (m_vLastHeardEnemyStepsPos);
              SetLastSuspiciousPos (Noisy.GetPositionVectorVolatile ());

              // Unlike the type 12 branch, the alarm is raised before the request and
              // TryToAcceptNewNoise is not called.
              NoiseIncreaseAlarmLevel (false);

              // request only every 3 seconds
              if (TimePassed (m_fLastHeardEnemyStepsAcceptTime, 3.0f, GetTime ())) {

                m_NoiseManager.Request (this, 14);
                m_fLastHeardEnemyStepsAcceptTime = GetTime ();
              }

              // return to prevent from further processing
              return;
            } else

            // enemy whip
            if (nNoiseType == 10 && bMadeByEnemy) {

              // add an impulse and set the supicious position to the noise maker
              m_fLastImpulseTime = GetTime ();
              SetLastHeardSthStrangeTime (m_fLastImpulseTime);
              SetLastSuspiciousPos (Noisy.GetPositionVectorVolatile ());

              // request only every 3 seconds
              if (TimePassed (m_fLastHeardSthStrangeAcceptTime, 3.0f, GetTime ())) {

                m_fLastHeardSthStrangeAcceptTime = GetTime ();
                // The whip uses its own alarm raise and shares the 3 s strange noise window with
                // the danger screams.
                NoiseIncreaseAlarmLevelWhip (true);
              }

              // try accepting
              TryToAcceptNewNoise ();

              // return when we're done
              return;
            } else

            // shot
            if (nNoiseType == 2) {

              // different logic : if the thing is made by enemy, get there, otherwise just take a notice it exists
              if (bMadeByEnemy) {

                m_fLastHeardEnemyShotTime = GetTime ();

                // set the global impulse time
                m_fLastImpulseTime = m_fLastHeardEnemyShotTime;

                // reset also the sth strange time
                SetLastHeardSthStrangeTime (m_fLastImpulseTime);

                // we also need to update the last enemy shot pos
                Noisy.GetPosition (m_vLastHeardEnemyShotPos);

                m_fLastEnemyShotDist = fNoiseLevel;

                // update the last suspicious position with the shot position
                SetLastSuspiciousPos (m_vLastHeardEnemyShotPos);

                // request only every 3 seconds
                if (TimePassed (m_fLastHeardEnemyShotAcceptTime, 3.0f, GetTime ())) {

                  // stop being confused
                  if (IsConfused ()) {
                    SetConfusionState (0);
                  }

                  m_NoiseManager.Request (this, 10);
                  m_fLastHeardEnemyShotAcceptTime = GetTime ();
                }

                // try accepting new noise
                TryToAcceptNewNoise ();

                // The mesh can take the alarm to the top at once on an enemy shot instead of
                // raising it one step.
                if (GetMesh ().bMaxAlarmLevelOnShot) {

                  NoiseSetMaxAlarmLevel ();
                } else {

                  NoiseIncreaseAlarmLevel (true);
                }

                // if we did detect enemy on noise, mark as discovered
                if (GetMesh ().DetectEnemyOnNoise ()) {

                  EnemyPresenceStated ();
                }
              } else {

                m_fLastHeardFriendShotTime = GetTime ();
                Noisy.GetPosition (m_vLastHeardFriendShotPos);

                // mark with null the beast
                m_vLastFriendsTargetPos = null;

                // retrieve friend's enemy - if any
                if (Noisy instanceof NewAI) {

                  // retrieve Noisy enemy
                  LawmanActor osEnemy = ((NewAI) Noisy).GetController ().GetActiveEnemy ();

                  // if there is one, remember his position
                  if (osEnemy != null) {

                    // memory allocation if needed
                    if (m_vLastFriendsTargetPos == null) {

                      m_vLastFriendsTargetPos = new Vector ();
                    }

                    osEnemy.GetPosition (m_vLastFriendsTargetPos);
                  }
                }

                // also, this is a strange noise issue
                m_fLastImpulseTime = m_fLastHeardFriendShotTime;

                // request only every 3 seconds or so
                if (TimePassed (m_fLastHeardFriendShotAcceptTime, 3.0f, GetTime ())) {

                  m_NoiseManager.Request (this, 11);
                  m_fLastHeardFriendShotAcceptTime = GetTime ();
                }

                // try accepting new noise
                TryToAcceptNewNoise ();

                NoiseIncreaseAlarmLevel (true);
              }
            }
            else

            // dangerous objects
            if (nNoiseType == 5)
            {

              // dynamite only if it's made by an enemy and flies in the given height over us
              if (Noisy instanceof BulletDynamiteStick) {

                float fGrenOverAI = Noisy.GetPositionVectorVolatile ().fY - GetMesh ().GetPositionVectorVolatile ().fY;
                // A dynamite stick counts only when an enemy threw it and it is 100 to 400 units
                // above us. Example: 250 above counts, 50 or 450 does not.
                if (bMadeByEnemy == false || fGrenOverAI > 400.0f || fGrenOverAI < 100.0f) {

                  return;
                }
              }

              // here too we must record an impulse
              m_fLastImpulseTime = GetTime ();
              m_fLastHeardDObjectTime = m_fLastImpulseTime;

              // Dangerous objects reuse the enemy steps time and position, so steps based logic
              // moves toward them too.
              m_fLastHeardEnemyStepsTime = m_fLastImpulseTime;
              if (m_vLastHeardEnemyStepsPos == null) {

                m_vLastHeardEnemyStepsPos = new Vector ();
              }

              Noisy.GetPosition (m_vLastHeardEnemyStepsPos);

              // try accepting new noise
              TryToAcceptNewNoise ();

              NoiseIncreaseAlarmLevel (true);

              // Uses the time taken once above, not a fresh GetTime, so every stamp in this branch
              // is the same.
              if (TimePassed (m_fLastHeardDangerousAcceptTime, 3.0f, m_fLastImpulseTime)) {

                m_NoiseManager.Request (this, 13);
                m_fLastHeardDangerousAcceptTime = m_fLastImpulseTime;

                // Always valid: this branch is only reached for a LawmanActor maker.
                m_LastDangerousObject = (LawmanActor)Noisy;
              }

              // try accepting new noise
              TryToAcceptNewNoise ();

              return;
            }
          }
        }

  /**
   * At alarm level 2 the strange noise time is frozen and every call is ignored.
   */
  void SetLastHeardSthStrangeTime (float fTime)
  {
    if (GetAlarmLevel () != 2) {
      m_fLastHeardSthStrangeTime = fTime;
    }
  }

  /**
   * Sets the level directly, unlike the noise driven raises. Any non-zero level counts as a manual
   * override, states the enemy presence and puts a weapon in hand; level 0 clears the presence and
   * puts weapons away.
   */
  void InitAlarmLevel (int iAL)
  {
    m_iCurrAlarmLevel = iAL;
    if (m_iCurrAlarmLevel != 0) {

      // The override and alarmed times are both set to now, so time based alarm decay starts from
      // this call.
      m_fLastAlarmLevelManualOverrideTime = m_fLastAlarmedTime = GetTime ();
      m_bEnemyPresenceStated = true;

      // take out your gun
      GetMesh ().m_aWeaponInHand [0] = true;
    } else {

      // put the weapons away
      NewAI  cMesh = GetMesh ();
      m_bEnemyPresenceStated = false;
      cMesh.PlaceWeapons ();
      cMesh.m_aWeaponInHand [0] = false;
    }

    // apply parameters
    ApplyParamsDependantOnAlarmLevel ();
  }

  // event method indicating a change in the objects the AI could be aware of
  public void ObjectsListMsg (ControlObject [] aObjs) {

    RedistributeObjects (aObjs);
  }

  // updates objects events
  public void UpdateObjectsInformation ()
  {

    // check for any objects dying
    CheckForAnyDying ();

    // recalculate enemies vector
    RecalculateEnemiesVector ();

    // check for events
    CheckObjectSenseEvent ();

    // check for presence in melee range
    UpdateEnemyInMeleeRangeInformation ();
  }

  /**
   * Checked at most every 0.5 s. Event 22 is only sent when the flag changes while an active enemy
   * exists; losing the enemy clears the flag with no event.
   */
  void UpdateEnemyInMeleeRangeInformation ()
  {
    // set time
    float fTime = GetTime ();

    // if too much time happened
    if (fTime - m_fLastActiveEnemyInMeleeRangeCheckTime > m_fLastActiveEnemyInMeleeRangeInterval) {

      boolean bOldVal = m_bActiveEnemyInMeleeRange;

      // reset timer
      m_fLastActiveEnemyInMeleeRangeCheckTime = fTime;

      // better have an enemy
      if (m_cActiveEnemy == null) {

        m_bActiveEnemyInMeleeRange = false;
      } else {

        // get mesh
        NewAI cMesh = GetMesh ();

        // 3D distance against the melee attack range
        m_bActiveEnemyInMeleeRange = (m_cActiveEnemy.GetPositionVectorVolatile ().
                                       Distance (cMesh.GetPositionVectorVolatile ()) <=
                                       cMesh.GetMeleeAttackRange ());

        // deliver event if the value has changed
        if (bOldVal != m_bActiveEnemyInMeleeRange) {

          RequestEvent (22);
        }
      }
    }
  }

  boolean IsActiveEnemyInMeleeRange ()
  {
    return m_bActiveEnemyInMeleeRange;
  }

  /**
   * The damage is stored before the death check, so it is recorded even for a dead AI.
   */
  public void PainMsg(float fDamage, float fPhysicsEffectRatio, GameObject Assassin, Vector vHitLocation,
					Vector vSpeed, int iMeshElementID, int nDamageType)
  {

    // load last pain request
    m_fLastDamageTaken = fDamage;

    // if we're dead, who cares !?
    if (IsDead ()) {

      return;
    }

    // Damage from non-LawmanActor sources, or from none, is ignored beyond storing the amount.
    if (Assassin instanceof LawmanActor == false) {
      return;
    }
    else {

      // cast assasin
      LawmanActor actor = (LawmanActor) Assassin;

      // if I'm his enemy
      if (m_MeshAI.IsEnemy (actor))
      {

        // we have to register the assassin
        EnemyInfo info = AddEnemy (actor);

        if (info == null) {

          return;
        }

        // mark the assassin as recognized
        MarkAsRecognized (info);

        // react on being shot
        GotShotFromEnemy (info, fDamage);
      }
    }
  }

  public void CollisionSneakingWithPlayer ()
  {
    // if we have no player, the guys should not recognize
    Being player = LawmanGame.GetActiveGameModule ().GetMainPlayer ();
    if (player == null) {

      // Without a main player there is no one to recognize.
      return;
    }

    // if I'm his enemy
    if (m_MeshAI.IsEnemy (player))
    {

      // we have to register the player
      EnemyInfo info = AddEnemy (player);
      // AddEnemy already refuses non-enemies, so info is not null here.
      RecognizeEnemy (info);
    }
  }

  public void CollisionMsg(ControlObject obstacle, Vector point, Vector normal)
  {
  }

  // processing objects
  void RedistributeObjects (ControlObject [] aObjs) {
  }

  // utility function used to add enemy to the list
  EnemyInfo AddEnemy (LawmanActor actor)
  {
    // if there's no actor
    if (actor == null) {

      // there is no one to add
      return null;
    }

    // if the guy is not enemy, leave
    if (GetMesh ().IsEnemy (actor) == false) {

      return null;
    }

    // retrieve information from the list
    EnemyInfo info = (EnemyInfo) m_aEnemies.get (actor);

    // element not added ???
    if (info == null) {

      // create new
      info = new EnemyInfo (actor);

      // and add to list
      m_aEnemies.put (actor, info);

      // also depending on the guy's nature, register a way to be recognized
      if (actor.m_bRecognizedAsPlayer) {

        m_RecognitionListPlayer.add (actor);
      } else {

        m_RecognitionListNonPlayer.add (actor);
      }
    }

    // return info
    return info;
  }

  /**
   * Sets the editor flag on every call, even for an enemy already known.
   */
  EnemyInfo AddEnemy (LawmanActor actor, boolean bEditorEnemy)
  {
    EnemyInfo info = AddEnemy (actor);

    if (info != null) {

      info.m_bEditorEnemy = bEditorEnemy;
    }

    return info;
  }

  /**
   * Expects a non-null info. Clears the suspect when it is the one recognized, so a recognized
   * enemy is never also the suspect.
   */
  void MarkAsRecognized (EnemyInfo info)
  {
    info.m_bRecognized = true;

    // tell recognition stopped
    RecognitionStopped (info);

    // set as not a suspect
    if (info == m_cSuspectInfo) {

      m_cSuspectInfo = null;
    }
  }

}
