/**
 * Drives a ControlObject each frame by turning it about the up axis, bobbing it vertically, or
 * both, as chosen by mode bits. StartMoving sets the mode, resets the frame timer and activates
 * the module; StopMoving clears the mode and cancels the scheduled direction flip. While rotating,
 * RotateChangeDir reverses the turn and reschedules itself after a random delay within the
 * configured range. Moving derives each frame's turn from the elapsed time and the rotation
 * period, and the height change from a rectified sine of the swing period.
 */
public class NetObjectPositionController extends GameObject
{
  private ControlObject m_cControlledObj = null;
  void SetControlledObject(ControlObject cObj)
  { m_cControlledObj = cObj;
  }

  private int m_nMovingMode = 0;
  static final int _MOVING_MODE_NONE   = 0x00;
  static final int _MOVING_MODE_ROTATE = 0x01;
  static final int _MOVING_MODE_SWING  = 0x02;

  private float m_fRotatePeriod = 20.0f;
  void SetRotatePeriod(float fPeriod)
  { m_fRotatePeriod = fPeriod;
    // While the flip window is tied to the period, it follows it: a 20 s period gives flips every
    // 10 to 30 s.
    if (m_bRotateChangeDirTimeByPeriod == true)
    { SetRotateChangeDirTimeByPeriod();
    }
  }
  private float m_fRotateChangeDirTimeMin = 10.0f;
  private float m_fRotateChangeDirTimeMax = 30.0f;
  void SetRotateChangeDirTime(float fTime)
  { SetRotateChangeDirTime(fTime, fTime);
  }
  void SetRotateChangeDirTime(float fMin, float fMax)
  { m_fRotateChangeDirTimeMin = fMin;
    m_fRotateChangeDirTimeMax = fMax;
  }
  private boolean m_bRotateChangeDirTimeByPeriod = true; // rezim s odkazem na periodu rotace
  static final float _SWING_PERIOD_SLOW = 1.5f;
  static final float _SWING_PERIOD_FAST = 1.2f;
  void SetRotateChangeDirTimeByPeriod()
  { SetRotateChangeDirTime(m_fRotatePeriod * 0.5f, m_fRotatePeriod * 1.5f);
  }

  private float m_fSwingPeriod = _SWING_PERIOD_SLOW;
  static final float _SWING_AMPLITUDE_SLOW = 2.5f;
  static final float _SWING_AMPLITUDE_FAST = 20f;
  void SetSwingPeriod(float fPeriod)
  { m_fSwingPeriod = fPeriod;
  }
  private float m_fSwingAmplitude = _SWING_AMPLITUDE_SLOW;
  void SetSwingAmplitude(float fAmplitude)
  { m_fSwingAmplitude = fAmplitude;
  }

  NetObjectPositionController()
  {
    if (m_bRotateChangeDirTimeByPeriod == true)
    { SetRotateChangeDirTimeByPeriod();
    }
  }

  /**
   * This is the id returned by RegisterCallMethod in OnCreate; StartMoving, StopMoving and
   * RotateChangeDir schedule and cancel the flip through it.
   */
  int METHOD_RotateChangeDir = 0;
  @Override
  void OnCreate()
  { METHOD_RotateChangeDir = RegisterCallMethod("RotateChangeDir");
  }

  void StartRotateAndSwingSlow()
  { m_fSwingPeriod = _SWING_PERIOD_SLOW;
    m_fSwingAmplitude = _SWING_AMPLITUDE_SLOW;
    StartRotateAndSwing();
  }

  void StartRotateAndSwingFast()
  { m_fSwingPeriod = _SWING_PERIOD_FAST;
    m_fSwingAmplitude = _SWING_AMPLITUDE_FAST;
    StartRotateAndSwing();
  }

  void StartRotateAndSwing()
  { StartMoving(_MOVING_MODE_ROTATE|_MOVING_MODE_SWING);
  }

  // nModes je z _MOVING_MODE
  void StartMoving(int nMode)
  { m_nMovingMode |= nMode;
    m_nMovingMode = nMode;
    // Resetting the timer keeps the first frame's rotation from spanning all the time since the
    // last stop.
    m_fLastTime = GetTime();
    // RotateChangeDir flips the sign at once, so starting from the initial direction of 1, the
    // first turn runs with -1.
    if ((m_nMovingMode&_MOVING_MODE_ROTATE) != 0)
    { RotateChangeDir();
    }
    CheckActivateOnModule();
  }

  void StopMoving()
  { m_nMovingMode = _MOVING_MODE_NONE;
    DisableCallMethod(METHOD_RotateChangeDir);
    CheckActivateOnModule();
  }

  void CheckActivateOnModule()
  { if (m_nMovingMode != _MOVING_MODE_NONE)
    { ActivateOnModule();
    } else
    { DeactivateOnModuleAlways();
    }
  }

  void RotateChangeDir()
  { DisableCallMethod(METHOD_RotateChangeDir);
    m_nRotateDir *= -1;
    if ((m_nMovingMode&_MOVING_MODE_ROTATE) != 0)
    { float fTime = m_fRotateChangeDirTimeMin + RandomFloat(m_fRotateChangeDirTimeMax-m_fRotateChangeDirTimeMin);
      CallMethodIn(METHOD_RotateChangeDir, fTime);
    }
  }

  @Override
  void OnFrame()
  {
		if (m_cControlledObj != null)
    {
      if (m_nMovingMode != _MOVING_MODE_NONE)
      {
     		Moving();
      }
    }
  }

  private int m_nRotateDir = 1;
  private float m_fLastSwing = 0.f;
  private float m_fLastTime = 0.f;
  private final static Vector sm_vrPos = new Vector();
  private final static Vector sm_vrDir = new Vector();
  void Moving()
  {
    float fTime = GetTime();
    if ((m_nMovingMode&_MOVING_MODE_ROTATE) != 0)
    {
      m_cControlledObj.GetForwardVector(sm_vrDir);
      float fDeltaTime = fTime - m_fLastTime;
      // Gives the degrees for this frame: with a 20 s period and 0.05 s elapsed, 360*0.05/20 gives
      // 0.9 degrees, signed by the direction.
      float fRotate = 360.f * m_nRotateDir * fDeltaTime / m_fRotatePeriod;
      RotateVector(sm_vrDir, fRotate, Vector.Up, sm_vrDir);
      m_cControlledObj.SetDir(sm_vrDir);
    }
    if ((m_nMovingMode&_MOVING_MODE_SWING) != 0)
    {
      m_cControlledObj.GetPosition(sm_vrPos);
      // With abs applied, sin(t/P*pi) repeats every P seconds: at P=1.5 and t=0.75 the bob peaks
      // at the full amplitude.
      float fFrac = fTime / m_fSwingPeriod * 3.1415926535f;
      // abs() keeps only the positive half-wave of sin()
      float fSwing = m_fSwingAmplitude * Math.abs((float)Math.sin(fFrac));
      // Only the change since the last frame is added, so the object's own height stays the base
      // of the bob.
      sm_vrPos.fY += fSwing - m_fLastSwing;
      m_fLastSwing = fSwing;
      m_cControlledObj.SetPositionWorld(sm_vrPos);
    }
    m_fLastTime = fTime;
  }

}
