/**
 * Ladder mesh that sets its flag, collision type and collision flags on creation; scene editor
 * users can switch off its rendering.
 */
public class Ladder extends MeshObject {

	// *** SCENE EDITOR PROPERTIES ***

	public boolean bDisableRendering = false;

	static String bDisableRenderingInfo = "f:EDIT;e:CHECKBOX;";


	// **********
	// OnCreate
	// **********

	void OnCreate() {
		super.OnCreate();
		SetFlag(1048576);
		SetCollType(1);
		SetCollFlags(536870912);
		EnableRendering(!bDisableRendering);
	}
}
