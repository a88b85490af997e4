/**
 * Scene object that groups child objects under one transform; the base of MeshObject.
 * Everything it needs (transform, hierarchy, flags, sounds, collision) comes from ControlObject.
 */
public class GroupObject extends ControlObject
{
}
