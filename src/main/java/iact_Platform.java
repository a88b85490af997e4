/**
 * Platforms can be saved, report their velocity, and are told when objects mount or unmount.
 */
public interface iact_Platform extends ISaveGame
{
    /** Called by platform-mounted objects when they get mounted or unmounted */
    public void ObjectMounted( iact_PlatformMountedObject cObject, boolean bMounted );

    public MeshObject GetMesh();

    /**
     * Writes the result into vOut instead of returning a new vector.
     */
    public void GetLinearVelocity( Vector vOut );
}
