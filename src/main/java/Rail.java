/**
 * Mesh object that clears flags 1, 8, 32 and 1073741824 on creation.
 */
class Rail extends MeshObject
{
	public void OnCreate()
	{
		super.OnCreate();

        ClearFlag(1);
        ClearFlag(8);
        ClearFlag(1073741824);
        ClearFlag(32);
	}
}
