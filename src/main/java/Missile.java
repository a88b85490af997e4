 /**
  * A pooled projectile driven by MissilesManager and linked through previous and next into that
  * manager's free or flying list. It keeps a physical state, which is used for hit testing, and a
  * visualization state that the manager advances in the same way; UpdatePosition places the mesh
  * at the visualization position and notifies a receiver. Activation switches rendering and module
  * registration on, deactivation switches them off and drops the owner, weapon, receiver and
  * attack references. Save and load write and read these fields in one fixed order.
  */
 public class Missile extends MeshObject
 {
  boolean active = false;

  /**
   * previous and next belong to whichever list of the manager the missile is in; the head of a
   * list has previous null.
   */
  Missile previous = null;

  Missile next = null;

  Pawn owner = null;

  ControlObject weapon = null;

  /**
   * When set, this receiver gets notifications instead of the weapon.
   */
  IMissileNotificationReceiver eventReceiver = null;

  WpnAttackFire attack = null;

  float startTime = 0.0f;

  float age = 0.0f;
  final static float DEFAULT_AGE_LIMIT = 5.0f;
  float ageLimit = DEFAULT_AGE_LIMIT;

  final Vector startPosition = new Vector(0.0f, 0.0f, 0.0f);
  final Vector position = new Vector(0.0f, 0.0f, 0.0f);
  final Vector velocity = new Vector(0.0f, 0.0f, 0.0f);
  final Vector oldPosition = new Vector(0.0f, 0.0f, 0.0f);

  /**
   * Advanced with the same gravity and time step as the physical state but from its own values, so
   * the drawn trail can differ from the path that is tested for hits.
   */
  final Vector visualizationPosition = new Vector(0.0f, 0.0f, 0.0f);
  final Vector visualizationVelocity = new Vector(0.0f, 0.0f, 0.0f);
  final Vector visualizationOldPosition = new Vector(0.0f, 0.0f, 0.0f);

  float gravityCoeff = 0.0f;

  Missile()
  {
    bSG = true;
    m_sMeshName = "BulletTrail.msh";
  }

  public void OnCreate()
  {
    super.OnCreate();
    ClearFlag(1073741824);
    SetFlag(1048576);
  }

  void UpdatePosition()
  {
    SetPositionWorld(visualizationPosition);
    // A zero velocity gives no direction, so the previous heading is kept.
    if ( !visualizationVelocity.IsZero() )
      SetDir(visualizationVelocity);
    if ( eventReceiver != null )
      eventReceiver.OnMissilePosChanged(this);
    else if ( weapon != null && weapon instanceof IMissileNotificationReceiver )
      ((IMissileNotificationReceiver) weapon).OnMissilePosChanged(this);
  }

  void OnAgingDeath()
  {
  }

  void ActivateMissile()
  {
    // Returns early when already active, so a second activation does not register the missile with
    // the module again.
    if ( active ) return;
    active = true;
    ActivateOnModule();
    EnableRendering(true);
    ClearFlag(8);
    ClearFlag(1);
    ClearFlag(67108864);
  }

  void DeActivateMissile()
  {
    // The receiver is notified before the active check, so even an inactive missile reports
    // deactivation; clearing the references below ends later notifications.
    if ( eventReceiver != null )
      eventReceiver.OnMissileDeactivate(this);
    else if ( weapon != null && weapon instanceof IMissileNotificationReceiver )
      ((IMissileNotificationReceiver) weapon).OnMissileDeactivate(this);
    if ( !active ) return;
    active = false;
    EnableRendering(false);
    DeactivateOnModule();
    owner = null;
    weapon = null;
    eventReceiver = null;
    attack = null;
  }

  /**
   * Does the same teardown as DeActivateMissile but sends no notification.
   */
  void DestroyMissile()
  {
    if ( !active ) return;
    active = false;
    EnableRendering(false);
    DeactivateOnModule();
    owner = null;
    weapon = null;
    eventReceiver = null;
    attack = null;
  }

  /**
   * @see GameObject#SGSaveChunk(FileChunk)
   */
  public void SGSaveChunk( FileChunk cFCParent )
  {
    FileChunk.Log("[Missile.SGSaveChunk]\n");
    FileChunk cFC = NewChunk(1141, cFCParent);
    super.SGSaveChunk(cFC);

    cFC.SaveBool(active);
    cFC.SaveObjectRef(previous);
    cFC.SaveObjectRef(next);
    cFC.SaveObjectRef(owner);
    cFC.SaveObjectRef(weapon);
    // The attack is stored by class name instead of as an object reference; SGLoadChunk resolves
    // it again through the module.
    cFC.SaveString((attack != null) ? attack.getClass().getName() : null);

    cFC.SaveFloat(startTime);
    cFC.SaveFloat(age);
    cFC.SaveFloat(ageLimit);
    cFC.SaveVector(startPosition);
    cFC.SaveVector(position);
    cFC.SaveVector(velocity);
    cFC.SaveVector(oldPosition);

    cFC.SaveVector(visualizationPosition);
    cFC.SaveVector(visualizationVelocity);
    cFC.SaveVector(visualizationOldPosition);

    cFC.SaveFloat(gravityCoeff);

    cFC.delete();
  }

  /**
   * @see GameObject#SGLoadChunk(FileChunk)
   */
  public void SGLoadChunk( FileChunk cParentFC )
  {
    FileChunk.Log("[Missile.SGLoadChunk]\n");
    FileChunk cFC = GameObject.LoadChunk(cParentFC);
    // On a chunk ID mismatch no field is changed, but the chunk is still released; fields must be
    // read in the order SGSaveChunk writes them.
    if ( cFC.GetID() == 1141 )
    {
      super.SGLoadChunk(cFC);
      active = cFC.LoadBool();
      previous = (Missile) cFC.LoadObjectRef();
      next = (Missile) cFC.LoadObjectRef();
      owner = (Pawn) cFC.LoadObjectRef();
      weapon = (ControlObject) cFC.LoadObjectRef();
      attack = null;
      String attackClassName = cFC.LoadString();
      if ( attackClassName != null )
      {
        // If there is no module, attack stays null after loading.
        LawmanModule cModule = (LawmanModule) GetModule();
        if ( cModule != null )
        {
          attack = (WpnAttackFire) cModule.GetWeaponParam(attackClassName);
        }
      }
      startTime = cFC.LoadFloat();
      age = cFC.LoadFloat();
      ageLimit = cFC.LoadFloat();
      cFC.LoadVector(startPosition);
      cFC.LoadVector(position);
      cFC.LoadVector(velocity);
      cFC.LoadVector(oldPosition);

      cFC.LoadVector(visualizationPosition);
      cFC.LoadVector(visualizationVelocity);
      cFC.LoadVector(visualizationOldPosition);

      gravityCoeff = cFC.LoadFloat();
    }

    cFC.delete();
  }

  /**
   * @see GameObject#SGUpdate()
   */
  public void SGUpdate()
  {
    FileChunk.Log("[Missile.SGUpdate]\n");
    super.SGUpdate();
  }

}
