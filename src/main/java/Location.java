/**
 * Editor location object described as static or dynamic, with bSG set.
 */
public class Location extends EditorLocation
{
	Location()
	{
		sEditorComment = "Static or dynamic location";
		bSG=true;
	}
	
}
