/**
 * Marks an editor-placed box of moving water with tunable fields, and answers two static queries:
 * whether a sphere touches water and whether a point is in water. Both queries first test the
 * module's global water level, then fetch WaterCurrent objects overlapping a cube around the
 * position. Each candidate's local mesh extents are scaled by its object scale, and the query
 * position is transformed into that object's frame before it is compared with them. Both methods
 * share the static scratch vectors, which every call of either method overwrites.
 */
public class WaterCurrent extends MeshObject {
  public float m_fSpeed = 500.f;
  /**
   * Semicolon-separated key:value descriptor for m_fSpeed; its d: entry gives the unit as
   * centimetres per second.
   */
  static String m_fSpeedInfo = "f:EDIT;e:EDIT;c:WATER;d:Water speed [cm/s];";

  public float m_fTorpidity = 1.f; // 0.0f - noo torpodity >0.0 - torpid
  static String m_fTorpidityInfo = "f:EDIT;e:EDIT;c:WATER;d:Player movment torpidity in water (0.f - no torpor, 1.f - defalut, >>1.f - grater);";
  public float m_fLeftCoeff = 1.f;
  static String m_fLeftCoeffInfo = "f:EDIT;e:EDIT;c:WATER;d:Water speed coefficient for left edge (0.0 - 1.0);";
  public float m_fCenterCoeff = 1.f;
  static String m_fCenterCoeffInfo = "f:EDIT;e:EDIT;c:WATER;d:Water speed coefficient for center (0.0 - 1.0);";
  public float m_fRightCoeff = 1.f;
  static String m_fRightCoeffInfo = "f:EDIT;e:EDIT;c:WATER;d:Water speed coefficient for right edge (0.0 - 1.0);";
  public float m_fFrontCoeff = 1.f;
  static String m_fFrontCoeffInfo = "f:EDIT;e:EDIT;c:WATER;d:Water speed coefficient for front edge (0.0 - 1.0);";
  public float m_fBackCoeff = 1.f;
  static String m_fBackCoeffInfo = "f:EDIT;e:EDIT;c:WATER;d:Water speed coefficient for back edge (0.0 - 1.0);";

  public boolean m_bEnableFXRings = true;
  static String m_bEnableFXRingsInfo = "f:EDIT;e:CHECKBOX;c:WATER;d:Enables/disables fx rings on water current;";

  public final static float s_fDefaultDensity = 0.0003f;

  private static int sm_iMyClassID = 0;
  /**
   * Looks the class ID up once and caches it; 0 means not yet looked up, so a lookup that itself
   * yields 0 is repeated on every call.
   */
  public static int GetMyClassID() {
    if (sm_iMyClassID==0) sm_iMyClassID = GetClassID(WaterCurrent.class.getName());
    return sm_iMyClassID;
  }


  void OnCreate() {
    super.OnCreate();

    // engine object flag masks
    SetFlag(134217734);
    ClearFlag(336605481);
    // The current is drawn only in the editor, so it is invisible during play.
    EnableRendering(Game.IsGameInEditor());
  }

/**
 * Scratch storage shared by both static queries, so the loops allocate no vectors per candidate.
 */
static private final Vector sm_vrWaterPosition = new Vector();
static private final Vector sm_vrWaterForward = new Vector();
static private final Vector sm_vrWaterUp = new Vector();
static private final Vector sm_vrWaterLeft = new Vector();
static private final Vector sm_vrWaterScale = new Vector();
static private final Vector sm_vrWaterMinExtent = new Vector();
static private final Vector sm_vrWaterMaxExtent = new Vector();
static private final Vector sm_vrLocalPosition = new Vector();

  public static boolean IsWaterInRadius(GameObject cObject, Vector vPosition, float fRadius) {
    if (cObject==null) return false;
    if (vPosition==null) return false;
    // A negative radius is rejected, but a zero radius is allowed.
    if (fRadius<0.f) return false;

    Module cModule = cObject.GetModule();
    if (cModule==null) return false;

    Vector vrWaterPosition = sm_vrWaterPosition;
    Vector vrWaterForward = sm_vrWaterForward;
    Vector vrWaterUp = sm_vrWaterUp;
    Vector vrWaterLeft = sm_vrWaterLeft;
    Vector vrWaterScale = sm_vrWaterScale;
    Vector vrWaterMinExtent = sm_vrWaterMinExtent;
    Vector vrWaterMaxExtent = sm_vrWaterMaxExtent;
    Vector vrLocalPosition = sm_vrLocalPosition;

    float fWaterLevel = cModule.GetWaterLevel();
    // A negative level means the module has no global water plane. With level 100 and radius 20, a
    // position at y=115 counts as touching water.
    if (fWaterLevel>=0.f && vPosition.fY<=fWaterLevel+fRadius) return true;

    // Broad phase: a cube with half-size fRadius around the position selects candidate water
    // objects by class ID.
    Vector vMinExtent = Vector.GiveTemp(vPosition.fX-fRadius, vPosition.fY-fRadius, vPosition.fZ-fRadius);
    Vector vMaxExtent = Vector.GiveTemp2(vPosition.fX+fRadius, vPosition.fY+fRadius, vPosition.fZ+fRadius);
    ControlObject aObjs[] = cObject.GetObjectsInExtentsFromClass(vMinExtent, vMaxExtent, WaterCurrent.GetMyClassID());
    // A null result means no candidates, so there is no water here.
    if (aObjs==null) return false;
    
    // The squared radius lets the final test skip a square root.
    float dX, dY, dZ, fRadius2 = fRadius*fRadius;
    
    for (int i=0; i<aObjs.length; ++i) {
      // The cast relies on the class-ID filter returning only WaterCurrent objects.
      WaterCurrent cWater = (WaterCurrent)(aObjs[i]);
      
      cWater.GetPosition(sm_vrWaterPosition);
      cWater.GetForwardVector(sm_vrWaterForward);
      cWater.GetUpVector(sm_vrWaterUp);
      cWater.GetLeftVector(sm_vrWaterLeft);
      cWater.GetScale(sm_vrWaterScale);
      cWater.GetMeshExtentsLocal(sm_vrWaterMinExtent, sm_vrWaterMaxExtent);

      // Scaling happens per axis in local space, so the extents match the units of the transformed
      // position while rotation is handled by the transform below.
      BeingTools.ScaleVector(sm_vrWaterMinExtent, sm_vrWaterMinExtent, sm_vrWaterScale);
      BeingTools.ScaleVector(sm_vrWaterMaxExtent, sm_vrWaterMaxExtent, sm_vrWaterScale);
      
      // Expresses vPosition in the water's left, up and forward axes relative to its origin.
      BeingTools.TransformCoord(sm_vrLocalPosition, vPosition, sm_vrWaterLeft, sm_vrWaterUp, sm_vrWaterForward, sm_vrWaterPosition);
      
      // Per axis, the gap is min minus p if p is below the box, p minus max if above, and 0 if
      // inside; a gap over the radius rejects early. Example: min -50, max 50, p 70, radius 30
      // gives -120, then 20, which is kept.
      dX = sm_vrWaterMinExtent.fX-sm_vrLocalPosition.fX;
      if (dX>fRadius) continue;
      else if (dX<0.f) {
        dX = sm_vrLocalPosition.fX-sm_vrWaterMaxExtent.fX;
        if (dX>fRadius) continue;
        else if (dX<0.f) dX = 0.f;
      }
      dY = sm_vrWaterMinExtent.fY-sm_vrLocalPosition.fY;
      if (dY>fRadius) continue;
      else if (dY<0.f) {
        dY = sm_vrLocalPosition.fY-sm_vrWaterMaxExtent.fY;
        if (dY>fRadius) continue;
        else if (dY<0.f) dY = 0.f;
      }
      dZ = sm_vrWaterMinExtent.fZ-sm_vrLocalPosition.fZ;
      if (dZ>fRadius) continue;
      else if (dZ<0.f) {
        dZ = sm_vrLocalPosition.fZ-sm_vrWaterMaxExtent.fZ;
        if (dZ>fRadius) continue;
        else if (dZ<0.f) dZ = 0.f;
      }
      // The Euclidean distance to the nearest box point catches corners: gaps of 20, 20 and 20 sum
      // to 1200, which exceeds 900 for radius 30, so the candidate is rejected even though each
      // axis passed.
      if (dX*dX+dY*dY+dZ*dZ>fRadius2) continue;
      
      // The first overlapping candidate ends the search.
      return true;
    }

    return false;
  }


  /**
   * Same flow as IsWaterInRadius but with no radius margin: the water-level test is exact, the
   * broad-phase cube has a fixed half-size of 1, and containment is a plain box test.
   */
  public static boolean IsWaterInPoint(GameObject cObject, Vector vPosition) {
    if (cObject==null) return false;
    if (vPosition==null) return false;

    Module cModule = cObject.GetModule();
    if (cModule==null) return false;

    float fWaterLevel = cModule.GetWaterLevel();
    if (fWaterLevel>=0.f && vPosition.fY<=fWaterLevel) return true;

    float fRadius = 1.f;
    Vector vMinExtent = Vector.GiveTemp(vPosition.fX-fRadius, vPosition.fY-fRadius, vPosition.fZ-fRadius);
    Vector vMaxExtent = Vector.GiveTemp2(vPosition.fX+fRadius, vPosition.fY+fRadius, vPosition.fZ+fRadius);
    ControlObject aObjs[] = cObject.GetObjectsInExtentsFromClass(vMinExtent, vMaxExtent, WaterCurrent.GetMyClassID());
    if (aObjs==null) return false;

    for (int i=0; i<aObjs.length; ++i) {
      WaterCurrent cWater = (WaterCurrent)(aObjs[i]);
      cWater.GetPosition(sm_vrWaterPosition);
      cWater.GetForwardVector(sm_vrWaterForward);
      cWater.GetUpVector(sm_vrWaterUp);
      cWater.GetLeftVector(sm_vrWaterLeft);
      cWater.GetScale(sm_vrWaterScale);
      cWater.GetMeshExtentsLocal(sm_vrWaterMinExtent, sm_vrWaterMaxExtent);

      BeingTools.ScaleVector(sm_vrWaterMinExtent, sm_vrWaterMinExtent, sm_vrWaterScale);
      BeingTools.ScaleVector(sm_vrWaterMaxExtent, sm_vrWaterMaxExtent, sm_vrWaterScale);
      
      BeingTools.TransformCoord(sm_vrLocalPosition, vPosition, sm_vrWaterLeft, sm_vrWaterUp, sm_vrWaterForward, sm_vrWaterPosition);
      // Bounds are inclusive, so a point lying exactly on a face counts as in water.
      if (sm_vrLocalPosition.fX<sm_vrWaterMinExtent.fX || sm_vrLocalPosition.fX>sm_vrWaterMaxExtent.fX || 
          sm_vrLocalPosition.fY<sm_vrWaterMinExtent.fY || sm_vrLocalPosition.fY>sm_vrWaterMaxExtent.fY || 
          sm_vrLocalPosition.fZ<sm_vrWaterMinExtent.fZ || sm_vrLocalPosition.fZ>sm_vrWaterMaxExtent.fZ) continue;
      return true;
    }

    return false;
  }
}
