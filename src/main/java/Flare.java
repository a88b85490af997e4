/**
 * Mesh object with an editable effect name, defaulting to TestFlare.
 */
public class Flare extends MeshObject
{
	public String sFX = "TestFlare";
	static String sFXInfo = "f:EDIT;e:EDIT;c:FLARE;";
}
