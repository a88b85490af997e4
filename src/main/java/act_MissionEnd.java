// Specifies success or failure of a mission
public class act_MissionEnd extends Action {
/** Set to true if you want the mission to be successful, otherwise the mission fails */
	public boolean		bSuccess			= false;		static String bSuccessInfo			= "f:EDIT;";

	/** If set to true then bSuccess will also be set to true */
	public boolean		bToBeContinue		= false;		static String bToBeContinueInfo		= "f:EDIT;d: if bToBeContinue == true then bSuccess = true ;";

	/** Comment that will be displayed when your mission has ended */
	public String		sComment			= "";			static String sCommentInfo			= "f:EDIT;";

	/** If set to true the comment will be displayed */
	public boolean		bShowComment		= true;			static String bShowCommentInfo		= "f:EDIT;d:sComment will be shown;";

	/** Object that should be kept tracking by camera */
	public MeshObject	cCameraTarget		= null;			static String cCameraTargetInfo		= "f:EDIT;e:BROWSE_OBJECT;d:Camera will keep tracking this object;";

	/** Object element that should be tracked by camera */
	public String		sCameraTargetElement	= "";		static String sCameraTargetElementInfo		= "f:EDIT;d:Camera will keep tracking this object element;";
	//------------------------------------------------------------------------------------------------------------

	void InvokeAction() {
	
		// Logs the flags as set in the editor, before bToBeContinue is folded into bSuccess below.
		CrashLogInfo( "[act_MissionEnd.InvokeAction] bSuccess="+bSuccess+
						" bToBeContinue="+bToBeContinue+
					"\n");

		String sError = null;
		// Without a LawmanModule or its GameMode the mission end is only logged and nothing else
		// happens.
		if (cModule instanceof LawmanModule) {
			if (((LawmanModule)cModule).m_GameMode == null)  sError = "No GameMode in cModule " +cModule + "!\n";
		} else {
			sError = "cModule " +cModule + " should have been inherited from LawmanModule!\n";
		}
		if (sError != null) {
			CrashLogError( "[act_MissionEnd.InvokeAction] "+sError );
			return;
		}

		GameMode cGameMode = ((LawmanModule)cModule).m_GameMode;
		
		((LawmanModuleSingle)cModule).cMissionEndCameraTarget = cCameraTarget;
		((LawmanModuleSingle)cModule).sMissionEndCameraTargetElement = sCameraTargetElement;
		
		// bToBeContinue is cleared right after forcing success, so the following to-be-continued
		// branch never runs and MissionSuccess is called instead. The fields are overwritten, so a
		// second invocation sees bSuccess true and bToBeContinue false.
		if (bToBeContinue) {bSuccess = true; bToBeContinue = false;};
		
		if( bToBeContinue ) {
			if ((sComment == null) || (sComment.length() == 0)) sComment = Text.Get("&MissionEnd_ToBeContinuedComment&");
			cGameMode.MissionToBeContinue(bShowComment ? sComment : "");

		} else if (bSuccess) {
			// An empty or null comment is replaced by the localized default and stored back into
			// sComment.
			if ((sComment == null) || (sComment.length() == 0)) sComment = Text.Get("&MissionEnd_SuccessComment&");
		    cGameMode.MissionSuccess( bShowComment ? sComment : "" );

		} else {
			if ((sComment==null) || (sComment.length()==0))  sComment = Text.Get( "&MissionEnd_FailureComment&" );
			// With bShowComment false an empty string is passed, but sComment still keeps the
			// default text.
			cGameMode.MissionFailed( bShowComment ? sComment : "" );
		}
	}
	//------------------------------------------------------------------------------------------------------------

} // end of class act_MissionEnd
//**************************************************************************************************************
