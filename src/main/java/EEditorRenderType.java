/**
 * Codes 0 to 5 selecting the shape an editor object is drawn as.
 */
public class EEditorRenderType {
    static final int _MESH = 0;
    static final int _CIRCLE = 1;
    static final int _RECTANGLE = 2;
    static final int _TRIANGLE = 3;
    static final int _SPHERE = 4;
    static final int _BOX = 5;
}
