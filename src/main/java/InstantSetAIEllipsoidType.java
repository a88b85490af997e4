/**
 * When invoked, resizes the walking physics of each human AI in aTargets to one of its stored
 * ellipsoid shapes. The XZ and Y radii are both picked by the cType value. A null array does
 * nothing.
 */
public class InstantSetAIEllipsoidType extends InstantAction      /// set ellipsoid physics type
{
  public NewAIHuman[]         aTargets       = null;
  static String               aTargetsInfo   =             "f:EDIT;e:EXPANDABLE|BROWSE_OBJECT;"
                                                    + "d:Objects to change their ellipsoid type;";

  public EnumAIEllipsoidType  cType          = new EnumAIEllipsoidType(EnumAIEllipsoidType._ELLIPSOID_NORMAL);
  static String               cTypeInfo      =             "f:EDIT;d:New ellipsoid type;";

  public void Invoke() 
  {
    if (aTargets == null) return;
    
    for (int i=0; i<aTargets.length; i++) {
      // The one cType value indexes both radius arrays, so it must be a valid index into each of
      // them.
      aTargets[i].ODEWalk_SetRadiusXZ(aTargets[i].m_fPhysicsEllipsoidRadiusXZ[cType.GetValue()]);
      aTargets[i].ODEWalk_SetRadiusY(aTargets[i].m_fPhysicsEllipsoidRadiusY[cType.GetValue()]);
    }
  } // void Invoke()
  
} // public class InstantSetAIEllipsoidType
