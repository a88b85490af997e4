// Plays cinematic movie and Specifies success or failure of a mission
public class act_MovieEnd extends act_MissionEnd {
	public Movie	cMovie	= null;		static String cMovieInfo	= "f:EDIT;e:BROWSE_OBJECT;";

	//------------------------------------------------------------------------------------------------------------

	void Invoke() {
		InvokeInternal();
	}
	void InvokeInternal() {
		if (CheckCondition()) {
			// A zero delay runs InvokeAction immediately in the same call instead of scheduling
			// it.
			if (fDelay == 0.0f) {
				InvokeAction();

			} else {
				CallMethodIn( "InvokeAction", fDelay );
			}
		} else {
			InvokeNext();
		}
	}
	//------------------------------------------------------------------------------------------------------------

	void InvokeAction() {
		LawmanModule cModule = ((LawmanModule)GetModule());
		// Stored on the module before playback, so code holding the module can reach this action
		// and its InvokeMissionEnd.
		cModule.cMovieEndAction = this;

		if (cMovie != null) {
			// The chain continues only when the movie calls InvokeNext back on this action.
			cMovie.Play( this, "InvokeNext" );
		}
	}
	// runs the mission end of the parent action
	void InvokeMissionEnd() {
		// Runs the inherited mission-end logic; this class's own InvokeAction only plays the
		// movie.
		super.InvokeAction();
	}
}
//**************************************************************************************************************
