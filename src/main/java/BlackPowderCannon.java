/**
 * A stationary cannon whose constructor sets fire rate, damage, range, controller class, camera
 * offsets and meshes. InitCannon adds turning speeds and accuracy to m_cCannon after the base
 * initialization.
 */
public class BlackPowderCannon extends StationaryCannon
{
	public BlackPowderCannon()
	{
		fRateOfFire = 30.0F;
		fFireDamage = 350.0F;
		fFireRange = 5000.0F;
      m_sCannonControllerClass = BlackPowderCannonController.class.getName();
		m_fCameraOverGunHeight = 70.0F;
		m_fCameraOverGunBack = 60.0F;
		m_fCameraOverGunRight = 25F;
		m_cMeshName = "Canon.msh";
		m_sWreckMeshName = "Canon.msh";
	}

	void InitCannon()
	{
		super.InitCannon();
		m_cCannon.SetHorizAngSpeed(50F);
		m_cCannon.SetVertAngSpeed(50F);
		m_cCannon.SetAccuracy(8.5F, 7F);
	}
}
