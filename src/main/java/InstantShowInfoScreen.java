/**
 * Shows an info screen with the set title and text through the current module, which the cast
 * requires to be a LawmanModule.
 */
public class InstantShowInfoScreen extends InstantAction
{
  public String   sTitle;
  static String   sTitleInfo                   =             "f:EDIT;e:EDIT;d:Screen title;";
  
  public String   sText;
  static String   sTextInfo                    =             "f:EDIT;e:EDIT;d:Screen text;";
  
  public InstantShowInfoScreen()
  {
    sEditorComment = "Shows info screen";
    // Both strings start empty rather than null, so Invoke has strings to pass even if the editor
    // never sets them.
    sTitle         = "";
    sText          = "";
  } // InstantShowInfoScreen()
  
  public void Invoke() 
  { 
    LawmanModule cModule = (LawmanModule)GetModule();
    cModule.ShowInfoScreen(sTitle, sText);
  } // void Invoke()
  
  
} // public class InstantShowInfoScreen
