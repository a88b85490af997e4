/**
 * Tracks a server-list request as a timed state machine and reports each change, with a localized
 * status text, to the scanner callback passed to Acquire. SetState cancels any pending timed
 * transition before applying a new state. Some states schedule their own follow-up through
 * CallMethodIn: requesting moves to waiting after one second, and a shown complete list clears
 * after five.
 */
public class MSCommunicationState extends GameObject
{
	private IServersScannerCallback		m_cScannerCallback	= null;

	public MSCommunicationState ()
	{
	}
	
	void Acquire (IServersScannerCallback cCallback)
	{
		m_cScannerCallback = cCallback;
	}
	
	public void OnCreate()
	{
	}

	public void OnDestroy()
	{
		m_cScannerCallback = null;
	}


	final static int _STATE_NONE						= 0;
	final static int _STATE_REQUESTING					= 1;
	final static int _STATE_WAITING_FOR_DATA			= 2;
	final static int _STATE_RECEIVING_DATA				= 3;
	final static int _STATE_LIST_COMPLETE				= 4;
	final static int _STATE_LIST_COMPLETE_EMPTY			= 5;

	int m_nState	                                                    = _STATE_NONE;
	float m_fStateTime                                                  = 0.0f;
	final static float sm_fMaxRequestingStateTime		                = 1.0f;
	final static float sm_fMaxCompleteStateTime			                = 5.0f;
	final static float sm_fMinReceivingStateTime		                = 2.0f;
	/**
	 * Scheduled changes are cancelled even when the requested state equals the current one. The
	 * callback is told m_nState before it is updated, so it receives the previous state together
	 * with the new text.
	 */
	void SetState (int nState)
	{
		DisableAllScheduledStateChanges ();

		if (m_nState == nState) return;

		switch (nState)
		{
		case _STATE_NONE:
			SetInfoText ("");
			break;
		case _STATE_REQUESTING:
			SetInfoText (Text.Get("&MSReqServerListFromMS&"));
			CallMethodIn ("SetStateWaiting", sm_fMaxRequestingStateTime);
			break;
		case _STATE_WAITING_FOR_DATA:
			SetInfoText (Text.Get("&MSWaitForServerListFromMS&"));
			break;
		case _STATE_RECEIVING_DATA:
			SetInfoText (Text.Get("&MSRecvMSData&"));
			break;
		case _STATE_LIST_COMPLETE:
			// A completion request is ignored once the complete list has already been shown and
			// cleared.
			if (m_nState == _STATE_LIST_COMPLETE_EMPTY) return;
			float fTime;
			fTime = GetTime ();
			// The previous state must last at least two seconds: if it began at 10.0 and
			// completion comes at 10.5, completion is rescheduled 1.5 seconds later and the state
			// stays unchanged for now.
			if (fTime - m_fStateTime < sm_fMinReceivingStateTime)							
			{
				float fRemainingTime = sm_fMinReceivingStateTime - (fTime - m_fStateTime);
				CallMethodIn ("SetStateComplete", fRemainingTime);
				return;
			}

			SetInfoText (Text.Get("&MSServerListComplete&"));
			CallMethodIn ("SetStateCompleteEmpty", sm_fMaxCompleteStateTime);
			break;
		case _STATE_LIST_COMPLETE_EMPTY:
			SetInfoText ("");
			break;
		}
		
		m_nState = nState;
		m_fStateTime = GetTime ();
	}
	
	void SetStateNone ()
	{
		SetState (_STATE_NONE);
	}

	void SetStateRequesting ()
	{
		SetState (_STATE_REQUESTING);
	}
	
	void SetStateReceivingData ()
	{
		SetState (_STATE_RECEIVING_DATA);
	}

	void SetStateWaiting ()
	{
		SetState (_STATE_WAITING_FOR_DATA);
	}

	void SetStateComplete ()
	{
		SetState (_STATE_LIST_COMPLETE);
	}

	void SetStateCompleteEmpty ()
	{
		SetState (_STATE_LIST_COMPLETE_EMPTY);
	}

	/**
	 * Covers every transition scheduled through CallMethodIn.
	 */
	void DisableAllScheduledStateChanges ()
	{
		DisableCallMethod ("SetStateNone");
		DisableCallMethod ("SetStateWaiting");
		DisableCallMethod ("SetStateComplete");
		DisableCallMethod ("SetStateCompleteEmpty");
	}

	/**
	 * Text updates are dropped when no callback has been acquired or after OnDestroy.
	 */
	void SetInfoText (String sText)
	{
		if (m_cScannerCallback != null)
		{
			m_cScannerCallback.SrvScnCallback_ScannerState (m_nState, sText);
		}
	}
}
