/**
 * Drives a free-flying camera from keyboard and mouse input, either steering its own orientation
 * or keeping it aimed at a target mesh object. Input handlers only set direction flags, speeds and
 * accumulated rotation. OnPostUpdate turns these into motion each frame, scaled by the time since
 * the previous frame, and then refreshes the laser, the object-name labels and the highlight.
 * Observe mode collects objects from the view frustum and cycles the target through them.
 * OnActivate and OnDeactivate register and unregister input and switch the info-sprite module on
 * and off, and the save-chunk methods persist the control state.
 */
class FreeCamera extends Camera {

  private static Module _cInfoSpritesModule = null;

  /**
   * Creates the module through the game singleton on first call and returns that same instance
   * afterwards.
   */
  public static Module GetInfoSpritesModule() {
    if (_cInfoSpritesModule == null)
      _cInfoSpritesModule = (Module) Game.sm_cSingleton.
          CreateObject("Module");
    return _cInfoSpritesModule;
  }

  /**
   * Reports whether the module exists without creating it, unlike GetInfoSpritesModule.
   */
  public static boolean IsInfoSpritesModule() {
    return (_cInfoSpritesModule != null);
  }

  /**
   * Single shared instance handed out by GetCamera.
   */
  static FreeCamera cCam = null;
  public MeshObject target = null;
  public String target_element = null;
  public int target_element_id = -1;
  /**
   * Added to the target (or target element) position before the aim direction is computed in
   * OnPostUpdate.
   */
  public Vector target_trans = new Vector();   // target position delta vector

  // method for storing offset from target position.
  public void SetTargetTransVec(float x, float y, float z) {
    target_trans.Set(x, y, z);
  }

  public void SetTargetTrans(float y) {
    target_trans.fY = y;
  }

  public void SetTargetElement(String sElement) {
    target_element = sElement;
    UpdateTargetElement();
  }

  /**
   * -1 means the target's own position is used as the aim point, so this must be rerun whenever
   * target or target_element changes, as UpdateObserved does.
   */
  public void UpdateTargetElement() {
    target_element_id = -1;
    if (target != null && target_element != null) {
      target_element_id = target.GetElementID(target_element);
    }
  }

  /**
   * Direction flags set on key press and cleared on release; the magnitude is a speed multiplier
   * (8 for normal movement, 1 with right control held).
   */
  int iFwd,iSide,iUp,iRotZ,iFOV;
  float fRotH,fRotV,fRotZ;
  float fSpeed = 500.0f;
  float fFOV = 60.0f;
  float m_fMouseSensitivity = 2.0f;
  float fAddSpeedX = 0,fAddSpeedY = 0,fAddSpeedZ = 0;
  float fAddSpeedDelta = 100;
  float fAddRotV = 0,fAddRotH = 0;
  float fAddRotDelta = 0.05f;
  boolean bShiftL = false;
  boolean bShiftR = false;
  boolean bControlL = false;
  boolean bControlR = false;

  /**
   * Creates the camera through cObj only on the first call; later calls ignore cObj and return the
   * existing instance.
   */
  public static FreeCamera GetCamera(GameObject cObj) {
    if (cCam == null)
      cCam = (FreeCamera) cObj.CreateObject("FreeCamera");
    return cCam;
  }

  /**
   * Copies both pose and field of view, so the free camera starts exactly where the given camera
   * was.
   */
  public void SetupCamera(Camera cCam) {
    FromForwardUpPos(cCam.GetForwardVectorVolatile(), cCam.GetUpVectorVolatile(), cCam.GetPositionVolatile());
    fFOV = cCam.GetFOV();
  }

  /**
   * Input stays unregistered while frozen, so UnfreezeInputs is then the only path that registers
   * it again.
   */
  void OnActivate() {
    if (!m_bFreezed) {
      RegisterKeyRequest();
      RegisterMouseButtonRequest();
      RegisterMouseAxisRequest();
    }

    // Zero marks the next OnPostUpdate as a first frame, which is skipped so a stale time gap does
    // not cause a jump.
    fLastTime = 0;
    if (cLaserModule != null) {
      HideLaser();
      // Unlike OnDeactivate, activation also drops the laser module, so EnableLaser must be called
      // again to get a laser back.
      cLaserModule = null;
    }
    SetClipFar(10000000.0f);
    GetInfoSpritesModule().Activate();
  }

  void OnDeactivate() {
    UnregisterMouseButtonRequest();
    UnregisterKeyRequest();
    UnregisterMouseAxisRequest();
    if (cLaserModule != null) {
      HideLaser();
    }
    GetInfoSpritesModule().Deactivate();
  }
  boolean m_bFreezed = false;

  public void FreezeInputs() {
    m_bFreezed = true;
    UnregisterMouseButtonRequest();
    UnregisterKeyRequest();
    UnregisterMouseAxisRequest();
  }

  public void UnfreezeInputs() {
    m_bFreezed = false;
    RegisterKeyRequest();
    RegisterMouseButtonRequest();
    RegisterMouseAxisRequest();
  }

  float fLastTime = 0;

  void SetPos(float fX, float fY, float fZ) {
    SetPosition(Vector.GiveTemp(fX, fY, fZ));
  }

  private final static Vector sm_vrForward = new Vector();

  /**
   * Flattens the forward vector onto the horizontal plane and rebuilds the pose with world up,
   * which removes pitch and roll.
   */
  void AlignY() {
    GetForwardVector(sm_vrForward);
    sm_vrForward.fY = 0;
    FromForwardUpPos(sm_vrForward, Vector.Up, GetPositionVolatile());
  }

  // static vector to avoid memory allocations in OnPostUpdate() 
  // allocate once, reuse many time inside OnPostUpdate()
  private final static Vector sm_vrOPUPos = new Vector();
  private final static Vector sm_vrOPULeft = new Vector();
  private final static Vector sm_vrOPUUp = new Vector();
  private final static Vector sm_vrOPUForward = new Vector();
  private final static Vector sm_vrOPUTemp = new Vector();

  void OnPostUpdate() {
    // Motion is scaled by fDeltaTime; for example iFwd = -8, fSpeed = 500 and fDeltaTime = 0.016
    // move the position by -64 units along the forward vector.
    float fTime = GetAbsoluteTime();
    float fDeltaTime = fTime - fLastTime;
    boolean bFirstFrame = (fLastTime == 0.0f);
    fLastTime = fTime;
    // The first frame after fLastTime was reset to 0 by OnActivate is skipped, so it gives no time
    // step.
    if (bFirstFrame) return;

    GetLeftVector(sm_vrOPULeft);
    GetUpVector(sm_vrOPUUp);
    GetForwardVector(sm_vrOPUForward);
    GetPosition(sm_vrOPUPos);

    // apply keyboard changes
    if (iFwd != 0) {
      sm_vrOPUPos.Add(sm_vrOPUForward.MulStatic(iFwd * fSpeed * fDeltaTime));
    }
    if (iSide != 0) {
      sm_vrOPUPos.Add(sm_vrOPULeft.MulStatic(iSide * fSpeed * fDeltaTime));
    }
    if (iUp != 0) {
      sm_vrOPUPos.Add(sm_vrOPUUp.MulStatic(iUp * fSpeed * fDeltaTime));
    }

    // Constant drift speeds set with shift-held keys, applied every frame even when no movement
    // key is down.
    sm_vrOPUPos.Add(sm_vrOPUForward.MulStatic(fAddSpeedZ * fDeltaTime));
    sm_vrOPUPos.Add(sm_vrOPULeft.MulStatic(fAddSpeedX * fDeltaTime));
    sm_vrOPUPos.Add(sm_vrOPUUp.MulStatic(fAddSpeedY * fDeltaTime));

    // With a target, forward becomes camera position minus aim point; since this class looks along
    // the negated forward vector (see TraceObjects), the camera faces the aim point.
    if (target != null) {
      sm_vrOPUForward.Set(sm_vrOPUPos);
      sm_vrOPUTemp.Set(target.GetPositionVectorVolatile());
      if (target_element_id != -1)
        target.GetElementPos(target_element_id, sm_vrOPUTemp);

      sm_vrOPUTemp.Add(target_trans);
      sm_vrOPUForward.Sub(sm_vrOPUTemp);
    }

    // Rebuilding from world up resets roll every frame, which is why the accumulated fRotZ is
    // reapplied in full below instead of as a per-frame delta.
    FromForwardUpPos(sm_vrOPUForward, Vector.Up, sm_vrOPUPos);

    if (target == null) {
      fRotZ += fDeltaTime * iRotZ * 20;
      Rotate(fRotZ, 0,0,1);
      // Mouse rotation is consumed once and reset; for example a mouse delta of 3 with sensitivity
      // 2 gives fRotH = 6 and a 0.6 rotation. Mouse rotation and the constant rotation rates apply
      // only without a target, so mouse turning has no effect while aiming at an object.
      if (fRotH != 0) {
        Rotate(fRotH/10,0,1,0);
        fRotH = 0;
      }
      if (fRotV != 0) {
        Rotate(fRotV/10,1,0,0);
        fRotV = 0;
      }
      if (fAddRotH != 0) {
        Rotate(fAddRotH, 0,1,0);
      }
      if (fAddRotV != 0) {
        Rotate(fAddRotV, 1,0,0);
      }
    }

    // Zoom rate is 20 per second; for example iFOV = 1 over 0.5 s adds 10, and the result is
    // clamped to the range 0.1 to 175.
    fFOV += iFOV*fDeltaTime*20;
    if (fFOV < 0.1)
      fFOV = 0.1f;
    if (fFOV > 175)
      fFOV = 175.0f;
    SetFOV(fFOV);

    UpdateLaser();
    UpdateObjectsNames();

    UpdateHighlight();
  }

  boolean m_bObserveObjects = false;

  final Vector vOldPosition = new Vector();
  final Vector vOldForward = new Vector();
  boolean bOldShowingObjectsNames = false;

  /**
   * Labels are rebuilt only when the show flag changes or the camera moved or turned since the
   * last call, which avoids a radius query every frame.
   */
  void UpdateObjectsNames() {
    if (bOldShowingObjectsNames != bShowingObjectsNames
        || !vOldPosition.IsEqual(GetPositionVolatile())
        || !vOldForward.IsEqual(GetForwardVectorVolatile())) {
      if (bShowingObjectsNames) {

        // Existing labels and name windows are cleared first, so objects that left the radius lose
        // their labels before the fresh set is shown.
        ShowObjectsNames(false, bShowingObjectsPosition);
        GameObject []aWnd = GameObject.GetObjectsFromClass("Window");
        if (aWnd != null) {
          for (int i = 0; i < aWnd.length; i++) {
            if (aWnd[i].GetName().equalsIgnoreCase("ObjectNameWindow")) ((Window)aWnd[i]).Hide();
          }
        }
      }
      ShowObjectsNames(bShowingObjectsNames, bShowingObjectsPosition);
    }
    bOldShowingObjectsNames = bShowingObjectsNames;
    vOldPosition.Set(GetPositionVolatile());
    vOldForward.Set(GetForwardVectorVolatile());
  }

  boolean bShowingObjectsNames = false;
  boolean bShowingObjectsPosition = false;

  /**
   * Shift and control states are tracked here before the switches below, because those switches
   * choose their mode from them.
   */
  void OnInputKey(int nKeyCode, boolean bKeyState, char nKeyAscii) {

    if (nKeyCode == EKey._LSHIFT)
      bShiftL = bKeyState;
    if (nKeyCode == EKey._RSHIFT)
      bShiftR = bKeyState;
    if (nKeyCode == EKey._LCONTROL)
      bControlL = bKeyState;
    if (nKeyCode == EKey._RCONTROL)
      bControlR = bKeyState;

    // display object names (applied in UpdateObjectsNames)
    if (nKeyCode == EKey._N) {
      Game.bCanShowObjectNames = true;
      bShowingObjectsNames = bKeyState;
      bShowingObjectsPosition = false;
    }
    if (nKeyCode == EKey._B) {
      Game.bCanShowObjectNames = true;
      bShowingObjectsNames = bKeyState;
      bShowingObjectsPosition = true;
    }
    // observe objects
    if (nKeyCode == EKey._P && bKeyState == true) {
      m_bObserveObjects = !m_bObserveObjects;

      if (m_bObserveObjects) {
        CrashLogTest("[FreeCamera.] Frustum object mode on\n");
        if (!bShiftL && !bShiftR) 
          EnableObserveObjects(sm_DefaultObservedClasses);
        else
          EnableObserveObjects(sm_AdvancedObservedClasses);
      }

      else {
        CrashLogTest("[FreeCamera.] Frustum object mode off\n");
        DisableOberveObjects();
      }
    }

    // select previous object
    if (nKeyCode == EKey._LBRACKET && bKeyState == true && m_bObserveObjects) {
      PrevObservedObject();
    }
    // select next object
    if (nKeyCode == EKey._RBRACKET && bKeyState == true && m_bObserveObjects) {
      NextObservedObject();
    }

    if (bKeyState == true) {
      // Each press with shift held changes a constant drift speed by fAddSpeedDelta (100 by
      // default), and 83 stops all drift; releases do not undo these changes.
      if (bShiftL || bShiftR) {
        switch (nKeyCode) {
          case 208:
          case 31:
            fAddSpeedZ += fAddSpeedDelta;
            break;
          case 200:
          case 17:
            fAddSpeedZ -= fAddSpeedDelta;
            break;
          case 30:
          case 203:
            fAddSpeedX -= fAddSpeedDelta;
            break;
          case 32:
          case 205:
            fAddSpeedX += fAddSpeedDelta;
            break;
          case 201:
            fAddSpeedY += fAddSpeedDelta;
            break;
          case 209:
            fAddSpeedY -= fAddSpeedDelta;
            break;
          case 83:
            fAddSpeedZ = 0;
            fAddSpeedY = 0;
            fAddSpeedX = 0;
            break;
        }
      } else {
        // Left control changes the constant rotation rates by fAddRotDelta per press, and these
        // rates are applied every frame in OnPostUpdate.
        if (bControlL) {
          switch (nKeyCode) {
            case 200:
              fAddRotV += fAddRotDelta;
              break;
            case 203:
              fAddRotH += fAddRotDelta;
              break;
            case 83:
              fAddRotH = 0;
              fAddRotV = 0;
              break;
            case 208:
              fAddRotV -= fAddRotDelta;
              break;
            case 205:
              fAddRotH -= fAddRotDelta;
              break;
          }
        } else if (bControlR) {
          switch (nKeyCode) {
            case 200:
              iFwd = -1;
              break;
            case 208:
              iFwd = 1;
              break;
            case 203:
              iSide = -1;
              break;
            case 205:
              iSide = 1;
              break;
            case 201:
              iUp = 1;
              break;
            case 209:
              iUp = -1;
              break;
          }
        } else {
          switch (nKeyCode) {
            case 200:
              iFwd = -8;  // forward
              break;
            case 208:
              iFwd = 8;  // backward
              break;
            case 201:
              iUp = 8;    // up
              break;
            case 209:
              iUp = -8;   // down
              break;
            case 203:
              iSide = -8; // left
              break;
            case 205:
              iSide = 8;  // right
              break;
          }
        }
      }
      // These codes are handled whatever modifier is held; each press of 51 doubles fSpeed and
      // each press of 146 halves it, with no bound.
      switch (nKeyCode) {
        case 12:
          iFOV = -1;      // zoom_in
          break;
        case 13:
          iFOV = 1;       // zoom_out
          break;
        case 51:
          fSpeed *= 2;
          break;
        case 146:
          fSpeed *= 0.5;
          break;
      }
    } else {
      // Releases are ignored while a shift key is down, so a movement or zoom key let go during
      // that time keeps its direction flag set.
      if (!bShiftL && !bShiftR) {
        switch (nKeyCode) {
          case 200:
          case 208:
            iFwd = 0;
            break;
          case 201:
          case 209:
            iUp = 0;
            break;
          case 203:
          case 205:
            iSide = 0;
            break;
          case 12:
          case 13:
            iFOV = 0;
            break;
        }
      }
    }
  }

  float fRadiusObjectNames = 1500;

  /**
   * Uses the camera's module, or the screenshot module if the camera has none. With left control
   * held, only the object hit along the view within fRadiusObjectNames is labelled; otherwise
   * every MeshObject in that radius is.
   */
  void ShowObjectsNames(boolean bShow, boolean bPosition) {
    Module mod = GetModule();
    if (mod == null) {
      mod = Game.GetSShotModule();
    }
    if (!bShow) {
      GameObject []aWnd = GameObject.GetObjectsFromClass("Window");
      if (aWnd != null) {
        for (int i = 0; i < aWnd.length; i++) {
          if (aWnd[i].GetName().equalsIgnoreCase("ObjectNameWindow")) ((Window)aWnd[i]).Hide();
        }
      }
    }
    if (mod != null) {
      // show single object
      if (GetKeyState(EKey._LCONTROL)) {
        MeshObject cObj = TraceObjects(GetPositionVolatile(), GetForwardVectorVolatile(), fRadiusObjectNames);
        if (cObj != null) cObj.ShowObjectName(bShow, bPosition, this);
      } else {
        GameObject[] obj = mod.GetObjectsInRadiusFromClass(GetPositionVolatile(), fRadiusObjectNames, "MeshObject");
        if (obj != null) {
          for (int i = 0; i < obj.length; i++) {
            ((MeshObject)obj[i]).ShowObjectName(bShow, bPosition, this);
          }
        }
      }
    }
  }

  private final static Vector sm_vrEnd = new Vector();

  /**
   * The end point is vStart minus vDir times fDistance, so the trace runs opposite the forward
   * vector, along the view.
   */
  MeshObject TraceObjects(Vector vStart, Vector vDir, float fDistance) {
    sm_vrEnd.Set(vDir);
    sm_vrEnd.Mul(-fDistance);
    sm_vrEnd.Add(vStart);
    
    
    Collision stCollInfo = TraceObjectsExclude(vStart,sm_vrEnd,null);
    if (stCollInfo != null && stCollInfo.Obstacle instanceof MeshObject) return (MeshObject)stCollInfo.Obstacle;

    return null;
  }

  public void OnInputMouseButton(int nButton, int nState) {
  }

  final static private Vector sm_vrCameraPos = new Vector();  // static for save memory

  /**
   * Axes 0 and 1 only accumulate rotation for OnPostUpdate; axis 2 moves the camera at once by
   * fDelta along the forward vector, keeping its orientation.
   */
  void OnInputMouseAxis(int nAxis, float fDelta) {
    switch (nAxis) {
      case 0:
        fRotH += fDelta*m_fMouseSensitivity;
        break;
      case 1:
        fRotV += fDelta*m_fMouseSensitivity;
        break;
      case 2:
        // move the camera along its forward vector
        GetPosition(sm_vrCameraPos);
        GetForwardVector(sm_vrForward);
        sm_vrForward.Mul(fDelta);
        sm_vrCameraPos.Add(sm_vrForward);
        FromForwardUpPos(GetForwardVectorVolatile(), Vector.Up, sm_vrCameraPos);
        break;
    }
  }
  //  ----------------------------------------------------------------------------------
  //
  //  LASER INSTANTS
  //
  //  ----------------------------------------------------------------------------------
  LaserPointer cTestLaser = null;
  float fLaserRange = 15000;
  float fYCorrection = -5;
  float fZCorrection = -10;
  Module cLaserModule = null;
  boolean bLaserSingle = true;

  private static final Vector l_vStart = new Vector();
  private static final Vector l_vEnd = new Vector();
  private static final Vector l_vUp = new Vector();
  private static final Vector l_vLeft = new Vector();
  private static final Vector l_vFd = new Vector();
  private static final Vector l_vDir = new Vector();

  /**
   * A null module hides and deletes the laser; a non-null module creates one if none exists yet.
   */
  public void EnableLaser(Module cModLaser) {
    cLaserModule = cModLaser;
    if (cLaserModule != null) {
      ShowLaser();
    } else {
      HideLaser();
    }
  }

  void ShowLaser() {
    if (cLaserModule == null) {
      return;
    }
    if (cTestLaser == null) {
      cTestLaser = Tools.CreateLaserPointer(cLaserModule, 0, 1f, fLaserRange, bLaserSingle);
      cTestLaser.PointForwardAttach(fLaserRange);
    }
  }
  String sObstacleName = null;
  float fSinMul1 = 0.2f;
  float fSinMul2 = 0.0f;

  /**
   * The start point is offset from the camera by fYCorrection along up, a sideways wobble of
   * fSinMul1·sin(5t) (for example about 0.096 at t = 0.1), fSin2 (zero with the default fSinMul2),
   * and fZCorrection along forward. The beam length and direction then come from start to the
   * traced end.
   */
  void UpdateLaser() {
    if (cLaserModule == null) {
      return;
    }
    if (cTestLaser == null) {
      return;
    }

    float fSin1 = fSinMul1 * (float) Math.sin(5 * cLaserModule.GetTime());
    float fSin2 = fSinMul2 * (float) Math.sin(cLaserModule.GetTime() + 0.2f);

    GetPosition(l_vStart);
    GetUpVector(l_vUp);
    l_vUp.Mul(fYCorrection);
    l_vStart.Add(l_vUp);
    // LaserTrace reads the camera pose itself, so the start offsets applied around this call do
    // not change the end point.
    LaserTrace(l_vEnd);   // l_vEnd changed inside function!
    GetLeftVector(l_vLeft);
    l_vLeft.Mul(fSin1);
    l_vStart.Add(l_vLeft);
    GetUpVector(l_vUp);
    l_vUp.Mul(fSin2);
    l_vStart.Add(l_vUp);
    GetForwardVector(l_vFd);
    l_vFd.Mul(fZCorrection);
    l_vStart.Add(l_vFd);
    l_vDir.Set(l_vEnd);
    l_vDir.Sub(l_vStart);
    cTestLaser.UpdateRange(l_vDir.Len());
    GetUpVector(l_vUp);
    l_vDir.Normalize();
    l_vUp.Normalize();
    cTestLaser.FromUpForwardPos(l_vUp, l_vDir, l_vStart);
  }

  void HideLaser() {
    if (cTestLaser == null) {
      return;
    }
    cTestLaser.delete();
    cTestLaser = null;
    sObstacleName = null;
  }

  boolean IsLaserEnabled() {
    if (cLaserModule != null && cTestLaser != null) return true;
    return false;
  }

  final Vector l_vLTStart = new Vector();
  final Vector l_vLTEnd = new Vector();

  /**
   * Traces terrain, trees and objects along the full laser range from the camera. sObstacleName is
   * reset on each call and set only when an object with an obstacle is hit.
   */
  boolean LaserTrace(Vector vResult) {
    if (vResult == null) {
      return false;
    }
    GetPosition(l_vLTStart);
    GetForwardVector(l_vLTEnd);
    l_vLTEnd.Mul(-fLaserRange);
    l_vLTEnd.Add(l_vLTStart);
    float fDist = 1e10f;
    Collision stCollTerrain = cLaserModule.TraceTerrain(l_vLTStart, l_vLTEnd);
    if (stCollTerrain != null) {
      fDist = stCollTerrain.fDistance;
    }
    Collision stCollTrees = cLaserModule.TraceTrees(l_vLTStart, l_vLTEnd);
    if (stCollTrees != null && stCollTrees.fDistance < fDist) {
      fDist = stCollTrees.fDistance;
    }
    sObstacleName = null;
    Collision stCollObjects = cLaserModule.TraceObjects(l_vLTStart, l_vLTEnd);
    if (stCollObjects != null) {
      if (stCollObjects.fDistance < fDist) {
        fDist = stCollObjects.fDistance;
      }
      if (stCollObjects.Obstacle != null) {
        sObstacleName = new String(stCollObjects.Obstacle.GetName());
      }
    }
    return vResult.SetIfNotNull(l_vLTEnd);
  }
  
  /**
   * Fields are read in the exact order SGSaveChunk writes them, and only when the chunk ID matches
   * the one SGSaveChunk uses; otherwise the current values stay.
   */
  public void SGLoadChunk(FileChunk cParentFC) {
    FileChunk.Log("[FreeCamera.SGLoadChunk]\n");
    FileChunk cFC = LoadChunk(cParentFC);
    switch (cFC.GetID()) {
      
      case 117:
        
        super.SGLoadChunk(cFC);
        
        target         = (MeshObject)cFC.LoadObjectRef();
        iFwd           = cFC.LoadInt();
        iSide          = cFC.LoadInt();
        iUp            = cFC.LoadInt();
        iRotZ          = cFC.LoadInt();
        iFOV           = cFC.LoadInt();
        fRotH          = cFC.LoadFloat();
        fRotV          = cFC.LoadFloat();
        fRotZ          = cFC.LoadFloat();
        fSpeed         = cFC.LoadFloat();
        fFOV           = cFC.LoadFloat();
        m_fMouseSensitivity     = cFC.LoadFloat();
        fAddSpeedX     = cFC.LoadFloat();
        fAddSpeedZ     = cFC.LoadFloat();
        fAddSpeedDelta = cFC.LoadFloat();
        fAddRotV       = cFC.LoadFloat();
        fAddRotH       = cFC.LoadFloat();
        fAddRotDelta   = cFC.LoadFloat();
        bShiftL        = cFC.LoadBool();
        bShiftR        = cFC.LoadBool();
        bControlL      = cFC.LoadBool();
        bControlR      = cFC.LoadBool();
        break;
    }
    cFC.delete();
  }

  /**
   * The base camera state is written first, and SGLoadChunk depends on that same order.
   */
  public void SGSaveChunk(FileChunk cFCParent) {
    FileChunk.Log("[FreeCamera.SGSaveChunk]\n");
    FileChunk cFC = NewChunk(117,cFCParent);
    

      super.SGSaveChunk(cFC);
      
      cFC.SaveObjectRef(target);
      cFC.SaveInt(iFwd);
      cFC.SaveInt(iSide);
      cFC.SaveInt(iUp);
      cFC.SaveInt(iRotZ);
      cFC.SaveInt(iFOV);
      cFC.SaveFloat(fRotH);
      cFC.SaveFloat(fRotV);
      cFC.SaveFloat(fRotZ);
      cFC.SaveFloat(fSpeed);
      cFC.SaveFloat(fFOV);
      cFC.SaveFloat(m_fMouseSensitivity);
      cFC.SaveFloat(fAddSpeedX);
      cFC.SaveFloat(fAddSpeedZ);
      cFC.SaveFloat(fAddSpeedDelta);
      cFC.SaveFloat(fAddRotV);
      cFC.SaveFloat(fAddRotH);
      cFC.SaveFloat(fAddRotDelta);
      cFC.SaveBool(bShiftL);
      cFC.SaveBool(bShiftR);
      cFC.SaveBool(bControlL);
      cFC.SaveBool(bControlR);
    cFC.delete();
  }


  static Class[] sm_DefaultObservedClasses = new Class[]{Actor.class};
  static Class[] sm_AdvancedObservedClasses = new Class[]{Actor.class};
  MeshObject[] m_aObjs = null;
  int m_nObserved = 0;
  MeshObject m_cObserved = null;

  /**
   * Non-matching entries are nulled in place, and the instanceof pass then compacts the rest into
   * m_aObjs. Observation restarts at index 0.
   */
  public void EnableObserveObjects(Class[] aClasses) {

    // get objects from frustum
    ControlObject[] aObj = GetObjectsInFrustum(this, GetClipFar());
    // filter without long operations; just sets null for non-valid members
    int nMeshObjects = 0;
    for (int i = 0; i < aObj.length; i++) {
      int k;
      for (k = 0; k < aClasses.length; k++) {
        if (aClasses[k].isInstance(aObj[i])) {
          nMeshObjects++;
          break;
        }
      }
      // do not place this object into the filtered array
      if (k == aClasses.length) {
        aObj[i] = null;
      }
    }

    m_aObjs = new MeshObject[nMeshObjects];
    int j = 0;
    for (int i = 0; i < aObj.length; i++) {
      if (aObj[i] instanceof MeshObject) {
        m_aObjs[j++] = (MeshObject) aObj[i];
      }
    }

    m_nObserved = 0;
    UpdateObserved();
  }

  /**
   * Clears the list before UpdateObserved, which then removes the highlight, and the target is
   * cleared so the camera steers freely again.
   */
  public void DisableOberveObjects() {
    m_nObserved = 0;
    m_aObjs = null;
    UpdateObserved();
    target = null;
  }

  /**
   * Targets the object at m_nObserved, or nothing if the list is missing or the index is out of
   * range. It also resolves the target element again and highlights the new target.
   */
  public void UpdateObserved() {
    if (m_aObjs == null) {
      m_cObserved = null;
    } else if (m_aObjs.length > m_nObserved) {
      m_cObserved = m_aObjs[m_nObserved];
    } else {
      m_cObserved = null;
    }
    CrashLogTest("[Freecamera] m_cObserved=" + m_cObserved + "\n");
    target = m_cObserved;
    UpdateTargetElement();
    HighlightObserved();
  }

  MeshObject m_cObservedHighlight = null;
  float m_fHighlightTime = 0;

  /**
   * Removes the previous highlight first, so at most one coarse box is shown by this camera at a
   * time.
   */
  public void HighlightObserved() {
    HighlightObservedOff();
    if (m_cObserved instanceof MeshObject) {
      m_cObservedHighlight = m_cObserved;
      m_cObservedHighlight.ShowCoarseBox(true);
      m_fHighlightTime = GetAbsoluteTime();
    } else {
      m_cObservedHighlight = null;
    }
  }

  public void HighlightObservedOff() {
    m_fHighlightTime = 0;
    if (m_cObservedHighlight != null) {
      m_cObservedHighlight.ShowCoarseBox(false);
      m_cObservedHighlight = null;
    }
  }

  /**
   * A highlight time of zero means nothing is pending; otherwise the box is removed once more than
   * one second has passed.
   */
  public void UpdateHighlight() {
    float fNow = GetAbsoluteTime();
    if (m_fHighlightTime != 0) {
      if (fNow - m_fHighlightTime > 1.0f) {
        HighlightObservedOff();
      }
    }
  }

  /**
   * Index wraps to the last object, and NextObservedObject wraps to the first, so the brackets
   * cycle through the list endlessly.
   */
  public void PrevObservedObject() {
    --m_nObserved;
    if (m_nObserved < 0) {
      m_nObserved = m_aObjs.length - 1;
    }
    UpdateObserved();
  }

  public void NextObservedObject() {
    ++m_nObserved;
    if (m_nObserved >= m_aObjs.length) {
      m_nObserved = 0;
    }
    UpdateObserved();
  }

  private final static Vector sm_vrPos = new Vector();

  /**
   * Starts from the current pose, so a file missing CameraPos or CameraFwd keeps that part
   * unchanged. The stored forward is negated because this class looks along the negated forward
   * vector.
   */
  public void FromFile(String sFileName) {
    String sFile = "Screenshots/" + sFileName + ".tga.scr";
    ParseKeyword root = ParseFile(sFile);
    if (root == null) { return; }

    GetPosition(sm_vrPos);
    GetForwardVector(sm_vrForward);
    ParseKeyword key = root;
    while (key != null) {
      if (key.Equals("CameraPos")) {
        sm_vrPos.fX = key.GetFParam(0);
        sm_vrPos.fY = key.GetFParam(1);
        sm_vrPos.fZ = key.GetFParam(2);
      }
      if (key.Equals("CameraFwd")) {
        sm_vrForward.fX = -key.GetFParam(0);
        sm_vrForward.fY = -key.GetFParam(1);
        sm_vrForward.fZ = -key.GetFParam(2);
      }
      key = key.GetNext();
    }
    FromForwardUpPos(sm_vrForward, Vector.Up, sm_vrPos);
    root.delete();
  }
}
