/*
 * Groups nearby fire emitters into one cluster that drives a single dynamic light object. The
 * light sits at the emitters' average position and is scaled to how far they spread. An emitter
 * joins through AddFireEmitter only if it is close enough to the current center. RecalcPosScale
 * recomputes the center and radius and reports emitters that have drifted too far to the manager's
 * outsider list. Switching on and off goes through a counter on the shared manager, which caps how
 * many clusters are lit at once. UpdateLight flickers the color at random intervals based on the
 * emitters' burning level, and the save-game methods write and read all state in matching order.
 */
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

class VirtualLight extends GameObject
{
	/**
	 * Lower bound of the random color multiplier in UpdateLight, so the flicker never drops below
	 * 70% of the computed power.
	 */
	static float _MIN_COLOR_MULT = 0.7f;
	/**
	 * Together with the next field, this sets the range of the random wait between color updates,
	 * in the time units of Module.GetTime.
	 */
	static float _MIN_TIME_SPAN = 0.020f;
	static float _MAX_TIME_SPAN = 0.040f;
	/**
	 * Starting at -1 with a zero span lets the first UpdateLight call go through at any
	 * non-negative module time.
	 */
	private float m_fLastColorUpdateTime = -1.0f;
	private float m_fCurrTimeSpan = 0.0f;
	
	static float _MAX_DIST_FROM_CENTER_TO_LIGHT = 1000.0f;
	/**
	 * Squared form, so RecalcPosScale can compare against Distance2 results without taking a
	 * square root.
	 */
	static float _MAX_DIST_FROM_CENTER_TO_LIGHT2 = _MAX_DIST_FROM_CENTER_TO_LIGHT * _MAX_DIST_FROM_CENTER_TO_LIGHT;
	
	/**
	 * Slack added to the current cluster radius when deciding whether a new emitter may join.
	 */
	static float _MAX_DISTANCE_TO_OUTER_EMITTER = 250.0f;
	/**
	 * Static light emitters (type 0) are inserted at the front and all other emitters are appended
	 * at the back.
	 */
	private ArrayList m_aFireEmitterInfos = new ArrayList();
	
	int m_iStaticEmitters = 0;
	/**
	 * Running sum of the static emitters' positions, updated as they are added and removed so
	 * RecalcPosScale does not read them again.
	 */
	private final Vector m_vStaticCenterSumPos = new Vector();
	
	private final Vector m_vCenterPos = new Vector();
	
	private LightObject m_LightObject = null;
	
	/**
	 * Cluster radius: the distance from the center to the farthest live emitter, as set by
	 * RecalcPosScale.
	 */
	private float m_fMaxDistFromCenterToEmiter = 0.0f;
	
	private Module m_Module = null;
	
	private DynamicLightFireMan m_Manager = null;
	
	/**
	 * True while this cluster holds one of the manager's dynamic light slots; TurnOff gives a slot
	 * back only when this is set.
	 */
	boolean m_bTurnedOn = false;
	
	/**
	 * Set by RecalcPosScale when it meets an emitter the engine has deleted, and cleared once
	 * UpdateEmittersDeletedInEngine has pruned them.
	 */
	boolean m_bEmittersDeletedInEngine = false;
	
	static int _MAX_PLAYING_SOUNDS = 2;
	/**
	 * Maps an emitter core to its info for each emitter whose sound is counted as playing.
	 */
	HashMap m_aPlayingSounds = new HashMap();
	
	public void OnCreate()
	{
		bSG = true;
	}
	
	public void OnDestroy()
	{
		// Turning off first returns the manager's light slot before the references below are
		// dropped.
		TurnOff();
		
		for(int i = 0; i < m_aFireEmitterInfos.size(); i++)
		{
			FireEmitterInfo info = (FireEmitterInfo)m_aFireEmitterInfos.get(i);
			if (!info.bDeletedInEngine)
				info.delete();
		}
		
		m_aFireEmitterInfos.clear();
		m_iStaticEmitters = 0;
		m_iLightEmiters = 0;
		// The light is disabled, detached and deleted only if the engine has not already removed
		// it.
		if ((m_LightObject != null) && (!m_LightObject.bDeletedInEngine))
		{
			m_LightObject.EnableDynLight(false);
			m_LightObject.DeactivateOnModuleAlways();
			m_LightObject.DetachFromParentAndKeepWorldPos();
			m_LightObject.delete();
		}
		m_LightObject = null;
		m_Module = null;
		m_Manager = null;
		
		super.OnDestroy();
	}
	
	void SetModule(Module module)
	{
		m_Module = module;
	}
	
	void SetManager(DynamicLightFireMan manager)
	{
		m_Manager = manager;
	}
	
	boolean IsOn()
	{
		return m_bTurnedOn;
	}
	
	boolean HasFireEmitters()
	{
		if (m_aFireEmitterInfos.size() > 0)
			return true;
		return false;
	}
	
	boolean TryToPlaySound(FireEmitterInfo info)
	{
		// Refuses once the cap is reached; otherwise the emitter is registered as playing and true
		// is returned.
		if (m_aPlayingSounds.size() >= _MAX_PLAYING_SOUNDS)
			return false;
		
		m_aPlayingSounds.put(info.m_cEmitter, info);
		return true;
	}

	void StopSound(FireEmitterInfo info)
	{
		// Nothing happens unless the emitter was registered; when there are no more emitters than
		// the cap, none can be waiting, so the search is skipped (cap 2 with 2 emitters gives 2 <
		// 3 and returns).
		FireEmitterInfo removed = (FireEmitterInfo)m_aPlayingSounds.remove(info.m_cEmitter);
		
		if (removed == null)
			return;
		
		if (m_aFireEmitterInfos.size() < (_MAX_PLAYING_SOUNDS + 1))
			return;
		
		// hand the freed sound slot to the first emitter that is not playing yet
		FireEmitterInfo notPlaying = null;
		for(int i = 0; i < m_aFireEmitterInfos.size(); i++)
		{
			notPlaying = (FireEmitterInfo)m_aFireEmitterInfos.get(i);
			if (removed == notPlaying)
				continue;
			if (m_aPlayingSounds.get(notPlaying.m_cEmitter) != null)
				continue;
			
			notPlaying.m_cEmitter.StartSound();
			break;
		}
	}
	
	
	
	
	
	
	int m_iLightEmiters = 0;
	/**
	 * Scratch vector shared by all instances and reused by AddFireEmitter and RecalcPosScale, so
	 * its contents do not last between calls.
	 */
	private static final Vector sm_vrPos = new Vector();
	/**
	 * The first emitter is always accepted and turns the cluster on. A later one joins only if its
	 * distance from the center is below both radius+250 and 1000: with radius 100, an emitter 300
	 * away joins (300 < 350), while one 400 away is rejected and false is returned.
	 */
	boolean AddFireEmitter(FireEmitterInfo info, boolean bRecalcPosScale)
	{
		if (m_aFireEmitterInfos.size() == 0)
		{
			if ((info.m_iType == 0) && (info.m_cEmitter.m_bLightEmitter))
			{
				m_iStaticEmitters++;
				
				m_aFireEmitterInfos.add(0, info);
				StaticEmitterAdded(info);
			}
			else
				m_aFireEmitterInfos.add(info);
			
			if (info.m_cEmitter.m_bLightEmitter)
				m_iLightEmiters++;
			
			if (bRecalcPosScale)
				RecalcPosScale(false);
			
			TurnOn();
			return true;
		}
		
		// If bRecalcPosScale is false, the center and radius stay as they were until a later
		// RecalcPosScale call.
		final Vector vrPos = sm_vrPos;
		
		info.GetPos(vrPos);
		
		float fDist = m_vCenterPos.Distance(vrPos);
		
		if ((fDist < (m_fMaxDistFromCenterToEmiter + _MAX_DISTANCE_TO_OUTER_EMITTER))
				&& (fDist < _MAX_DIST_FROM_CENTER_TO_LIGHT)	)
		{
			if ((info.m_iType == 0) && (info.m_cEmitter.m_bLightEmitter))
			{
				m_iStaticEmitters++;
				
				m_aFireEmitterInfos.add(0, info);
				StaticEmitterAdded(info);
			}
			else
				m_aFireEmitterInfos.add(info);
			if (info.m_cEmitter.m_bLightEmitter)
				m_iLightEmiters++;
			
			if (bRecalcPosScale)
				RecalcPosScale(false);
			
			return true;
		}
		
		return false;
	}
	
	/**
	 * Removing the only emitter clears the radius and always turns off. Otherwise the light turns
	 * off only when no light emitters remain. Returns false when the info is not in the list.
	 */
	boolean RemoveFireEmitter(FireEmitterInfo info, boolean bRecalcPosScale)
	{
		if (m_aFireEmitterInfos.size() == 1)
		{
			FireEmitterInfo last = (FireEmitterInfo)m_aFireEmitterInfos.get(0);
			if (last == info)
			{
				m_fMaxDistFromCenterToEmiter = 0.0f;
				m_aFireEmitterInfos.remove(0);
				if ((info.m_iType == 0) && (info.m_cEmitter.m_bLightEmitter))
				{
					StaticEmitterRemoved(info);
					m_iStaticEmitters--;
				}
				if (info.m_cEmitter.m_bLightEmitter)
					m_iLightEmiters--;
				TurnOff();
				return true;
			}
			return false;
		}
		
		for(int i = 0; i < m_aFireEmitterInfos.size(); i++)
		{
			FireEmitterInfo curr = (FireEmitterInfo)m_aFireEmitterInfos.get(i);
			
			if (curr == info)
			{
				m_aFireEmitterInfos.remove(i);
				
				if ((info.m_iType == 0) && (info.m_cEmitter.m_bLightEmitter))
				{
					StaticEmitterRemoved(info);
					m_iStaticEmitters--;
				}
				
				if (info.m_cEmitter.m_bLightEmitter)
					m_iLightEmiters--;
				
				if (m_iLightEmiters == 0)
					TurnOff();
				
				if (bRecalcPosScale)
					RecalcPosScale(false);
				
				return true;
			}
		}
		
		return false;
	}

	static Vector sm_vSEAPos = new Vector();
	/**
	 * The count must already include this emitter, as both callers ensure. The first static
	 * emitter overwrites the sum, discarding any leftover value, and later ones add to it.
	 */
	void StaticEmitterAdded(FireEmitterInfo info)
	{
		if (m_iStaticEmitters == 1)
		{
			info.GetPos(m_vStaticCenterSumPos);
		}
		else
		{
			info.GetPos(sm_vSEAPos);
			m_vStaticCenterSumPos.Add(sm_vSEAPos);
		}
	}
	
	/**
	 * Callers decrement m_iStaticEmitters after this call, keeping the sum and the count in step.
	 */
	void StaticEmitterRemoved(FireEmitterInfo info)
	{
		info.GetPos(sm_vSEAPos);
		m_vStaticCenterSumPos.Sub(sm_vSEAPos);
	}
	
	FireEmitterInfo GetEmitterInfo(FireEmitterCore cEmitter)
	{
		for(int i = 0; i < m_aFireEmitterInfos.size(); i++)
		{
			FireEmitterInfo curr = (FireEmitterInfo)m_aFireEmitterInfos.get(i);
			if (curr.m_cEmitter == cEmitter)
				return curr;
		}
		return null;
	}
	
	/**
	 * Needs m_Module to be set. The light is created at most once and only when a light emitter
	 * exists, and it starts disabled until TurnOn enables it.
	 */
	private void CreateDynamicLight()
	{
		if (m_iLightEmiters == 0)
			return;
		
		if (m_LightObject != null)
			return;
		
		m_LightObject = (LightObject)m_Module.CreateObject("LightObject");
		m_LightObject.SetFlag(1048576);
		m_LightObject.SetType(4);
		m_LightObject.SetName("DynamicLightFireMan");
		m_LightObject.SetSpotmap("WhiteCubemap.dds");
		m_LightObject.EnableDynLight(false);
	}
	
	/**
	 * Recalculates with the outsider search before turning on, and does so only while the manager
	 * has free light slots.
	 */
	public boolean TryToTurnOn()
	{
		if (m_iLightEmiters == 0)
			return false;
		
		if (m_Manager.m_iCurrDynLightsOn < m_Manager._MAX_DYN_LIGHTS)
		{
			RecalcPosScale();
			TurnOn();
			return true;
		}
		
		return false;
	}
	
	/**
	 * True only when light emitters are listed and the light is currently off.
	 */
	public boolean AwaitsTurningOn()
	{
		if (m_iLightEmiters == 0)
			return false;
		
		if(m_bTurnedOn)
			return false;
		
		if (m_aFireEmitterInfos.size() == 0)
			return false;
		
		return true;
	}
	
	/**
	 * Radius squared minus the squared camera distance; it is positive when the camera is inside
	 * the radius. With radius 100, a camera 50 away gives 10000-2500=7500, and one 200 away gives
	 * -30000.
	 */
	float CalcVisCoeff(Vector vCamPos)
	{
		return ((m_fMaxDistFromCenterToEmiter * m_fMaxDistFromCenterToEmiter)
				- vCamPos.Distance2(m_vCenterPos));
	}
	
	/**
	 * Does nothing once the manager's lit count reaches its cap; the slot is claimed before the
	 * light object is created and enabled.
	 */
	protected void TurnOn()
	{
		if (m_iLightEmiters == 0)
			return;
		
		if (m_Manager.m_iCurrDynLightsOn >= m_Manager._MAX_DYN_LIGHTS)
			return;
		
		m_Manager.m_iCurrDynLightsOn++;
		
		CreateDynamicLight();
		
		if (m_LightObject != null)
			m_LightObject.EnableDynLight(true);
		
		m_bTurnedOn = true;
		
		if (light != null)
			light.EnableRendering(true);
	}
	
	/**
	 * Releases a slot only if one was held; the debug helper mesh is hidden only in debug mode.
	 */
	protected void TurnOff()
	{
		if (!m_bTurnedOn)
			return;
		
		m_Manager.m_iCurrDynLightsOn--;
		if (m_LightObject != null)
			m_LightObject.EnableDynLight(false);
		
		m_bTurnedOn = false;
		
		if (DynamicLightFireMan.bDebug && light != null)
			light.EnableRendering(false);
	}
	
	public void RecalcPosScale()
	{
		RecalcPosScale(true);
	}
	
	
	static float _MAX_LIGHT_SCALE = 1500.0f;
	private static final Vector sm_vrTemp = new Vector();
	/**
	 * The first pass refreshes each dynamic (type 1) light emitter's stored position from its core
	 * and sums those positions. Static emitters contribute through the running sum. The center is
	 * then their mean: two static emitters summing to (200,0,0) plus one dynamic at (300,0,0) give
	 * 500/3 on x. With no emitters, the center stays at the origin.
	 */
	public void RecalcPosScale(boolean bFindOutsiders)
	{
		final Vector vrPos = sm_vrPos;
		m_vCenterPos.Set(0.0f, 0.0f, 0.0f);
		int iEmittersCalculated = 0;
		int iDynamicEmittersCalculated = 0;
		FireEmitterInfo curr = null;
		
		for(int i = 0; i < m_aFireEmitterInfos.size(); i++)
		{
			curr = (FireEmitterInfo)m_aFireEmitterInfos.get(i);
			
			if (curr == null)
				continue;
			if (curr.m_cEmitter == null)
				continue;
			if (curr.m_cEmitter.bDeletedInEngine)
			{
				m_bEmittersDeletedInEngine = true;
				continue;
			}
			
			if(!curr.m_cEmitter.m_bLightEmitter)
				continue;
			
			if (curr.m_iType == 1)
			{
				curr.SetPos(curr.m_cEmitter.GetPositionVectorVolatile());
				curr.GetPos(vrPos);
				m_vCenterPos.Add(vrPos);
				iDynamicEmittersCalculated++;
			}
			
			iEmittersCalculated++;
		}
		
		if (m_iStaticEmitters > 0)
		{
			m_vCenterPos.Add(m_vStaticCenterSumPos);
			m_vCenterPos.Mul(1.0f / (iDynamicEmittersCalculated + m_iStaticEmitters));
		}
		else
		{
			// With a single dynamic emitter, dividing by 1 would change nothing, so only counts
			// above one divide.
			if (iDynamicEmittersCalculated > 1)
				m_vCenterPos.Mul(1.0f / iDynamicEmittersCalculated);
		}
		
		float fNewMaxDistFromCenterToEmiter2 = 0.0f;
		// The outsider threshold uses the old radius plus slack, computed before the radius is
		// replaced below.
		float fCurrMaxDist2 = m_fMaxDistFromCenterToEmiter + _MAX_DISTANCE_TO_OUTER_EMITTER;
		fCurrMaxDist2 *= fCurrMaxDist2;
		float fDist2 = 0.0f;
		
		if (iEmittersCalculated > 0)
		{
			// This pass covers every live emitter, including those that emit no light, both for
			// the new radius and for outsider detection.
			for (int i = 0; i < m_aFireEmitterInfos.size(); i++)
			{
				curr = (FireEmitterInfo) m_aFireEmitterInfos.get(i);
				
				if (curr == null)
					continue;
				if (curr.m_cEmitter == null)
					continue;
				if (curr.m_cEmitter.bDeletedInEngine)
					continue;
				
				curr.GetPos(vrPos);
				
				fDist2 = m_vCenterPos.Distance2(vrPos);
				if (fDist2 > fNewMaxDistFromCenterToEmiter2)
					fNewMaxDistFromCenterToEmiter2 = fDist2;
				
				if (bFindOutsiders)
				{
					if ((fDist2 > _MAX_DIST_FROM_CENTER_TO_LIGHT2)
						|| (fDist2 > fCurrMaxDist2))
					{
						// Outsiders are collected on a static list of the manager class, shared by
						// all clusters.
						DynamicLightFireMan.m_OutsidersInfos.add(curr);
					}
				}
			}
		}
		
		if (fNewMaxDistFromCenterToEmiter2 > 0.0f)
			m_fMaxDistFromCenterToEmiter = (float)Math.sqrt(fNewMaxDistFromCenterToEmiter2);
		else
			m_fMaxDistFromCenterToEmiter = 0.0f;
		
		if (iEmittersCalculated > 0)
		{
			CreateDynamicLight();
			if (m_LightObject != null)
			{
				if (DynamicLightFireMan.bDebug && light == null)
				{
					light = Tools.AddHelperMesh(m_LightObject, "data/interface/choragiewka.3da");
					light.SetScale(0.5f, 0.5f, 0.5f);
				}
				
				m_LightObject.SetPosition(m_vCenterPos);
				
				if (light != null)
					light.SetPosition(m_vCenterPos);
				
				// A radius under 133 gets a fixed scale of 400; otherwise the scale is three times
				// the radius, capped at 1500. A radius of 200 gives 600, and a radius of 600 gives
				// 1800, which is capped to 1500.
				float fScale = 0.0f;
				if(m_fMaxDistFromCenterToEmiter < 133.0f)
					fScale = 400.0f;
				else
					fScale = m_fMaxDistFromCenterToEmiter * 3.0f;
				
				if (fScale > _MAX_LIGHT_SCALE)
					fScale = _MAX_LIGHT_SCALE;
				
				m_LightObject.SetScale(fScale, 1.0f);
			}
		}
		
		// Schedules the manager's pruning pass with zero delay rather than removing emitters
		// during this pass.
		if(m_bEmittersDeletedInEngine)
			m_Manager.CallMethodIn("UpdateDeletedFireEmitters", 0.0f);
	}
	
	/**
	 * The index advances only when nothing is removed, because removal shifts the next element
	 * into slot i. The loop stops when i reaches the size, which includes the case where the list
	 * becomes empty.
	 */
	public void UpdateEmittersDeletedInEngine()
	{
		if (m_aFireEmitterInfos.size() != 0)
		{
			int i = 0;
			boolean bEmittersDeleted = false;
			boolean bCheckedAll = false;
			while(!bCheckedAll)
			{
				FireEmitterInfo curr = (FireEmitterInfo)m_aFireEmitterInfos.get(i);
				
				if (curr.m_cEmitter.bDeletedInEngine)
				{
					m_aFireEmitterInfos.remove(i);
					if ((curr.m_iType == 0) && (curr.m_cEmitter.m_bLightEmitter))
					{
						StaticEmitterRemoved(curr);
						m_iStaticEmitters--;
					}
					if (curr.m_cEmitter.m_bLightEmitter)
						m_iLightEmiters--;
					bEmittersDeleted = true;
				}
				else
					i++;
				
				
				if(i == m_aFireEmitterInfos.size())
					bCheckedAll = true;
			}
			
			if(m_iLightEmiters == 0)
				TurnOff();
			
			if (m_aFireEmitterInfos.size() == 0)
			{
				m_fMaxDistFromCenterToEmiter = 0.0f;
				TurnOff();
			}
			else if (bEmittersDeleted)
				RecalcPosScale(false);
		}
		
		m_bEmittersDeletedInEngine = false;
		
		// Unschedules the call set up by RecalcPosScale once pruning is done.
		m_Manager.DisableCallMethod("UpdateDeletedFireEmitters");
	}
	
	/**
	 * Returns early until the random span has elapsed. Power is the light emitters' average
	 * burning coefficient times 4, clamped to 0..1: coefficients of 0.1 and 0.2 give 0.15*4=0.6.
	 * The color uses green at 0.3 of red and no blue. It needs m_LightObject to exist.
	 */
	public void UpdateLight()
	{
		float fTime = m_Module.GetTime();
		if((fTime - m_fLastColorUpdateTime) < m_fCurrTimeSpan)
			return;

		float fPower = 0.0f;
		int iLightEmitters = 0;
		FireEmitterInfo curr = null;
		if (m_aFireEmitterInfos.size() > 0)
		{
			for(int i = 0; i < m_aFireEmitterInfos.size(); i++)
			{
				curr = (FireEmitterInfo)m_aFireEmitterInfos.get(i);
				if (!curr.m_cEmitter.m_bLightEmitter)
					continue;
				
				fPower += curr.m_cEmitter.m_fBurningCoeff;
				iLightEmitters++;
			}
			
			if (iLightEmitters > 0)
				fPower = fPower / iLightEmitters * 4.0f;
			
			if (fPower > 1.0f)
				fPower = 1.0f;
			if (fPower < 0.0f)
				fPower = 0.0f;
		}

		m_fLastColorUpdateTime = fTime;
		m_fCurrTimeSpan = Game.RandomFloat(_MIN_TIME_SPAN, _MAX_TIME_SPAN);
		
		float fCurrColorMult = Game.RandomFloat(_MIN_COLOR_MULT, 1.0f) * fPower;
		m_LightObject.SetColor(fCurrColorMult, fCurrColorMult * 0.3f, 0.0f);
	}
	
	ArrayList m_SGPlaying = new ArrayList();
	/**
	 * Reads fields in the same order SGSaveChunk writes them, and only when the chunk id matches.
	 * Playing infos are kept in m_SGPlaying and moved into the sound map in SGUpdate.
	 */
	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[DynamicLightFireMan.SGLoadChunk]\n");
		FileChunk cFC = LoadChunk(cParentFC);
		if (cFC.GetID() == 153)
		{
			super.SGLoadChunk(cFC);
			
			m_fLastColorUpdateTime = cFC.LoadFloat();
			m_fCurrTimeSpan = cFC.LoadFloat();
			
			m_aFireEmitterInfos = cFC.LoadArrayListRef();
			
			cFC.LoadVector(m_vCenterPos);
			cFC.LoadVector(m_vStaticCenterSumPos);
			
			m_LightObject = (LightObject)cFC.LoadObjectRef();
			m_fMaxDistFromCenterToEmiter = cFC.LoadFloat();
			
			m_Module = (Module)cFC.LoadObjectRef();
			m_Manager = (DynamicLightFireMan)cFC.LoadObjectRef();
			
			m_bTurnedOn = cFC.LoadBool();
			m_bEmittersDeletedInEngine = cFC.LoadBool();
			m_iStaticEmitters = cFC.LoadInt();
			
			m_SGPlaying.clear();
			FireEmitterInfo playing = null;
			int iToLoad = cFC.LoadInt();
			for(int i = 0; i < iToLoad; i++)
			{
				playing = (FireEmitterInfo)cFC.LoadObjectRef();
				m_SGPlaying.add(playing);
			}
			
			m_iLightEmiters = cFC.LoadInt();
		}
		cFC.delete();
	}
	
	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[Module.SGSaveChunk]\n");
		FileChunk cFC = NewChunk(153, cFCParent);
		super.SGSaveChunk(cFC);
		
		cFC.SaveFloat(m_fLastColorUpdateTime);
		cFC.SaveFloat(m_fCurrTimeSpan);
		
		cFC.SaveArrayListRef(m_aFireEmitterInfos);
		
		cFC.SaveVector(m_vCenterPos);
		cFC.SaveVector(m_vStaticCenterSumPos);
		
		cFC.SaveObjectRef(m_LightObject);
		cFC.SaveFloat(m_fMaxDistFromCenterToEmiter);
		
		cFC.SaveObjectRef(m_Module);
		cFC.SaveObjectRef(m_Manager);
		
		cFC.SaveBool(m_bTurnedOn);
		cFC.SaveBool(m_bEmittersDeletedInEngine);
		cFC.SaveInt(m_iStaticEmitters);
		
		// The count is written before the references so that loading knows how many to read.
		cFC.SaveInt(m_aPlayingSounds.size());
		Collection infos = m_aPlayingSounds.values();
		FireEmitterInfo info = null;
		Iterator infosIter = infos.iterator();
		while(infosIter.hasNext())
		{
			info = (FireEmitterInfo)infosIter.next();
			cFC.SaveObjectRef(info);
		}
		
		cFC.SaveInt(m_iLightEmiters);
		
		cFC.delete();
	}
	
	public void SGUpdate()
	{
		FileChunk.Log("[DynamicLightFireMan.SGUpdate]\n");
		super.SGUpdate();
		
		// Rebuilds the sound map from the loaded list, keyed by each info's emitter.
		m_aPlayingSounds.clear();
		for (int i = 0; i < m_SGPlaying.size(); i++)
		{
			FireEmitterInfo info = (FireEmitterInfo)m_SGPlaying.get(i);
			m_aPlayingSounds.put(info.m_cEmitter, info);
		}
	}
	
	
	/**
	 * Debug helper mesh, created by RecalcPosScale when debug mode is on.
	 */
	MeshObject light = null;
}
