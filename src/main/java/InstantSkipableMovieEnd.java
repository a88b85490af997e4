/**
 * Tells a LawmanModuleSingle that a skippable movie has ended; other module types ignore it.
 */
public class InstantSkipableMovieEnd extends InstantAction
{
  public void Invoke()
  {
    Module cModule = GetModule();
      
    if (cModule instanceof LawmanModuleSingle) {
      ((LawmanModuleSingle)cModule).OnSkipableMovieEnd();
    }
  } // void Invoke()
} // class InstantSkipableMovieEnd
