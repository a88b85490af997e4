/**
 * Adds no members; it behaves like HelperEditorObject under its own type name.
 */
public class FilmsDynLightEditorObject extends HelperEditorObject
{
}
