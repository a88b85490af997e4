/**
 * Tells a LawmanModuleSingle that a skippable movie is starting and passes it this action itself.
 * Other module types ignore the call.
 */
public class InstantSkipableMovieStart extends InstantAction
{
  public Action[]              aOnMovieSkip                =               null;
  static String                aOnMovieSkipInfo            =               "f:EDIT;e:EXPANDABLE;"
                                                                  + "d:Actions to run when skipping movie;";
  /**
   * Invoke never reads either field itself; both reach the module only through the instance it is
   * handed.
   */
  public boolean               bSimulateToMovieEnd         =               true;
  static String                bSimulateToMovieEndInfo     =               "f:EDIT;d:When true whole movie "
                                                                  + "is simulated with speedup;";
  
  public void Invoke()
  {
    Module cModule = GetModule();
      
    if (cModule instanceof LawmanModuleSingle) {
      ((LawmanModuleSingle)cModule).OnSkipableMovieStart(this);
    }
  } // void Invoke()
} // class InstantSkipableMovieStart
