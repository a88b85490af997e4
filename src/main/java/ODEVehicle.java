//----------------------------------------------------------------------------------------
//----------------------------------------------------------------------------------------
public class ODEVehicle extends Actor
{
	/**
	 * Script that CreatePhysics hands to SetPhysicsType.
	 */
	public	String m_sPhysicsScript	= "Data/Physics/Generic/ODEPhysicsVehicle.scr";
			static String m_sPhysicsScriptInfo = "f:EDIT;e:EDIT|BROWSE_FILE;c:TROLLEY;p:all;";
    
    ODEVehicle()
    {
    }
 
    //* Create */
    public void OnCreate()
    {
    	
    	super.OnCreate();
    	// Physics is built after the base create, both here and in OnCreateEditor.
    	CreatePhysics();
    }
    
	void CreatePhysics()
	{
		  SetPhysicsType( 6, m_sPhysicsScript, false);		  // vypnuta hierarchia
	}

	void OnCreateEditor()
	{
		super.OnCreateEditor();
		CreatePhysics();
	}

	// Vrati vypis segmentov vlaka
	public  String GetODEInfo()
	{
		// Puts a header line and the object's name in front of the clutch info.
		String sText = ODE_GetClutchInfo();
		sText = "ODE_Trolley\nname: "+GetName()+"\n" + sText;
		return sText;
	}
}
