// ##########################################################################
// ########################	InstantPlatformMount	##########################
// ##########################################################################

public class InstantPlatformMount extends InstantAction			// mounts objects to platform element
	{
	/**
	 * The platform and element name go unchanged to every mounted object; neither is checked for
	 * null here.
	 */
	public iact_Platform							cPlatform = null;
		static String								cPlatformInfo = "f:EDIT;e:BROWSE_OBJECT|CONTEXT;d:Platform to mount to;";
	public String									sPlatformElement = null;
		static String								sPlatformElementInfo = "f:EDIT;e:EDIT;d:Platform element to mount to;";
	/**
	 * Each non-null entry is mounted to the same platform element; a null or empty array mounts
	 * nothing.
	 */
	public iact_PlatformMountedObject[]				aMounted = null;
		static String								aMountedInfo = "f:EDIT;e:BROWSE_OBJECT|CONTEXT;d:Array of objects which shoud be mounted;";

	/**
	 * Mounting is driven from the mounted object's side through MountTo, not from the platform.
	 */
	public void									Invoke()
		{
		if (aMounted != null)
			{
			for (int i=0; i<aMounted.length; i++)
				{
				if (aMounted[i] != null)
					aMounted[i].MountTo(cPlatform, sPlatformElement);
				}
			}
		}
	};
