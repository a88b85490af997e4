/**
 * Arrow marker placed in the editor for a spectate camera; outside the editor it deactivates
 * itself on the module, and it shows debug visuals when the game enables them.
 */
public class SpectateCameraPositioner extends EditorRenderableObject
{
  SpectateCameraPositioner()
  {
    bSG = false;
    iRenderType = 0;
    EditorMeshName = "data\\interface\\arrow.3da";
  }
  public void OnCreate()
  {
    super.OnCreate();
    ClearFlag(1048576);
    ClearFlag(268435456);
    if (!Game.IsGameInEditor())
      DeactivateOnModule();

    if( Game.sm_cSingleton.m_bDebugVisualisation )
      SetRenderDebugVis(true);
  }
}
