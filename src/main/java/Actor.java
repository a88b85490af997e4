/**
 * Actor is a damageable, flammable game object that can also drive mesh-part cloth, carry
 * interactions and networked acquisition. Damage passes a type filter and a threshold, lowers
 * fHealth, and on the hit that reaches zero Die runs aOnDie and re-selects cloths by alive/dead
 * state. Fire has its own health pool: Kindle builds m_fKindleValue until StartBurning attaches
 * emitters and schedules UpdateFire, which deals fire damage (type 11), drains fire health and
 * calls StopBurning once it goes negative. Cloth setup is deferred from OnCreate to the first
 * OnPostUpdate, and SGSaveChunk/SGLoadChunk write and read the same fields in the same order under
 * chunk 115.
 */
public class Actor extends TriggerObject implements ipar_DamageThreshold, ipar_Health, IPushable {

static final int _NOISE_UNKNOWN = 0;

public Action[] aOnDie = null;
    /**
     * Each static ...Info string sits next to the field whose name it extends and holds
     * semicolon-separated key:value entries.
     */
    static String aOnDieInfo = "f:EDIT;e:EXPANDABLE;c:ACTOR;d:Actions preformed when actor dies;";

    /**
     * Lowered only by Damage, which clamps it at 0; OnCreate copies its starting value into
     * m_fInitialHealth, and that value seeds the fire-health pool.
     */
    public float fHealth = 100;
    static String fHealthInfo = "f:EDIT|S_REPLICATE;e:ADVANCED;c:ACTOR;";

    /**
     * A single hit below this value is ignored entirely rather than reduced; TakeDamageToKill
     * zeroes it briefly so its hit always passes.
     */
    public float fDamageThreshold = 0;
    static String fDamageThresholdInfo = "f:EDIT;e:ADVANCED;c:ACTOR;";
    public float GetDamageThreshold() { return fDamageThreshold; }

    /**
     * Set only by Die. Once true, Damage does nothing, SetupMeshPartCloth switches LIVE cloths off
     * and DEAD ones on, and save/load also store the mesh elements.
     */
    boolean bDead = false;

    IGetInOutVehicle m_cVehicle = null;

    public float fMaxHealth = 1000;
    static String fMaxHealthInfo = "f:EDIT;e:ADVANCED;c:ACTOR;";
    /**
     * Zero means not registered yet; InitializeMeshNameSprite registers it only once.
     */
    int METHOD_UpdateNameSpritePos = 0;

    /**
     * Value 0 lets every damage type through; any other value makes GetsDamageIfType accept only
     * that exact type.
     */
    public EnumDamageType cDamagingType = new EnumDamageType(0);
    static String cDamagingTypeInfo = "f:EDIT;e:ADVANCED;c:ACTOR;d:Hurting damage type;";

    /**
     * Health captured after super.OnCreate. It seeds fire health, and when it is 0 UpdateFire
     * skips emitter FX and burn tint.
     */
    float m_fInitialHealth = 0;


    /**
     * "auto" (any case) derives the script from the mesh name, e.g. "barrel.msh" becomes
     * "barrel.mpcloth"; null or empty turns cloth setup off.
     */
    public String sMeshPartClothScript = "auto";
    static String sMeshPartClothScriptInfo = "f:EDIT;e:BROWSE_FILE;c:CLOTH PHYSICS;p:all;d:Mesh part cloth physics script - if null will be taken from MeshName.mpcloth;";

    /**
     * Parsed cloth entries; index i here pairs with index i of m_vMeshPartClothesID, which may be
     * shorter and holds -1 for no cloth.
     */
    java.util.Vector    m_vMeshPartClothesInfo      = new java.util.Vector();
    java.util.Vector    m_vMeshPartClothesID        = new java.util.Vector();
    /**
     * Makes ReadMeshPartClothesConfig parse at most once; SGUpdate clears it so the config is read
     * again after a load.
     */
    boolean             m_bMeshPartClothesConfigParsed  = false;
    /**
     * Set in OnCreate and consumed by OnPostUpdate, so cloths are created one frame after
     * creation, not inside OnCreate.
     */
    boolean             bInitializeMPCOnNextFrame       = false;


    /**
     * Scales both fire damage and kindle gain. At 0 Kindle still deals damage but m_fKindleValue
     * never rises, so Kindle alone never ignites the actor.
     */
    public float m_fFlammability    = 0.5f;
    static String m_fFlammabilityInfo = "f:EDIT;c:FIRE;d:Flammability coeff [0 .. 1];";

    /**
     * Fire damage is divided by this before it is subtracted from fire health, so a larger value
     * makes the fire last longer.
     */
    public float m_fFireFadeOutCoeff = 3.f;
    static String m_fFireFadeOutCoeffInfo = "f:EDIT;c:FIRE;d:Fire fade out coeff [1 .. inf];";

    /**
     * When false, fire damage is forced to 0 once fire health falls below half its initial value,
     * so fire health stops draining and the fire never ends by itself.
     */
    public boolean bCanBurnOut    = true;
    static String bCanBurnOutInfo = "f:EDIT;c:FIRE;d:if actor can burn out completely - if can not then burn always;";


    public boolean  bBurnWithFireFX       = true;
    static String   bBurnWithFireFXInfo   = "f:EDIT;c:FIRE;d:if actor is burning with fire fx;";

    float   m_fDestroyFXEmitterDelay = 5.f;

    /**
     * Separate from fHealth: UpdateFire drains it, and StopBurning is called when it goes below 0.
     * It is -1 until OnCreate.
     */
    private float m_fFireHealth = -1.f;

    private float m_fInitialFireHealth = -1.f;

    /**
     * Accumulated ignition progress in [0,1]; crossing 1 triggers StartBurning.
     */
    float m_fKindleValue = 0.f;

    int METHOD_UpdateFire = 0;

    boolean m_bBurning = false;


    public Action[]     aOnStartBurning = null;
                        static String aOnStartBurningInfo = "f:EDIT;e:EXPANDABLE|ADVANCED;c:ACTOR;";
    public Action[]     aOnStopBurning  = null;
                        static String aOnStopBurningInfo = "f:EDIT;e:EXPANDABLE|ADVANCED;c:ACTOR;";

    static float FIRE_UPDATE_INTERVAL_MIN = 0.3f;
    static float FIRE_UPDATE_INTERVAL_MAX = 0.6f;

    /**
     * Fixed-capacity emitter slots; m_iFireEmitterNum counts the filled prefix, and
     * CreateFireEmitter silently drops extra requests.
     */
    static int MAX_FIRE_EMITTERS = 8;
    protected final FireEmitterCore[]   m_aFireEmitters = new FireEmitterCore[MAX_FIRE_EMITTERS];
    protected int                       m_iFireEmitterNum       = 0;

    /**
     * Blast hits whose coefficient is below this still deal damage but pass a physics-effect ratio
     * of 0.
     */
    static final float MIN_DAMAGECOEFF_TO_WAKEUP_PHYSICS = 0.5f;


    Actor() {
        bActiveTrigger = false;
    }

    /**
     * UpdateFire is registered before super.OnCreate, and the health snapshot is taken after it.
     * Flammability and fade-out get a ±10% jitter, e.g. 0.5 becomes somewhere in 0.45..0.55; a
     * negative fade-out is made positive, because otherwise UpdateFire's division would add fire
     * health instead of draining it.
     */
    void OnCreate() {
        bSG = true;
        METHOD_UpdateFire = RegisterCallMethod("UpdateFire");

        super.OnCreate();
        InitializeMeshNameSprite();

        m_fInitialHealth = fHealth;

        SetInitialFireHealth(m_fInitialHealth);

        m_fFlammability *= RandomFloat(0.9f, 1.1f);
        m_fFireFadeOutCoeff *= RandomFloat(0.9f, 1.1f);
        if(m_fFireFadeOutCoeff < 0.f) m_fFireFadeOutCoeff = -m_fFireFadeOutCoeff;

        SetMeshBurnColor(1.f);
        bInitializeMPCOnNextFrame = true;
    }
    
    /**
     * Sets both values; the initial one is the denominator of the fire coefficient used for FX,
     * tint and the burn-out cutoff.
     */
    void SetInitialFireHealth(float fInitialHealth){
        m_fFireHealth = fInitialHealth;
            m_fInitialFireHealth = fInitialHealth;
    }

     float GetFireHealth()                 {  return m_fFireHealth;          }
     void  SetFireHealth(float fNewHealth) {  m_fFireHealth = fNewHealth;    }
     float GetInitialFireHealth() {  return m_fInitialFireHealth;   }

	public static int sm_iMyClassID = 0;

	/**
	 * Lazily caches the class ID; 0 marks "not fetched yet".
	 */
	public static int GetMyClassID(){
                if(sm_iMyClassID == 0) {
		sm_iMyClassID = GetClassID(Actor.class.getName());
                }
		return sm_iMyClassID;
	}

    public void OnPostCreate() {
        if(GetModule()!=null) GetModule().OnActorCreated(this);
    }

    void OnDestroy() {
        if(GetModule()!=null) GetModule().OnActorDestroyed(this);
        
        DeleteMeshPartClothes(); 
    }

    float GetMeshBurnColor()
    { return GetMeshAttribute(0, null); }

    /**
     * Clamps to [0.2, 1] before writing alpha of mesh attribute 0, so a nearly burnt-out actor
     * (coefficient 0.05) still gets 0.2.
     */
    void SetMeshBurnColor(float fColor){
        if(fColor < 0.2f) fColor = 0.2f;
        if(fColor > 1.f)  fColor = 1.f;
        SetMeshAttributeAlpha(0, fColor);
    }
	/**
	 * Per scheduled tick: stop if not burning, otherwise deal fire damage and drain fire health.
	 * With flammability 0.5 and fade-out 3, damage is 1.125..3.375 and fire health drops
	 * 0.375..1.125 per tick, so a pool of 100 lasts roughly 90..270 ticks.
	 */
	void UpdateFire(){

        if(ShouldStopUpdateFire()){
            StopUpdateFire();
            return;
        }

        float fDamage = GetDamageMadeByFire(m_fFlammability);
        float fFireCoeff = 0.f;

        // The coefficient stays 0 when initial fire health is not positive, which also counts as
        // "below half" for the burn-out check.
        if(m_fInitialFireHealth > 0.f)
            fFireCoeff = m_fFireHealth/m_fInitialFireHealth;

        if(fFireCoeff<0.5f && bCanBurnOut == false)
            fDamage = 0;

        // damage type 11 is fire damage
        Damage(fDamage, 11);
        // The clamp only protects the fire-health subtraction; Damage already received the
        // unclamped value.
        if(fDamage < 0.f) fDamage = 0.f;
        m_fFireHealth -= fDamage / m_fFireFadeOutCoeff;

        if(m_fFireHealth  <  0.f)
			StopBurning();
		else {
            if(m_fInitialHealth != 0.f) {
                for(int i = 0; i < m_iFireEmitterNum; i++)
                    if(m_aFireEmitters[i]!=null)
                        m_aFireEmitters[i].UpdateFXs(fFireCoeff);

                SetMeshBurnColor(fFireCoeff);
            }
        }


    }

    /**
     * Expected damage per tick is flammability × 0.3 × 15 with a random ×0.5..1.5 spread, e.g. 1.0
     * gives 2.25..6.75.
     */
    float GetDamageMadeByFire(float fFlammability) {
        return fFlammability * FIRE_UPDATE_INTERVAL_MIN * RandomFloat(0.5f, 1.5f) * 15.f;
    }

    /**
     * Ignored while already burning or once the fire pool is spent. A flammability of 0 still
     * deals damage through the 0.5 fallback multiplier, but it adds no kindle progress.
     */
    public void Kindle(float fFireForce, Vector vKindlePos, boolean bMakeDamage) {

        if(m_bBurning == true)
            return;

        if(m_fFireHealth <= 0.f
		   )
            return;

        if(bMakeDamage){
            float fDamageMul = m_fFlammability;
            if(fDamageMul==0.f) fDamageMul = 0.5f;
            Damage(fFireForce * FireEmitterCore.UPDATE_INTERVAL_MIN * fDamageMul * 10.f, 11);
        }

        m_fKindleValue += fFireForce *  FireEmitterCore.UPDATE_INTERVAL_MIN  * m_fFlammability  * 0.2f;
        
        // Ignition happens only when the value strictly exceeds 1, and it is clamped back to 1.
        if(m_fKindleValue  >  1.f) {
            m_fKindleValue = 1.0f;
            StartBurning(vKindlePos);
        }
    }
    boolean was_renderable = false;
    /**
     * Showing while not burning hides normal rendering and remembers whether it had been on;
     * showing while burning only turns on the coarse box. Hiding restores rendering only if it had
     * been on, and turns off the coarse box.
     */
    public void ShowBurning(boolean show){
        if(show){
            if(!m_bBurning){
                was_renderable = IsRenderable();
                EnableRendering(false);
            }else{
                ShowCoarseBox(true);
            }
        }else{
            if(was_renderable) EnableRendering(true);
            ShowCoarseBox(false);
        }
    }
    void StartBurning(Vector vKindlePos){
        StartBurning(vKindlePos, true, -1);
    }
    /**
     * Sets kindle to 1 even when already burning, but only the first call creates emitters.
     * iElemID -1 means search the elements; any other value attaches a single emitter to that
     * element.
     */
    void StartBurning(Vector vKindlePos, boolean bLightEmitter, int iElemID) {

        m_fKindleValue = 1.0f;


        if(m_bBurning == false) {

            m_bBurning = true;

            // Clears emitters left from a previous fire that are still waiting for their delayed
            // destroy; this call also cancels that pending call, so it cannot later wipe the new
            // emitters.
            DestroyFireEmitter();

            if(iElemID == -1){
                boolean bFireEmiterCreated = false;

                int iElemNum = GetElementsNumber();

                // every element named "oh_..." gets its own fire emitter
                for(int i = 0; i < iElemNum; i++){

                    String sElem = GetElementName(i);
                    // Only names that start with "oh_" qualify; at most 8 emitters are created,
                    // and with no match one emitter is attached to the whole object (-1).
                    if(sElem.indexOf("oh_")!=0) continue;

                    CreateFireEmitter(bLightEmitter, i);
                    bFireEmiterCreated = true;
                }

                    if(bFireEmiterCreated == false){
                        CreateFireEmitter(bLightEmitter, -1);
                    }

            } else
                CreateFireEmitter(bLightEmitter, iElemID);



            InvokeActionChain(aOnStartBurning);

            // A random first delay staggers actors that ignite together; the direct UpdateFire
            // call applies the first tick at once.
            CallMethodEveryMinMax(METHOD_UpdateFire, FIRE_UPDATE_INTERVAL_MIN, FIRE_UPDATE_INTERVAL_MAX, RandomFloat(FIRE_UPDATE_INTERVAL_MIN));
            UpdateFire();

        }



    }




    /**
     * The stop chain fires only on a real burning-to-stopped change, yet the rest runs every call.
     * Emitters on an actor with fire health left (put out rather than burnt out) start steam
     * before stopping, and their teardown is deferred by m_fDestroyFXEmitterDelay; any pending
     * destroy is cancelled first so only one stays scheduled.
     */
    void StopBurning() {
        if(m_bBurning) {
            InvokeActionChain(aOnStopBurning);
        }

        m_bBurning = false;

        if(m_iFireEmitterNum > 0 ) {
            for(int i = 0; i < m_iFireEmitterNum; i++) {
                if(m_aFireEmitters[i]!=null) {
                    if(m_fFireHealth > 0.f)
                    {
                        m_aFireEmitters[i].StartSteam();
                    }
                    m_aFireEmitters[i].Stop();
                }
            }

            DisableCallMethod("DestroyFireEmitter");
            CallMethodIn("DestroyFireEmitter", m_fDestroyFXEmitterDelay);
        }

        if(ShouldStopUpdateFire()){
            StopUpdateFire();
        }

        // Stops the fire on Actor children too, recursively through their own StopBurning.
        GameObject[] aChildren = GetChildren();
        if(aChildren != null) {
            for(int i = 0; i < aChildren.length; i++) {
                if(aChildren[i] == null) continue;
                if(aChildren[i] instanceof Actor) {
                    ((Actor)aChildren[i]).StopBurning();
                }
            }
        }

    }

    /**
     * The single test that UpdateFire and StopBurning both use to decide whether the repeating
     * UpdateFire call should be disabled.
     */
    boolean ShouldStopUpdateFire() {
        return !m_bBurning;
    }

    void StopUpdateFire() {
        DisableCallMethod(METHOD_UpdateFire);
    }


    void CreateFireEmitter() {
        CreateFireEmitter(true);
    }
    void CreateFireEmitter(boolean bLightEmitter) {
        CreateFireEmitter(bLightEmitter, -1);
    }
    /**
     * Creates nothing when fire FX are off or all 8 slots are used. m_bForceDeleteOnStop is
     * cleared; teardown happens in DestroyFireEmitter.
     */
    void CreateFireEmitter(boolean bLightEmitter, int iElemID) {

        if(bBurnWithFireFX && m_iFireEmitterNum < MAX_FIRE_EMITTERS) {

            FireEmitterCore cFireEmitter = FireEmitterCore.CreateNewAttachedTo(this, iElemID, bLightEmitter);
            cFireEmitter.m_bForceDeleteOnStop = false;

            m_aFireEmitters[m_iFireEmitterNum] = cFireEmitter;
            m_iFireEmitterNum++;
        }
    }



    /**
     * Cancels any scheduled call to itself first, then stops, destroys, detaches and deactivates
     * every emitter and empties all slots.
     */
    void DestroyFireEmitter() {

        DisableCallMethod("DestroyFireEmitter");

        for(int i = 0; i < m_iFireEmitterNum; i++) {
            if(m_aFireEmitters[i] != null) {
                m_aFireEmitters[i].Stop();
                m_aFireEmitters[i].DestroyFXs();
                m_aFireEmitters[i].DetachFromParent();
                m_aFireEmitters[i].DeactivateOnModuleAlways();
                m_aFireEmitters[i] = null;
            }
        }
        m_iFireEmitterNum = 0;
    }


    /**
     * Example with threshold 5 and health 10: a hit of 4 is ignored, 6 leaves 4, and a further 6
     * gives -2, which is clamped to 0 and runs Die.
     */
    public void Damage(float fDamage) {
        if(GetRole() < 4)
            return;

        // Hits below the threshold are ignored entirely. Health is clamped at 0, and Die runs only
        // on the hit that reaches 0, since later hits see a dead actor and do nothing more.
        if( fDamage >= GetDamageThreshold() && fHealth >= 0 && !bDead)
            fHealth -= fDamage;
        else return;

        if(fHealth <= 0) {
            fHealth = 0;
            Die();
        }
    }

    public void Damage(float fDamage, int nDamageType) {
        if(GetsDamageIfType(nDamageType)==false)
            return;

        Damage(fDamage);
    }

    /**
     * With cDamagingType 11 only type-11 (fire) damage gets through; with 0 every type does.
     */
    boolean GetsDamageIfType(int nDamageType) {
        if(cDamagingType.GetValue() != 0)
            if(nDamageType != cDamagingType.GetValue())
                return false;
        return true;
    }

    /**
     * Cloth setup runs again without restart after bDead is set, so LIVE cloths are removed and
     * DEAD cloths created.
     */
    public void Die() {
        bDead = true;
        InvokeActionChain(aOnDie);
        SetupMeshPartClothes(false);
    }

    void OnPostUpdate() {
        if(bInitializeMPCOnNextFrame) {
            bInitializeMPCOnNextFrame = false;
            SetupMeshPartClothes(false);
        }
    }
    
    /**
     * Parses the config (only the first time), optionally deletes every known cloth, then gives
     * each entry its stored ID or -1. A returned ID overwrites or appends to that entry's slot,
     * but a -1 result leaves the slot as it was.
     */
    void SetupMeshPartClothes( boolean bRestart ) {

        if( sMeshPartClothScript == null || sMeshPartClothScript.length() == 0 )
            return;

        ReadMeshPartClothesConfig(sMeshPartClothScript);

        if( bRestart == true ) DeleteMeshPartClothes();

        for( int i = 0; i < m_vMeshPartClothesInfo.size(); i++ ) {
            int iID = -1;
            if( m_vMeshPartClothesID.size() > i )
                iID = ((Integer)m_vMeshPartClothesID.get(i)).intValue();

            MeshPartClothInfo cInfo = (MeshPartClothInfo) m_vMeshPartClothesInfo.get(i);
            iID = SetupMeshPartCloth( cInfo.iActivity, iID, cInfo.sScript, bRestart );

            if(iID != -1) {
                if( m_vMeshPartClothesID.size() > i )
                    m_vMeshPartClothesID.setElementAt(new Integer( iID ), i);
                else
                    m_vMeshPartClothesID.addElement(new Integer( iID ));
            }

        }

    }

    /**
     * Declares one keyword, MeshPartCloth, with a string and two ints, matching what ParseKey
     * reads with GetSParam(0), GetIParam(1) and GetIParam(2).
     */
    static String sm_sMPCConfigDef = new String
    (
            "!MeshPartCloth(s,i,i) \r\n"
            +"\r\n"
    );

    /**
     * A mesh name without a dot returns before the parsed flag is set, so later calls try again. A
     * missing script file sets the flag and is not checked again until SGUpdate clears it.
     */
    void ReadMeshPartClothesConfig( String sScript ){

        if( m_bMeshPartClothesConfigParsed == true )
            return;

        if( sScript.compareToIgnoreCase("auto") == 0 ) {
            String sMeshName = GetMeshName();
            sScript = new String( sMeshName );

            int iDotIndex = sScript.lastIndexOf(".");
            if( iDotIndex == -1 )
                return;

            sScript = new String( sScript.substring(0, iDotIndex) + ".mpcloth" );
        }

        m_bMeshPartClothesConfigParsed = true;

        if( DoesFileExist(sScript) == false )
            return;

        m_vMeshPartClothesInfo.clear();
        // Every keyword in the parsed list goes through ParseKey, and the root is deleted after
        // the walk.
        ParseKeyword root = ParseFileDef(sScript,sm_sMPCConfigDef);
        if( root != null )
        {
            for(ParseKeyword key=root;key != null;key = key.GetNext() )
                ParseKey( key, m_vMeshPartClothesInfo );
            root.delete();
        }
    }

    void ParseKey(ParseKeyword key, java.util.Vector vMeshPartClothsInfo ) {

        // Flags (1,0) give LIVE and (0,1) give DEAD; (1,1) and (0,0) both give ALWAYS.
        if( key.Equals("MeshPartCloth") ) {
            MeshPartClothInfo cMPCInfo = new MeshPartClothInfo();
            cMPCInfo.sScript = new String(key.GetSParam(0));
            boolean live = key.GetIParam(1) != 0;
            boolean dead = key.GetIParam(2) != 0;

            int iActivity = EnumMeshPartClothActivity.ALWAYS;
            if( live && dead == false )
                iActivity = EnumMeshPartClothActivity.LIVE;
            if( live == false && dead )
                iActivity = EnumMeshPartClothActivity.DEAD;

            cMPCInfo.iActivity = iActivity;
            vMeshPartClothsInfo.addElement( cMPCInfo );
        }
    }


    /**
     * Returns the ID to keep, or -1. When the activity matches the current life state, it
     * optionally restarts, drops an ID that no longer exists, and creates a cloth if none exists
     * and the script file is present. On a mismatch it deletes any existing cloth.
     */
    int SetupMeshPartCloth( int iActivity, int iID, String sScript, boolean bRestart ) {
        if(((iActivity == EnumMeshPartClothActivity.LIVE) && (bDead == false)) ||
           ((iActivity == EnumMeshPartClothActivity.DEAD) && (bDead == true)) ||
           (iActivity == EnumMeshPartClothActivity.ALWAYS)) {

            if( bRestart == true && iID != -1) {
				DeleteMeshPartCloth(iID);
				iID = -1;
            }

            if(MeshPartClothExists(iID) == false)
                iID = -1;

            if( sScript != null && sScript.length() > 0 && iID == -1 && DoesFileExist(sScript) )
                iID = CreateMeshPartCloth(sScript);
        } else {
            if( iID != -1 ) {
                DeleteMeshPartCloth( iID );
                iID = -1;
            }
        }

        return iID;
    }

    /**
     * Deletes every non -1 cloth ID and empties the ID list; the parsed config entries are kept.
     */
    void DeleteMeshPartClothes() {
        for( int i = 0; i < m_vMeshPartClothesID.size(); i++ ) {
            int iID = ((Integer)m_vMeshPartClothesID.get(i)).intValue();
            if( iID != -1 ) DeleteMeshPartCloth( iID );
        }
        m_vMeshPartClothesID.clear();
    }

    boolean CanKindleInExtents() {
        return true;
    }
	
	/**
	 * Overloads without a range pass 0 as the noise range.
	 */
	public void MakeNoise(float fLoudness, int nNoiseType){MakeNoise(fLoudness, nNoiseType, 0.f);}
	public native void MakeNoise(float fLoudness, int nNoiseType, float fNoiseRange);

	public void MakeNoiseOnPosition(Vector vPosition, float fLoudness, int nNoiseType)
		{MakeNoiseOnPosition(vPosition, fLoudness, nNoiseType, 0.f);}
	public native void MakeNoiseOnPosition(Vector vPosition, float fLoudness, int nNoiseType, float fNoiseRange);

    /**
     * Static scratch vectors are shared by all actors; each blast, trace or camera check
     * overwrites them.
     */
    static private final Vector sm_vrMin    = new Vector();
    static private final Vector sm_vrMax    = new Vector();
    static private final Vector sm_vrPos    = new Vector();
    static private final Vector sm_vrBlastHitDir = new Vector();
    static private final Vector sm_vrBlastHitPos = new Vector();

    float m_fBlastDamageSpanH = 10.f;
    float m_fBlastDamageSpanV = 10.f;


    /**
     * For every Actor in range except the excluded ones, the damage is scaled by a coefficient
     * from a pyramid of four sample points. Example with blast 100: coefficient 0.3 gives 30
     * damage with no physics push; 0.8 gives 80 with the full ratio; 0.005 gives 0.5, which is
     * below 1 and dropped.
     */
    public void MakeBlastDamage(float fBlastDamage, float fPhysicsEffectRatio, Vector vPos, float fBlastRange, boolean bExcludeActor, Actor cExcludeObj, int nDamageType) {

        Tools.BlastSrcPtGen gen = new Tools.BlastSrcPtGenUDPyramid(this, vPos, m_fBlastDamageSpanV, m_fBlastDamageSpanH, 4);
        Actor cActor = null;
        ControlObject[] aObjects = GetObjectsInRadiusFromClass(vPos, fBlastRange, Actor.GetMyClassID());

        for(int i = 0; i < aObjects.length; i++) {
            cActor = (Actor)aObjects[i];

            if( cExcludeObj == cActor || (bExcludeActor == true && cActor == this) )
                continue;

            float damageCoeff = Tools.ComputeBlastDamageCoeff( this, cActor, vPos, fBlastRange, 0.2f, gen, true, sm_vrBlastHitPos, sm_vrBlastHitDir );
            float fDamage = fBlastDamage * damageCoeff;
            float physicsEffectRatio = fPhysicsEffectRatio;
            if(damageCoeff < MIN_DAMAGECOEFF_TO_WAKEUP_PHYSICS)
                physicsEffectRatio = 0.f;

            if(fDamage >= 1.f)
                cActor.TakeDamage( fDamage, physicsEffectRatio, this, sm_vrBlastHitPos, sm_vrBlastHitDir, -1, nDamageType);
        }
    }

    public void TakeDamageToKill() {
        TakeDamageToKill(0);
    }

	/**
	 * The threshold is zeroed for this one call and then restored. Health × 2 + 1 is always above
	 * current health, including 1 when health is 0, e.g. health 40 gives 81.
	 */
	public void TakeDamageToKill(int eDamageType) {
        float fPrevDamageThreshold = fDamageThreshold;
        fDamageThreshold = 0;
        TakeDamage((fHealth * 2) + 1, 0.f, null, null, null, -1, eDamageType);
        fDamageThreshold = fPrevDamageThreshold;
    }

    /**
     * Must read exactly what SGSaveChunk writes, in order: dead flag, mesh elements only if dead,
     * superclass data, then the remaining fields. A chunk whose ID is not 115 is skipped without
     * changing any state.
     */
    public void SGLoadChunk(FileChunk cParentFC) {
    FileChunk.Log("[Actor.SGLoadChunk]\n");
        FileChunk cFC = LoadChunk(cParentFC);

        if(cFC.GetID() == 115) {
            bDead = cFC.LoadBool();
            if( bDead )
                LoadMeshElements(cFC);
            super.SGLoadChunk(cFC);
            fHealth = cFC.LoadFloat();
            fMaxHealth = cFC.LoadFloat();
            fDamageThreshold = cFC.LoadFloat();
            cDamagingType = new EnumDamageType( cFC.LoadInt() );

            m_fFlammability = cFC.LoadFloat();
            m_fFireHealth = cFC.LoadFloat();
            m_fInitialFireHealth = cFC.LoadFloat();
            m_fKindleValue = cFC.LoadFloat();
            m_bBurning = cFC.LoadBool();

            m_iFireEmitterNum = cFC.LoadInt();

            // All 8 slots are cleared before the saved emitter references are restored into the
            // first m_iFireEmitterNum.
            for(int i = 0; i < MAX_FIRE_EMITTERS; i++)
                m_aFireEmitters[i] = null;

            for(int i = 0; i < m_iFireEmitterNum; i++)
                m_aFireEmitters[i] = (FireEmitterCore) cFC.LoadObjectRef();

            bBurnWithFireFX = cFC.LoadBool();
            m_fInitialHealth = cFC.LoadFloat();
            m_cVehicle = (IGetInOutVehicle) cFC.LoadObjectRef();

            bInitializeMPCOnNextFrame = cFC.LoadBool();
            int iMeshPartClothesSize = cFC.LoadInt();
            m_vMeshPartClothesID.clear();
            for( int i = 0; i < iMeshPartClothesSize; i++ ) {
                int iID = cFC.LoadInt();
                m_vMeshPartClothesID.addElement( new Integer(iID) );
            }
        }
        cFC.delete();
    }

    /**
     * Writes chunk 115; its field order must stay in sync with SGLoadChunk.
     */
    public void SGSaveChunk(FileChunk cFCParent) {
    FileChunk.Log("[Actor.SGSaveChunk]\n");

        FileChunk cFC = NewChunk(115, cFCParent);

        cFC.SaveBool(bDead);
        if( bDead )
            SaveMeshElements(cFC);

        super.SGSaveChunk(cFC);
        cFC.SaveFloat(fHealth);
        cFC.SaveFloat(fMaxHealth);
        cFC.SaveFloat(fDamageThreshold);
        cFC.SaveInt( cDamagingType.GetValue() );

        cFC.SaveFloat(m_fFlammability);
        cFC.SaveFloat(m_fFireHealth);
        cFC.SaveFloat(m_fInitialFireHealth);
        cFC.SaveFloat(m_fKindleValue);
        cFC.SaveBool(m_bBurning);

        cFC.SaveInt(m_iFireEmitterNum);
        for(int i = 0; i < m_iFireEmitterNum; i++) {
            cFC.SaveObjectRef(m_aFireEmitters[i]);
        }

        cFC.SaveBool(bBurnWithFireFX);
        cFC.SaveFloat(m_fInitialHealth);
			cFC.SaveObjectRef(m_cVehicle);

        cFC.SaveBool(bInitializeMPCOnNextFrame);
        cFC.SaveInt(m_vMeshPartClothesID.size());
        for( int i = 0; i < m_vMeshPartClothesID.size(); i++ ) {
            int iID = ((Integer)m_vMeshPartClothesID.get(i)).intValue();
            cFC.SaveInt(iID);
        }


        cFC.delete();
    }

    /**
     * Forces the cloth config to be parsed again on the next setup call.
     */
    public void SGUpdate() {
        super.SGUpdate();

            m_bMeshPartClothesConfigParsed = false;
            m_vMeshPartClothesInfo.clear();

    }

    Sprite cNameSpr = null;
    boolean bIsNameSprVisible = false;
    float fNameSprUpdateTime = 0.3f;
    float fNameSprMinDistance = 5000.f, fNameSprMaxAngle = 40.f;
    /**
     * Derived in InitializeMeshNameSprite: 5000 squared gives 25,000,000, and the cosine of 40° is
     * about 0.766.
     */
    float fNameSprMinDistance2, fNameSprMaxAngleCos;

    int nSprSizeX = 100, nSprSizeY = 50;
	String sName = null;
	


    /**
     * Builds the sprite only when bIsNameSprVisible is true at call time; the flag is then set to
     * false and bNameSprIsShown tracks visibility from there on.
     */
    void InitializeMeshNameSprite() {

		if(METHOD_UpdateNameSpritePos == 0) METHOD_UpdateNameSpritePos = RegisterCallMethod("UpdateNameSpritePos");

        if(bIsNameSprVisible) {
            fNameSprMinDistance2 = fNameSprMinDistance*fNameSprMinDistance;
            fNameSprMaxAngleCos = (float)Math.cos(fNameSprMaxAngle * Math.PI/180.f);
            bIsNameSprVisible = false;

		    cNameSpr = (Sprite)CreateObject("Sprite");
		    cNameSpr.SetNoTexture();
		    cNameSpr.ProcessMouse(false);
		    cNameSpr.SetSize(Vector.GiveTemp((float)nSprSizeX,(float)nSprSizeY,0.0f));
		    cNameSpr.SetPos(Vector.GiveTemp(200.0f,200.0f,0.0f));
		    cNameSpr.SetTextColor(1.f,1.f,1.f,1.0f);
		    cNameSpr.SetFont("MSSansSerif10");
		    cNameSpr.SetTextPosFlags(ESpriteText.MULTILINE);
		    AddSprite(cNameSpr);
			CrashLogInfo("METHOD_UpdateNameSpritePos activated\n");
			CallMethodEvery(METHOD_UpdateNameSpritePos, fNameSprUpdateTime);
		}
    }

    void DeleteMeshNameSprite() {
        if(bIsNameSprVisible) {
            RemoveSprite(cNameSpr);
            cNameSpr.delete();
            cNameSpr = null;
            DisableCallMethod(METHOD_UpdateNameSpritePos);
        }
    }

    boolean bNameSprIsShown = false;
    String sNameSprDisplayedTxt = new String();


    /**
     * Text is redrawn only when it changes, and Show/Hide are called only on a state change, not
     * on every tick.
     */
    void UpdateNameSpritePos() {
        if(IsInCameraNameSprRange()) {
            sm_vrMin.Zero();
            sm_vrMax.Zero();
            cNameSpr.SetPos(Vector.GiveTemp(sm_vrMin.fX, sm_vrMin.fY - nSprSizeY, 0));

            String sTxt = GetInfoText();
            if(sTxt.compareTo(sNameSprDisplayedTxt) != 0 ) {
               cNameSpr.DisplayText(sTxt);
               sNameSprDisplayedTxt = sTxt;
            }

            if(bNameSprIsShown == false) {
               cNameSpr.Show();
               bNameSprIsShown = true;
            }
        } else {
            if(bNameSprIsShown) {
                cNameSpr.Hide();
                bNameSprIsShown = false;
            }
        }
    }

    static private final Vector sm_vrCameraPos= new Vector();

    /**
     * True when the actor is nearer than fNameSprMinDistance and the normalized vector from the
     * actor to the camera lies within fNameSprMaxAngle of the camera's forward vector.
     */
    boolean IsInCameraNameSprRange() {
		Camera cCamera = GetModule().GetActiveCamera();
        cCamera.GetPosition(sm_vrCameraPos);

        if(sm_vrCameraPos.Distance2(GetPositionVectorVolatile()) < fNameSprMinDistance2) {
            sm_vrCameraPos.Sub(GetPositionVectorVolatile());
            sm_vrCameraPos.Normalize();
            if(sm_vrCameraPos.Dot(cCamera.GetForwardVectorVolatile()) > fNameSprMaxAngleCos)
                return true;
        }
        return false;
    }


	String GetInfoText() {
        String txt = new String("nazwa_AI : \n" + GetName());

        return txt;
    }



	/**
	 * Reports this execution step as done straight back to the notifying trigger.
	 */
	public void TriggerObjectNotification(TriggerObject trigger, ExecutionInfo currentExecutionInfo) {
		trigger.ExecutionStepDone(this, currentExecutionInfo);
	}

    boolean ServerVerifyActionExecute(TriggerObject cTrigger){ return true; }

	/**
	 * Turns off physics collision against the vehicle's first geometry before recording it;
	 * GetOutVehicle turns it back on.
	 */
	void GetInVehicle(IGetInOutVehicle cVehicle)
	{
		if(cVehicle instanceof ControlObject) {
			ControlObject co = ((ControlObject)cVehicle);
			ODE_AddNoCollidePhysicsByGeom(co.ODE_GetGeom(0));
		}

        m_cVehicle = cVehicle;
	}

	void GetOutVehicle(IGetInOutVehicle cVehicle)
	{
		if(cVehicle instanceof ControlObject) {
			ControlObject co = ((ControlObject)cVehicle);
			ODE_ClearNoCollidePhysicsByGeom(co.ODE_GetGeom(0));
		}

        m_cVehicle = null;
	}

	TriggerObject GetActiveTrigger(final Vector vStart, final Vector vDir, float fDistance) {
		return GetActiveTrigger(vStart, vDir, fDistance, true);
	}
	/**
	 * Traces from vStart to vStart + vDir × fDistance, ignoring this actor. Only a TriggerObject
	 * hit counts, and its GetTriggerObject result is returned. With bCheckObstacle it must also be
	 * active for this actor and its hit element, and able to activate that element.
	 */
	TriggerObject GetActiveTrigger(final Vector vStart, final Vector vDir, float fDistance, boolean bCheckObstacle) {
		sm_vrPos.Set(vDir);
		sm_vrPos.Mul(fDistance);
		sm_vrPos.Add(vStart);
		Collision stCollInfo = TraceObjectsExclude(vStart, sm_vrPos, this);
		if(stCollInfo != null && stCollInfo.Obstacle instanceof TriggerObject) {
			
			TriggerObject Obj = ((TriggerObject)stCollInfo.Obstacle).GetTriggerObject();
            if(!bCheckObstacle) return Obj;

			if(
				Obj.IsActive(this) &&
				Obj.IsActive(this, stCollInfo.ObstacleElement) &&
				Obj.CanActivate(stCollInfo.ObstacleElement))
				return Obj;
		}
		return null;
	}
	/**
	 * Inactive when the action to run is 1 (carry) and this object cannot be carried by the
	 * activator; otherwise it needs a non-null activator and the superclass check.
	 */
	public boolean IsActive(Actor cActivator)
	{
		if(GetActionToExecute(cActivator) == 1 && !CheckIfCanBeCarried(cActivator))
			return false;
		if(super.IsActive(cActivator))
			if(!(cActivator == null))
				return true;
		return false;
	}

	public boolean CanInvokeAction(TriggerObject cTrigger, int nAction)
	{
		return true;
	}

	/**
	 * Actions 1, 2 and 3 are carry, throw and put away. With bTestOnly they only report true
	 * without acting; every other action goes to the superclass.
	 */
	boolean InvokeAction(Actor cExecutor, int nAction, boolean bTestOnly) {
        switch (nAction) {
			case (1):
			{
				if(bTestOnly)
			        return true;
				InvokeCarryObject(cExecutor);
				break;
			}
			case (2):
			{
				if(bTestOnly)
				return true;
				InvokeThrowCarriedObject(cExecutor);
				break;
			}
			case (3):
			{
				if(bTestOnly)
				return true;
				InvokePutAwayCarriedObject(cExecutor);
				break;
			}
			default:
			{
				return super.InvokeAction(cExecutor, nAction, bTestOnly);
			}
		}
		return true;
	}
	void InvokeCarryObject(Actor cExecutor) {
		// The instanceof check fails only for a null executor, since the parameter is already an
		// Actor.
		if(cExecutor instanceof Actor)
			cExecutor.CarryObject(this);
	}
	void InvokeThrowCarriedObject(Actor cExecutor) {
		if(cExecutor instanceof Actor)
			cExecutor.ThrowCarriedObject();
	}
	void InvokePutAwayCarriedObject(Actor cExecutor) {
		if(cExecutor instanceof Actor)
			cExecutor.PutAwayCarriedObject();
	}

	/**
	 * Base versions do nothing and report false.
	 */
	protected boolean CarryObject(ControlObject cObject) {
		return false;
	}
	protected boolean ThrowCarriedObject() {
		return false;
	}
	protected boolean PutAwayCarriedObject() {
		return false;
	}

	public void ChangeDamageThreshold(float fDamageThreshold) {
		this.fDamageThreshold = fDamageThreshold;
	}

	/**
	 * Sets the value directly: no clamping, and no Die, even when the new value is 0.
	 */
	public void ChangeHealth(float fHealth) {
		this.fHealth = fHealth;
	}

	public void IPushable_WakeUp(){

    }


    public void IPushable_Push(Vector vForce, float fDuration){

    }

    /**
     * m_nNetObjectAcquired holds 0 when free, otherwise an acquisition token. On the server the
     * counter supplies a new nonzero token for each acquisition.
     */
    int m_nNetObjectAcquired = 0;
    int m_nNetObjectAcquiredCounter = 1;

    int repl_nNetObjectAcquired = 0;
    static String repl_nNetObjectAcquiredInfo = "f:S_REPLICATE;";

    /**
     * Client only: when the replicated token differs from the local one, a nonzero token makes the
     * client release any old hold and adopt the new token, and zero releases.
     */
    public void OnReplicateResolveAcquire(){
        if(IsServer())
            return;

        if( repl_nNetObjectAcquired == m_nNetObjectAcquired )
            return;

        if( repl_nNetObjectAcquired != 0 ){
            if( m_nNetObjectAcquired != 0 )
                NetObject_Release();

            NetObject_Acquire();
        } else {
            NetObject_Release();
        }
    }

    /**
     * On the server, copies the current token into the replicated field.
     */
    public void OnReplicatePrepareAcquire(){
        if(IsServer())
            repl_nNetObjectAcquired = m_nNetObjectAcquired;
    }

    public boolean NetObject_IsAcquired(){
        if( m_nNetObjectAcquired != 0 ) return true;
        return false;
    }

    /**
     * The server takes the current counter value as its token; a client copies the replicated one.
     */
    public void NetObject_Acquire(){
        if(IsServer()){
            m_nNetObjectAcquired = m_nNetObjectAcquiredCounter;
        }else
            m_nNetObjectAcquired = repl_nNetObjectAcquired;
    }

    /**
     * Clears the token and the net owner. The server then advances the counter, and after overflow
     * into negatives a value of 0 is skipped to 1, so tokens stay nonzero.
     */
    public void NetObject_Release(){
        m_nNetObjectAcquired = 0;
        ChangeNetOwner(null);

        if(IsServer()){
            m_nNetObjectAcquiredCounter++;
            if( m_nNetObjectAcquiredCounter == 0 )
                m_nNetObjectAcquiredCounter = 1;
        }
    }
}
