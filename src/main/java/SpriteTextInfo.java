/**
 * Bundles a text with its alpha and RGB color, white and fully opaque by default; Equals compares
 * text, color and alpha by value and returns false for null.
 */
class SpriteTextInfo { // Sprite Text Information
	String m_sText = null;
	float m_fAlpha = 1.0f;
	final Vector m_vColor = new Vector (1.0f, 1.0f, 1.0f);

	SpriteTextInfo () {}

	SpriteTextInfo (String sText) {
		m_sText = sText;
	}

	SpriteTextInfo (String sText, float fAlpha) {
		this (sText);
		m_fAlpha = fAlpha;
	}

	SpriteTextInfo (String sText, float fAlpha, Vector vColor) {
		this (sText);
		m_fAlpha = fAlpha;
		m_vColor.Set (vColor);
	}

	boolean Equals (SpriteTextInfo cTest) {
		if (cTest == null) {
			return false;
		}
		if (cTest.m_sText.equals (m_sText) && cTest.m_vColor.equals (m_vColor) && cTest.m_fAlpha == m_fAlpha) {
			return true;
		}
		else {
			return false;
		}
	}
}
