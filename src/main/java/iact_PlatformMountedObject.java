/**
 * Objects that want to mount to platform must implement this interface.
 */
public interface iact_PlatformMountedObject
{
    /**
     * @param cPlatform
     * @param sBone
     */
    public void MountTo( iact_Platform cPlatform, String sBone );

    /**
     * Updates the object while it is mounted on the platform.
     */
    public void UpdateOnPlatform();
}
