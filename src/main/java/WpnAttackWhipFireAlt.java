/**
 * Whip fire with the same settings, but with damage and physics effect set to zero.
 */
public class WpnAttackWhipFireAlt extends WpnAttackWhipFire
{
	WpnAttackWhipFireAlt()
	{
		m_fDamage = 0.0f;
		m_fDamageNet = m_fDamage;
		m_fMinDamage = 0.0f;
		m_fMinDamageNet = m_fMinDamage;
		m_fPhysicsEffectRatio = 0.0f;
	}
}
