import java.util.ArrayList;

/**
 * Groups fire emitters into pooled virtual lights. Emitters enter through AddActiveFireEmitter,
 * which gives each one to the first light that accepts it or to a new light. Every frame
 * UpdateLights refreshes the lights, recalculating the positions and scales of turned-on lights at
 * most every 0.1. When a waiting light fails to turn on, a visibility check may swap it with the
 * least visible turned-on light. The static m_OutsidersInfos list is drained each frame by
 * removing each entry from its light and re-adding it. Sound requests and removals go to the light
 * that holds the emitter's info.
 */
public class DynamicLightFireMan extends GameObject {
	
	int _MAX_DYN_LIGHTS = 3;
	ArrayList m_aVirtualLights = new ArrayList();
	
	int m_iCurrDynLightsOn = 0;
	float _TIME_BTW_LIGHT_UPDATE =  0.1f;
	/**
	 * Starting at -1 makes an early frame pass the 0.1 interval check and recalculate right away.
	 */
	float m_fLastUpdateTime = -1f;
	
	public void OnCreate() {
		super.OnCreate();

		this.bSG = true;
		ActivateOnModule();	
	}
	
	public void OnDestroy() {
		// Lights the engine has already deleted are skipped, so each light is deleted only once.
		for(int i=0; i<m_aVirtualLights.size(); ++i) {
			VirtualLight light = (VirtualLight)m_aVirtualLights.get(i);
			if(!light.bDeletedInEngine)
				light.delete();
			light = null;
		}		
		m_aVirtualLights.clear();
		// This list is static, so clearing it here stops entries from carrying over to another
		// manager instance.
		m_OutsidersInfos.clear();
		super.OnDestroy();
	}
	
	
	public void OnFrame() {
		if(bDebug) {
			if(PROFILE_Update==0)	PROFILE_Update = this.ProfileAdd(sProfilingPage, "Update");
			GameObject.ProfileBegin(PROFILE_Update);
 		}
			
		
		UpdateLights();

		if(bDebug)
			GameObject.ProfileEnd(PROFILE_Update);	
	}
	
	// adds the emitter to the first light that accepts it, or to a new light
	void AddActiveFireEmitter(FireEmitterCore cEmitter) { 
		if(cEmitter == null)
			return;
		
		FireEmitterInfo  info = (FireEmitterInfo)this.CreateObject("FireEmitterInfo");
		// Emitters whose parent is an ActorSinglePhysics are marked type 1; other emitters keep
		// the default type.
		if(cEmitter.GetParent() instanceof ActorSinglePhysics)
			info.SetType(1);
		info.SetEmitter(cEmitter);

		for(int i=0; i<this.m_aVirtualLights.size(); ++i) {
			VirtualLight light = (VirtualLight)m_aVirtualLights.get(i);
			
			// Lights are tried in list order, and the first one that accepts the info keeps it.
			if(light.AddFireEmitter(info, true)) {
				return;
			}		
		}
		
		// create New Virtual Light
		VirtualLight light = (VirtualLight)this.CreateObject("VirtualLight");
		// A new light takes its module from the emitter, so that emitter must not be null here.
		light.SetModule(info.m_cEmitter.GetModule());
		light.SetManager(this);
		light.AddFireEmitter(info, true);
		m_aVirtualLights.add(light);
	}
	
	
	void RemoveFireEmitter(FireEmitterCore cEmitter) { 
		if(cEmitter == null)
			return;
		
		for(int i=0; i<this.m_aVirtualLights.size(); ++i) {
			VirtualLight light = (VirtualLight)m_aVirtualLights.get(i);

			// Only the first light that holds the emitter is changed; the info is detached and
			// deleted there.
			FireEmitterInfo  info = light.GetEmitterInfo(cEmitter);	
			if(info!=null){
				light.RemoveFireEmitter(info, true);
				info.m_cEmitter = null;
				info.SetPos(null);
				info.delete();
				info = null;
				
				return;
			}
		}
	}
	
	// adds the emitter info to a turned on light, otherwise to a turned off or a new light
	void AddActiveFireEmitter(FireEmitterInfo info) {
		if(info == null)
			return;
		
		VirtualLight firstOff = null;
		for(int i=0; i<this.m_aVirtualLights.size(); ++i) {
			VirtualLight light = (VirtualLight)m_aVirtualLights.get(i);

			// Turned-on lights are tried with the false flag. Lights that are not on get the
			// emitter only as a fallback, with the true flag.
			if(light.m_bTurnedOn && light.AddFireEmitter(info, false)) {
				return;
			}
			
			if(!light.m_bTurnedOn) {
				// This is overwritten on each pass, so it ends up as the last turned-off light in
				// list order.
				firstOff = light;
			}
		}
		
		// no turned on light accepted it, so use a turned off light or add a New Virtual Light
		if(firstOff!=null) {
			firstOff.AddFireEmitter(info, true);
			return;
		} else {
			VirtualLight light = (VirtualLight)this.CreateObject("VirtualLight");
			light.SetModule(info.m_cEmitter.GetModule());
			light.SetManager(this);
			light.AddFireEmitter(info, true);
			m_aVirtualLights.add(light);
		}
	}

	boolean FireEmittersOnModule() {
		for(int i=0; i<this.m_aVirtualLights.size(); ++i) {
			VirtualLight light = (VirtualLight)m_aVirtualLights.get(i);
			if(light.HasFireEmitters())
				return true;
		}
		return false;
	}
	
	void RemoveFireEmitter(FireEmitterInfo info) { 
		if(info == null)
			return;
		
		for(int i=0; i<this.m_aVirtualLights.size(); ++i) {
			VirtualLight light = (VirtualLight)m_aVirtualLights.get(i);
			// The search stops at the first light that reports the info was removed.
			if(light.RemoveFireEmitter(info, false)) {
				return;
			}
		}
	}

	// returns whether the caller should play the emitter's sound
	boolean TryToPlaySound(FireEmitterCore cEmitter) {
		// A null emitter, or one no light has a record of, is allowed to play.
		if(cEmitter == null)
			return true;
		
		for(int i=0; i<this.m_aVirtualLights.size(); ++i) {
			VirtualLight light = (VirtualLight)m_aVirtualLights.get(i);
			
			FireEmitterInfo  info = light.GetEmitterInfo(cEmitter);	
			if(info!=null){
				// The light holding the emitter decides, and its answer is returned as is.
				if(light.TryToPlaySound(info)) {
					return true;
				} else {
					return false;
				}
			}
		}
		
		return true; // there is no record of this emitter
	}

	void StopSound(FireEmitterCore cEmitter) {
		if(cEmitter == null)
			return;
		
		for(int i=0; i<this.m_aVirtualLights.size(); ++i) {
			VirtualLight light = (VirtualLight)m_aVirtualLights.get(i);
			
			FireEmitterInfo  info = light.GetEmitterInfo(cEmitter);	
			if(info!=null){
				light.StopSound(info);
				return;
			}
		}
	}
	
	
	public void UpdateDeletedFireEmitters() {
		for(int i=0; i<m_aVirtualLights.size(); ++i) {
			VirtualLight light = (VirtualLight)m_aVirtualLights.get(i);
			// Only lights flagged as having engine-deleted emitters are refreshed.
			if(light.m_bEmittersDeletedInEngine)
				light.UpdateEmittersDeletedInEngine();
		}
	}
	
	private void UpdateLights() {	
		float fTime = this.GetTime();
		
		boolean bRecalcPosScale = false;
		// This rate-limits the costly position and scale recalculation to once per 0.1 of game
		// time.
		if(fTime-m_fLastUpdateTime>=_TIME_BTW_LIGHT_UPDATE) {
			bRecalcPosScale = true;
			m_fLastUpdateTime = fTime;
		}
		
		int iTurnedOffLights = 0;
		for(int i=0; i<this.m_aVirtualLights.size(); ++i) {
			VirtualLight light = (VirtualLight)m_aVirtualLights.get(i);
			
			if(light.m_bTurnedOn  && bRecalcPosScale)
				light.RecalcPosScale();
			
			if(light.IsOn())	{		// ON
				light.UpdateLight();
			} else if(light.AwaitsTurningOn()) { // OFF
				// Each waiting light that fails to turn on is counted, and the visibility swap
				// below runs only when at least one failed.
				if(!light.TryToTurnOn())
					iTurnedOffLights++;
			}
		}
	
		if(iTurnedOffLights>0)
			CalcLightsVisRegardingPlayer();	

		// Each outsider is taken out of its light and re-added, which prefers lights that are on;
		// the list is cleared afterwards.
		for(int i=0; i<this.m_OutsidersInfos.size(); ++i) {
			FireEmitterInfo info = (FireEmitterInfo)m_OutsidersInfos.get(i);
			this.RemoveFireEmitter(info);	
			AddActiveFireEmitter(info);
		}
		m_OutsidersInfos.clear();
	}
	
	static Vector sm_vrCameraPos = new Vector();
	/**
	 * The threshold is -2000 * 750 = -1,500,000.
	 */
	static float _MAX_VIS_TO_TURN_OFF_LIGHT = -2000*750f;
	void CalcLightsVisRegardingPlayer() {
		// find min TurnedOnLight
		Camera cCamera = this.GetModule().GetActiveCamera();
		if(cCamera==null)
			return;
		
		// These are sentinels of plus and minus one billion, so any real coefficient replaces
		// them.
		float fMinTurnedOnLightCoeff = 1000f*1000f*1000f;
		VirtualLight minTurnedOnLight = null;
		
		float fMaxTurnedOffLightCoeff = -1000f*1000f*1000f;
		VirtualLight maxTurnedOffLight = null;

		cCamera.GetPosition(sm_vrCameraPos);
		for(int i=0; i<this.m_aVirtualLights.size(); ++i) {
			VirtualLight light = (VirtualLight)m_aVirtualLights.get(i);
			
			float fCurr = light.CalcVisCoeff(sm_vrCameraPos);

			if(light.IsOn()) {
				if(fCurr < fMinTurnedOnLightCoeff) {
					minTurnedOnLight = light;
					fMinTurnedOnLightCoeff = fCurr;
				}
			} else if(light.AwaitsTurningOn()) {
				if(fCurr > fMaxTurnedOffLightCoeff) {
					maxTurnedOffLight = light;
					fMaxTurnedOffLightCoeff = fCurr;
				}			
			}
		}
		
		// allow turning off one light and turning on another
		if(fMaxTurnedOffLightCoeff>fMinTurnedOnLightCoeff && fMinTurnedOnLightCoeff<_MAX_VIS_TO_TURN_OFF_LIGHT && minTurnedOnLight!=null && maxTurnedOffLight!=null) {
			minTurnedOnLight.TurnOff();
			maxTurnedOffLight.TurnOn();
		}
	}
	
	static ArrayList m_OutsidersInfos = new ArrayList();
	static boolean bDebug = false;


	String sProfilingPage = "DynamicLightFireMan Profiling";
	/**
	 * This is static, so the profile entry is registered once, on the first debug frame.
	 */
	static int PROFILE_Update = 0;

	// ---------- DynamicLightFireMan save game --------------- // 

	public void SGLoadChunk(FileChunk cParentFC) {
		FileChunk.Log("[DynamicLightFireMan.SGLoadChunk]\n");
		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		if(cFC.GetID() == 153) {
			super.SGLoadChunk(cFC);
			// Fields are read back in the same order SGSaveChunk writes them, after the base data.
			m_aVirtualLights = cFC.LoadArrayListRef();
			m_iCurrDynLightsOn = cFC.LoadInt();
			m_fLastUpdateTime = cFC.LoadFloat();
			m_OutsidersInfos = cFC.LoadArrayListRef();
		}
		cFC.delete();
	}
	public void SGSaveChunk(FileChunk cFCParent) {
		FileChunk.Log("[Module.SGSaveChunk]\n");
		FileChunk cFC = NewChunk(153, cFCParent);
		super.SGSaveChunk(cFC);

		cFC.SaveArrayListRef(m_aVirtualLights);
		cFC.SaveInt(m_iCurrDynLightsOn);
		cFC.SaveFloat(m_fLastUpdateTime);
		cFC.SaveArrayListRef(m_OutsidersInfos);
		
		cFC.delete();
	}
}
