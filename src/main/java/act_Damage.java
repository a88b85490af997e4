/**
 * Damages actors by a fixed amount. For cTarget and then each array entry, it takes the centre of
 * the actor's world mesh extents as the hit point and calls TakeDamage with fDamage, the physics
 * ratio, the editor-set direction and the damage type.
 */
public class act_Damage extends Action
{
	act_Damage()
	{
		sEditorComment = "Simply damages actor specified by cTarget by given value.";
	}

	// ==============================================
	public Actor cTarget = null;
	// ---------
	static String cTargetInfo;
	static
	{
		cTargetInfo = "f:EDIT;" +
					  "e:BROWSE_OBJECT;";
	}
	// ==============================================
	public Actor[] aTargets = null;
	// ---------
	static String aTargetsInfo;
	static
	{
		aTargetsInfo = "f:EDIT;" +
					  "E:EXPANDABLE|BROWSE_OBJECT;" +
					  "d:Objects that are to be damaged;";
	}
	// ==============================================
	public float fDamage = 0.0f;
	static String fDamageInfo;
	static
	{
		fDamageInfo = "f:EDIT;";
	}
	// ==============================================
	public float fPhysicsEffectRatio = 1.0f;
	static String fPhysicsEffectRatioInfo;
	static
	{
		fPhysicsEffectRatioInfo = "f:EDIT;d:damage to physics effect ratio (default 1);";
	}
	// ==============================================
	public EnumDamageType cDamageType = new EnumDamageType(0);
	static String cDamageTypeInfo;
	static
	{
		cDamageTypeInfo = "f:EDIT;";
	}
	// ==============================================
	public float fDirX = 0.0f;
	static String fDirXInfo;
	static
	{
		fDirXInfo = "f:EDIT;";
	}
	// ==============================================
	public float fDirY = 0.0f;
	static String fDirYInfo;
	static
	{
		fDirYInfo = "f:EDIT;";
	}
	// ==============================================
	public float fDirZ = 0.0f;
	static String fDirZInfo;
	static
	{
		fDirZInfo = "f:EDIT;";
	}
	// ==============================================

	private final Vector m_vrMin = new Vector(),
						 m_vrMax = new Vector(),
						 m_vrPos = new Vector(),
						 m_vrDir = new Vector();

	public void InvokeAction()
	{
		if (cTarget != null)
		{
			cTarget.GetMeshExtentsInWorld(m_vrMin, m_vrMax);
			// Midpoint of the extents, (min + max) * 0.5; with min (0, 0, 0) and max (2, 4, 6) the
			// hit point is (1, 2, 3).
			m_vrPos.Set(m_vrMin);
			m_vrPos.Add(m_vrMax);
			m_vrPos.Mul(0.5f);

			// The direction comes straight from fDirX, fDirY and fDirZ and is the same for every
			// target; all three default to zero.
			m_vrDir.Set(fDirX, fDirY, fDirZ);
			cTarget.TakeDamage(fDamage, fPhysicsEffectRatio, null, m_vrPos, m_vrDir, -1, cDamageType.GetValue());
		}
		if (aTargets != null)
			for (int i = 0; i < aTargets.length; i++)
			{
				aTargets[i].GetMeshExtentsInWorld(m_vrMin, m_vrMax);
				m_vrPos.Set(m_vrMin);
				m_vrPos.Add(m_vrMax);
				m_vrPos.Mul(0.5f);

				m_vrDir.Set(fDirX, fDirY, fDirZ);
				aTargets[i].TakeDamage(fDamage, fPhysicsEffectRatio, null, m_vrPos, m_vrDir, -1, cDamageType.GetValue());
			}
	}
}
