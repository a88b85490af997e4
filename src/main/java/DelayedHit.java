/**
 * One bullet hit kept for later: WeaponBulletSniper stores the arguments of Hit here and applies
 * them when the bullet's flight time has passed. The vectors are copied, so the caller may reuse
 * its own.
 */
public class DelayedHit
{
	float			fDistance;
	ControlObject	cObstacle;
	int				nObstacleElement;
	Vector			vHitPoint;
	Vector			vDir;
	Vector			vNormal;
	int				nMaterial;
	int				nMaterialFlags;
	boolean			bWaterHit;

	DelayedHit(float fDistance, ControlObject cObstacle, int nObstacleElement,
		 Vector vHitPoint, Vector vDir,
		 Vector vNormal, int nMaterial, int nMaterialFlags,
		 boolean bWaterHit)
	{
		this.fDistance			= fDistance;
		// The obstacle is kept by reference, so the hit applies to the object as it is when the
		// hit is applied.
		this.cObstacle			= cObstacle;
		this.nObstacleElement	= nObstacleElement;
		// A null vector stays null; any other vector is copied, so later changes by the caller
		// don't reach the stored hit.
		this.vHitPoint			= (vHitPoint != null) ? new Vector(vHitPoint) : null;
		this.vDir				= (vDir != null) ? new Vector(vDir) : null;
		this.vNormal			= (vNormal != null) ? new Vector(vNormal) : null;
		this.nMaterial			= nMaterial;
		this.nMaterialFlags		= nMaterialFlags;
		this.bWaterHit			= bWaterHit;
	}
}
