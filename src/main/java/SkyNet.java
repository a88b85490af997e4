/*
 * Coordinates every AI controller in the level by sorting them into AITacticalGroup instances, and
 * drives group tactics from a repeating Update call. Controllers join through Login and leave
 * through Logout; Message, GetOrder, Question and GetFlankPath pass straight through to the
 * controller's group. Update runs every 0.3 s. About every 2 s it also regroups AIs that left
 * their group's radius, merges overlapping groups and drops empty ones. It then lets each group
 * analyse its situation. Two maps used as sets track anxious and alarmed AIs: the first starting
 * and stopping the sneaking music, the second switching the AIVisBarrier collision flag. Save and
 * load must read and write the fields in the same order.
 */
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class SkyNet extends GameObject
{
    static final int _Q_WILL_BE_COVERED = 0;
    
    int METHOD_Update = 0;

    /**
     * Starting at -1 makes the first regroup happen once game time passes 1.0, for example at 1.2,
     * because 1.2 - (-1) = 2.2 > 2.0.
     */
    float m_fLastPosUpdate = -1;

    static final float _TIME_BTW_LOGIC_UPDATES = 0.3f;
    static final float _TIME_BTW_POS_UPDATES = 2.0f;

    ArrayList m_Groups = new ArrayList();
    
    private boolean m_bActive = true;
    static boolean m_bDebug = false;
    
    ArrayList m_AITempList = new ArrayList();
    
    int m_iMaxFightNodes = 0;
    /**
     * Static and sized to the FightNode count; its contents are never saved, so SGUpdate rebuilds
     * it empty after a restore.
     */
    static FightNode[] m_aQueue = null;
    
    /**
     * Used as a set, with each NewAI stored as both key and value; only its size changing to or
     * from zero has an effect.
     */
    HashMap m_aAnxiousAIs = new HashMap();
    
    // Glosnosc dzwieku, ktory jest odtwarzany gdy AI zauwazy
    float _NOTICE_SOUND_VOL = 0.7f;

    /**
     * A subset of the anxious AIs: only those whose alarm level was 2 when they were added.
     * Becoming empty or non-empty toggles barrier collision.
     */
    HashMap m_aAlarmedAIs = new HashMap();

    public SkyNet() {	
    }

    public void OnCreate() {
		METHOD_Update = RegisterCallMethod("Update");
		CallMethodEvery(METHOD_Update, _TIME_BTW_LOGIC_UPDATES);
    }
    
    public void OnPostCreate() 
    {
		super.OnPostCreate();
		
		// The array is sized once, here, from the FightNodes that exist after creation; fight
		// nodes created later are not counted.
		GameObject[] fightnodes = GameObject.GetObjectsOfClass("FightNode");
		m_iMaxFightNodes = fightnodes.length;
		m_aQueue = new FightNode[m_iMaxFightNodes];
		
		// AIVisBarrier'y
		GameObject[] aObjects = GetObjectsFromClass("AIVisBarrier");
		// With no barriers, m_aBarriers stays null and TurnBarriersCol does nothing.
		if (aObjects == null || aObjects.length <= 0)
			return;
		
		m_aBarriers = new AIVisBarrier[aObjects.length];
		for (int i=0;i<aObjects.length;i++)
			m_aBarriers[i] = (AIVisBarrier)aObjects[i];
    }
    
    public void OnDestroy() {
		DisableCallMethod(METHOD_Update);
		METHOD_Update = 0;
		
		for (int i = 0; i < m_Groups.size(); i++)
		{
		    AITacticalGroup group = (AITacticalGroup)m_Groups.get(i);
		    group.OnDestroy();
		}
		m_Groups.clear();
		
		m_AITempList.clear();
		
		m_aQueue = null;
		
		super.OnDestroy();
		
		// Cleared last, so the shared reference still points here while the groups and super tear
		// down.
		AIController.m_SkyNet = null;
    }
        
    public void Login(AIController ai) {
		// Jezeli AI juz istnieje w grupie, do nic nie robimy
		AITacticalGroup group = GetGroupForAI(ai);
		if (group != null)
		    return;
		
		// ... a jezeli nie, to sprobuj dodac "w poblize"
		Vector vAIPos = ai.GetMesh().GetPositionVectorVolatile();
		// The first group that accepts the AI at its current position wins, so a group's position
		// in m_Groups decides ties.
		for (int i = 0; i < m_Groups.size(); i++)
		{
		    group = (AITacticalGroup)m_Groups.get(i);
		    if (group == null)
		    	continue;
		    if (group.TryToAddAI(ai, vAIPos))
		    	return;
		}
		
		// ... nie udalo sie dodac, to zrobmy nowa grupe!
		AITacticalGroup newGroup = new AITacticalGroup();
		// The result is ignored: the new group is kept even if this add fails.
		newGroup.TryToAddAI(ai, vAIPos);
		m_Groups.add(newGroup);
    }
    
    public void Logout(AIController ai) 
    {
		Logout(ai, true);
    }
    
    public void Logout(AIController ai, boolean bReduceAlarmLevel)
    {
		AITacticalGroup group = GetGroupForAI(ai);
		if (group == null)
		    return;
		
		group.TryToRemoveAI(ai);
		
		// Empty groups are dropped at once so none of them linger in m_Groups until the next
		// regroup.
		if (group.m_iNumOfAI == 0)
		    RemoveGroup(group);
		
		if (bReduceAlarmLevel)
			ReduceAIAlarmLevel(ai.GetMesh());
    }
    
    public ArrayList GetFlankPath(AIController ai) {
		AITacticalGroup group = GetGroupForAI(ai);
		if (group == null)
		    return null;
	
		return group.GetFlankPath();
    }
    
    public void TurnOn()
    {
        m_bActive = true;
        // Disabling first keeps a repeated TurnOn from stacking a second repeating schedule.
        DisableCallMethod(METHOD_Update);
        CallMethodEvery(METHOD_Update, _TIME_BTW_LOGIC_UPDATES);
    }
    
    public void TurnOff()
    {
        m_bActive = false;
        DisableCallMethod(METHOD_Update);
    }
    
    public void Debug(boolean bDebug)
    {
        m_bDebug = bDebug;
        // Turning debug off blanks the bottom info line that LogInfo kept overwriting.
        if (m_bDebug == false)
		    Tools.ShowInfoBottom("", GetModule());
    }
    
    public void Message(AIController ai, int msg)
    {
        if (! m_bActive) 
        	return;

        AITacticalGroup group = GetGroupForAI(ai);
		if (group == null)
		    return;

		group.Message(ai, msg);
    }
    
    public int GetOrder(AIController ai)
    {
        if (! m_bActive) 
        	return 0;

        AITacticalGroup group = GetGroupForAI(ai);
		if (group == null)
		    return 0;

		return group.GetOrder(ai);
    }
    
    public boolean Question(AIController ai, int iQuestion)
    {
        // Any unknown question, an inactive SkyNet or an AI with no group all give true.
        switch (iQuestion)
		{
		case _Q_WILL_BE_COVERED:
		    if (! m_bActive) 
		    	return true;
		    AITacticalGroup group = GetGroupForAI(ai);
		    if (group != null)
		    	return group.WillAIBeCovered(ai);
		    break;
		}

		return true;
    }
    
    private AITacticalGroup GetGroupForAI(AIController ai)
    {
        // Linear search over all groups; returns the first group whose info map knows the AI, or
        // null.
        for (int i = 0; i < m_Groups.size(); i++)
		{
		    AITacticalGroup group = (AITacticalGroup)m_Groups.get(i);
		    if (group == null)
		    	continue;
		    AIInGroupInfo info = group.GetAIInfoForAI(ai);
		    if (info != null)
		    	return group;
		}
		
		return null;
    }
    
    private AIInGroupInfo GetAIInfo(AIController ai)
    {
        for (int i = 0; i < m_Groups.size(); i++)
		{
		    AITacticalGroup group = (AITacticalGroup)m_Groups.get(i);
		    if (group == null)
		    	continue;
		    AIInGroupInfo info = group.GetAIInfoForAI(ai);
		    if (info != null)
		    	return info;
		    
		    // ... sprawdzana jest tylko pierwsza grupa
		    return null;
		}
		
		return null;
    }
    
    private void RemoveGroup(AITacticalGroup groupToRemove)
    {
        for (int i = 0; i < m_Groups.size(); i++)
		{
		    AITacticalGroup group = (AITacticalGroup)m_Groups.get(i);
		    if (groupToRemove != group)
		    	continue;
		    
		    m_Groups.remove(i);
		    
		    group.OnDestroy();
		    
		    return;
		}
    }
    
    /* (non-Javadoc)
     * CALL METHOD
     */    
    public void Update()
    {
        if (! m_bActive)
        	return;
        
        float fTime = GetTime();
        
        // Checked on 0.3 s ticks, so regrouping happens on the first tick more than 2 s after the
        // last one, roughly every seventh call.
        if (fTime - m_fLastPosUpdate > _TIME_BTW_POS_UPDATES) 
        {
            m_fLastPosUpdate = fTime;
            CheckAIAssignToGroups();
        }
        
        AnalyzeSituationInGroups();
    
        if (m_bDebug)
            LogInfo();
    }
    
    private void LogInfo()
    {
        String sLog = new String();
        
		// Znajdz najblizsza grupe
		AITacticalGroup group = null;
		// A distance larger than any expected one, so the first group always becomes the
		// candidate; with no groups an empty string is shown.
		float fMinDist = 1E08f;
		for (int i = 0; i < m_Groups.size(); i++)
		{
		    AITacticalGroup curr = (AITacticalGroup)m_Groups.get(i);
		    float fCurrDist = curr.m_vGroupCenter.Distance(((LawmanModuleSingle)GetModule()).GetMainPlayer().GetPositionVectorVolatile());
		    if (fCurrDist < fMinDist)
		    {
		        fMinDist = fCurrDist;
		        group = curr;
		    }
		}
		
		if (group != null)
		{
		    sLog += "size:" + group.m_iNumOfAI;
		    
		    Collection infos = group.m_aAIInfos.values();
		    Iterator infosIter = infos.iterator();
		    while (infosIter.hasNext())
	        {
	            AIInGroupInfo info = (AIInGroupInfo)infosIter.next();
	           
	            sLog += EAIOrder.toString(info.m_iLastOrder) + ", ";
	        }
		}
		
		Tools.ShowInfoBottom(sLog, GetModule());
    }
    
    private void CheckAIAssignToGroups()
    {
        // The shared temp list holds AIControllers here; CheckGroups later reuses it for
        // AIInGroupInfo objects, so it is cleared before each use.
        m_AITempList.clear();
        
        // [CZESC1] Sprawdz, czy AI nie sa w innych grupach
		for (int i = 0; i < m_Groups.size(); i++)
		{
		    AITacticalGroup group = (AITacticalGroup)m_Groups.get(i);
		    // The center is refreshed before the radius test so the check uses current positions.
		    group.RecalculateCenter();
	
		    Collection infos = group.m_aAIInfos.values();
		    Iterator infosIter = infos.iterator();
		    while (infosIter.hasNext())
	        {
	            AIInGroupInfo info = (AIInGroupInfo)infosIter.next();
	            // AIs whose last order is 2 are never moved, even when they are outside the
	            // radius.
	            if (! group.AIInGroupRadius(info.m_vLastAIPos) && info.m_iLastOrder != 2)
	            	m_AITempList.add(info.GetAI());
	        }
		}
	
		// [CZESC1] Giezda przerzucamy AI
		for (int i = 0; i < m_AITempList.size(); i++)
		{
		    // Idea: jezeli przeniost sie nie powiodl, to pozostaw go do dodania w przyszlosci!
		    Logout((AIController)m_AITempList.get(i), false);
		    Login((AIController)m_AITempList.get(i));
		}
		
		// [CZESC2] Sproboj polaczyc grupy
		for (int i = 0; i < m_Groups.size() - 1; i++)
		{
		    AITacticalGroup group1 = (AITacticalGroup)m_Groups.get(i);
	
		    // Every pair is compared once. Groups emptied by a merge stay in the list until the
		    // cleanup below.
		    for (int j = i + 1; j < m_Groups.size(); j++)
		    {
		        AITacticalGroup group2 = (AITacticalGroup)m_Groups.get(j);
		        CheckGroups(group1, group2);
		    }
		}
	
		// [CZESC3] Czy jakis grupy sa puste? 
		for (int i = 0; i < m_Groups.size(); i++)
		{
		    AITacticalGroup group = (AITacticalGroup)m_Groups.get(i);
		    if (group.m_iNumOfAI == 0)
		    {
		        m_Groups.remove(i);
		        group.OnDestroy();
		        // Stepping back after a removal keeps the loop from skipping the element that
		        // shifted into slot i.
		        i--;
		    }
		}
    }
    
    private void CheckGroups(AITacticalGroup smaller, AITacticalGroup bigger)
    {
        // The group with fewer AIs is always the donor; on a tie the first argument gives up its
        // members.
        if (smaller.m_iNumOfAI > bigger.m_iNumOfAI)
		{
		    AITacticalGroup temp = bigger;
		    bigger = smaller;
		    smaller = temp;
		}
		
		Collection infos = smaller.m_aAIInfos.values();
		Iterator infosIter = infos.iterator();
		
		// TEMP: czasowa lista do przechowania AI do przerzucenia
		m_AITempList.clear();
		// Members are collected first and moved afterwards, so smaller's map is not changed while
		// its iterator is in use.
		while (infosIter.hasNext())
        {
            AIInGroupInfo info = (AIInGroupInfo)infosIter.next();
            if (bigger.AIInGroupRadius(info.m_vLastAIPos) && info.m_iLastOrder != 2)
            	m_AITempList.add(info);
        }
	
		for (int i = 0; i < m_AITempList.size(); i++)
		{
		    AIInGroupInfo info = (AIInGroupInfo)m_AITempList.get(i);
		    AIController ai = info.GetAI();
		    smaller.TryToRemoveAI(ai);
		    bigger.TryToAddAI(info);
		}
    }
    
    private void AnalyzeSituationInGroups()
    {
        for (int i = 0; i < m_Groups.size(); i++)
		{
		    AITacticalGroup group = (AITacticalGroup)m_Groups.get(i);
		    group.AnalyzeSituation(this);
		}
    }
	
    // ---------------
	// Notifications
	// --------------- 
	
    /**
     * AI sie spostrzegl to znaczy wyszedl zza warstwy zaslon visibilowych a nie zza krzaka
     * 
     * @param ai
     */
    void SetSpotted(NewAI ai)
    {
        if (ai.bDead)
        	return;
        
        TryToSetAIAlarmLevel(ai, ai.bPlayMusicWhenSpotsPlayer);
    }
    
    /**
     * AI zostal w jakis sposob "nalarmowany" np. gdy nastapil strzal
     * 
     * @param ai
     */
    void SetHeard(NewAI ai)
    {
        if (ai.bDead)
        	return;
        
        TryToSetAIAlarmLevel(ai, ai.bPlayMusicWhenSpotsPlayer);
    }
    
    /**
     * Forwards to SetAIAlarmLevel with no extra check.
     */
    private void TryToSetAIAlarmLevel(NewAI ai, boolean bPlaySpottedMusic)
    {
		SetAIAlarmLevel(ai, bPlaySpottedMusic);
    }
    
    private void SetAIAlarmLevel(NewAI ai)
    {
        SetAIAlarmLevel(ai, true);
    }
    
    private void SetAIAlarmLevel(NewAI ai, boolean bPlaySpottedMusic)
    {
        // Jezeli tlista byla pusta i dodajemy "czerwonego", to puszczamy "czerwony" background musique 
        int iSizeBefore = m_aAnxiousAIs.size();
		// A duplicate put leaves the size unchanged, so an AI reported twice does not restart the
		// music.
		m_aAnxiousAIs.put(ai,ai);
		if (iSizeBefore == 0 && bPlaySpottedMusic)
		    TryToPlaySneakingMusic();
		
		if (ai.GetAlarmLevel() == 2)
		{
			{
				iSizeBefore = m_aAlarmedAIs.size();
				m_aAlarmedAIs.put(ai,ai);
				// Only the first alarmed AI turns the barrier collision off; later ones just join
				// the set.
				if (iSizeBefore == 0)
					TurnBarriersCol(false);
			}
		}
    }
    
    void ReduceAIAlarmLevel(NewAI ai)
    {
        // Jezeli lista "anxious ais" byla pusta i usunelismy "czerwonego" ze listy, to puszczamy normalne tlo
        int iSizeBefore = m_aAnxiousAIs.size();
		m_aAnxiousAIs.remove(ai);
		// The music stops only on the change from non-empty to empty. With two anxious AIs,
		// removing one (2→1) keeps it playing; removing the second (1→0) stops it.
		if (iSizeBefore > 0 && m_aAnxiousAIs.size() == 0)
		    TryToStopPlayingSneakingMusic();
    	
		// AIVisBarriers
		iSizeBefore = m_aAlarmedAIs.size();
		m_aAlarmedAIs.remove(ai);
		// Collision comes back only when the last alarmed AI is removed.
		if (iSizeBefore > 0 && m_aAlarmedAIs.size() == 0)
			TurnBarriersCol(true);
    }

    
	// -------------------
	// AI Vis BARRIERS
	// -------------------
    AIVisBarrier[] m_aBarriers = null;
	
	void TurnBarriersCol(boolean bOn)
	{
		if (m_aBarriers == null)
			return;
		
		for (int i=0;i<m_aBarriers.length;i++)
		{
			// flaga 8: kolizja bariery
			if (bOn)
				m_aBarriers[i].SetFlag(8);
			else
				m_aBarriers[i].ClearFlag(8);
		}
	}
	
	
    // AI MUSIC
    void TryToPlaySneakingMusic()
    {
        LawmanModule module = (LawmanModule)GetModule();
		// If the sneaking track is current and fading out, it is forced to stop and restarted
		// below. If it is audibly playing, nothing changes and no notice sound plays.
		if (module.m_SneakingMusic == Music.cPlayingMusic)
		{
		    if (module.m_SneakingMusic.bFadeOut)
		    {
		        module.m_SneakingMusic.ForceStop();
		    }
		    else
		    {
		        if (module.m_SneakingMusic.ReallyPlaying())
			        return;
		    }
		}
	
		// The current track, unless it is the sneaking track, is remembered so that
		// TryToStopPlayingSneakingMusic can resume it.
		if (Music.cPlayingMusic != module.m_SneakingMusic)
		    module.m_MusicToRestore = Music.cPlayingMusic;
		module.m_SneakingMusic.StartDelayedSneak(1.9f); 
		module.PlaySound2DVol("Data/Sounds/AI/AI_alarmed_sfx.ogg",_NOTICE_SOUND_VOL,false);
    }
    
    void TryToStopPlayingSneakingMusic()
    {
        LawmanModule module = (LawmanModule)GetModule();
		// If the delayed start has not yet begun, cancelling the pending "Start" call stops the
		// sneaking track from starting after the alarm has ended.
		if (! module.m_SneakingMusic.ReallyPlaying())
		    module.m_SneakingMusic.DisableCallMethod("Start");
		
		if (module.m_MusicToRestore != null)
		    module.m_MusicToRestore.Start(true);
		else
		    module.m_SneakingMusic.Stop();
    }

    
    /* (non-Javadoc)
     * LOADING
     */
    public void SGLoadChunk(FileChunk cParentFC)
    {
        FileChunk.Log("[SkyNet.SGLoadChunk]\n");
        
        int i;
        
        FileChunk cFC = GameObject.LoadChunk(cParentFC);
        
        // The body is read only when the chunk carries the same ID SGSaveChunk writes. Otherwise
        // the chunk is released and all fields keep their current values.
        if (cFC.GetID() == 1733)
        {
            super.SGLoadChunk(cFC);
            
            m_fLastPosUpdate = cFC.LoadFloat();
            m_bActive = cFC.LoadBool();
            // m_bDebug is static, so loading it changes the flag for every SkyNet.
            m_bDebug = cFC.LoadBool();
            m_Groups = cFC.LoadArrayListRef();
            
            m_iMaxFightNodes = cFC.LoadInt();
            
            // Lista AI anxious
            m_aAnxiousAIs.clear();
            int iSaved = cFC.LoadInt();
            for (i=0; i<iSaved; i++)
            {
            	NewAI ai = (NewAI)cFC.LoadObjectRef();
            	m_aAnxiousAIs.put(ai, ai);
            }
            
            m_aAlarmedAIs.clear();
            iSaved = cFC.LoadInt();
            // Alarmed AIs are read after the anxious ones, matching the order SGSaveChunk writes
            // them.
            for (i=0; i<iSaved; i++)
            {
            	NewAI ai = (NewAI)cFC.LoadObjectRef();
            	m_aAlarmedAIs.put(ai, ai);
            }
            
            iSaved = cFC.LoadInt();
            // A stored count of 0 stands for a null barrier array, the same case OnPostCreate
            // leaves when no barriers exist.
            if (iSaved == 0)
            	m_aBarriers = null;
            else
            {
            	m_aBarriers = new AIVisBarrier[iSaved];
            	for (i=0; i<iSaved; i++)
            		m_aBarriers[i] = (AIVisBarrier)cFC.LoadObjectRef();
            }
        }
        
        cFC.delete();
    }

    
    /* (non-Javadoc)
     * SAVING
     */
    public void SGSaveChunk(FileChunk cFCParent)
    {
        FileChunk.Log("[SkyNet.SGSaveChunk]\n");
        
        int i;
        
        FileChunk cFC = NewChunk(1733, cFCParent);
        
        super.SGSaveChunk(cFC);
        
        cFC.SaveFloat(m_fLastPosUpdate);
        cFC.SaveBool(m_bActive);
        cFC.SaveBool(m_bDebug);
        cFC.SaveArrayListRef(m_Groups);
        
        // Only the queue length is stored; SGUpdate uses it to reallocate m_aQueue.
        cFC.SaveInt(m_iMaxFightNodes);
        
        // Lista AI anxious
        Collection infos = m_aAnxiousAIs.values();
	    Iterator infosIter = infos.iterator();
	    // Each set is written as a count followed by that many references, which is the form
	    // SGLoadChunk reads back.
	    cFC.SaveInt(m_aAnxiousAIs.size());
	    while (infosIter.hasNext())
        {
            NewAI ai = (NewAI)infosIter.next();
            cFC.SaveObjectRef(ai);
        }
	    
	    infos = m_aAlarmedAIs.values();
	    infosIter = infos.iterator();
	    cFC.SaveInt(m_aAlarmedAIs.size());
	    while (infosIter.hasNext())
        {
            NewAI ai = (NewAI)infosIter.next();
            cFC.SaveObjectRef(ai);
        }
	    
	    if (m_aBarriers != null)
	    {
		    cFC.SaveInt(m_aBarriers.length);
		    for (i=0; i<m_aBarriers.length; i++)
		    	cFC.SaveObjectRef(m_aBarriers[i]);
	    }
	    else
	    	cFC.SaveInt(0);
	    
        cFC.delete();
    }
    
    
    // --------------------
    // RESTORE GAME
    // --------------------
    public void SGUpdate()
    {
        FileChunk.Log("[SkyNet.SGUpdate]\n");
        
        super.SGUpdate();
        
        // Recreated after restore because the static queue is not saved; it is sized from the
        // loaded fight node count.
        m_aQueue = new FightNode[m_iMaxFightNodes];          
    }
}
