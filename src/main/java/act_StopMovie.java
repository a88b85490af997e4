/**
 * Stops the movie held in cMovie when the action is invoked, but only once the action has a
 * module.
 */
public class act_StopMovie extends Action
{
    public Movie cMovie=null;
    static String cMovieInfo="f:EDIT;e:BROWSE_OBJECT;";
    act_StopMovie()
    {
        sEditorComment="Action of stopping movie";        
    }

    public void InvokeAction()
    {
        // check 
        if (cModule==null) return;
        // stop
        cMovie.Stop();        
    }
}
