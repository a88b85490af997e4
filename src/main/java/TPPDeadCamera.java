/**
 * Places the view 600 units behind the being and fHeight above it. The being's forward vector has
 * its Y replaced by -fDown and is normalized, and the view is built from that direction times -1.
 */
class TPPDeadCamera extends TPPCamera {

	TPPDeadCamera() {
		fBack = 600;
	}
	final Vector l_vPos = new Vector();
	final Vector l_vDir = new Vector();
	float fHeight = 100;
	float fDown = 0.6f;
	
	public void OnPostBeingsUpdate() {
		
		if (GetBeing() == null)
			return;

		GetBeing().GetPosition(l_vPos);
		l_vPos.fY += fHeight;
		GetBeing().GetForwardVector(l_vDir);
		l_vDir.fY = -fDown;
		l_vDir.Normalize();
		l_vDir.Mul(-fBack);
		l_vPos.Add(l_vDir);

		// restore the unit view direction
		l_vDir.Mul(1.0f / fBack);

		FromForwardUpPos(	l_vDir,
										Vector.Up,
										l_vPos);
	}
}
