/**
 * Light whose colour and scale can be faded over time by repeated callbacks, built on native light
 * properties. SetColor with a positive time and SetScale record a target and a per-step increment.
 * They then schedule SetColorExe or SetScaleExe every fUpdateTime seconds until a progress value
 * reaches 1, and starting a new fade cancels one that is still running. Enable and Disable toggle
 * the dynamic-light flag. SGSaveChunk and SGLoadChunk store the fade state in chunk 150 in one
 * fixed order.
 */
public class LightObject extends EditorRenderableObject implements iact_EnableDisable
{
	public native void SetColor(float fR, float fG, float fB);
	public native void SetType(int iType);
	public native void SetSpotmap(String sSpotmap);
	public native boolean GetColor(Vector vColor);
	public native float GetRange();
	public native float GetMinDistance();
	public native float GetMaxDistance();
	public native float GetAttenuationAtMax();

	public native int GetType();
	public native int GetLightID();

	/**
	 * Returns whether this light is enabled as dynamic light.
	 */
	public native boolean IsDynLightEnabled();

	/**
	 * Enables/disables this light as dynamic light.
	 */
	public native void EnableDynLight(boolean bEnable);

	/**
	 * Generates environment cube map probe for the specified file.
	 */
	public native boolean GenEnvProbe(String sEnvProbe);


	LightObject()
	{
		iRenderType = 0;
		EditorMeshName = "data\\interface\\dynamiclight_omni.3da";
	}

	public void OnCreate()
	{
		super.OnCreate();
		bSG = true;
	}

	private final Vector		m_vColorInc	= new Vector();
	/**
	 * Progress values run from 0 to 1, and 1 means no fade is active; this is why SetColor and
	 * SetScale cancel the callback only when the value is below 1.
	 */
	float		fDestColorTime	= 1.0f, fDestColorT = 1.0f;
	Vector		vScaleInc		= null;
	private final Vector		vScaleCurr	= new Vector();
	float		fDestScaleTime	= 1.0f, fDestScaleT = 1.0f;
	/**
	 * Seconds between fade callbacks; SetScale also uses it to size each scale step.
	 */
	protected float fUpdateTime		= 0.05f;
	final Vector m_vDestColor = new Vector();
	protected float		m_fLastUpdateColor = 0.0f;
	/**
	 * Static scratch vectors are shared by every light and hold values only during a single call.
	 */
	private	static final Vector sm_vrCurrColor	= new Vector();

	void SetColor(final Vector vDestColor, float fDestColorTime)
	{
		if(fDestColorT < 1.0f) DisableCallMethod("SetColorExe");

		m_vDestColor.Set(vDestColor);
		m_fLastUpdateColor = GetTime();

		if(fDestColorTime > 0.0f)
		{
			fDestColorT = 0.0f;

			this.fDestColorTime = fDestColorTime;

			GetColor(sm_vrCurrColor);

			// The increment holds the whole remaining difference; SetColorExe scales it by the
			// fraction of the duration that has elapsed.
			m_vColorInc.Set(vDestColor);
			m_vColorInc.Sub(sm_vrCurrColor);

			CallMethodEvery("SetColorExe", fUpdateTime);
		}
		else
		{
			// A zero or negative time applies the target at once. The timestamp was just set, so
			// SetColorExe sees almost no elapsed time, finds progress already at 1, and copies the
			// destination.
			fDestColorT = 1.0f;
			SetColorExe();
		}
	}

	private static final Vector sm_vrDelta	 		= new Vector();
	private static final Vector sm_vrCurColor		= new Vector();

	protected void SetColorExe()
	{
		float fTime = GetTime();
		// Progress follows real elapsed time rather than the scheduled interval. Example: a 2
		// second fade with 0.06 s since the last call adds 0.03, moving the colour 3% of the full
		// difference from its current value.
		float fDeltaDestColorT = (fTime - m_fLastUpdateColor) / fDestColorTime;
		m_fLastUpdateColor = fTime;

		fDestColorT += fDeltaDestColorT;
		if(fDestColorT >= 1.0f)
		{
			fDestColorT = 1.0f;

			sm_vrCurColor.Set(m_vDestColor);

			DisableCallMethod("SetColorExe");
		}
		else
		{
			GetColor(sm_vrCurColor);
			sm_vrDelta.Set(m_vColorInc);
			sm_vrDelta.Mul(fDeltaDestColorT);
			sm_vrCurColor.Add(sm_vrDelta);
		}

		// Each channel is clamped to 0..1 before it reaches the native setter.
		if(sm_vrCurColor.fX < 0.0f) sm_vrCurColor.fX =0.0f;
		else if(sm_vrCurColor.fX > 1.0f) sm_vrCurColor.fX =1.0f;

		if(sm_vrCurColor.fY < 0.0f) sm_vrCurColor.fY =0.0f;
		else if(sm_vrCurColor.fY > 1.0f) sm_vrCurColor.fY =1.0f;

		if(sm_vrCurColor.fZ < 0.0f) sm_vrCurColor.fZ =0.0f;
		else if(sm_vrCurColor.fZ > 1.0f) sm_vrCurColor.fZ =1.0f;

		SetColor(sm_vrCurColor.fX, sm_vrCurColor.fY, sm_vrCurColor.fZ);
	}

	void SetScale(float fDestScale, float fDestScaleTime)
	{
		if(fDestScaleT < 1.0f) DisableCallMethod("SetScaleExe");

		fDestScaleT = 0.0f;

		this.fDestScaleTime = fDestScaleTime;

		GetScale(vScaleCurr);

		if (vScaleInc == null)
			vScaleInc = new Vector(fDestScale, fDestScale, fDestScale);
		else
			vScaleInc.Set(fDestScale, fDestScale, fDestScale);
		vScaleInc.Sub(vScaleCurr);
		// Unlike the colour fade, each step is fixed and assumes callbacks arrive fUpdateTime
		// apart. Example: scale 1 to 3 over 1 second gives (3-1)*0.05 = 0.1 per step, over 20
		// steps.
		vScaleInc.Mul(fUpdateTime / fDestScaleTime);

		CallMethodEvery("SetScaleExe", fUpdateTime);
	}

	protected void SetScaleExe()
	{
		// Progress is capped at 1, and the callback is cancelled on the step that reaches it.
		fDestScaleT += fUpdateTime/fDestScaleTime;
		if(fDestScaleT > 1.0f)
		{
			fDestScaleT = 1.0f;
		}

		// undo the current scale before applying the new one
		SetScale(1.0f/(vScaleCurr.fX), 1.0f/(vScaleCurr.fY), 1.0f/(vScaleCurr.fZ));
		vScaleCurr.Add(vScaleInc);
		SetScale(vScaleCurr);

		if(fDestScaleT == 1.0f)
		{
			DisableCallMethod("SetScaleExe");
		}
	}

	/**
	 * Both matrix-sync hooks report that nothing changed.
	 */
	public boolean UpdateDataByMatrix()
	{
		return false;
	}

	public boolean UpdateMatrixByData()
	{
		return false;
	}

	public void Enable()
	{
		EnableDynLight(true);
	}

	public void Disable()
	{
		EnableDynLight(false);
	}

	public boolean IsEnabled()
	{
		return IsDynLightEnabled();
	}

 	/**
 	 * Data is read only when the child chunk has the ID that SGSaveChunk writes, 150. Fields must
 	 * be read in exactly the order they were saved, superclass data first. The chunk is released
 	 * in either case.
 	 */
 	public void SGLoadChunk(FileChunk cParentFC)
 	{
		FileChunk.Log("[LightObject.SGLoadChunk]\n");
 		FileChunk cFC = GameObject.LoadChunk(cParentFC);
 		if(cFC.GetID() == 150)
 		{
 			super.SGLoadChunk(cFC);

			cFC.LoadVector(m_vColorInc);
			fDestColorTime = cFC.LoadFloat();
			fDestColorT = cFC.LoadFloat();

			cFC.LoadVector(m_vDestColor);
			m_fLastUpdateColor = cFC.LoadFloat();

			vScaleInc = cFC.LoadVector();
			cFC.LoadVector(vScaleCurr);
			fDestScaleTime = cFC.LoadFloat();
			fDestScaleT = cFC.LoadFloat();

			EnableDynLight(cFC.LoadBool());
 		}
 		cFC.delete();
	}

 	public void SGSaveChunk(FileChunk cFCParent)
 	{
		FileChunk.Log("[LightObject.SGSaveChunk]\n");
 		FileChunk cFC = NewChunk(150, cFCParent);
		super.SGSaveChunk(cFC);

		cFC.SaveVector(m_vColorInc);
		cFC.SaveFloat(fDestColorTime);
		cFC.SaveFloat(fDestColorT);
		cFC.SaveVector(m_vDestColor);
		cFC.SaveFloat(m_fLastUpdateColor);
		cFC.SaveVector(vScaleInc);
		cFC.SaveVector(vScaleCurr);
		cFC.SaveFloat(fDestScaleTime);
		cFC.SaveFloat(fDestScaleT);

		// The dynamic-light flag is saved last and is restored through EnableDynLight on load.
		cFC.SaveBool(IsDynLightEnabled());

		cFC.delete();
  	}

	public void SGUpdate()
	{
		super.SGUpdate();
	}
}
