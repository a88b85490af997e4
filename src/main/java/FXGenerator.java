/**
 * A hidden mesh object that, when auto start is on, registers its UpdateFX method and has it
 * called every fFXUpdateTime until StopFXUpdate turns the call off.
 */
public class FXGenerator extends MeshObject
{
	public float fFXUpdateTime = 0.5f;		static String fFXUpdateTimeInfo = "f:EDIT;e:EDIT;c:FXGenerator;";	
	public String sFXName      = "Smoke1";	static String sFXNameInfo = "f:EDIT;e:EDIT;c:FXGenerator;";
	public boolean bAutoStart  = true;		static String bAutoStartInfo = "f:EDIT;e:CHECKBOX;c:FXGenerator;";
	
	int METHOD_UpdateFX = 0;
	
	
	void OnCreate()
	{
		super.OnCreate();
		
		ClearFlag(4393);
		SetFlag(4);
		
		EnableRendering(false);
		
		// Registration must happen before StartFXUpdate, which uses the returned handle.
		METHOD_UpdateFX  = RegisterCallMethod("UpdateFX");
	
		if (bAutoStart)
			StartFXUpdate();
	}
	void StartFXUpdate()
	{
		CallMethodEvery(METHOD_UpdateFX,fFXUpdateTime);
	}
	void StopFXUpdate()
	{
		DisableCallMethod(METHOD_UpdateFX);
	}	
	void UpdateFX()
	{
		
	}
}
