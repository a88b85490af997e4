/**
 * While this camera is active, each post-update resets the renderer's player burning and damage
 * values to zero.
 */
public class SpectateCamera extends Camera
{
  boolean bForceNoRenderVars = false;

  public void OnActivate()
  {
    bForceNoRenderVars = true;
  }
  public void OnDeactivate()
  {
    bForceNoRenderVars = false;
  }

  public void OnPostUpdate()
  {
    if( bForceNoRenderVars )
    {
       PlayerBeing.SetRendererPlayerBurningVar(0.0f);
       PlayerBeing.SetRendererPlayerDamageVar(0.0f);
    }
  }
}
