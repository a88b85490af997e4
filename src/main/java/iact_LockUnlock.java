/**
 * Objects that act_LockUnlock can lock and unlock and cnd_IsLocked can test.
 */
public interface iact_LockUnlock
{
	public void Lock();
	public void Unlock();
	public void ToggleLockUnlock();
	/**
	 * cnd_IsLocked tests the state through IsLocked, so it must follow Lock and Unlock.
	 */
	public boolean IsLocked();
}
