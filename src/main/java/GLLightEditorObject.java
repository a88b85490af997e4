/**
 * Adds no members, so it behaves as HelperEditorObject does.
 */
public class GLLightEditorObject extends HelperEditorObject
{
}
