/**
 * Lets one integer-coded section be selected, then brackets it with ProfileNetJavaBegin/End
 * whenever the static Begin and End name that section, routing these through a static singleton.
 * Switching sections closes an open one first, and SetNext cycles through the codes by reflected
 * field name. Separately, static Start, Delta and CheckTime take millisecond and used-memory
 * checkpoints and log the differences when sm_bLog is set.
 */
public class NetProfiler extends GameObject
{
	static boolean		sm_bLog						= false;

	/**
	 * GetName maps these values back to field names, and SetNext stops cycling at _CNT.
	 */
	public final static int	_NO_PROFILE							= 0,
							_SERVER_APPLY_CLIENT_MOVE			= 1,
							_SERVER_APPLY_CLIENT_MOVE_RESIMULATE= 2,
							_SERVER_APPLY_CLIENT_MOVE_APPLY		= 3,
							_SERVER_APPLY_CLIENT_MOVE_APPLY_MOTION= 4,
							_SERVER_APPLY_CLIENT_MOVE_APPLY_STATE= 5,
							_SERVER_APPLY_CLIENT_MOVE_ADJUST	= 6,
							_SERVER_APPLY_CLIENT_MOVE_END		= 7,
							_PLAYER_UPDATE_STATE				= 8,
							_PLAYERNET_UPDATE_STATE				= 9,
							_AIM_STATE_SET						= 10,
							_AIM_STATE_ON_ENTER 				= 11,
							_CNT								= 12;
	
	/**
	 * An instance method that sets the static flag, so it switches logging for every caller.
	 */
	void SetLog( boolean bEnable )
	{
		sm_bLog = bEnable;
	}
	/**
	 * Starts on _AIM_STATE_SET (10), not _NO_PROFILE.
	 */
	int					m_nCurrent					= _AIM_STATE_SET;
	static NetProfiler 	m_cSingleton				= null;

	/**
	 * Only the first created instance becomes the singleton; Begin and End ignore later ones.
	 */
	void OnCreate()
	{
		if (m_cSingleton == null)
			m_cSingleton = this;
	}

	void OnDestroy()
	{
		Stop();

		if (m_cSingleton == this)
			m_cSingleton = null;
	}

	void Set(int i)
	{
		// Closing an open section before switching keeps native Begin/End calls paired; EndDo
		// still matches because m_nCurrent is unchanged at that point.
		if (m_nCurrent != i)
		{
			if (m_bBegin)
				EndDo(m_nCurrent);
			m_nCurrent = i;
		}
	}

	void Stop()
	{
		Set(_NO_PROFILE);
	}

	boolean	m_bBegin	= false;

	void BeginDo(int i)
	{
		// Calls for any section other than the selected one are ignored.
		if (m_nCurrent == i)
		{
			ProfileNetJavaBegin();
			m_bBegin = true;
		}
	}

	void EndDo(int i)
	{
		if (m_nCurrent == i)
		{	
			ProfileNetJavaEnd();
			m_bBegin = false;
		}
	}

	String SetNext()
	{
		int i = m_nCurrent + 1;

		// From 10 it moves to 11; from 11 it reaches 12 (_CNT) and wraps to _NO_PROFILE (0), as it
		// does when no field name exists for a value.
		if (i >= _CNT || GetName(i) == null)
			i = _NO_PROFILE;

		Set(i);
		return GetCurrentName();
	}

	int GetCurrent()
	{
		return m_nCurrent;
	}

	String GetCurrentName()
	{
		return GetName(m_nCurrent);
	}

	static void Begin(int i)
	{
		if (m_cSingleton != null)
			m_cSingleton.BeginDo(i);
	}

	static void End(int i)
	{
		if (m_cSingleton != null)
			m_cSingleton.EndDo(i);
	}

	static String GetName(int nVal)
	{
		java.lang.Class c = sm_cProfilerClass;
		// The Class object is looked up once and cached in sm_cProfilerClass.
		if (c == null)
		{
			try
			{
				c = Class.forName("NetProfiler");
			} catch (java.lang.ClassNotFoundException e)
			{
				throw new NoClassDefFoundError(e.getMessage());
			}
			sm_cProfilerClass = c;
		}
		return GameObject.GetFieldNameForIntValue(c, nVal, null);
	}
	
	/* Narazie poza gameobjectem */
	static long		sm_nStartTime				= 0;
	static long		sm_nLastTime				= 0;
	static long		sm_nStartMemory				= 0;
	static long		sm_nLastMemory				= 0;
	static Class sm_cProfilerClass;
	
	static void Start()
	{
		Start("");
	}
	
	static int GetMemoryUsage()
	{
		// Without a singleton this returns -1, and that value feeds straight into the memory
		// checkpoints and deltas.
		if (m_cSingleton != null)
			return GetUsedMemSize();
		else
			return -1;
	}
	
	static String GetMemory(long nMem)
	{
		
		// For example 1536 gives "1.5 kB" and 3145728 gives "3.0 MB"; any negative delta falls
		// into the byte branch, such as "-2048 B".
		if (nMem < 1024)
			return (new StringBuffer()).append(nMem).append(" B").toString();
		else
		if (nMem < 1048576)
			return (new StringBuffer()).append(((float) nMem) / 1024.0f).append(" kB").toString();
		else
			return (new StringBuffer()).append(((float) nMem) / (1024.0f * 1024.0f)).append(" MB").toString();
	}
	
	static void Start(String sText)
	{
		// Both checkpoints are reset, so Delta and CheckTime measure from here.
		sm_nStartTime = sm_nLastTime = System.currentTimeMillis();
		sm_nStartMemory = sm_nLastMemory = GetMemoryUsage();
		
		if (sm_bLog)
			CrashLogInfo((new StringBuffer()).append("NETPROFILER start ").append(sText).append(" mem:").append(GetMemoryUsage()).append("\n").toString());
        
	}
	
	static void Delta()
	{
		Delta("");
	}
	
	static void Delta(String sText)
	{
		// The difference is taken from the last checkpoint, whether set by Start, Delta or
		// CheckTime, which then moves to now.
		long nLastTime = sm_nLastTime;
		sm_nLastTime = System.currentTimeMillis();
		long nDeltaTime = sm_nLastTime - nLastTime; 
		long nLastMemory = sm_nLastMemory;
		sm_nLastMemory = GetMemoryUsage();
		long nDeltaMemory = sm_nLastMemory - nLastMemory;
		
		if (sm_bLog)
			CrashLogInfo((new StringBuffer()).append("NETPROFILER delta ").append(sText).append(" time:").append(nDeltaTime).append(" mem: ").append(GetMemory(nDeltaMemory)).append("\n").toString());
        
	}
	
	static void CheckTime()
	{
		CheckTime("");
	}
	
	static void CheckTime(String sText)
	{
		// The difference is taken from Start, but the last checkpoint still moves, so the next
		// Delta measures from this call.
		long nLastTime = sm_nStartTime;
		sm_nLastTime = System.currentTimeMillis();
		long nDeltaTime = sm_nLastTime - nLastTime; 
		long nLastMemory = sm_nStartMemory;
		sm_nLastMemory = GetMemoryUsage();
		long nDeltaMemory = sm_nLastMemory - nLastMemory;
		
		if (sm_bLog)
			CrashLogInfo((new StringBuffer()).append("NETPROFILER check ").append(sText).append(" time:").append(nDeltaTime).append(" mem: ").append(GetMemory(nDeltaMemory)).append("\n").toString());
        
	}

}
