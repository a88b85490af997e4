//*******************************************************************************************************************************
public class ShadowFieldSphere extends ShadowFieldObject
{
// Variables

public float		fShadowInfluenceMin= 0.0f;
static String		fShadowInfluenceMinInfo = "f:EDIT;e:EDIT;c:ShadowFieldObject;d:Shadow value at sphere boundary;";

	Vector			m_vCenter=		new Vector();
	/**
	 * Squared radius, set in OnCreate, so InField can compare squared distances without a square
	 * root.
	 */
	float			m_fScale2=		-1.0f;
	private static final Vector sm_vrScale= new Vector();

// Code

	public void OnCreate()
		{super.OnCreate();
		GetPosition(m_vCenter);
		// Only the X scale is used as the radius, so a non-uniform scale still gives a sphere.
		GetScale(sm_vrScale);
		m_fScale2= sm_vrScale.fX * sm_vrScale.fX;
		}

	/**
	 * The test is strict, so a point exactly on the boundary is outside.
	 */
	public boolean InField(Vector vPos)
		{if(m_vCenter.Distance2(vPos)<m_fScale2)
			return true;
		 return false;
		}

	public float GetShadowValue(Vector vPos)
		{float fValue= 1.0f-(m_vCenter.Distance2(vPos)/m_fScale2);
		// The falloff is quadratic in distance. Example: influence -0.3, min 0, point at half
		// radius gives 1-0.25=0.75, so the value is -0.225. The centre gives -0.3 and the boundary
		// gives 0.
		fValue= fShadowInfluenceMin+ (fShadowInfluence-fShadowInfluenceMin)*fValue;
		return fValue;
		}
}
