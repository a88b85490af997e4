/**
 * Simulates a damped sine oscillation of the position m_x around zero. Start derives the phase,
 * angular speed and decay rate from the amplitude, period and attenuation time. Each Update then
 * adds elapsed time and recomputes position and velocity in closed form as m_A * envelope *
 * sin(phase), rather than by integrating. Angles stay in degrees and are converted only for Math
 * calls. When the envelope falls below m_fStopAttExp the spring stops itself, and m_t < 0 marks
 * that state for Update, the amplitude query and save/load.
 */
public class Spring implements ISaveGame {

	/**
	 * Envelope factor below which UpdateInternal stops the spring; with 0.0001 and beta = 360 /
	 * Tatt, exp(-2*pi*t/Tatt) drops under it after about 1.47 * Tatt.
	 */
	protected float m_fStopAttExp = 0.0001f;

	protected float m_A = 0.0f;

	protected float m_T = 0.0f;

	/**
	 * Attenuation time; 0 gives beta = 0 and an envelope of 1, so with the default threshold the
	 * oscillation never stops itself.
	 */
	protected float m_Tatt = 0.0f;

	private float m_t = -1.0f; // <0.0f = Stop

	protected float m_x = 0.0f;

	protected float m_v = 0.0f;

	private float m_omega = 0.0f;

	private float m_beta = 0.0f;

	private float m_fi = 0.0f;

	// -----------------------------------------------------------------------------------------------------------------------------------------------------------------
	public Spring() {
	}

	// -----------------------------------------------------------------------------------------------------------------------------------------------------------------
	public Spring(float A, float T, float Tatt) {
		m_A = A;
		m_T = T;
		m_Tatt = Tatt;
		Start();
	}

	// -----------------------------------------------------------------------------------------------------------------------------------------------------------------
	public void Start(float A, float T, float Tatt) {
		m_A = A;
		m_T = T;
		m_Tatt = Tatt;
		Start();
	}

	// -----------------------------------------------------------------------------------------------------------------------------------------------------------------
	public void Start() {
		final float min_time = 0.0001f;
		// Negative inputs are clamped or mirrored, and m_x is clamped into [-A, A] so that x / A
		// stays inside the domain of asin.
		if (m_T < 0.0f) {
			m_T = 0.0f;
		}
		if (m_Tatt < 0.0f) {
			m_Tatt = 0.0f;
		}
		if (m_A < 0.0f) {
			m_A = -m_A;
		}
		if (m_x < -m_A) {
			m_x = -m_A;
		}
		if (m_x > m_A) {
			m_x = m_A;
		}

		// Restarting from the current m_x keeps position continuous: at t = 0 the envelope is 1
		// and UpdateInternal gives x = A * sin(fi) = m_x, for a threshold of at most 1.
		m_t = 0.0f;
		if (m_A > 0.0f) {
			m_fi = (float) Math.toDegrees(Math.asin(m_x / m_A));
			// sin(180 - fi) equals sin(fi) but the cosine flips sign, so this branch starts the
			// motion downward; a negative velocity always takes it and a zero velocity takes it
			// when RandomInt(2) > 0. Example: x = 0, v = 0 gives fi = 0 (rising) or 180 (falling).
			if (m_v < 0.0f || (m_v == 0.0f && GameObject.RandomInt(2) > 0)) {
				m_fi = 180.0f - m_fi;
			}
			m_omega = (m_T > 0.0f) ? (360.0f / m_T) : (0.0f);
			m_beta = (m_Tatt > 0.0f) ? (360.0f / m_Tatt) : (0.0f);
			// Example: T = 1, Tatt = 1 gives beta = 360 and omega = sqrt(360^2 + 360^2), about 509
			// degrees per unit time.
			m_omega = (float) Math.sqrt(m_omega * m_omega + m_beta * m_beta);
			UpdateInternal();
		} else {
			// A zero amplitude cannot oscillate, so the spring goes straight to the stopped state.
			Stop();
		}
	}

	// -----------------------------------------------------------------------------------------------------------------------------------------------------------------
	public void SetStopAttenuationExp(float fStopAttExp) {
		m_fStopAttExp = fStopAttExp;
	}

	// -----------------------------------------------------------------------------------------------------------------------------------------------------------------
	public boolean IsStoped() {
		if (m_t < 0.0f) {
			return true;
		} else {
			return false;
		}
	}

	// -----------------------------------------------------------------------------------------------------------------------------------------------------------------
	public void Stop() {
		m_t = -1.0f;
		m_x = 0.0f;
		m_v = 0.0f;
		m_fi = 0.0f;
		m_beta = 0.0f;
		m_omega = 0.0f;
	}

	// -----------------------------------------------------------------------------------------------------------------------------------------------------------------
	public void Update(float fDT) {
		if (IsStoped()) {
			return;
		}
		m_t += fDT;
		UpdateInternal();
	}

	protected void UpdateInternal() {
		// toRadians turns beta * t in degrees into the exponent, so the envelope is
		// exp(-2*pi*t/Tatt); at t = Tatt it is about 0.0019.
		double exp_t = Math.toRadians(-m_beta * m_t);
		float exp = (float) Math.exp(exp_t);
		// Stop also zeroes m_x and m_v, so the reported position goes to rest instead of to the
		// last tiny decayed value.
		if (exp < m_fStopAttExp) {
			Stop();
			return;
		}
		double tri_t = Math.toRadians(m_omega * m_t + m_fi);
		float sin = (float) Math.sin(tri_t);
		float cos = (float) Math.cos(tri_t);
		m_x = m_A * exp * sin;
		// Uses the same phase and decay terms as x. The omega * cos term keeps it
		// positive at phase 0.
		m_v = m_A * exp * (m_omega * cos - m_beta * sin);
	}

	// -----------------------------------------------------------------------------------------------------------------------------------------------------------------
	public float GetCurrentPosition() {
		return m_x;
	}

	// -----------------------------------------------------------------------------------------------------------------------------------------------------------------
	public float GetCurrentVelocity() {
		return m_v;
	}

	// -----------------------------------------------------------------------------------------------------------------------------------------------------------------
	public float GetCurrentAmplitude() {
		if (IsStoped()) {
			return 0.0f;
		}
		double exp_t = Math.toRadians(-m_beta * m_t);
		float exp = (float) Math.exp(exp_t);
		return m_A * exp;
	}

	// -----------------------------------------------------------------------------------------------------------------------------------------------------------------
	public float GetAmplitude() {
		return m_A;
	}

	// -----------------------------------------------------------------------------------------------------------------------------------------------------------------
	public float GetPeriod() {
		return m_T;
	}

	// -----------------------------------------------------------------------------------------------------------------------------------------------------------------
	public float GetAttenuation() {
		return m_Tatt;
	}

	// ===========================================================================================
	// IMPLEMENT ISaveGame
	// ===========================================================================================

	@Override
	public void SGSaveChunk(FileChunk cFCParent) {
		FileChunk.Log("[Spring.SGSaveChunk]\n");
		FileChunk cFC = GameObject.NewChunk(1202, cFCParent);
		cFC.SaveFloat(m_fStopAttExp);
		cFC.SaveFloat(m_A);
		cFC.SaveFloat(m_T);
		cFC.SaveFloat(m_Tatt);
		cFC.SaveFloat(m_t);
		// Motion fields are written only while running; SGLoadChunk tests the loaded m_t the same
		// way, so both sides must keep the same field order.
		if (m_t >= 0.0f) {
			cFC.SaveFloat(m_x);
			cFC.SaveFloat(m_v);
			cFC.SaveFloat(m_omega);
			cFC.SaveFloat(m_beta);
			cFC.SaveFloat(m_fi);
		}
		cFC.delete();
	}

	@Override
	public void SGLoadChunk(FileChunk cParentFC) {
		FileChunk.Log("[Spring.SGLoadChunk]\n");
		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		if (cFC.GetID() == 1202) {
			m_fStopAttExp = cFC.LoadFloat();
			m_A = cFC.LoadFloat();
			m_T = cFC.LoadFloat();
			m_Tatt = cFC.LoadFloat();
			m_t = cFC.LoadFloat();
			if (m_t >= 0.0f) {
				m_x = cFC.LoadFloat();
				m_v = cFC.LoadFloat();
				m_omega = cFC.LoadFloat();
				m_beta = cFC.LoadFloat();
				m_fi = cFC.LoadFloat();
			} else {
				m_x = 0.0f;
				m_v = 0.0f;
				m_omega = 0.0f;
				m_beta = 0.0f;
				m_fi = 0.0f;
			}
		}
		cFC.delete();
	}

	@Override
	public void SGUpdate() {
	}
	
}
