// Makes the target humans die for a movie
public class act_MovieDie extends Action {
	/**
	 * The single target and the array are handled independently, single target first, with the
	 * same flag options applied to each.
	 */
	public NewAIHuman	cTarget				= null;		static String cTargetInfo				= "f:EDIT;e:BROWSE_OBJECT;";
	public NewAIHuman[]	aTargets 			= null;		static String aTargetsInfo				= "f:EDIT;E:EXPANDABLE|BROWSE_OBJECT;d:Objects to die;";
			/**
			 * These flags are cleared on each processed target; both are off by default.
			 */
			boolean 	bTurnOffBlockMove   = false;	static String bTurnOffBlockMoveInfo		= "f:EDIT;e:CHECKBOX;d:Turn off block move flag;";
			boolean 	bTurnOffBlockTrace  = false;	static String bTurnOffBlockTraceInfo	= "f:EDIT;e:CHECKBOX;d:Turn off block trace flag;";
	//------------------------------------------------------------------------------------------------------------

	void InvokeAction() {
		// A null single target is simply skipped.
		if (cTarget != null) {
			cTarget.MovieDie();
			// Flags are cleared after MovieDie, so the die call runs with them still set.
			if( bTurnOffBlockMove  ) cTarget.ClearFlag( 32 );	// block move flag
			if( bTurnOffBlockTrace ) cTarget.ClearFlag( 8 );	// block trace flag
		}

		if( aTargets != null ) {
			for(int i=0; i < aTargets.length; i++) {
				// Null entries are skipped and the loop continues with the rest.
				if( aTargets[i] == null ) continue;
				aTargets[i].MovieDie();
				if( bTurnOffBlockMove  ) aTargets[i].ClearFlag( 32 );
				if( bTurnOffBlockTrace ) aTargets[i].ClearFlag( 8 );
			}
		}
	}
	//------------------------------------------------------------------------------------------------------------

}
//**************************************************************************************************************
