/**
 * Menu-scene light that, on creation, becomes type 4 at scale 500, white, with dynamic lighting
 * enabled.
 */
class LightMenuScene3D extends LightObject
{
	public void OnCreate()
	{
		super.OnCreate();
		SetType(4);
		SetScale(500, 500, 500);
		SetColor(1, 1, 1);
		EnableDynLight(true);
	}
}
