/**
 * Times a connection attempt: Init schedules Failed once after the timeout and Check repeatedly,
 * but returns false and schedules nothing for a null callback. Failed stops Check and reports
 * failure; Cancel stops both and reports cancellation. CheckDo is an empty hook called on each
 * Check.
 */
public class ConnectionHelper extends GameObject
{
	
	protected IConnectionCallback m_IConnectionCallback;

	public boolean Init(IConnectionCallback back, float fTimeOut, float fCheckTime)
	{
		if (back != null)
		{
			m_IConnectionCallback = back;
			CallMethodIn("Failed", fTimeOut);
			CallMethodEvery("Check", fCheckTime);
			return true;
		}
		return false;
	}
	
	public void Check()
	{
		CheckDo();
	}
	
	public void CheckDo()
	{
	}

	public void Failed()
	{
		DisableCallMethod("Check");		// disable Check becouse it was probably our call
		m_IConnectionCallback.Failed();
	}

	public void Cancel()
	{
		DisableCallMethod("Check");
		DisableCallMethod("Failed");
		if (m_IConnectionCallback != null) m_IConnectionCallback.Canceled();
	}

}
