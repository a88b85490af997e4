//*******************************************************************************************************************************
public class ShadowFieldObject extends MeshObject
{
// Variables

public float		fShadowInfluence= -0.3f;
/**
 * Editor metadata string for fShadowInfluence, kept beside the field it describes.
 */
static String		fShadowInfluenceInfo = "f:EDIT;e:EDIT;c:ShadowFieldObject;";

// Code

	public void OnCreate()
		{super.OnCreate();
		
		 ClearFlag(1);
		 ClearFlag(256);
		 ClearFlag(4096);

		 EnableRendering(false);
		}

	/**
	 * The base field contains no points, so it answers false for every position.
	 */
	public boolean InField(Vector vPos)
		{return false;
		}

	/**
	 * Returns the same flat influence for any position.
	 */
	public float GetShadowValue(Vector vPos)
		{return fShadowInfluence;
		}
}
