/**
 * A ControlObject that has no mesh of its own in the game but is drawn in the editor with the
 * helper mesh EditorMeshName, in the render mode iRenderType.
 */
public class EditorRenderableObject extends ControlObject
{
	/**
	 * Name of the helper mesh, which is drawn in the editor only.
	 */
	public String EditorMeshName = null;
	public int iRenderType = 0;
}
