/**
 * Tests whether a point lies in a box set by the object's position, scale and orientation.
 * OnCreate builds four bottom corners once: the centre lowered by half the Y scale, shifted by
 * half the X scale along the left vector and half the Z scale along the forward vector, then
 * mirrored. The height is the full Y scale. InField requires the point to be left of each edge
 * from corner 3 through 0, 1 and 2, then accepts heights from _DELTA below the base up to the base
 * plus the height.
 */
public class ShadowFieldBox extends ShadowFieldObject
{
	private final Vector vCorners[] =
	{
		new Vector(),
		new Vector(),
		new Vector(),
		new Vector()
	};

	private static final Vector vTemp1 = new Vector();
	private static final Vector vTemp2 = new Vector();

	static float _DELTA = 100.f;

	float m_fHeight = 0;

	public void OnCreate()
	{
		super.OnCreate();

		CalculateCorners();
	}

	public boolean InField(Vector vPos)
	{
		Vector vStart = vCorners[3];

		Vector vEnd = null;
		for(int i = 0; i < 4; i++)
		{
			vEnd = vCorners[i];

			// Check if point is on left or right of the
			// Line formed of (vStart, vEnd)
			if(!Tools.OnLeftOf(vPos, vStart, vEnd)) return false;

			vStart = vEnd;
		}

		// Vertical range check
		if(vCorners[0].fY - vPos.fY > _DELTA) return false;
		if(vCorners[0].fY + m_fHeight < vPos.fY) return false;

		return true;
	}

	private static final Vector sm_vrScale = new Vector();

	private void CalculateCorners()
	{
		GetScale(sm_vrScale);

		vTemp1.Set(GetLeftVectorVolatile());
		vTemp1.Mul(sm_vrScale.fX / 2.0f);

		vTemp2.Set(GetForwardVectorVolatile());
		vTemp2.Mul(sm_vrScale.fZ / 2.0f);

		GetPosition(vCorners[0]);

		vCorners[0].fY -= sm_vrScale.fY / 2.0f;

		vCorners[0].Add(vTemp1);
		vCorners[0].Add(vTemp2);

		vTemp2.Mul(-2.0f);

		vCorners[1].Set(vCorners[0]);
		vCorners[1].Add(vTemp2);

		vTemp1.Mul(-2.0f);

		vCorners[3].Set(vCorners[0]);
		vCorners[3].Add(vTemp1);

		vCorners[2].Set(vCorners[3]);
		vCorners[2].Add(vTemp2);

		m_fHeight = sm_vrScale.fY;
	}
}
