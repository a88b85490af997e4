/**
 * Turns water rendering on or off through the current module; the cast throws ClassCastException
 * unless it is a LawmanModuleSingle.
 */
public class InstantWaterRender extends InstantAction
{
  public boolean  bEnable                   = true;
  static String   bEnableInfo               =             "f:EDIT;e:CHECKBOX;"
                                                    + "d:If true water will be rendered;";
  
  public void Invoke() 
  {
    LawmanModuleSingle cModule = (LawmanModuleSingle)GetModule();
    cModule.EnableWater(bEnable);
  } // void Invoke()
  
} // public class InstantWaterRender extends InstantAction
