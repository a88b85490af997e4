/**
 * The same menu-scene light, which also generates an environment probe from DefaultCubemap.dds
 * when created.
 */
class LightMenuScene3DEnvProbe extends LightMenuScene3D
{
	public void OnCreate()
	{
		super.OnCreate();
		GenEnvProbe("DefaultCubemap.dds");
	}
}
