/**
 * Base class for objects that receive free network messages. Enable and Disable register or
 * unregister the messager only when the m_bEnabled state actually changes. OnDestroy disables the
 * messager and drops the callback. The default OnFreeMessage logs any message as unhandled and
 * ends it, and subclasses dispatch by message id. Log output goes to LogR, to the crash log or
 * nowhere, depending on m_nLogMode.
 */
public abstract class FreeMessager extends GameObject
{
	static final int _LOG_MODE_OFF = 0;
	static final int _LOG_MODE_LOGR = 1;
	static final int _LOG_MODE_CRASHLOG = 2;

	FreeMessager()
	{
		m_nLogMode = _LOG_MODE_OFF;
	}

	int m_nLogMode = _LOG_MODE_OFF;
	void LogFreeMessager(String sLog)
	{
		// Any mode other than the two checked values logs nothing.
		if (m_nLogMode == _LOG_MODE_LOGR)
			LogR(sLog);
		else if (m_nLogMode == _LOG_MODE_CRASHLOG)
			CrashLogInfo(sLog);
	}

	void OnDestroy()
	{
		// Disabling first unregisters the messager before the callback reference is dropped.
		Disable();
		m_cFreeMessagerCallback = null;
	}

	///////////////////////////////
	// Acquiring callback
	///////////////////////////////
	IFreeMessagerCallback m_cFreeMessagerCallback = null;
	public void Acquire(IFreeMessagerCallback cCallback)
	{
		m_cFreeMessagerCallback = cCallback;
	}

	///////////////////////////////
	// Normal routine
	///////////////////////////////
	boolean m_bEnabled = false;
	public void Enable()
	{
		if (!m_bEnabled)
		{
			m_bEnabled = true;
			RegisterMessager();
		}
	}

	public void Disable()
	{
		if (m_bEnabled)
		{
			m_bEnabled = false;
			UnregisterMessager();
		}
		// Runs even when already disabled; the hook is empty here, so overrides decide what
		// waiting work to drop.
		DisableAllWaitingMethods();
	}

	void DisableAllWaitingMethods()
	{
	}


	public synchronized void OnFreeMessage()
	{
		int nMessageId = FreeMessageGetId();
		NetAddress cAddress = FreeMessageGetAddress();
		CrashLogError("[FreeMessager.OnFreeMessage] Received free msg " + nMessageId + " from " + cAddress + ", not handled\n");
		// The message is ended even though unhandled, so it is consumed after its id and sender
		// are logged.
		FreeMessageEnd();
	}

	int GetCurrentGameVersion()
	{
		// Reports version 0 while no callback is acquired.
		if (m_cFreeMessagerCallback != null)
			return m_cFreeMessagerCallback.FreeMsgrCallback_GetCurrentGameVersion();
		return 0;
	}

}
