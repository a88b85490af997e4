// Plays the specified cinematic movie.
public class act_Movie extends Action {
	public Movie	cMovie	= null;		static String cMovieInfo	= "f:EDIT;e:BROWSE_OBJECT;";
	//------------------------------------------------------------------------------------------------------------

	boolean CheckCondition() {
		// A missing movie makes the condition false even when the base condition holds.
		if (super.CheckCondition() && (cMovie != null))  return true;
		return false;
	}

	void InvokeAction() {
		if (cMovie != null) {
			// No callback object or method is passed, unlike act_MovieEnd.
			cMovie.Play( null, null );
		}
	}
}
//**************************************************************************************************************
