/**
 * Switches the module's BulletTime on or off according to eBulletTime; _LEAVE, a null module or a
 * missing BulletTime leaves it untouched.
 */
public class InstantBulletTimeControl extends InstantAction
{
	public EnumEnableDisableLeave eBulletTime 		= new EnumEnableDisableLeave( EnumEnableDisableLeave._LEAVE );
    static String		eBulletTimeInfo = "f:EDIT;e:COMBO;d:Enables/disables BulletTime system;";    
	
	//-----------------------------------------------------------------------------
    public void Invoke()
    {
		// _LEAVE is the default, so a fresh action does nothing, and this is checked before the
		// module is even fetched.
		if( eBulletTime.GetValue() == EnumEnableDisableLeave._LEAVE )
			return;
		
   		LawmanModule cModule = (LawmanModule)GetModule();
		if( cModule == null || cModule.GetBulletTime() == null )
			return;
		
		BulletTime cBulletTime = cModule.GetBulletTime();
		if( eBulletTime.GetValue() == EnumEnableDisableLeave._ENABLE )
			cBulletTime.Enable();
		else if( eBulletTime.GetValue() == EnumEnableDisableLeave._DISABLE )
			cBulletTime.Disable();
    }
}
