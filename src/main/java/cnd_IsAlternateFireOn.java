/**
 * Condition that is true when the main player, as an ArmedPlayerBeing, has its alternate-fire flag
 * set. OnCreate must run first to store the single-player module that EvaluateInternal reads.
 */
public class cnd_IsAlternateFireOn extends Condition
{
	/**
	 * Stays null until OnCreate stores the module.
	 */
	LawmanModuleSingle cModule;
	
	public cnd_IsAlternateFireOn()
	{
		sEditorComment = "Condition checks if player is in alternate fire mode";
	}
	
  /**
   * If the module is not single-player, cModule stays null and EvaluateInternal returns false.
   */
  public void OnCreate()
  {
  	try
    {
      cModule = (LawmanModuleSingle)this.GetModule();
    }
    catch(Exception e)
    {
      // The log tag names cnd_Inventory, so searches of the log for this class will not find these
      // messages under its own name.
      CrashLogInfo("[cnd_Inventory.OnCreate] ");
      if(e instanceof ClassCastException)
      {
        CrashLogInfo("Condition used on non single player module\n");
      }
    }
  }
	
	//---------------------------------------------------------------------------
	//	EvaluateInternal
	//---------------------------------------------------------------------------
	boolean EvaluateInternal ()
	{	
		// instanceof is false for a null player and for a player of another type, so both give
		// false without a failed cast.
		if ( cModule != null && cModule.GetMainPlayer() instanceof ArmedPlayerBeing )
		{
			ArmedPlayerBeing	cArmedPlayerBeing = (ArmedPlayerBeing) cModule.GetMainPlayer();
			return cArmedPlayerBeing.m_bAlternateFireOn;
		}
		return false;
	}
}
