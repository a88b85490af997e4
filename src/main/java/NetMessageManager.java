//////////////////////////////////////////////////////////////////////////////////////////
public class NetMessageManager extends GameObject
{

	/**
	 * Receives displayed messages. Acquire sets it and OnDestroy clears it; while it is null,
	 * AddToHUD logs an error instead of showing text.
	 */
	protected INetMessageManagerCallback m_ICallback = null;
	
	public void Acquire(INetMessageManagerCallback cCallBack)
	{
		m_ICallback = cCallBack;
	}
	
	/**
	 * Delay in seconds between validation passes while messages wait; with 0.1, a message that
	 * becomes valid is shown within about 0.1 s.
	 */
	static float _VALIDATE_MSG_TIME = 0.1f;

	NetMessageManager()
	{
		m_aList = new java.util.Vector();
	}
	
	//////////////////////////////////////////////////////////////////////////////////////////
	public void OnCreate()
	{
		// Handle used by Add and Validate to schedule and cancel the delayed Validate call, so
		// OnCreate must run before Add queues a message.
		METHOD_Validate = RegisterCallMethod("Validate");
	}

	//////////////////////////////////////////////////////////////////////////////////////////
	public void OnDestroy()
	{
		// Clearing the callback stops any later display call from reaching it after destruction.
		Acquire(null);
	}


	/**
	 * Messages that failed validation; Validate keeps retrying each one until it validates or
	 * expires.
	 */
	private java.util.Vector m_aList = null;
	int METHOD_Validate = 0;

	//////////////////////////////////////////////////////////////////////////////////////////
	void Add(NetMessage cMsg)
	{
		// A message that validates at once skips the queue and goes straight to the display.
		if (cMsg.Validate(m_ICallback))
		{
			AddToHUD(cMsg);
		}
		else
		{
			m_aList.addElement(cMsg);

			// first waiting message schedules the periodic validation
			if (m_aList.size() == 1)
			{
				// Cancelling before scheduling keeps at most one pending Validate; later additions
				// rely on the pass already queued.
				DisableCallMethod(METHOD_Validate);
				CallMethodIn(METHOD_Validate, _VALIDATE_MSG_TIME);
			}
		}
	}

	//////////////////////////////////////////////////////////////////////////////////////////
	int GetSize()
	{
		return m_aList.size();
	}

	/**
	 * Profiler handle registered on the first Validate; being static, it is shared by every
	 * instance.
	 */
	static int nProf = 0;
	//////////////////////////////////////////////////////////////////////////////////////////
	void Validate()
	{
		if (nProf == 0)
			nProf = GameObject.ProfileAdd("BeingPerformance", "NetMsgValidate");

		GameObject.ProfileBegin(nProf);

		for (int i=0; i<m_aList.size(); i++)
		{
			NetMessage cMsg = (NetMessage) m_aList.elementAt(i);

			if (cMsg == null)
			{
				GameObject.LogD(" Message " + i + " == null !\n");
				continue;
			}

			boolean bValid = cMsg.Validate(m_ICallback);
			if ((bValid)||(cMsg.Expired()))
			{
				if (bValid)
				{
					AddToHUD(cMsg);
				}
				else
				{
					if (m_bLogMessages)
						CrashLogInfo("msg expired: " + i + " " + cMsg.toString() + "\n");
				}
				
				// Removing shifts later elements down by one, so i steps back to revisit the same
				// index; removing index 2 of 5 makes the old index 3 the new index 2.
				m_aList.removeElementAt(i); i--;
			}
		}

		// Validate reschedules itself only while messages remain, so polling stops once the queue
		// is empty and the next queued Add restarts it.
		if (m_aList.size() > 0)
		{
			DisableCallMethod(METHOD_Validate);
			CallMethodIn(METHOD_Validate, _VALIDATE_MSG_TIME);
			
			//dump waiting messages
			if (m_bLogWaitingMessages)
			{
				CrashLogInfo("--------- Waiting messages:\n");
				for (int i=0; i<m_aList.size(); i++)
				{
					NetMessage cMsg = (NetMessage) m_aList.elementAt(i);
					if (cMsg != null)
					{
						CrashLogInfo("msg " + i + " " + cMsg.toString() + "\n");
					}
				}
			}
		}

		GameObject.ProfileEnd(nProf);
	}
	
	boolean m_bLogWaitingMessages = false;
	boolean m_bLogMessages = false;

	/**
	 * Single static vector passed to GetColor and then to the callback; every call and every
	 * instance reuses the same object.
	 */
	private static final Vector sm_vrColor = new Vector();

	//////////////////////////////////////////////////////////////////////////////////////////
	void AddToHUD(NetMessage cMsg)
	{
		if (cMsg == null)
		{
			CrashLogError(this + " AddToHUD cMsg == null");
			return;
		}

		String sText = cMsg.GetMessage();
		if (sText == null)
		{
			CrashLogError(this + " AddToHUD " + cMsg + " sText == null");
			return;
		}
		// Both the null-message and the null-text cases return before this point, so no color,
		// sound or OnMessageAppearsOnHud call happens for them.
		cMsg.GetColor(sm_vrColor);

		if (m_ICallback != null)
		{
			m_ICallback.NetMsgMngrCallback_ShowNetMessage(sText, sm_vrColor);
			
			if (m_bLogMessages)
				CrashLogInfo("msg addtohud: " + cMsg.toString() + "\n");
		}
		else
		{
			CrashLogError(this + " AddToHUD " + sText + " m_ICallback == null");
		}


		// A sound plays only when its ".ogg" file exists; a missing file is skipped without
		// logging.
		String sSound = cMsg.GetSound();
		if (sSound != null)
		{
			String sWave = sSound + ".ogg";		
			FSFile cWaveFile = new FSFile(sWave);
			if (cWaveFile.exists())
			{
				PlaySound2D(sWave, false);
				if (m_bLogMessages)
					CrashLogInfo("msg playsound: " + sWave + "\n");
			}
			else
			{
				String sOgg = sSound + ".ogg";
				FSFile cOggFile = new FSFile(sOgg);
				if (cOggFile.exists())
				{
					PlaySound2D(sOgg, false);
					if (m_bLogMessages)
						CrashLogInfo("msg playsound: " + sOgg + "\n");
				}
			}
		}

		// Runs even when the callback is null, as long as the message and its text were present.
		cMsg.OnMessageAppearsOnHud();
	}

}
